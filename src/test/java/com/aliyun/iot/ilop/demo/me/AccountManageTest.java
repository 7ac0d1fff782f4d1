/*
 * Robolectric tests of account management. Before each test, a signed-in main screen comes from
 * SignedIn.main and its robot list avatar is tapped to open AccountManageActivity. Tests follow
 * clicks through SignedIn.next, confirm dialogs, and idle for fixed times before checking login
 * state, the application's user data and the CloudState account. SignedIn.close runs after every
 * test.
 */
package com.aliyun.iot.ilop.demo.me;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.CloudState;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.SignedIn;
import com.aliyun.iot.ilop.demo.login.LdLoginActivity;
import com.aliyun.iot.ilop.demo.main.LdMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.aliyun.iot.ilop.demo.SignedIn.click;
import static com.aliyun.iot.ilop.demo.SignedIn.idle;
import static com.aliyun.iot.ilop.demo.SignedIn.next;
import static com.aliyun.iot.ilop.demo.SignedIn.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account management, opened from the avatar on the robot list and on the "Me" tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageTest {

    @After
    public void closeServer() {
        SignedIn.close();
    }

    private LdMainActivity main;
    private AccountManageActivity account;

    @Before
    public void openFromTheRobotListAvatar() {
        main = SignedIn.main();
        // The avatar must already show a drawable before it is tapped.
        assertNotNull(((ImageView) main.findViewById(R.id.user_image_iv)).getDrawable());
        click(main, R.id.user_image_iv);
        account = next(AccountManageActivity.class);
    }

    @Test
    public void showsTheAccountAndLeadsToPhoneAndDeletion() {
        assertEquals("Alice", ((TextView) account.findViewById(R.id.account_nick_tv)).getText().toString());
        assertEquals("alice@example.com", ((TextView) account.findViewById(R.id.account_email_tv)).getText().toString());
        assertEquals("13800000001", ((TextView) account.findViewById(R.id.account_phone_tv)).getText().toString());
        // The phone row and the deletion row each open their own screen from the same account
        // activity.
        click(account, R.id.account_phone_rl);
        next(BindPhoneActivity.class);
        click(account, R.id.account_unregister_rl);
        next(UnregisterActivity.class);
    }

    @Test
    public void logOutEndsTheSessionAndOpensTheLoginScreen() {
        click(account, R.id.account_logout_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Logout is confirmed in the latest dialog and given 1500 ms before the session and cached
        // user id are checked.
        idle(1500);
        assertFalse(LoginBusiness.isLogin());
        assertNull(main.application.getUserData().getUserId());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LdLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started with FLAG_ACTIVITY_CLEAR_TASK, tested as a bit in the intent
        // flags.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void deletingTheAccountRemovesItAndClosesTheApp() {
        click(account, R.id.account_unregister_rl);
        UnregisterActivity unregister = next(UnregisterActivity.class);
        // With the password "alice123" and 3000 ms of idling, the cloud account loses its "email",
        // the local e-mail is empty and all three activities are finishing.
        unregister.edtPassword.setText("alice123");
        click(unregister, R.id.logout_tv);
        idle(3000);
        assertFalse(LoginBusiness.isLogin());
        assertFalse(CloudState.get().ensureAccount("ident-alice").has("email"));
        assertTrue(TextUtils.isEmpty(main.application.getUserData().getEmail()));
        assertTrue(main.isFinishing() && account.isFinishing() && unregister.isFinishing());
    }

    @Test
    public void deletingTheAccountNeedsThePassword() {
        click(account, R.id.account_unregister_rl);
        UnregisterActivity unregister = next(UnregisterActivity.class);
        click(unregister, R.id.logout_tv);
        // Checked straight after the click without idling: an empty password brings the
        // login_input_password toast and the session stays open.
        assertEquals(unregister.getString(R.string.login_input_password), toast());
        assertTrue(LoginBusiness.isLogin());
    }
}
