/*
 * Robolectric tests of the message center tab on the main activity, run against the servers of the
 * Robot.Servers rule. Each test starts the main screen and opens the tab with messages(), which
 * taps the second child of the bottom bar. It then finds the device, system or share list among
 * the tab's child fragments by class. Some tests store project preferences before start, so the
 * visible tabs follow the stored message categories. Others answer share invitations through a
 * dialog and then check the robot list on the first tab, or read the cloud's message total to
 * confirm a deletion reached the server.
 */
package com.aliyun.iot.ilop.demo.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.CloudState;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.morefunction.Robot;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import android.view.ViewGroup;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MessageCenterFragmentTest {
    @Rule
    public final Robot.Servers servers = new Robot.Servers();

    /**
     * Taps bottom-bar child 1, idles, then picks the MessageCenterFragment out of the activity's
     * fragments; after a recreate the same call finds the fragment of the new activity.
     */
    private static MessageCenterFragment messages(LdMainActivity main) {
        ((ViewGroup) main.findViewById(R.id.main_bottom)).getChildAt(1).performClick();
        MainScreen.idle();
        return MainScreen.fragment(main.getSupportFragmentManager().getFragments(), MessageCenterFragment.class);
    }

    /**
     * Queries device-type messages through MainScreen.cloud and returns the "total" field; the
     * cast needs the call's data to be a JSONObject.
     */
    private static int messagesInTheCloud() throws Exception {
        Object data = MainScreen.cloud("/message/center/query/push/message", "messageType", "device").getData();
        return ((JSONObject) data).getInt("total");
    }

    /**
     * position indexes the RecyclerView's attached child views, not adapter positions, so it only
     * reaches rows that are laid out.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * The share tab has to be opened first, because the receiver tab lives inside the
     * MessageShareFragment it creates; the list returned is that fragment's recycler view.
     */
    private static RecyclerView receivedShares(MessageCenterFragment center) {
        center.msgShareTv.performClick();
        MainScreen.idle();
        MessageShareFragment share = MainScreen.fragment(center.getChildFragmentManager().getFragments(), MessageShareFragment.class);
        share.receiverTv.performClick();
        MainScreen.idle();
        return share.mRecyclerView;
    }

    @Test
    public void openingMessagesClearsTheRedDotAndSwipingDeletesAMessage() throws Exception {
        LdMainActivity main = MainScreen.start().get();
        // A single device event on robot 1 is enough to raise the red dot on the bottom bar.
        CloudState.get().deviceEvent("iot-robot-1", "Error", 1);
        MainScreen.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.msg_point_iv).getVisibility());
        // Opening the tab is what hides the dot again.
        MessageCenterFragment center = messages(main);
        assertEquals(View.GONE, main.findViewById(R.id.msg_point_iv).getVisibility());
        MesssageDeviceFragment device = MainScreen.fragment(center.getChildFragmentManager().getFragments(), MesssageDeviceFragment.class);
        RecyclerView list = device.recyclerView;
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Wheel stuck", rowText(list, 0, R.id.msg_content_tv));

        // A finger through the window: the pager (once drawn at the messages page) leaves the swipe to the list.
        View row = list.getChildAt(0);
        View window = main.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The finger starts at 80% of the row's width and moves left by half of it, so for a 1000
        // px row starting at x it goes from x+800 to x+300, at mid-height.
        MainScreen.drag(window, at[0] + row.getWidth() * 0.8f, at[1] + row.getHeight() / 2f, -row.getWidth() * 0.5f, 0);
        // The swipe leaves a popup menu; clicking its first child deletes the row.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        MainScreen.idle();
        // The list drops from 3 to 2 rows, and the cloud total also reads 2, so the delete reached
        // the server and not just the adapter.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, messagesInTheCloud());
    }

    @Test
    public void turningThePhoneKeepsOneSetOfMessageLists() {
        // The controller is kept so that recreate() runs on the same activity, as a rotation
        // would.
        ActivityController<LdMainActivity> controller = MainScreen.start();
        messages(controller.get());
        controller.recreate();
        MainScreen.idle();
        MessageCenterFragment center = messages(controller.get());
        // One child fragment per list; a second set added on restore would push the count above 3.
        assertEquals(3, center.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void theTabsFollowTheProjectsMessageCategories() throws Exception {
        RuntimeEnvironment.getApplication(); // the application the preferences belong to (made lazily here)
        // The assertions pair category 1 with the device tab and 3 with the system tab, while the
        // share tab stays hidden.
        SharePreferencesUtils.putString(SharePreferencesUtils.PROJEXT_FUNCTION, "[{\"messageCategory\":\"1,3\"}]");
        // Stored as the server's current version (project_function_1.json), so the app keeps it.
        SharePreferencesUtils.putInt(SharePreferencesUtils.PROJEXT_FUNCTION_VERISON, 1);
        MessageCenterFragment center = messages(MainScreen.start().get());
        assertEquals(View.VISIBLE, center.msgDeviceTv.getVisibility());
        assertEquals(View.VISIBLE, center.msgSysTv.getVisibility());
        assertEquals(View.GONE, center.msgShareTv.getVisibility());
        center.msgSysTv.performClick();
        MainScreen.idle();
        MesssageSystermFragment system = MainScreen.fragment(center.getChildFragmentManager().getFragments(), MesssageSystermFragment.class);
        // The system list must hold as many rows as the total returned by the same query
        // messagesInTheCloud makes.
        assertEquals(messagesInTheCloud(), system.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void withoutTheDeviceCategoryTheFirstShownTabOpens() {
        RuntimeEnvironment.getApplication();
        // Without category 1 the device tab is hidden.
        SharePreferencesUtils.putString(SharePreferencesUtils.PROJEXT_FUNCTION, "[{\"messageCategory\":\"2,3\"}]");
        SharePreferencesUtils.putInt(SharePreferencesUtils.PROJEXT_FUNCTION_VERISON, 1);
        MessageCenterFragment center = messages(MainScreen.start().get());
        assertEquals(View.GONE, center.msgDeviceTv.getVisibility());
        List<Fragment> lists = center.getChildFragmentManager().getFragments();
        // The device fragment is still added but hidden, and the system fragment, now the first
        // visible tab, is the one shown.
        assertTrue(MainScreen.fragment(lists, MesssageDeviceFragment.class).isHidden());
        assertFalse(MainScreen.fragment(lists, MesssageSystermFragment.class).isHidden());
    }

    @Test
    public void acceptingAShareAddsTheRobotToTheList() {
        LdMainActivity main = MainScreen.start().get();
        RecyclerView shares = receivedShares(messages(main));
        // Before an answer, the agree button shows share_init and the decline button is visible.
        assertEquals(main.getString(R.string.share_init), rowText(shares, 0, R.id.agree));
        assertTrue(shares.getChildAt(0).findViewById(R.id.disagree).isShown());
        shares.getChildAt(0).findViewById(R.id.agree).performClick();
        MainScreen.idle();
        // Confirm in the latest dialog accepts the share; the agree button then reads share_agreed
        // and decline disappears.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        MainScreen.idle();
        assertEquals(main.getString(R.string.share_agreed), rowText(shares, 0, R.id.agree));
        assertFalse(shares.getChildAt(0).findViewById(R.id.disagree).isShown());

        ((ViewGroup) main.findViewById(R.id.main_bottom)).getChildAt(0).performClick();
        MainScreen.idle();
        RecyclerView robots = main.findViewById(R.id.recyclerView);
        assertEquals(3, robots.getAdapter().getItemCount());
    }

    @Test
    public void decliningAShareLeavesTheListAsItWas() {
        LdMainActivity main = MainScreen.start().get();
        RecyclerView shares = receivedShares(messages(main));
        shares.getChildAt(0).findViewById(R.id.agree).performClick();
        MainScreen.idle();
        // Cancel in the dialog declines: the row reads share_disagree and the robot list keeps its
        // 2 rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        MainScreen.idle();
        assertEquals(main.getString(R.string.share_disagree), rowText(shares, 0, R.id.agree));
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
