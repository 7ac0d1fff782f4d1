/*
 * Robolectric tests that open the area editor for the seeded robot, act on it with taps and typed
 * names, then read the robot's AreaInfoArray property to see what was saved. editor() calls
 * Robot.alice for RobotSession.ROBOT and starts the activity with the area type extra. robotAreas
 * parses the property and returns its "value" list, and last takes that list's final entry as the
 * newest save.
 */
package com.aliyun.iot.ilop.demo.areaEdit;

import android.content.Intent;
import android.widget.EditText;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.RobotSession;
import com.aliyun.iot.ilop.demo.morefunction.Robot;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AreaEditActivityTest {
    /**
     * A JUnit rule, so the servers it manages are set up and torn down around each test method.
     */
    @Rule
    public final Robot.Servers servers = new Robot.Servers();

    private AreaEditActivity editor(int areaType) throws Exception {
        Robot.alice(RobotSession.ROBOT);
        return RobotSession.start(AreaEditActivity.class, new Intent().putExtra(AreaEditActivity.AREA_TYPE, areaType));
    }

    /** The areas of the robot's AreaInfoArray, as the robot keeps them. */
    private static JSONArray robotAreas() throws Exception {
        // The property is a JSON array whose element 0 is itself JSON text, so that text is parsed
        // a second time before "value" is read.
        return new JSONObject(((JSONArray) Robot.property(RobotSession.ROBOT, "AreaInfoArray")).getString(0)).getJSONArray("value");
    }

    private static JSONObject last(JSONArray areas) throws Exception {
        // An empty list gives index -1, which getJSONObject rejects with a JSONException.
        return areas.getJSONObject(areas.length() - 1);
    }

    @Test
    public void aNoGoPolygonForTheMopIsNamedAndSavedOnTheRobot() throws Exception {
        AreaEditActivity editor = editor(AreaEditActivity.ADD_FORBID_TYPE);
        // The no-rect choice and then the mop choice are tapped before the name is typed, giving
        // the shape and the kind of ban the assertions below read back.
        RobotSession.click(editor.findViewById(R.id.add_area_no_rect));
        RobotSession.click(editor.findViewById(R.id.forbid_mop_rl));
        ((EditText) editor.findViewById(R.id.area_name_et)).setText("Rug");
        RobotSession.click(editor.findViewById(R.id.tv_save));

        JSONObject noGo = last(robotAreas());
        assertEquals("Rug", noGo.getString("tag"));
        assertEquals("forbid", noGo.getString("active"));
        assertEquals("mop", noGo.getString("forbidType"));
        // The saved no-go area carries five entries under "vertexs".
        assertEquals(5, noGo.getJSONArray("vertexs").length());
        // A successful save sets CODE_EDIT_SUCCESS as the activity result and finishes the editor.
        assertEquals(AreaEditActivity.CODE_EDIT_SUCCESS, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aZoneTakesTwoPassesAndAnEmptyNameIsRefused() throws Exception {
        AreaEditActivity editor = editor(AreaEditActivity.ADD_NORMOL_TYPE);
        RobotSession.click(editor.findViewById(R.id.add_area_rect_rl));
        // The label is area_num_tip with the count appended, so "2" here means the robot already
        // holds two areas.
        assertEquals(editor.getString(R.string.area_num_tip) + 2, editor.areaNumTv.getText().toString());
        ((EditText) editor.findViewById(R.id.area_name_et)).setText("");
        RobotSession.click(editor.findViewById(R.id.tv_save));
        // An empty name is refused with a toast, the editor stays open and the robot's list stays
        // at two.
        assertEquals(editor.getString(R.string.dialog_input_null), Robot.toast());
        assertFalse(editor.isFinishing());
        assertEquals(2, robotAreas().length());

        ((EditText) editor.findViewById(R.id.area_name_et)).setText("Kitchen");
        // The area_sweep_num_tv tap before saving is what the saved "active" value of "depth" is
        // checked against.
        RobotSession.click(editor.findViewById(R.id.area_sweep_num_tv));
        RobotSession.click(editor.findViewById(R.id.tv_save));
        JSONObject zone = last(robotAreas());
        assertEquals("Kitchen", zone.getString("tag"));
        assertEquals("depth", zone.getString("active"));
        assertEquals("room", zone.getString("appModel"));
    }
}
