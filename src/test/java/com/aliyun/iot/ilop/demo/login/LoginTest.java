/*
 * Robolectric tests of password login. A success saves the session and user data, and a wrong
 * password toasts the server message. The button stays disabled until the agreement and password
 * rules hold, a saved login skips the login screen, and a session the server refuses logs out.
 * Each test runs against a fresh VendorServer from StandIns.start. logIn drives the login screen
 * to the main screen, and saved() reads the UserData the app stored in shared preferences.
 */
package com.aliyun.iot.ilop.demo.login;

import android.os.Looper;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.Flow;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.StandIns;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.main.LdMainActivity;
import com.aliyun.iot.ilop.demo.network.httpconnect.RetrofitUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

import stubserver.VendorServer;

import static com.aliyun.iot.ilop.demo.Flow.click;
import static com.aliyun.iot.ilop.demo.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginTest {
    private VendorServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIns.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Ticks the agreement first, since the button stays disabled without it, then returns the main
     * screen the login starts.
     */
    private static LdMainActivity logIn(String account, String pwd) {
        LdLoginActivity login = Flow.loginScreen();
        click(login, R.id.cb_login);
        type(login, R.id.login_account_et, account);
        type(login, R.id.login_pwd_et, pwd);
        click(login, R.id.login_btn);
        return Flow.next(LdMainActivity.class);
    }

    private static UserData saved() {
        // A fresh UserData filled from shared preferences, so each call sees what is saved at that
        // moment.
        UserData data = new UserData();
        data.getFromSharePreferences(RuntimeEnvironment.getApplication());
        return data;
    }

    @Test
    public void logInOpensMainWithTheSessionSaved() {
        logIn("alice@example.com", "alice123");
        assertTrue(LoginBusiness.isLogin());
        // The auth code kept by LoginBusiness is the one issued for this account. The saved phone
        // number comes from the profile of the account logged in by email.
        assertEquals("auth-alice", LoginBusiness.getSessionValue(LoginBusiness.KEY_AUTH_CODE));
        assertNotNull(saved().getToken());
        assertEquals("13800000001", saved().getPhone());
    }

    @Test
    public void aServerAddressSetAfterTheAppServerClientIsBuiltIsFollowed() throws Exception {
        // Builds the app-server client first and only then restarts the server, so the address set
        // by the restart comes after the client exists; login must still reach it.
        RetrofitUtil.getInstance();
        server.stop();
        server = StandIns.start();
        logIn("alice@example.com", "alice123");
        assertTrue(LoginBusiness.isLogin());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        LdLoginActivity login = Flow.loginScreen();
        click(login, R.id.cb_login);
        // The same account's phone number is used, so this is a phone login.
        type(login, R.id.login_account_et, "13800000001");
        type(login, R.id.login_pwd_et, "alice999");
        click(login, R.id.login_btn);
        // The toast joins the server's code and message with a colon. No activity starts and no
        // session is kept.
        Flow.await(() -> "2002:Wrong password".equals(Flow.toast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(LoginBusiness.isLogin());
    }

    @Test
    public void loginNeedsAnAccountAndAPasswordOfTheRule() {
        LdLoginActivity login = Flow.loginScreen();
        // Each step changes one field. Without the agreement, or with 5 characters, a space or 17
        // characters, the button is disabled. Six digits enable it, and an empty account disables
        // it again.
        type(login, R.id.login_account_et, "alice@example.com");
        type(login, R.id.login_pwd_et, "123456");
        assertFalse("agreement not ticked", login.findViewById(R.id.login_btn).isEnabled());
        click(login, R.id.cb_login);
        type(login, R.id.login_pwd_et, "12345");
        assertFalse("under 6 characters", login.findViewById(R.id.login_btn).isEnabled());
        type(login, R.id.login_pwd_et, "abc 1234");
        assertFalse("a space", login.findViewById(R.id.login_btn).isEnabled());
        type(login, R.id.login_pwd_et, "abcdefghijklmnopq");
        assertFalse("over 16 characters", login.findViewById(R.id.login_btn).isEnabled());
        type(login, R.id.login_pwd_et, "123456");
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        type(login, R.id.login_account_et, "");
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
    }

    @Test
    public void aLoggedInUserStartsStraightIntoMain() {
        logIn("alice@example.com", "alice123");
        Robolectric.buildActivity(StartActivity.class).setup();
        // 2100 ms of main looper time lets StartActivity's delayed routing run, and the saved
        // session sends it to the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Flow.next(LdMainActivity.class);
    }

    @Test
    public void aTokenTheServerRefusesLogsOutToLogin() throws Exception {
        LdLoginActivity login = Flow.loginScreen();
        click(login, R.id.cb_login);
        type(login, R.id.login_account_et, "alice@example.com");
        type(login, R.id.login_pwd_et, "alice123");
        click(login, R.id.login_btn);
        // Only the session is awaited, so the server restart happens before the main screen is
        // checked.
        Flow.await(() -> LoginBusiness.isLogin());
        // A server that never issued this session answers 10050.
        server.stop();
        server = StandIns.start();
        Flow.next(LdMainActivity.class);
        // On the refusal, the app returns to the login screen and clears the saved token but keeps
        // the email.
        Flow.next(LdLoginActivity.class);
        assertFalse(LoginBusiness.isLogin());
        assertNull(saved().getToken());
        assertEquals("alice@example.com", saved().getEmail());
    }
}
