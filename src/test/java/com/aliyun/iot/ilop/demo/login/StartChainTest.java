/*
 * Drives a first start from the splash screen to the login screen under Robolectric, then checks
 * the agreement dialog shown there. firstStartToLogin builds the splash activity and advances the
 * main looper past its delay. It then builds the login activity from the intent the splash
 * started, so each test starts with that screen and its dialog as the latest one. Confirming the
 * dialog stores two preference flags and keeps the login screen open; declining finishes the
 * screen and leaves the SDK flag unset.
 */
package com.aliyun.iot.ilop.demo.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.login.dialog.FirstUseAuthorizeDialog;
import com.aliyun.iot.ilop.demo.morefunction.Robot;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartChainTest {
    @Rule
    public final Robot.Servers servers = new Robot.Servers();

    private LdLoginActivity firstStartToLogin() {
        Robolectric.buildActivity(StartActivity.class).setup();
        // Advances 2.1 s of app time so the splash's delayed start, asserted to happen after 2 s,
        // has already fired; with a shorter wait getNextStartedActivity returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the splash starts a screen after 2 s", next);
        assertEquals(LdLoginActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records started intents and does not launch them, so the login activity
        // is built from that intent by hand; the idle afterwards runs work it posted, such as
        // showing the dialog.
        ActivityController<LdLoginActivity> login = Robolectric.buildActivity(LdLoginActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return login.get();
    }

    @Test
    public void firstStartShowsLoginWithAgreementDialog() {
        LdLoginActivity login = firstStartToLogin();
        assertNotNull(login.findViewById(R.id.login_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FirstUseAuthorizeDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void confirmingTheAgreementStoresIt() {
        LdLoginActivity login = firstStartToLogin();
        FirstUseAuthorizeDialog dialog = (FirstUseAuthorizeDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.authorize_confirm_tv).performClick();
        // Lets any work the confirm click posted run before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharePreferencesUtils.getBoolean("HAS_INIT_SDK"));
        assertTrue(SharePreferencesUtils.getBoolean("HAS_SHOW_AGREE"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void decliningTheAgreementClosesTheApp() {
        LdLoginActivity login = firstStartToLogin();
        ShadowDialog.getLatestDialog().findViewById(R.id.authorize_cancel_tv).performClick();
        assertTrue(login.isFinishing());
        // Read straight after the click: declining must not have set the SDK flag.
        assertFalse(SharePreferencesUtils.getBoolean("HAS_INIT_SDK"));
    }
}
