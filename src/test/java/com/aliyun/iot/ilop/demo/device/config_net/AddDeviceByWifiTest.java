/*
 * Robolectric tests that walk the add-a-robot flow screen by screen. A logged-in phone on HomeWiFi
 * opens the product list and picks a setup choice, soft AP or one-key. It then ticks through two
 * confirmation screens, submits the Wi-Fi password and follows the searching, connecting, success
 * or fail screens. The private helpers chain together so each test can start deeper in the flow,
 * and alicesRobots reads the account's bindings straight from CloudState to check what the cloud
 * recorded. Every test relies on setUp having logged in and joined HomeWiFi first, and moves time
 * forward with Phone.idle wherever the app waits.
 */
package com.aliyun.iot.ilop.demo.device.config_net;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.CloudState;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.main.LdMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import nearby.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose the product, add the unbound seeded robot over Wi-Fi, name it. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceByWifiTest {
    /**
     * Hotspot name the seeded robot SWEEPER0003 offers. The soft AP tests move the phone onto it
     * and then back to HomeWiFi for the binding to complete.
     */
    private static final String ROBOT_AP = "ROBOCAT_pk_robot_sweeper_SWEEPER0003";

    /**
     * Runs before each test so every flow starts from the auth-alice account on a known home
     * network; noWifiMeansNoSsidAndNoSearch replaces the network afterwards.
     */
    @Before
    public void setUp() {
        Phone.loggedIn("auth-alice");
        Phone.wifi("HomeWiFi");
    }

    /** The product list with its setup choices open on the first product. */
    private Activity productChoices() {
        // Opened with no extras. Tapping R.id.tag expands the first product, and the short idle
        // lets its setup choices lay out before any of them is tapped.
        Activity list = Phone.open(ProductListActivity.class, null);
        Phone.tap(list, R.id.tag);
        Phone.idle(100);
        return list;
    }

    /** From a setup choice through both "the robot is on" screens to the Wi-Fi screen. */
    private Activity toWifiScreen(int choice) {
        // The choice is a view id on the product list: R.id.config_ap_tv for soft AP,
        // R.id.config_one_tv for one-key.
        Phone.tap(productChoices(), choice);
        return throughDescriptions();
    }

    /**
     * Shared by the first pass and by the retry from a fail screen, so it must be entered with the
     * first description screen as the next started activity.
     */
    private Activity throughDescriptions() {
        // Two description screens come before the Wi-Fi screen. Each keeps its confirm button
        // disabled until the device-on box is ticked, which is asserted before ticking.
        for (int i = 0; i < 2; i++) {
            Activity description = Phone.next();
            assertFalse(description.findViewById(R.id.btn_confirm).isEnabled());
            ((CheckBox) description.findViewById(R.id.device_on_cb)).setChecked(true);
            Phone.tap(description, R.id.btn_confirm);
        }
        // The activity started after the second confirm is the Wi-Fi input screen.
        return Phone.next();
    }

    /**
     * Returns whatever screen the tap on next starts: the searching screen for soft AP, the
     * connecting screen for one-key.
     */
    private Activity submitWifi(Activity input, String password) {
        ((EditText) input.findViewById(R.id.edt_password)).setText(password);
        Phone.tap(input, R.id.btn_next);
        return Phone.next();
    }

    /** Soft AP from the Wi-Fi screen to the connecting screen, waiting for the phone on the robot's AP. */
    private Activity softApToConnecting(String password) {
        Activity searching = submitWifi(toWifiScreen(R.id.config_ap_tv), password);
        assertTrue(searching instanceof SearchingRobotActivity);
        // Twelve seconds of idling lets the search finish; the found screen must then name the
        // seeded robot's hotspot.
        Phone.idle(12000);
        Activity found = Phone.next();
        assertEquals("ROBOCAT_pk_robot_sweeper_SWEEPER0003", text(found, R.id.device_wifi_tv));
        Phone.tap(found, R.id.btn_next);
        Activity connecting = Phone.next();
        // The 1.5 s idle lets the connecting screen settle before the caller changes networks.
        Phone.idle(1500);
        return connecting;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Asks CloudState for the account's bindings, page 1 with up to 10 per page, and flattens the
     * data to a string. Callers test a binding by substring, such as a deviceName and nickName
     * pair.
     */
    private static String alicesRobots() {
        IoTResponse r = CloudState.get().handle(new IoTRequestBuilder().setAuthType("iotAuth")
                .setPath("/uc/listBindingByAccount").addParam("pageNo", 1).addParam("pageSize", 10).build());
        return String.valueOf(r.getData());
    }

    @Test
    public void productListGroupsProductsAndAskForBluetooth() {
        Activity list = productChoices();
        // The header counts the models in the group, so the one seeded product gives "1 models".
        assertEquals("1 models", text(list, R.id.head_name_tv));
        assertEquals("Robot Sweeper S1", text(list, R.id.device_name_tv));
        // No app functions are loaded yet, so every setup choice is offered.
        assertEquals(View.VISIBLE, list.findViewById(R.id.config_one_tv).getVisibility());
        // With Bluetooth off, the Bluetooth choice must toast and start the system enable request
        // instead of going on with setup.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Phone.tap(list, R.id.tv_bluetooth_config_net);
        assertEquals(list.getString(R.string.open_bluetooth), Phone.toast());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(list).getNextStartedActivity().getAction());
    }

    @Test
    public void softApAddsTheRobotAndNamesIt() {
        Activity connecting = softApToConnecting("home-pass-123");
        Phone.wifi(ROBOT_AP);
        Phone.idle(3000);
        // No internet on the robot's hotspot: the app asks for the home Wi-Fi and binds once back on it.
        assertNull(Phone.next());
        // Back on HomeWiFi, three seconds of idling is enough for the bind to finish and the
        // success screen to start.
        Phone.wifi("HomeWiFi");
        Phone.idle(3000);
        Activity success = Phone.next();
        assertTrue(success instanceof ConnectSuccessActivity);
        ((EditText) success.findViewById(R.id.device_name_et)).setText("Hall");
        Phone.tap(success, R.id.btn_next);
        Phone.idle(100);
        // Only the started screen is checked: opening the home page would leave its app-server
        // requests in flight, and a late answer (10050 for the old token) logs the next test out.
        assertEquals(LdMainActivity.class.getName(), shadowOf(success.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The nickname typed on the success screen becomes the cloud nickName of SWEEPER0003.
        assertTrue(alicesRobots().contains("\"deviceName\":\"SWEEPER0003\",\"nickName\":\"Hall\""));
        // The connecting screen is expected to have finished once the success screen is reached.
        assertTrue(connecting.isFinishing());
    }

    @Test
    public void oneKeyAddsTheRobotKeepingItsNameWhenNoneIsGiven() {
        // One-key skips the search and found screens. Submitting the password starts the
        // connecting screen directly, and two seconds reach success without any network switch.
        Activity connecting = submitWifi(toWifiScreen(R.id.config_one_tv), "home-pass-123");
        assertTrue(connecting instanceof ConnectingRobotActivity);
        Phone.idle(2000);
        Activity success = Phone.next();
        Phone.tap(success, R.id.btn_next);
        Phone.idle(100);
        // With the name field left untouched, nickName equals deviceName.
        assertTrue(alicesRobots().contains("\"deviceName\":\"SWEEPER0003\",\"nickName\":\"SWEEPER0003\""));
    }

    @Test
    public void wrongPasswordEndsOnTheFailScreenAndTryingAgainBinds() throws InterruptedException {
        submitWifi(toWifiScreen(R.id.config_one_tv), "wrong");
        // The wrong password fails the one-key attempt within two seconds. The toast carries the
        // error code, and no binding is made.
        Phone.idle(2000);
        assertEquals("101616", Phone.toast());
        Activity fail = Phone.next();
        assertTrue(fail instanceof ConnectFailActivity);
        assertFalse(alicesRobots().contains("SWEEPER0003"));
        // Next on the fail screen restarts at the description screens, not the product list, which
        // is why throughDescriptions is reused here.
        Phone.tap(fail, R.id.btn_next);
        Activity input = throughDescriptions();
        Thread.sleep(850); // two taps closer than 800 ms (real time) count as one
        Activity connecting = submitWifi(input, "home-pass-123");
        assertTrue(connecting instanceof ConnectingRobotActivity);
        Phone.idle(2000);
        assertTrue(Phone.next() instanceof ConnectSuccessActivity);
    }

    @Test
    public void noWifiMeansNoSsidAndNoSearch() {
        // With no current network, the SSID field stays empty, next only toasts, and no screen
        // starts.
        Phone.wifi(null);
        Activity input = toWifiScreen(R.id.config_ap_tv);
        assertEquals("", text(input, R.id.edt_SSID));
        Phone.tap(input, R.id.btn_next);
        assertEquals(input.getString(R.string.configure_input_SSID), Phone.toast());
        assertNull(Phone.next());
    }

    @Test
    public void searchFailsWhenNoUnboundRobotIsNearAndRetryingAddsOneThatIs() {
        // A device token for SWEEPER0003 is announced before searching, so the 62 s wait must end
        // on the search fail screen instead of a found screen.
        CloudState.get().announceDeviceToken("pk_robot_sweeper", "SWEEPER0003", "online-already");
        submitWifi(toWifiScreen(R.id.config_ap_tv), "home-pass-123");
        Phone.idle(62000);
        Activity next = Phone.next();
        // The message prints whichever activity started instead, for a readable failure.
        assertTrue(String.valueOf(next), next instanceof SearchFailActivity);
        // Alice lets go of her offline robot, which then waits near the phone to be added.
        CloudState.get().handle(new IoTRequestBuilder().setAuthType("iotAuth").setPath("/uc/unbindAccountAndDev")
                .addParam("iotId", "iot-robot-2").build());
        // Retry from the fail screen goes straight to searching. The steps below repeat
        // softApToConnecting by hand because the robot now found is SWEEPER0002, unbound just
        // above, whose hotspot is not ROBOT_AP.
        Phone.tap(next, R.id.btn_next);
        Phone.next();
        Phone.idle(12000);
        Phone.tap(Phone.next(), R.id.btn_next);
        Phone.next();
        Phone.wifi("ROBOCAT_pk_robot_sweeper_SWEEPER0002");
        Phone.idle(3000);
        Phone.wifi("HomeWiFi");
        Phone.idle(3000);
        assertTrue(Phone.next() instanceof ConnectSuccessActivity);
    }

    @Test
    public void connectByHandAfterTheRobotHotspotWasNotJoined() {
        softApToConnecting("home-pass-123");
        // Idling 181 s on the connecting screen without joining the robot hotspot ends on the fail
        // screen.
        Phone.idle(181000);
        Activity fail = Phone.next();
        assertTrue(fail instanceof ConnectFailActivity);
        Phone.tap(fail, R.id.connect_by_user);
        Activity byHand = Phone.next();
        // The by-hand screen shows the hotspot pattern with xxx in place of the device name.
        assertEquals("ROBOCAT_pk_robot_sweeper_xxx", text(byHand, R.id.device_ssid_tv));

        // Next opens system Wi-Fi settings for a result. Returning while still on HomeWiFi must
        // only toast and start nothing.
        Phone.tap(byHand, R.id.btn_next);
        ShadowActivity shadow = shadowOf(byHand);
        Intent settings = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
        shadow.receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("请连接扫地机热点", Phone.toast());
        assertNull(Phone.next());

        // Second try: the phone is on the robot's hotspot when settings return, so the connecting
        // screen starts and the rest follows the soft AP path.
        Phone.tap(byHand, R.id.btn_next);
        Phone.wifi(ROBOT_AP);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(Phone.next() instanceof ConnectingRobotActivity);
        Phone.idle(2000);
        Phone.wifi("HomeWiFi");
        Phone.idle(3000);
        assertTrue(Phone.next() instanceof ConnectSuccessActivity);
    }
}
