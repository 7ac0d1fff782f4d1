package com.aliyun.iot.ilop.demo.morefunction;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.main.LdMainActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MoreFunctionActivityTest {
    @Rule
    public final Robot.Servers servers = new Robot.Servers();


    private static MoreFunctionActivity aliceOnRobot1() throws Exception {
        return Robot.settings(Robot.alice("iot-robot-1"), "secret-0001").get();
    }

    private static Dialog dialog() {
        Robot.idle(100);
        return ShadowDialog.getLatestDialog();
    }

    private static void slide(SeekBar bar, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
        Robot.idle(200);
    }

    @Test
    public void rowsFollowTheUserType() throws Exception {
        MoreFunctionActivity owner = aliceOnRobot1();
        assertEquals(View.VISIBLE, owner.shareCv.getVisibility());
        assertEquals(View.VISIBLE, owner.updateFirCv.getVisibility());
        assertEquals(View.VISIBLE, owner.deviceNickCv.getVisibility());
        assertEquals(View.GONE, owner.resetCv.getVisibility());
        // Alice accepts Bob's share of his robot and opens it as a shared user.
        assertEquals(200, Robot.call("/uc/confirmShare", "recordIdList", Collections.singletonList("7001"), "agree", 1).getCode());
        MoreFunctionActivity shared = Robot.settings(Robot.alice("iot-robot-4"), "secret-0004").get();
        assertEquals(View.GONE, shared.shareCv.getVisibility());
        assertEquals(View.GONE, shared.updateFirCv.getVisibility());
        assertEquals(View.GONE, shared.deviceNickCv.getVisibility());
        assertEquals(View.VISIBLE, shared.resetCv.getVisibility());
    }

    @Test
    public void deletingTheMapClearsItAndClosesTheScreen() throws Exception {
        MoreFunctionActivity settings = aliceOnRobot1();
        settings.deleteMapCv.performClick();
        dialog().findViewById(R.id.confirm).performClick();
        Robot.idle(200);
        assertEquals(0, ((org.json.JSONArray) Robot.property("iot-robot-1", "DevMapSend")).length());
        assertEquals(settings.getString(R.string.clear_map_success), Robot.toast());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void renameSetsTheNameAndAnEmptyNameKeepsTheOldOne() throws Exception {
        MoreFunctionActivity settings = aliceOnRobot1();
        settings.deviceNickCv.performClick();
        Dialog pop = dialog();
        ((EditText) pop.findViewById(R.id.nick_name_et)).setText("Hall");
        pop.findViewById(R.id.confirm).performClick();
        Robot.idle(200);
        assertEquals("Hall", Robot.property("iot-robot-1", "Nickname"));
        JSONObject info = (JSONObject) Robot.call("/thing/info/get", "iotId", "iot-robot-1").getData();
        assertEquals("Hall", info.getString("nickName"));

        settings.deviceNickCv.performClick();
        pop = dialog();
        ((EditText) pop.findViewById(R.id.nick_name_et)).setText("");
        pop.findViewById(R.id.confirm).performClick();
        Robot.idle(200);
        assertEquals("Living room", Robot.property("iot-robot-1", "Nickname"));
    }

    @Test
    public void unbindNeedsAFullSlide() throws Exception {
        MoreFunctionActivity settings = aliceOnRobot1();
        settings.unbindCv.performClick();
        SeekBar bar = dialog().findViewById(R.id.sb);
        slide(bar, bar.getWidth() / 2f);
        assertEquals(0, bar.getProgress());
        assertEquals(200, Robot.call("/thing/info/get", "iotId", "iot-robot-1").getCode());

        slide(bar, bar.getWidth());
        Robot.next(LdMainActivity.class);
        assertEquals(403, Robot.call("/thing/info/get", "iotId", "iot-robot-1").getCode());
    }
}
