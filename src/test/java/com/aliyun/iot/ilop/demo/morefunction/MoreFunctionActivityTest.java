/*
 * Checks the robot's settings screen as its owner and as a user it was shared with. Each test logs
 * in with Robot, builds the screen with the intent the robot page would send, and then clicks a
 * row. Most tests check the result in the cloud: properties, thing info, binding, or the robot's
 * objects in the device bucket. dialog() and slide() drive the screen's popups. robotObjects
 * counts the bucket keys under the robot's folder, so clearing data can be checked on the server
 * side. Sharing is set up through the share calls before the shared user opens the screen.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.main.LdMainActivity;
import com.aliyun.iot.ilop.demo.module.web.WebViewActivity;
import com.aliyun.iot.ilop.demo.network.ali.OSSManager;

import org.json.JSONArray;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MoreFunctionActivityTest {
    @Rule
    public final Robot.Servers servers = new Robot.Servers();


    private static MoreFunctionActivity aliceOnRobot1() throws Exception {
        // Opens the settings of robot 1 as its owner, with the robot's device secret in the
        // intent.
        return Robot.settings(Robot.alice("iot-robot-1"), "secret-0001").get();
    }

    private static Dialog dialog() {
        // Idles first so the dialog opened by the last click is the latest one.
        Robot.idle(100);
        return ShadowDialog.getLatestDialog();
    }

    private static void slide(SeekBar bar, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // The touch goes down at the bar's left padding, which is where the thumb starts, then
        // moves to toX and lifts there. All three events share the down time t.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
        // Lets the bar's listener act on the release before the caller checks the result.
        Robot.idle(200);
    }

    @Test
    public void rowsFollowTheUserType() throws Exception {
        MoreFunctionActivity owner = aliceOnRobot1();
        // The screen's setTitle shows in its title bar, with the back arrow.
        assertEquals(owner.getString(R.string.more_func), ((TextView) owner.findViewById(R.id.tv_titlebar_title)).getText().toString());
        assertEquals(View.VISIBLE, owner.findViewById(R.id.rlayout_titlebar).getVisibility());
        // The owner sees share, firmware and rename, but not the reset row.
        assertEquals(View.VISIBLE, owner.shareCv.getVisibility());
        assertEquals(View.VISIBLE, owner.updateFirCv.getVisibility());
        assertEquals(View.VISIBLE, owner.deviceNickCv.getVisibility());
        assertEquals(View.GONE, owner.resetCv.getVisibility());
        // Alice accepts Bob's share of his robot and opens it as a shared user.
        assertEquals(200, Robot.call("/uc/confirmShare", "recordIdList", Collections.singletonList("7001"), "agree", 1).getCode());
        MoreFunctionActivity shared = Robot.settings(Robot.alice("iot-robot-4"), "secret-0004").get();
        // A shared user sees only the reset row of these four.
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
        // Deleting the map leaves DevMapSend as an empty array.
        assertEquals(0, ((org.json.JSONArray) Robot.property("iot-robot-1", "DevMapSend")).length());
        assertEquals(settings.getString(R.string.clear_map_success), Robot.toast());
        // The screen closes itself after a successful clear.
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
        // The new name is both set as the Nickname property and saved as the device's nickName in
        // thing info.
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
        // A slide to half width snaps back to 0 and the robot stays bound, since thing info still
        // answers 200.
        assertEquals(0, bar.getProgress());
        assertEquals(200, Robot.call("/thing/info/get", "iotId", "iot-robot-1").getCode());

        // A slide to the full width unbinds the robot: the main screen opens and thing info now
        // answers 403.
        slide(bar, bar.getWidth());
        Robot.next(LdMainActivity.class);
        assertEquals(403, Robot.call("/thing/info/get", "iotId", "iot-robot-1").getCode());
    }

    @Test
    public void aSharedUserClearsTheRobotsDataButNotWhileItIsOffline() throws Exception {
        // Alice shares both her robots with Bob, who accepts; robot 2 is offline.
        Robot.alice("iot-robot-1");
        for (String iotId : new String[]{"iot-robot-1", "iot-robot-2"}) {
            // Each robot is shared in its own call, so each creates its own notice.
            Robot.call("/uc/shareDevicesAndScenes", "iotIdList", Collections.singletonList(iotId), "targetIdentityId", "ident-bob");
        }
        // Logs Bob in so the notice list and the confirmations below are his.
        Robot.bob("iot-robot-4");
        // Every notice on page 1 is accepted, so Bob gets both robots.
        JSONArray notices = ((JSONObject) Robot.call("/uc/getShareNoticeList", "pageNo", 1, "pageSize", 0).getData()).getJSONArray("data");
        for (int i = 0; i < notices.length(); i++) {
            Robot.call("/uc/confirmShare", "recordIdList", Collections.singletonList(notices.getJSONObject(i).getString("recordId")), "agree", 1);
        }
        MoreFunctionActivity offline = Robot.settings(Robot.bob("iot-robot-2"), "secret-0002").get();
        offline.resetCv.performClick();
        // Reset on the offline robot stops at a toast, before any dialog.
        assertEquals(offline.getString(R.string.device_offline), Robot.toast());

        MoreFunctionActivity settings = Robot.settings(Robot.bob("iot-robot-1"), "secret-0001").get();
        // The device bucket client is created after the screen opens, so the test waits for it
        // before listing objects.
        Robot.until(() -> OSSManager.deviceOSS != null);
        // The robot has objects before the reset, so the count of 0 at the end shows the reset
        // removed them.
        assertTrue(robotObjects() > 0);
        settings.resetCv.performClick();
        Dialog confirm = dialog();
        assertEquals(settings.getString(R.string.clear_data_tips), ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        confirm.findViewById(R.id.confirm).performClick();
        // Confirming starts the reset's server work; the test waits until the screen starts its
        // next activity.
        Robot.until(() -> shadowOf(MyApplication.getInstance()).peekNextStartedActivity() != null);
        // The reset writes 3012 to the robot's AppRemoteCtrl property.
        assertEquals(3012, Robot.property("iot-robot-1", "AppRemoteCtrl"));
        Robot.next(LdMainActivity.class);
        // The server holds no map or cleaning record of the robot any more.
        assertEquals(0, robotObjects());
    }

    @Test
    public void withoutASecretTheResetUsesTheOneFromTheCloud() throws Exception {
        Robot.alice("iot-robot-1");
        Robot.call("/uc/shareDevicesAndScenes", "iotIdList", Collections.singletonList("iot-robot-1"), "targetIdentityId", "ident-bob");
        Robot.bob("iot-robot-4");
        JSONArray notices = ((JSONObject) Robot.call("/uc/getShareNoticeList", "pageNo", 1, "pageSize", 0).getData()).getJSONArray("data");
        Robot.call("/uc/confirmShare", "recordIdList", Collections.singletonList(notices.getJSONObject(0).getString("recordId")), "agree", 1);
        // The settings are opened with an empty deviceSecret extra.
        MoreFunctionActivity settings = Robot.settings(Robot.bob("iot-robot-1"), "").get();
        Robot.until(() -> OSSManager.deviceOSS != null);
        settings.resetCv.performClick();
        dialog().findViewById(R.id.confirm).performClick();
        Robot.until(() -> shadowOf(MyApplication.getInstance()).peekNextStartedActivity() != null);
        // Even without a secret in the intent, the reset still empties the robot's objects.
        assertEquals(0, robotObjects());
    }

    /** The robot's objects (maps, records) in the device bucket, as the map manager lists them. */
    private static long robotObjects() throws Exception {
        // Lists the whole device/ prefix in one request and keeps keys that contain the robot's
        // folder.
        ListObjectsRequest list = new ListObjectsRequest(OSSManager.mStsDeviceBean.getBucketName());
        list.setPrefix("device/");
        return OSSManager.deviceOSS.listObjects(list).getObjectSummaries().stream().filter(o -> o.getKey().contains("/SWEEPER0001/")).count();
    }

    @Test
    public void theGuideListsTheProductsPagesAndYDragShowsItsButton() throws Exception {
        MoreFunctionActivity settings = aliceOnRobot1();
        // The product row opens the guide detail for this robot's product.
        settings.productCv.performClick();
        HandleGuideDetailActivity guide = Robot.next(HandleGuideDetailActivity.class).get();
        RecyclerView pages = guide.findViewById(R.id.recyclerView);
        // Waits for the adapter to be set and its single row laid out, since the pages come from
        // the server.
        Robot.until(() -> pages.getAdapter() != null && pages.getChildCount() == 1);
        assertEquals(1, pages.getAdapter().getItemCount());
        pages.getChildAt(0).performClick();
        // The click starts the web page; its title and URL are passed as extras and checked
        // without building the activity.
        Intent page = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Quick start", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("app-user/common/guide/pages/quick_start_en.html"));

        // The Y-drag row is shown because the product's switches enable yDrag. It opens
        // DragYActivity, whose button starts idle with the start-sweep text.
        settings.dragYCv.performClick();
        DragYActivity drag = Robot.next(DragYActivity.class).get();
        assertEquals(drag.getString(R.string.start_sweep), drag.startYBtn.getText().toString());
    }
}
