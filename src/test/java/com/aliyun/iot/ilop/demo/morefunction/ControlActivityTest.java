package com.aliyun.iot.ilop.demo.morefunction;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.CloudState;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.List;

import stubserver.RobotUdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ControlActivityTest {
    private RobotUdp robot;

    @Before
    public void robotOnLoopback() throws Exception {
        robot = new RobotUdp();
        CloudState.ROBOT_UDP_HOST = robot.host();
        CloudState.ROBOT_UDP_PORT = robot.port();
    }

    @After
    public void close() {
        robot.close();
        CloudState.ROBOT_UDP_HOST = null;
    }

    private static void phoneAt(InetAddress address) {
        WifiManager wifi = (WifiManager) MyApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(address);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private ControlActivity open() throws Exception {
        Robot.settings(Robot.login("auth-alice", "iot-robot-1"), "secret-0001").get().controlCv.performClick();
        return Robot.next(ControlActivity.class).get();
    }

    @Test
    public void drivesTheRobotOverUdpOnTheSameSubnet() throws Exception {
        phoneAt(InetAddress.getByName(robot.host()));
        ControlActivity control = open();
        long t = SystemClock.uptimeMillis();
        control.btnControlForward.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Robot.idle(600);
        control.btnControlForward.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        Robot.idle(200);
        // The robot is on its dock (charging), where every arrow drives it back (3006).
        assertEquals(control.getString(R.string.homepage_robot_status_charge), control.tvRobotStatus.getText().toString());
        List<String> got = robot.commands();
        assertTrue(got.stream().anyMatch(c -> c.contains("\"ctrlCode\":3006")));
        assertTrue(got.stream().filter(c -> c.contains("\"ctrlCode\":3013")).count() >= 2);
    }

    @Test
    public void anotherSubnetShowsTheTipThatClosesTheScreen() throws Exception {
        phoneAt(InetAddress.getByName("10.0.0.9"));
        ControlActivity control = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(control.getString(R.string.control_tip), ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(control.isFinishing());
        assertTrue(robot.commands().isEmpty());
    }
}
