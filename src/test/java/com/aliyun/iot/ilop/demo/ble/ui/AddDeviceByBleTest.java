/*
 * Robolectric tests that add the unbound seeded sweeper over BLE, going from the product list to
 * the scan, the robot's Wi-Fi list, the password form and the connecting screen. setUp marks the
 * phone logged in, sets its Wi-Fi to HomeWiFi and switches the in-range BLE robots on.
 * robotIsAlices then asks the cloud for the account's bindings to tell whether the robot was
 * bound. A good password reaches the success screen; a wrong password or a missing SSID does not.
 */
package com.aliyun.iot.ilop.demo.ble.ui;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.CloudState;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.device.config_net.ConnectSuccessActivity;
import com.aliyun.iot.ilop.demo.device.config_net.ProductListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nearby.BleRobotsInRange;
import nearby.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Adds the unbound seeded robot over BLE (the robot answering through the Bluetooth shadows). */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceByBleTest {

    @Before
    public void setUp() {
        Phone.loggedIn("auth-alice");
        Phone.wifi("HomeWiFi");
        BleRobotsInRange.switchOn();
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** The first text of row i (a CommentView). */
    private static String row(Activity a, int i) {
        // Each row's cv_device group holds the name text as its second child.
        ViewGroup item = list(a).getChildAt(i).findViewById(R.id.cv_device);
        return ((TextView) item.getChildAt(1)).getText().toString();
    }

    /** From the product's BLE choice to the robot's Wi-Fi list. */
    private Activity wifiListFromRobot() {
        Activity products = Phone.open(ProductListActivity.class, null);
        Phone.tap(products, R.id.tag);
        Phone.tap(products, R.id.tv_bluetooth_config_net);
        Activity search = Phone.next();
        // The robots near the phone show in the order the scan met them.
        int sweeper = row(search, 0).endsWith("SWEEPER0003") ? 0 : 1;
        assertEquals("ROBOCAT_pk_robot_sweeper_SWEEPER0003", row(search, sweeper));
        list(search).getChildAt(sweeper).performClick();
        // Choosing the robot leads to its Wi-Fi list once the BLE exchange answers, waiting at
        // most the 10_000 passed to awaitNext.
        return Phone.awaitNext(10_000);
    }

    private Activity sendWifi(Activity select, String password) {
        ((EditText) select.findViewById(R.id.edt_password)).setText(password);
        Phone.tap(select, R.id.btn_next);
        return Phone.next();
    }

    private static boolean robotIsAlices() {
        // Reads page 1, at most ten bindings, of the logged-in account and looks for the robot's
        // serial in the reply text.
        return String.valueOf(CloudState.get().handle(new IoTRequestBuilder().setAuthType("iotAuth")
                .setPath("/uc/listBindingByAccount").addParam("pageNo", 1).addParam("pageSize", 10).build())
                .getData()).contains("SWEEPER0003");
    }

    @Test
    public void bleAddsTheRobotOnTheNetworkPickedFromItsList() {
        Activity wifiList = wifiListFromRobot();
        assertTrue(wifiList instanceof BleRecommendWifiListActivity);
        // "other network" first, then the robot's networks weakest first
        assertEquals("Other network", row(wifiList, 0));
        assertEquals("HomeWiFi", row(wifiList, 3));
        list(wifiList).getChildAt(3).performClick();
        Activity select = Phone.next();
        // Picking a row fills the SSID field with that network's name.
        assertEquals("HomeWiFi", ((TextView) select.findViewById(R.id.edt_SSID)).getText().toString());
        Activity connecting = sendWifi(select, "home-pass-123");
        assertTrue(connecting instanceof BleConnectingRobotActivity);
        // After the success screen, the cloud lists the robot among the account's bindings.
        assertTrue(Phone.awaitNext(10_000) instanceof ConnectSuccessActivity);
        assertTrue(robotIsAlices());
    }

    @Test
    public void wrongPasswordKeepsPollingAndTheRobotStaysUnbound() {
        Activity wifiList = wifiListFromRobot();
        // tv_current_wifi uses the phone's own network, HomeWiFi from setUp, in place of a row.
        Phone.tap(wifiList, R.id.tv_current_wifi);
        Activity connecting = sendWifi(Phone.next(), "wrong");
        assertTrue(connecting instanceof BleConnectingRobotActivity);
        // With the wrong password the connecting screen keeps polling and no screen follows within
        // the 3000 wait, so awaitNext gives null.
        assertNull(Phone.awaitNext(3000));
        assertFalse(robotIsAlices());
    }

    @Test
    public void noSsidIsRefused() {
        // With no current SSID the form's field stays empty, so Next is refused with
        // configure_input_SSID and starts no screen.
        Phone.wifi(null);
        Activity wifiList = wifiListFromRobot();
        Phone.tap(wifiList, R.id.tv_current_wifi);
        Activity select = Phone.next();
        Phone.tap(select, R.id.btn_next);
        assertEquals(select.getString(R.string.configure_input_SSID), Phone.toast());
        assertNull(Phone.next());
    }
}
