/*
 * Robolectric tests of the robot list on the main activity's first tab, backed by the
 * Robot.Servers rule. Tests read rows of the list by attached child index and press each row's
 * total_btn. They also tap rows to check the HomepageActivity intent, and drag the
 * SmartRefreshLayout down to refresh and up to load more. Cloud changes are injected through
 * CloudState and MainScreen.cloud, and MainScreen.idle runs before each assertion on their effect.
 * The scan test walks the camera permission request into CaptureActivity, feeds it a generated QR
 * picture and hands its result back to the main activity.
 */
package com.aliyun.iot.ilop.demo.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.CloudState;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.device.HomepageActivity;
import com.aliyun.iot.ilop.demo.main.multitype.DeviceListBean;
import com.aliyun.iot.ilop.demo.morefunction.Robot;
import com.aliyun.iot.ilop.demo.zxing.activity.CaptureActivity;
import com.aliyun.iot.ilop.demo.zxing.encoding.EncodingUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RobotListFragmentTest {
    @Rule
    public final Robot.Servers servers = new Robot.Servers();

    /**
     * Casts the found view to TextView, so id must name a TextView inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheAccountsRobotsWithTheirLiveStatus() {
        LdMainActivity main = MainScreen.start().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The account starts with two robots: row 0 online at 86% charge, row 1 offline.
        assertEquals(2, list.getAdapter().getItemCount());
        View living = list.getChildAt(0);
        assertEquals("Living room", text(living, R.id.robot_name_tv));
        assertEquals("86%", text(living, R.id.tv_charge_value));
        assertEquals("Bedroom", text(list.getChildAt(1), R.id.robot_name_tv));
        assertEquals(main.getString(R.string.device_offline), text(list.getChildAt(1), R.id.tv_robot_status));
    }

    @Test
    public void startFromTheListCleansAndThePushTurnsTheButtonToPause() {
        LdMainActivity main = MainScreen.start().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The button text is checked only after idling, because, as the test name says, it is the
        // server's push that flips it from start to pause and back.
        list.getChildAt(0).findViewById(R.id.total_btn).performClick();
        MainScreen.idle();
        assertEquals(main.getString(R.string.pause_sweep), text(list.getChildAt(0), R.id.total_btn));
        list.getChildAt(0).findViewById(R.id.total_btn).performClick();
        MainScreen.idle();
        assertEquals(main.getString(R.string.start_sweep), text(list.getChildAt(0), R.id.total_btn));
    }

    @Test
    public void anOfflineRobotIsNotStarted() {
        LdMainActivity main = MainScreen.start().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Row 1 is the offline robot, so pressing its button only shows the device_offline toast.
        list.getChildAt(1).findViewById(R.id.total_btn).performClick();
        MainScreen.idle();
        assertEquals(main.getString(R.string.device_offline), MainScreen.toast());
    }

    @Test
    public void aRowTapOpensThatRobot() {
        LdMainActivity main = MainScreen.start().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The row click starts HomepageActivity and passes the row's DeviceListBean under
        // "device_data"; row 1 carries iot-robot-2.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomepageActivity.class.getName(), next.getComponent().getClassName());
        DeviceListBean device = (DeviceListBean) next.getSerializableExtra("device_data");
        assertEquals("iot-robot-2", device.getIotId());
    }

    @Test
    public void refreshLoadsTenAtATimeAndLoadMoreTheRest() {
        LdMainActivity main = MainScreen.start().get();
        // bindSweepers(10, 20) binds ten robots, i = 10..19, so the account holds 12 in all.
        bindSweepers(10, 20);
        SmartRefreshLayout refresh = main.findViewById(R.id.refresh);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Dragging down refreshes and loads the first page of 10.
        MainScreen.drag(refresh, 0, 600);
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        MainScreen.idle();
        // After scrolling to the last row, dragging up loads the next page of 2, making 12; a page
        // shorter than 10 also brings the sweep_record_no_more toast.
        MainScreen.drag(refresh, 0, -600);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.sweep_record_no_more), MainScreen.toast());
    }

    @Test
    public void loadMorePastAFullLastPageKeepsTheList() {
        LdMainActivity main = MainScreen.start().get();
        // 8 robots plus the 2 existing make exactly one full page of 10, so the load-more request
        // comes back with nothing.
        bindSweepers(10, 18);
        SmartRefreshLayout refresh = main.findViewById(R.id.refresh);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        MainScreen.drag(refresh, 0, 600);
        list.scrollToPosition(9);
        MainScreen.idle();
        MainScreen.drag(refresh, 0, -600);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        // The empty page leaves the 10 rows as they were and the refresh layout still visible.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void anUnbindPushReloadsTheList() {
        LdMainActivity main = MainScreen.start().get();
        // Unbinding iot-robot-2 on the server side is enough; the resulting push reloads the list
        // down to 1 row.
        MainScreen.cloud("/uc/unbindAccountAndDev", "iotId", "iot-robot-2");
        MainScreen.idle();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aDeviceEventShowsItsToastAndTheRedDot() {
        LdMainActivity main = MainScreen.start().get();
        assertEquals(View.GONE, main.findViewById(R.id.msg_point_iv).getVisibility());
        // Event 3 on robot 1 both raises the red dot, gone before, and shows "Dust bin full".
        CloudState.get().deviceEvent("iot-robot-1", "Event", 3);
        MainScreen.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.msg_point_iv).getVisibility());
        assertEquals("Dust bin full", MainScreen.toast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanningASharedRobotsCodeAddsItToTheList() throws Exception {
        LdMainActivity main = MainScreen.start().get();
        main.findViewById(R.id.main_robot_add_scan).performClick();
        ShadowActivity shadow = shadowOf(main);
        // The scan button asks for the camera permission first; the test grants it and delivers
        // onRequestPermissionsResult itself, and only then does CaptureActivity start.
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scan = shadow.getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // CaptureActivity is built from the very intent the main activity started, so its result
        // can be handed back as the result of that request.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        capture.findViewById(R.id.capture_album_tv).performClick();
        // The album button starts a picker; its result is answered below with a file URI.
        Intent pick = shadowOf(capture).getNextStartedActivity();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 300×300 QR code of "share-kitchen-0004", written as a quality-100 PNG into the
            // cache directory.
            EncodingUtils.createQRCode("share-kitchen-0004", 300, 300, null).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picture is decoded on a thread: up to 30 s real time.
        for (long end = System.currentTimeMillis() + 30_000; !capture.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            MainScreen.idle();
        }
        assertTrue(capture.isFinishing());
        // Passes the capture screen's result code and intent to the main activity as the scan's
        // result, which takes the list from 2 to 3.
        shadow.receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        MainScreen.idle();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** Binds the stand-in robots SWEEPER00from … SWEEPER00(to-1) to the signed-in user. */
    private static void bindSweepers(int from, int to) {
        // Range is from inclusive, to exclusive, and empty when from >= to; i = 10 announces and
        // binds "SWEEPER0010" with "token-10", the same token in both calls.
        for (int i = from; i < to; i++) {
            CloudState.get().announceDeviceToken("pk_robot_sweeper", "SWEEPER00" + i, "token-" + i);
            MainScreen.cloud("/awss/token/user/bind", "productKey", "pk_robot_sweeper", "deviceName", "SWEEPER00" + i, "token", "token-" + i);
        }
    }
}
