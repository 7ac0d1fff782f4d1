/*
 * Checks what the main screen does right after sign-in and how its tab bar behaves. The first test
 * reads the application singleton, the cloud account state and the preferences filled from the
 * server and the feature-flag files. The second test taps each bottom-bar child and checks the
 * view pager's page. It then sends two back key presses, where the first shows an exit toast and
 * the second finishes the screen.
 */
package com.aliyun.iot.ilop.demo.main;

import android.view.KeyEvent;

import com.aliyun.iot.aep.sdk.apiclient.CloudState;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.SignedIn;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.aliyun.iot.ilop.demo.SignedIn.idle;
import static com.aliyun.iot.ilop.demo.SignedIn.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen: its start-up calls and its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class LdMainActivityTest {

    @After
    public void closeServer() {
        SignedIn.close();
    }

    @Test
    public void startUpStoresTheUserAndTheFeatureFlagsFromTheServerAndOss() {
        LdMainActivity main = SignedIn.main();
        // The user id stored from the app server's user info.
        assertEquals("10001", MyApplication.getInstance().getUserData().getUserId());
        // getUserInfo's name is passed on to the cloud account (modifyAccount)
        assertEquals("Alice", CloudState.get().ensureAccount("ident-alice").get("loginName").getAsString());
        // Both feature-flag versions are stored as 1 after the start-up downloads.
        assertEquals(1, SharePreferencesUtils.getInt(SharePreferencesUtils.APP_FUNCTION_VERISON));
        assertEquals(1, SharePreferencesUtils.getInt(SharePreferencesUtils.PROJEXT_FUNCTION_VERISON));
        assertEquals("pk_robot_sweeper", MyApplication.getInstance().getAppFuncBean().get(0).getProductKey());
        assertEquals("1,2,3", MyApplication.getInstance().getProjectBean().getMessageCategory());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theTabsSwitchPagesAndBackTwiceLeaves() {
        LdMainActivity main = SignedIn.main();
        main.mainBottom.getChildAt(1).performClick();
        idle(100);
        assertEquals(1, main.mainVp.getCurrentItem());
        // The selected tab's button is disabled while its page is shown.
        assertFalse(main.mainBottom.getChildAt(1).isEnabled());
        main.mainBottom.getChildAt(2).performClick();
        idle(100);
        assertEquals(2, main.mainVp.getCurrentItem());
        main.mainBottom.getChildAt(0).performClick();
        idle(100);
        assertEquals(0, main.mainVp.getCurrentItem());

        // The first back press only warns with the exit toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(100);
        assertEquals(main.getString(R.string.homepage_exit), toast());
        assertFalse(main.isFinishing());
        // A second press 100 ms of app time after the first one finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
