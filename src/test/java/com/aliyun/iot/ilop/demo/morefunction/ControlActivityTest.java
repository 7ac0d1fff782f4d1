/*
 * Robolectric tests of ControlActivity, opened from the settings screen of iot-robot-1 through
 * open(), against the servers of the Robot.Servers rule. phoneAt sets the Wi-Fi address the phone
 * reports, so a test can place it on the robot's subnet or on another. Driving tests count the
 * commands StandIns.robot recorded after a snapshot taken at the start. Other tests press the
 * dock, suction, water and camera buttons and read robot properties back, toggle the user's online
 * flag around property pushes, or move the phone onto the robot's access point so the request
 * fails.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.StandIns;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.video.IPCameraActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;

import nearby.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ControlActivityTest {
    @Rule
    public final Robot.Servers servers = new Robot.Servers();

    /**
     * Builds a WifiInfo carrying the address and installs it as the shadow WifiManager's
     * connection info; it must run before open() for the subnet check to see it.
     */
    private static void phoneAt(InetAddress address) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(address);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /**
     * Opens settings for iot-robot-1 with secret "secret-0001", taps the control card and returns
     * the ControlActivity that starts.
     */
    private ControlActivity open() throws Exception {
        Robot.settings(Robot.alice("iot-robot-1"), "secret-0001").get().controlCv.performClick();
        return Robot.next(ControlActivity.class).get();
    }

    @Test
    public void drivesTheRobotOverUdpOnTheSameSubnet() throws Exception {
        // The phone is given the robot's own host address, so both share a subnet.
        phoneAt(InetAddress.getByName(StandIns.robot.host()));
        // The command list outlives a single test, so only entries past this snapshot count.
        int before = StandIns.robot.commands().size();
        ControlActivity control = open();
        // The keep-alive starts once the robot's address has come (by push) and matches the subnet.
        Robot.until(() -> StandIns.robot.commands().size() > before);
        long t = SystemClock.uptimeMillis();
        // The forward arrow is held down for 600 ms of idling, and both events use the same
        // timestamp t.
        control.btnControlForward.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Robot.idle(600);
        control.btnControlForward.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // The robot is on its dock (charging), where every arrow drives it back (3006).
        assertEquals(control.getString(R.string.homepage_robot_status_charge), control.tvRobotStatus.getText().toString());
        Robot.until(() -> StandIns.robot.commands().subList(before, StandIns.robot.commands().size()).stream().anyMatch(c -> c.contains("\"ctrlCode\":3006")));
        List<String> got = StandIns.robot.commands().subList(before, StandIns.robot.commands().size());
        assertTrue(got.stream().anyMatch(c -> c.contains("\"ctrlCode\":3006")));
        // Besides the 3006 drive command, at least two commands with ctrlCode 3013 must appear
        // among the new ones.
        assertTrue(got.stream().filter(c -> c.contains("\"ctrlCode\":3013")).count() >= 2);
    }

    @Test
    public void anotherSubnetShowsTheTipThatClosesTheScreen() throws Exception {
        phoneAt(InetAddress.getByName("10.0.0.9"));
        int before = StandIns.robot.commands().size();
        ControlActivity control = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(control.getString(R.string.control_tip), ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(control.isFinishing());
        Robot.idle(600);
        // After the tip closes the screen and 600 ms pass, no command has reached the robot.
        assertEquals(before, StandIns.robot.commands().size());
    }

    @Test
    public void dockSuctionWaterAndCameraButtons() throws Exception {
        ControlActivity control = open();
        // The dock button sets WorkMode to 13, and the status reads backcharge.
        control.tvCharge.performClick();
        Robot.idle(200);
        assertEquals(13, Robot.property("iot-robot-1", "WorkMode"));
        assertEquals(control.getString(R.string.homepage_robot_status_backcharge), control.tvRobotStatus.getText().toString());

        control.windTv.performClick();
        Robot.idle(100);
        // The suction button opens a popup; its level-2 row sets WindPower to 2, and the label
        // becomes the wind string followed by "2".
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.wind_lv2_ll).performClick();
        Robot.idle(200);
        assertEquals(2, Robot.property("iot-robot-1", "WindPower"));
        assertEquals(control.getString(R.string.wind) + 2, control.windTv.getText().toString());

        // No mop fitted: the water button only asks for one.
        control.waterTv.performClick();
        // The toast is read right after the click, before idling.
        assertEquals(control.getString(R.string.fix_water_box), Robot.toast());
        Robot.idle(100);

        control.cameraTv.performClick();
        assertEquals(IPCameraActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSweepButtonWorksAgainWhenTheRobotIsBackOnline() throws Exception {
        ControlActivity control = open();
        UserData user = MyApplication.getInstance().getUserData();
        // The online flag is changed before each property push, and the sweep button is checked
        // only after that push and an idle: offline makes it unclickable, online restores it and
        // the forward arrow's drawable.
        user.setOnline(false);
        Robot.call("/thing/properties/set", "iotId", "iot-robot-1", "items", Collections.singletonMap("WindPower", 2));
        Robot.idle(200);
        assertFalse(control.btnSweep.isClickable());
        user.setOnline(true);
        Robot.call("/thing/properties/set", "iotId", "iot-robot-1", "items", Collections.singletonMap("WindPower", 1));
        Robot.idle(200);
        assertTrue(control.btnSweep.isClickable());
        assertEquals(R.drawable.control_arrow_up, shadowOf(control.btnControlForward.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFailedRemoteControlRequestClosesTheLoadingBox() throws Exception {
        MoreFunctionActivity settings = Robot.settings(Robot.alice("iot-robot-1"), "secret-0001").get();
        // On the robot's access point the phone has no internet, so the request fails.
        Phone.wifi("ROBOCAT_1");
        settings.controlCv.performClick();
        ControlActivity control = Robot.next(ControlActivity.class).get();
        Robot.idle(800);
        // 800 ms after the failure the loading box is no longer showing.
        assertFalse(BaseActivity.getLoadingPop(control).isShow());
    }
}
