/*
 * Lists, collects, uses and deletes the robot's cloud maps on the map manager screen. The checks
 * look at the object keys in the device bucket, since the copies are made on other threads. maps()
 * opens the screen from the settings and waits for rows. stored checks one key, and arrives polls
 * for a key for up to 30 s. Collecting moves a record from map/ to collection/ and stops at ten
 * collected maps. Deleting copies a record under delete/. A last test destroys the screen while
 * its list is still loading.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.base.MyApplication;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.RobotSession;
import com.aliyun.iot.ilop.demo.device.HomepageActivity;
import com.aliyun.iot.ilop.demo.network.ali.OSSManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The robot's cloud maps: collection/ holds record 1, map/ (with its text in clean/) record 3, and
 * clean/ record 2 (map and text).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MapManagerActivityTest {
    /**
     * Bucket prefix of all the robot's objects; the keys used below are relative to it.
     */
    private static final String DIR = "device/pk_robot_sweeper/";
    /**
     * Record 1's key under the robot's folder, without the type folder or file extension.
     */
    private static final String RECORD_1 = "SWEEPER0001/SWEEPER0001_1_1700003000_1700005460_32_1_16";
    private static final String RECORD_3 = "SWEEPER0001/SWEEPER0001_3_1700200000_1700202400_25_1_0";

    @Rule
    public final Robot.Servers servers = new Robot.Servers();
    private RecyclerView list;

    private MapManagerActivity maps() throws Exception {
        // Logs in, opens the settings and clicks the map manager row; the list fills from the
        // server afterwards.
        Robot.settings(Robot.alice("iot-robot-1"), "secret-0001").get().mapManagerCv.performClick();
        MapManagerActivity maps = Robot.next(MapManagerActivity.class).get();
        list = maps.findViewById(R.id.recyclerView);
        // Waits until the first page of records has reached the adapter.
        Robot.until(() -> list.getAdapter().getItemCount() > 0);
        return maps;
    }

    private void clickInRow(int row, int id) {
        RobotSession.click(RobotSession.row(list, row).findViewById(id));
        // 500 ms lets the click's server work start before the test checks the bucket.
        Robot.idle(500);
    }

    private static boolean stored(String key) throws Exception {
        // Asks the bucket directly, so the result does not depend on the screen's list.
        return OSSManager.deviceOSS.doesObjectExist(OSSManager.mStsDeviceBean.getBucketName(), DIR + key);
    }

    /** Whether the object store gets the key within 30 s real time (the copies run on other threads). */
    private static boolean arrives(String key) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!stored(key) && System.currentTimeMillis() < end) {
            Robot.idle(200);
        }
        // Checks once more after the loop, so a key that arrives at the deadline still counts.
        return stored(key);
    }

    @Test
    public void aMapIsCollectedUsedOnTheRobotAndAnotherDeleted() throws Exception {
        MapManagerActivity maps = maps();
        // Three rows: the collected record and the two map records.
        assertEquals(3, list.getAdapter().getItemCount());
        clickInRow(1, R.id.star_cb);
        assertTrue(arrives("collection/" + RECORD_3 + ".bkmap"));
        // Collecting moves the map: the copy in collection/ arrives and the one in map/ is gone.
        assertFalse(stored("map/" + RECORD_3 + ".bkmap"));

        clickInRow(0, R.id.use_map_tv);
        String map = ((JSONArray) Robot.property("iot-robot-1", "DevMapSend")).getString(0);
        // Using row 0 sends map id 1005 to the robot in DevMapSend.
        assertEquals(1005, new JSONObject(map).getJSONObject("data").getInt("mapId"));
        assertEquals(maps.getString(R.string.back_map_success), Robot.toast());
        // After using a map the screen starts the robot page.
        assertEquals(HomepageActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(maps).getNextStartedActivity().getComponent().getClassName());

        clickInRow(1, R.id.delect_map_tv);
        // A deleted record is copied under delete/; the list then drops to two rows.
        assertTrue(arrives("delete/" + RECORD_1 + ".bkmap"));
        Robot.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void collectingStopsAtTenMaps() throws Exception {
        MapManagerActivity maps = maps();
        // i from 0 to 8 gives records 10 to 18, each with distinct times. Each record gets a
        // .bkmap and a .txt whose body is "{}", so nine more collected maps join record 1.
        for (int i = 0; i < 9; i++) {
            for (String type : new String[]{".bkmap", ".txt"}) {
                OSSManager.deviceOSS.putObject(new PutObjectRequest(OSSManager.mStsDeviceBean.getBucketName(),
                        DIR + "collection/SWEEPER0001/SWEEPER0001_" + (10 + i) + "_" + (1600000000 + i) + "_1600001000_20_1_0" + type, new byte[]{'{', '}'}));
            }
        }
        maps.findViewById(R.id.start_refresh_btn).performClick();
        // After the refresh the list shows the 3 original records plus the 9 added, 12 in all.
        Robot.until(() -> list.getAdapter().getItemCount() == 12);
        clickInRow(10, R.id.star_cb);
        // Starring another map with ten already collected gives the limit toast. Record 3 stays in
        // map/.
        assertEquals(maps.getString(R.string.restore_max_tip), Robot.toast());
        assertTrue(stored("map/" + RECORD_3 + ".bkmap"));
    }

    @Test
    public void leavingWhileTheMapsLoadDoesNotCrash() throws Exception {
        Robot.settings(Robot.alice("iot-robot-1"), "secret-0001").get().mapManagerCv.performClick();
        // The screen is set up and destroyed at once, while its map list is still being fetched.
        Robolectric.buildActivity(MapManagerActivity.class,
                org.robolectric.Shadows.shadowOf(MyApplication.getInstance()).getNextStartedActivity()).setup().destroy();
        // Lets the fetch answer arrive after the destroy; the test passes if nothing throws.
        Robot.idle(1000);
    }
}
