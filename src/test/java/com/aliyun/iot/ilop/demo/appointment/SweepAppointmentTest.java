/*
 * Drives the sweep-schedule screens the way a user would, then checks what reached the robot by
 * reading its "TimeTactics" property, a JSON string whose "value" array holds the saved schedules.
 * Each test opens the host screen, taps its add button or a row, and gets the add/edit screen from
 * RobotSession.openForResult. After saving, the result goes back through
 * RobotSession.returnResult, and only then is the property read. Most tests build the host through
 * schedules(). The zone test first rewrites the robot's properties, so it starts the host itself.
 * The last test opens the add screen directly for a second robot.
 */
package com.aliyun.iot.ilop.demo.appointment;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.RobotSession;
import com.aliyun.iot.ilop.demo.morefunction.Robot;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.sweep.AutoSweepMapSurfaceView;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The lazy-application annotation makes Robolectric create the application only on first use, so
 * the rule below runs before the app exists.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SweepAppointmentTest {
    /**
     * A fresh Robot.Servers instance is made for each test, since JUnit creates a new test object
     * every time.
     */
    @Rule
    public final Robot.Servers servers = new Robot.Servers();

    /**
     * The product key extra is passed to the host screen; every test that uses this helper sees
     * the same robot, RobotSession.ROBOT.
     */
    private SweepAppointmentFragmentActivity schedules() throws Exception {
        Robot.alice(RobotSession.ROBOT);
        return RobotSession.start(SweepAppointmentFragmentActivity.class, new Intent().putExtra("product_key", "pk_robot_sweeper"));
    }

    /**
     * The property is cast to String and parsed as JSON each time, so a read after a save always
     * sees the robot's current value. An index past the end of "value" throws JSONException and
     * fails the test.
     */
    private JSONObject schedule(int i) throws Exception {
        return new JSONObject((String) Robot.property(RobotSession.ROBOT, "TimeTactics")).getJSONArray("value").getJSONObject(i);
    }

    @Test
    public void aScheduleIsAddedEditedAndSwipedAway() throws Exception {
        SweepAppointmentFragmentActivity host = schedules();
        RobotSession.click(host.findViewById(R.id.add_appointment_btn));
        AddSweepAppointmentActivityNew add = RobotSession.openForResult(host, AddSweepAppointmentActivityNew.class);
        RobotSession.click(add.findViewById(R.id.start_time_rl));
        RobotSession.spin(RobotSession.inDialog(R.id.hour_sweep), 8);
        RobotSession.spin(RobotSession.inDialog(R.id.min_sweep), 30);
        RobotSession.click(RobotSession.inDialog(R.id.save_btn));
        RobotSession.click(add.findViewById(R.id.repeat_rl));
        RobotSession.click(RobotSession.row(RobotSession.popup().findViewById(R.id.recyclerView), 2));
        RobotSession.click(add.findViewById(R.id.wind_tv));
        RobotSession.click(RobotSession.popup().findViewById(R.id.wind_lv3_ll));
        RobotSession.click(add.findViewById(R.id.save));
        RobotSession.returnResult(host, add);
        // Start times are seconds since midnight. Spinning to 8 and 30 should give 8 × 3600 + 30 ×
        // 60 = 28800 + 1800 = 30600. The test expects the third repeat row (index 2) to save as
        // days 1 to 5, and wind level 3 as "strong".
        assertEquals(8 * 3600 + 30 * 60, schedule(0).getInt("startTime"));
        assertEquals("[1,2,3,4,5]", schedule(0).getJSONArray("period").toString());
        assertEquals("strong", schedule(0).getString("workNoisy"));

        RecyclerView list = host.findViewById(R.id.recycleView);
        // Tapping the first row opens the same add screen, now as an editor for that row. Only the
        // hour changes, so the expected value moves to 9 × 3600 + 30 × 60 = 34200.
        RobotSession.click(RobotSession.row(list, 0).findViewById(R.id.llayout_appointment));
        AddSweepAppointmentActivityNew edit = RobotSession.openForResult(host, AddSweepAppointmentActivityNew.class);
        RobotSession.click(edit.findViewById(R.id.start_time_rl));
        RobotSession.spin(RobotSession.inDialog(R.id.hour_sweep), 9);
        RobotSession.click(RobotSession.inDialog(R.id.save_btn));
        RobotSession.click(edit.findViewById(R.id.save));
        RobotSession.returnResult(host, edit);
        assertEquals(9 * 3600 + 30 * 60, schedule(0).getInt("startTime"));

        android.view.View row = RobotSession.row(list, 0);
        long t = SystemClock.uptimeMillis();
        // The finger comes through the window, so the view pager holding the list sees it first.
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // y is the row's vertical centre in window coordinates: the list's top in the window, plus
        // the row's offset inside the list, plus half the row's height.
        float y = at[1] + row.getTop() + row.getHeight() / 2f;
        // Down at x+300, a move to x+100, then up: a 200-pixel drag to the left across the row.
        // All three events share one timestamp, so none of them waits on time.
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 300, y, 0));
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, at[0] + 100, y, 0));
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at[0] + 100, y, 0));
        // The popup's first child is clicked as the delete action. The short idle lets the change
        // reach the robot before the count is read.
        RobotSession.click(((ViewGroup) RobotSession.popup()).getChildAt(0));
        Robot.idle(300);
        assertEquals(0, new JSONObject((String) Robot.property(RobotSession.ROBOT, "TimeTactics")).getJSONArray("value").length());
    }

    @Test
    public void roomModeSavesTheChosenRoomsWaterNeedsTheMop() throws Exception {
        SweepAppointmentFragmentActivity host = schedules();
        RobotSession.click(host.findViewById(R.id.add_appointment_btn));
        AddSweepAppointmentActivityNew add = RobotSession.openForResult(host, AddSweepAppointmentActivityNew.class);
        RobotSession.click(add.findViewById(R.id.water_tv));
        // Tapping water before any mode is chosen must only show the toast, so the mop check
        // happens when water is tapped.
        assertEquals(add.getString(R.string.fix_water_box), Robot.toast());
        RobotSession.click(add.findViewById(R.id.appoint_mode_rl));
        RobotSession.click(RobotSession.inDialog(R.id.part_rl));
        // In room mode, save stays disabled until a room is touched on the map. The touch at
        // (1000, 0) on the map view, the first child of flayout_map, is expected to pick
        // "Bedroom".
        assertFalse(add.findViewById(R.id.save).isEnabled());
        RobotSession.touchMap((AutoSweepMapSurfaceView) ((ViewGroup) add.findViewById(R.id.flayout_map)).getChildAt(0), 1000, 0);
        RobotSession.click(add.findViewById(R.id.save));
        RobotSession.returnResult(host, add);
        assertEquals("[\"Bedroom\"]", schedule(0).getJSONArray("segmentTagIds").toString());
    }

    @Test
    public void roomModeNeedsRoomsAndAddingNeedsTheRobotOnlineAndFewerThanTen() throws Exception {
        SweepAppointmentFragmentActivity host = schedules();
        RobotSession.click(host.findViewById(R.id.add_appointment_btn));
        AddSweepAppointmentActivityNew add = RobotSession.openForResult(host, AddSweepAppointmentActivityNew.class);
        // Saving the untouched form adds one default schedule, so the host's list has an entry to
        // copy further down.
        RobotSession.click(add.findViewById(R.id.save));
        RobotSession.returnResult(host, add);
        HashMap<String, Object> noRooms = new HashMap<>();
        // Clearing the partition with an empty room map should leave room mode with no rooms, and
        // the next attempt should toast no_house_tip.
        AliApi.autoAreaService(RobotSession.ROBOT, "AutoPartition", 1, 1001, "clear", noRooms, null);
        Robot.idle(100);
        RobotSession.click(host.findViewById(R.id.add_appointment_btn));
        add = RobotSession.openForResult(host, AddSweepAppointmentActivityNew.class);
        RobotSession.click(add.findViewById(R.id.appoint_mode_rl));
        RobotSession.click(RobotSession.inDialog(R.id.part_rl));
        assertEquals(add.getString(R.string.no_house_tip), Robot.toast());

        // Nine copies of entry 0 bring the first page's list to ten entries, the count at which
        // adding is refused.
        for (int i = 1; i < 10; i++) {
            SweepAppointmentFragment page = (SweepAppointmentFragment) host.getSupportFragmentManager().getFragments().get(0);
            page.getSweepAppointmentArrayList().add(page.getSweepAppointmentArrayList().get(0));
        }
        RobotSession.click(host.findViewById(R.id.btn_add));
        assertEquals(host.getString(R.string.appointment_sweep_add_too_much), Robot.toast());
        // Online is turned off only after the count check, so each toast is asserted alone.
        MyApplication.getInstance().getUserData().setOnline(false);
        RobotSession.click(host.findViewById(R.id.btn_add));
        assertEquals(host.getString(R.string.device_offline), Robot.toast());
    }

    @Test
    public void aDoNotDisturbTimeIsSavedAndOnlyOneAllowed() throws Exception {
        SweepAppointmentFragmentActivity host = schedules();
        // Fragment 1 is the do-not-disturb page; its buttons are looked up inside that page's
        // view, not the activity.
        View page = host.getSupportFragmentManager().getFragments().get(1).getView();
        RobotSession.click(page.findViewById(R.id.add_appointment_btn));
        AddSweepAppointNotDisturbActivity add = RobotSession.openForResult(host, AddSweepAppointNotDisturbActivity.class);
        RobotSession.spin(add.findViewById(R.id.hour_start), 22);
        RobotSession.spin(add.findViewById(R.id.hour_end), 7);
        RobotSession.spin(add.findViewById(R.id.min_end), 30);
        RobotSession.click(add.findViewById(R.id.save));
        RobotSession.returnResult(host, add);
        JSONObject quiet = schedule(0);
        assertFalse(quiet.getBoolean("active"));
        // The time runs past midnight: start 22 × 3600 = 79200, end 7 × 3600 + 30 × 60 = 27000.
        // The entry is expected at index 0 of the same property with active false.
        assertEquals(22 * 3600, quiet.getInt("startTime"));
        assertEquals(7 * 3600 + 30 * 60, quiet.getInt("endTime"));
        RobotSession.click(page.findViewById(R.id.btn_add));
        assertEquals(host.getString(R.string.appointment_sweep_not_disturb_add_too_much), Robot.toast());
    }

    @Test
    public void editingAZoneScheduleKeepsOnlyItsZone() throws Exception {
        Robot.alice(RobotSession.ROBOT);
        // The first stored area is taken as text, and its "forbid" marker is swapped for "normal".
        // It is written back together with a schedule whose startTime 30600 is 08:30 and whose
        // tagIds name only Zone1.
        String areas = ((JSONArray) Robot.property(RobotSession.ROBOT, "AreaInfoArray")).getString(0)
                .replace("\"active\":\"forbid\"", "\"active\":\"normal\"");
        Robot.call("/thing/properties/set", "iotId", RobotSession.ROBOT, "items", new HashMap<>(Map.of("AreaInfoArray", List.of(areas),
                "TimeTactics", "{\"value\":[{\"startTime\":30600,\"workNoisy\":\"quiet\",\"waterPump\":0,\"active\":true,"
                        + "\"period\":[1],\"tagIds\":[\"Zone1\"],\"segmentTagIds\":[]}],\"timeZone\":\"8\",\"timeZoneSec\":\"28800\"}")));
        Robot.idle(100);
        SweepAppointmentFragmentActivity host = RobotSession.start(SweepAppointmentFragmentActivity.class,
                new Intent().putExtra("product_key", "pk_robot_sweeper"));
        RobotSession.click(RobotSession.row(host.findViewById(R.id.recycleView), 0).findViewById(R.id.llayout_appointment));
        AddSweepAppointmentActivityNew edit = RobotSession.openForResult(host, AddSweepAppointmentActivityNew.class);
        // Saving without changes must keep the zone list as stored; the test expects tagIds to
        // still be ["Zone1"].
        RobotSession.click(edit.findViewById(R.id.save));
        RobotSession.returnResult(host, edit);
        assertEquals("[\"Zone1\"]", schedule(0).getJSONArray("tagIds").toString());
    }

    @Test
    public void withoutAMapTheNewScheduleStopsLoading() throws Exception {
        Robot.alice("iot-robot-2");
        // The add screen opens directly with no intent. After 600 ms the loading popup must be
        // hidden, as the test name says for a robot without a map.
        AddSweepAppointmentActivityNew add = RobotSession.start(AddSweepAppointmentActivityNew.class, null);
        Robot.idle(600);
        assertFalse(BaseActivity.getLoadingPop(add).isShow());
    }
}
