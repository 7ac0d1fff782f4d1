/*
 * Robolectric tests that drive the room editor over the seeded two-room map, by tapping its
 * buttons and touching map coordinates, then check the robot's autoAreaValue list and the
 * room-count label. open() calls Robot.alice for RobotSession.ROBOT, starts the editor and keeps
 * its map view, which every touch needs. After a split, merge, clear or rename, the tests wait
 * with Robot.idle before reading the robot's state. Refusals show as a toast or a dialog, and the
 * robot's list is left as it was.
 */
package com.aliyun.iot.ilop.demo.areaEdit;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.RobotSession;
import com.aliyun.iot.ilop.demo.morefunction.Robot;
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

import static org.junit.Assert.assertEquals;

/** The seeded map has two rooms: 1 left of x = 0 and 2 right of it, from y = -1450 to 1450. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AutoAreaEditActivityTest {
    @Rule
    public final Robot.Servers servers = new Robot.Servers();
    private AutoAreaEditActivity editor;
    private AutoSweepMapSurfaceView map;

    private void open() throws Exception {
        Robot.alice(RobotSession.ROBOT);
        editor = RobotSession.start(AutoAreaEditActivity.class, null);
        // The map surface is the first child of flayout_map.
        map = (AutoSweepMapSurfaceView) ((ViewGroup) editor.findViewById(R.id.flayout_map)).getChildAt(0);
    }

    private void click(int id) {
        RobotSession.click(editor.findViewById(id));
    }

    /** The rooms the robot reports (autoAreaValue of its AreaInfoArray). */
    private static JSONArray robotRooms() throws Exception {
        // Element 0 of the property is JSON text, parsed again here before autoAreaValue is read.
        return new JSONObject(((JSONArray) Robot.property(RobotSession.ROBOT, "AreaInfoArray")).getString(0)).getJSONArray("autoAreaValue");
    }

    private String roomCount() {
        return ((TextView) editor.findViewById(R.id.tv_area_num)).getText().toString();
    }

    @Test
    public void aRoomIsSplitByALineAndTwoRoomsMerged() throws Exception {
        open();
        click(R.id.auto_split_enter);
        // The first touch picks room 1, since x = -1000 lies left of 0; the second is a
        // three-point line at y = 500 drawn across it.
        RobotSession.touchMap(map, -1000, 0);
        RobotSession.touchMap(map, -1500, 500, -1000, 500, -500, 500);
        click(R.id.auto_split);
        Robot.idle(300);
        // Splitting room 1 along y = 500 leaves three rooms, and the label is area_house with 3
        // appended.
        assertEquals(3, robotRooms().length());
        assertEquals(editor.getString(R.string.area_house) + 3, roomCount());

        click(R.id.auto_split_cancel);
        click(R.id.auto_merge);
        // (-1000, -1000) lies below the split line, in one half of room 1; merging with only one
        // room picked is refused with merge_tips.
        RobotSession.touchMap(map, -1000, -1000);
        click(R.id.auto_merger);
        assertEquals(editor.getString(R.string.merge_tips), Robot.toast());
        // (-1000, 1000) lies above the line, in the other half, so after the confirm dialog the
        // two pieces merge back and the robot holds two rooms.
        RobotSession.touchMap(map, -1000, 1000);
        click(R.id.auto_merger);
        RobotSession.click(RobotSession.inDialog(R.id.confirm));
        Robot.idle(300);
        assertEquals(2, robotRooms().length());
        assertEquals(editor.getString(R.string.area_house) + 2, roomCount());
    }

    @Test
    public void aSplitLineBesideTheRoomGetsTheRobotsRefusal() throws Exception {
        open();
        click(R.id.auto_split_enter);
        RobotSession.touchMap(map, -1000, 0);
        // A vertical line at x = -2250, which the test places beside the room, is refused by the
        // robot, and auto_error_code03 shows in a dialog.
        RobotSession.touchMap(map, -2250, 1000, -2250, 0, -2250, -1000);
        click(R.id.auto_split);
        assertEquals(editor.getString(R.string.auto_error_code03),
                ((TextView) RobotSession.inDialog(R.id.dialog_content)).getText().toString());
        assertEquals(2, robotRooms().length());
    }

    @Test
    public void roomsAreClearedAndMadeAgainAndEditsNeedThem() throws Exception {
        open();
        // Asking for a name with no room picked gives the auto_tip toast.
        click(R.id.show_name_tv);
        assertEquals(editor.getString(R.string.auto_tip), Robot.toast());
        // Clearing empties the robot's room list. Entering split with no rooms then gives
        // no_house_tip, and auto_area makes the two rooms again.
        click(R.id.auto_area_clear);
        Robot.idle(300);
        assertEquals(0, robotRooms().length());
        click(R.id.auto_split_enter);
        assertEquals(editor.getString(R.string.no_house_tip), Robot.toast());
        click(R.id.auto_area);
        Robot.idle(300);
        assertEquals(2, robotRooms().length());
        assertEquals(editor.getString(R.string.area_house) + 2, roomCount());

        // Once the editor is closed, the robot's next report of its rooms reaches nothing of it.
        RobotSession.close(editor);
        AliApi.autoAreaService(RobotSession.ROBOT, "AutoPartition", 1, 1001, "clear", new HashMap<>(), null);
        Robot.idle(300);
        assertEquals(0, robotRooms().length());
    }

    @Test
    public void aRoomIsRenamedAndCleanedTwice() throws Exception {
        open();
        click(R.id.auto_rename_enter);
        // x = 1000 lies right of 0, so this picks room 2, the room later read back by its id 2.
        RobotSession.touchMap(map, 1000, 0);
        click(R.id.show_name_tv);
        ((EditText) editor.findViewById(R.id.area_name_et)).setText("Study");
        click(R.id.clean_time_tv);
        click(R.id.auto_rename);
        Robot.idle(300);
        JSONObject room = null;
        // Each pass parses the property afresh and keeps the last room whose id is 2. If none
        // matches, room stays null and the next line throws.
        for (int i = 0; i < robotRooms().length(); i++) {
            room = robotRooms().getJSONObject(i).getInt("id") == 2 ? robotRooms().getJSONObject(i) : room;
        }
        assertEquals("Study", room.getString("tag"));
        assertEquals("depth", room.getString("active"));
    }

    @Test
    public void clearingWithoutAMapIsRefused() throws Exception {
        // A session on iot-robot-2, which has no map, so clearing is refused with no_house_tip.
        Robot.alice("iot-robot-2");
        editor = RobotSession.start(AutoAreaEditActivity.class, null);
        click(R.id.auto_area_clear);
        assertEquals(editor.getString(R.string.no_house_tip), Robot.toast());
    }
}
