/*
 * Checks the firmware update screen that opens from the robot's settings. It reads the firmware
 * version the cloud reports after each test. An idle robot is updated: the test idles until the
 * app starts its next activity, then expects the new version and a return to the robot page. A
 * robot whose work mode is left unchanged gets the update tip as a toast and keeps version 1.1.0.
 * The Servers rule must start the servers before the lazily created application uses them.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.content.Intent;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.device.HomepageActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FirmwareUpdataActivityTest {
    @Rule
    public final Robot.Servers servers = new Robot.Servers();


    /**
     * Logs in and builds the settings screen, then clicks its firmware row. Robot.next then builds
     * whatever activity that click started, and throws if it is not FirmwareUpdataActivity.
     */
    private static FirmwareUpdataActivity open() throws Exception {
        Robot.settings(Robot.alice("iot-robot-1"), "secret-0001").get().updateFirCv.performClick();
        return Robot.next(FirmwareUpdataActivity.class).get();
    }

    private static String firmware() throws Exception {
        // The version is read back from the cloud's thing info rather than from the screen, so the
        // asserts check what the update left on the server.
        return ((JSONObject) Robot.call("/thing/info/get", "iotId", "iot-robot-1").getData()).getString("firmwareVersion");
    }

    @Test
    public void anIdleRobotIsUpdatedUntilDone() throws Exception {
        // Logging in first gives the property call below a signed-in user; open() then logs in
        // again and builds the screens.
        Robot.alice("iot-robot-1");
        // Work mode 0 lets the update go through; the other test leaves this property unchanged
        // and is refused.
        Robot.call("/thing/properties/set", "iotId", "iot-robot-1", "items", new java.util.HashMap<>(java.util.Map.of("WorkMode", 0)));
        FirmwareUpdataActivity update = open();
        update.findViewById(R.id.btn_updata).performClick();
        // OTAProgress is polled every 5 s; the stand-in moves on by a quarter each time.
        Robot.until(() -> shadowOf(MyApplication.getInstance()).peekNextStartedActivity() != null);
        // The version moves from 1.1.0, which the refused test still sees, to 1.2.0 only once the
        // screen has finished and started the next activity.
        assertEquals("1.2.0", firmware());
        // Done: back to the robot page (singleTask, so the one below is brought forward).
        Intent home = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(HomepageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("FirmwareUpdataActivity", home.getStringExtra("from_activity"));
    }

    @Test
    public void aChargingRobotIsNotUpdated() throws Exception {
        FirmwareUpdataActivity update = open();
        update.findViewById(R.id.btn_updata).performClick();
        // Idles 100 ms so the click's check has run and its toast is the latest one.
        Robot.idle(100);
        assertEquals(update.getString(R.string.update_fir_tips), Robot.toast());
        assertEquals("1.1.0", firmware());
    }
}
