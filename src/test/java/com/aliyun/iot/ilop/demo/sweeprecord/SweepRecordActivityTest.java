/*
 * Follows the robot's cleaning history from the settings screen: the record list with its total
 * count, one record's map page, and restoring that record, checked in the OSS bucket itself. A
 * second test moves the JVM's default time zone. It shows that the AM/PM label and the start time
 * follow the phone's zone, not UTC.
 */
package com.aliyun.iot.ilop.demo.sweeprecord;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.morefunction.Robot;
import com.aliyun.iot.ilop.demo.network.ali.OSSManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SweepRecordActivityTest {
    @Rule
    public final Robot.Servers servers = new Robot.Servers();

    /**
     * Asks the device OSS client whether an object is present. Its checked exceptions become
     * IllegalStateException so the helper can be called inside the Robot.until lambdas.
     */
    private static boolean exists(String bucket, String key) {
        try {
            return OSSManager.deviceOSS.doesObjectExist(bucket, key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void listsTheRecordsShowsOnesMapAndRestoresIt() throws Exception {
        Robot.settings(Robot.alice("iot-robot-1"), "secret-0001").get().sweepHistoryCv.performClick();
        SweepRecordActivity history = Robot.next(SweepRecordActivity.class).get();
        RecyclerView list = history.recyclerView;
        // Records arrive after a request, so the test waits for all three before reading anything.
        Robot.until(() -> list.getAdapter().getItemCount() == 3);
        // 42 is a separate total reported for the robot; it is not the number of rows, which is
        // three.
        assertEquals("42", history.tvSweepCount.getText().toString());
        // Laid out so that the row at position 1 has a view holder to click and read.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        assertEquals(3, list.getAdapter().getItemCount());
        // Newest first: the second is the one in clean/ of 18 m², 30 min.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.llayout).performClick();
        SweepRecordMapActivity map = Robot.next(SweepRecordMapActivity.class).get();
        // It started at 02:00 (UTC): a morning record on both screens.
        assertEquals("AM", ((TextView) row.findViewById(R.id.day_split_tv)).getText().toString());
        assertEquals("AM", map.daySplitTv.getText().toString());
        assertEquals("18", ((TextView) map.findViewById(R.id.tv_sweep_area)).getText().toString());
        assertEquals("30", ((TextView) map.findViewById(R.id.tv_sweep_time)).getText().toString());
        map.findViewById(R.id.map_restore).performClick();
        // Restored: the record moved from clean/ to collection/.
        String name = "SWEEPER0001/SWEEPER0001_2_1700100000_1700101800_18_1_0.txt";
        String bucket = OSSManager.mStsDeviceBean.getBucketName();
        // The move finishes after the click returns, so the test waits for the clean/ copy to
        // disappear. The object must then be under collection/ and only there.
        Robot.until(() -> !exists(bucket, "device/pk_robot_sweeper/clean/" + name));
        assertTrue(exists(bucket, "device/pk_robot_sweeper/collection/" + name));
        assertFalse(exists(bucket, "device/pk_robot_sweeper/clean/" + name));
    }

    @Test
    public void aRecordStartedAtNoonIsAfternoon() throws Exception {
        // The previous zone is kept so the finally block can restore it; TimeZone.setDefault is
        // global to the JVM and would otherwise leak into later tests.
        TimeZone zone = TimeZone.getDefault();
        // 02:00 UTC is 12:00 ten hours east
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+10:00"));
        try {
            Robot.settings(Robot.alice("iot-robot-1"), "secret-0001").get().sweepHistoryCv.performClick();
            RecyclerView list = Robot.next(SweepRecordActivity.class).get().recyclerView;
            Robot.until(() -> list.getAdapter().getItemCount() == 3);
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 470);
            View row = list.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("PM", ((TextView) row.findViewById(R.id.day_split_tv)).getText().toString());
            // The start time is shown in 24-hour form, so noon reads 12:00 and is still labelled
            // PM.
            assertEquals("12:00", ((TextView) row.findViewById(R.id.tv_start_time)).getText().toString());
            row.findViewById(R.id.llayout).performClick();
            // The map page has to agree with the list row about the same record.
            assertEquals("PM", Robot.next(SweepRecordMapActivity.class).get().daySplitTv.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
