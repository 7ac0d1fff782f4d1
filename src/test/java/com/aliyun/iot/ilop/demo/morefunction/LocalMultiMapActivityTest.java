/*
 * Saves, replaces, renames, uses and deletes the robot's locally kept maps from the multi-map
 * screen. Each check reads back the robot's MultiMapsInfo and DevMapSend properties from the cloud
 * rather than only the list on screen. Each click helper idles 200 ms afterwards so the robot's
 * answer is in before the next step. Each test logs in, starts the screen and saves maps with
 * saveNewMaps before exercising one path. The paths are: a full set of maps with one replaced, a
 * save into a slot freed by a delete, and an empty rename followed by a use refused while the
 * robot is cleaning.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.RobotSession;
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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LocalMultiMapActivityTest {
    @Rule
    public final Robot.Servers servers = new Robot.Servers();
    /**
     * Set by each test before any helper is used; the helpers look up views on it.
     */
    private LocalMultiMapActivity screen;

    private void click(int id) {
        // RobotSession.click performs the click and the idle lets the robot's property report come
        // back.
        RobotSession.click(screen.findViewById(id));
        Robot.idle(200);
    }

    private void clickInRow(int row, int id) {
        // Looks up the view inside the bound row at the given adapter position, so rows off screen
        // cannot be clicked.
        RobotSession.click(RobotSession.row((RecyclerView) screen.findViewById(R.id.recyclerView), row).findViewById(id));
        Robot.idle(200);
    }

    /** The robot's saved maps: {"mapId","tag","slot",..} each. */
    private static JSONArray savedMaps() throws Exception {
        // MultiMapsInfo's value is a JSON array whose first element is a string; that string is
        // parsed again as an object holding the "maps" array.
        return new JSONObject(((JSONArray) Robot.property(RobotSession.ROBOT, "MultiMapsInfo")).getString(0)).getJSONArray("maps");
    }

    private static long currentMapId() throws Exception {
        // DevMapSend's first element is a message string; its data.mapId is the map the robot last
        // received.
        String message = ((JSONArray) Robot.property(RobotSession.ROBOT, "DevMapSend")).getString(0);
        return new JSONObject(message).getJSONObject("data").getLong("mapId");
    }

    private void saveNewMaps(int count) {
        // The first save needs no add; each further map is added and then saved. So count 3 gives
        // save, add, save, add, save, and a count of 1 or less gives a single save.
        click(R.id.save_map_iv);
        for (int i = 1; i < count; i++) {
            click(R.id.add_multi_map);
            click(R.id.save_map_iv);
        }
    }

    @Test
    public void threeMapsAreSavedThenOneReplacedRenamedUsedAndDeleted() throws Exception {
        Robot.alice(RobotSession.ROBOT);
        screen = RobotSession.start(LocalMultiMapActivity.class, null);
        saveNewMaps(3);
        assertEquals(3, savedMaps().length());
        assertEquals(1003, currentMapId());
        // With three maps the save button is still shown, which the next save relies on.
        assertTrue(screen.findViewById(R.id.save_map_iv).isShown());

        click(R.id.add_multi_map);
        // Saving a fourth map brings up a dialog to choose which saved map to overwrite.
        click(R.id.save_map_iv);
        RobotSession.click(RobotSession.inDialog(R.id.tv_00));
        // Choosing tv_00 overwrites the map at index 0, which now holds id 1004.
        assertEquals(1004, savedMaps().getJSONObject(0).getLong("mapId"));

        // Renames the map in row 1; the new tag shows at index 1 of the robot's list.
        clickInRow(1, R.id.edit_map_name);
        ((EditText) RobotSession.inDialog(R.id.nick_name_et)).setText("Upstairs");
        RobotSession.click(RobotSession.inDialog(R.id.confirm));
        assertEquals("Upstairs", savedMaps().getJSONObject(1).getString("tag"));

        clickInRow(1, R.id.local_use_btn);
        // Using row 1 makes the robot's current map id 1002.
        assertEquals(1002, currentMapId());
        clickInRow(2, R.id.local_delete_btn);
        assertEquals(2, savedMaps().length());
        // After the delete, both the robot's list and the screen's adapter hold two maps.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aSlotSavedAfterTheFirstWasEmptiedKeepsTheOtherMaps() throws Exception {
        Robot.alice(RobotSession.ROBOT);
        screen = RobotSession.start(LocalMultiMapActivity.class, null);
        saveNewMaps(3);
        // Deleting row 0 removes "Map 1", so "Map 2" moves up to row 0.
        clickInRow(0, R.id.local_delete_btn);
        // "Map 2" (slot 1) is used and saved again: the robot pushes slot 1 only
        clickInRow(0, R.id.local_use_btn);
        click(R.id.save_map_iv);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Saving the used map again keeps the other saved map: the list still holds both, in slot
        // order.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Map 2", ((TextView) RobotSession.row(list, 0).findViewById(R.id.edit_map_name)).getText().toString());
        assertEquals("Map 3", ((TextView) RobotSession.row(list, 1).findViewById(R.id.edit_map_name)).getText().toString());
    }

    @Test
    public void anEmptyNameIsIgnoredAndTheRobotsErrorCodeIsShown() throws Exception {
        Robot.alice(RobotSession.ROBOT);
        screen = RobotSession.start(LocalMultiMapActivity.class, null);
        saveNewMaps(1);
        clickInRow(0, R.id.edit_map_name);
        ((EditText) RobotSession.inDialog(R.id.nick_name_et)).setText("");
        RobotSession.click(RobotSession.inDialog(R.id.confirm));
        // The empty name is dropped and the tag stays "Map 1".
        assertEquals("Map 1", savedMaps().getJSONObject(0).getString("tag"));

        // Starts cleaning straight through the cloud API with no callback, so the robot is busy
        // when the map is used.
        AliApi.sendDeviceService(RobotSession.ROBOT, "StartClean", new HashMap<>(), (IoTCallback) null);
        Robot.idle(100);
        clickInRow(0, R.id.local_use_btn);
        // The robot's refusal reaches the user as a toast with its error code.
        assertEquals("错误码：5", Robot.toast());
    }
}
