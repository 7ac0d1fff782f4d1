/*
 * Robolectric tests of account creation and password reset, each against a fresh VendorServer.
 * They cover registering by email with a code, setting a password and choosing an avatar and
 * nickname, the rules of the code button, and a reset that ends in a login with the new password.
 * Codes are read from server.issuedCode, so a test types exactly the code sent to that account.
 * NATIVE graphics mode is set for the class, and the avatar test serves a resource picture through
 * RunApp.Gallery registered as a content provider.
 */
package com.aliyun.iot.ilop.demo.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.Flow;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.RunApp;
import com.aliyun.iot.ilop.demo.StandIns;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.main.LdMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.time.Duration;

import stubserver.VendorServer;

import static com.aliyun.iot.ilop.demo.Flow.click;
import static com.aliyun.iot.ilop.demo.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterAndResetTest {
    private VendorServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIns.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the latest toast matches, for toasts that appear only after a server reply.
     */
    private static void awaitToast(String text) {
        Flow.await(() -> text.equals(Flow.toast()));
    }

    @Test
    public void registerByEmailSetPasswordAndProfileThenMain() throws Exception {
        click(Flow.loginScreen(), R.id.login_to_register_rl);
        LdRegisterActivity register = Flow.next(LdRegisterActivity.class);
        type(register, R.id.login_account_et, "carol@example.com");
        click(register, R.id.security_time_tv);
        // The countdown label appears once the code is sent, so the issued code is read only after
        // it.
        Flow.await(() -> text(register, R.id.security_time_tv).equals("Wait 60s to resend"));
        type(register, R.id.login_security_et, server.issuedCode("carol@example.com"));
        click(register, R.id.cb_login);
        click(register, R.id.login_btn);

        SetPwdActivity setPwd = Flow.next(SetPwdActivity.class);
        type(setPwd, R.id.set_pwd_et, "carol123");
        type(setPwd, R.id.set_pwd_again_et, "carol124");
        click(setPwd, R.id.login_btn);
        // A mismatched confirmation is caught on the screen with a toast.
        assertEquals("The two passwords do not match", Flow.toast());
        type(setPwd, R.id.set_pwd_again_et, "carol123");
        Thread.sleep(850); // two taps closer than 800 ms count as one
        click(setPwd, R.id.login_btn);

        UserInfoActivity info = Flow.next(UserInfoActivity.class);
        assertTrue(LoginBusiness.isLogin());
        // Storage permissions are granted before the avatar tap, which must then start an
        // ACTION_PICK intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(info, R.id.user_image);
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        RunApp.Gallery.picture = new File("src/main/res/drawable-nodpi/robot_sleep.png").getAbsolutePath();
        Robolectric.setupContentProvider(RunApp.Gallery.class, "media");
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        awaitToast("Avatar changed");
        type(info, R.id.user_nick, "Carol");
        click(info, R.id.register_compplete_btn);
        Flow.next(LdMainActivity.class);
        UserData saved = new UserData();
        saved.getFromSharePreferences(RuntimeEnvironment.getApplication());
        assertEquals("Carol", saved.getNickName());
        // The saved avatar URL contains the server's upload path.
        assertTrue(saved.getAvatar().contains("/common/user/"));
    }

    @Test
    public void theCodeNeedsAnAccountAndCanBeAskedAgainAfter60s() {
        // Built directly with no account typed, so the code button only toasts.
        LdRegisterActivity register = Robolectric.buildActivity(LdRegisterActivity.class).setup().get();
        click(register, R.id.security_time_tv);
        assertEquals("Please get a verification code first", Flow.toast());
        type(register, R.id.login_account_et, "13800000009");
        click(register, R.id.security_time_tv);
        // After a send, the button is disabled. 61 s of looper time runs out the 60 s countdown,
        // restoring the label and the button.
        Flow.await(() -> !register.findViewById(R.id.security_time_tv).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Send code", text(register, R.id.security_time_tv));
        assertTrue(register.findViewById(R.id.security_time_tv).isEnabled());
        type(register, R.id.login_account_et, "13800000001");
        click(register, R.id.security_time_tv);
        // An account that is already registered is refused by the server when a code is requested.
        awaitToast("2003:This account is already registered");
    }

    @Test
    public void theCodeIsAskedForTheAccountWithoutTheSpaceAKeyboardAdds() {
        click(Flow.loginScreen(), R.id.login_to_register_rl);
        LdRegisterActivity register = Flow.next(LdRegisterActivity.class);
        // The trailing space must be dropped, since the server holds a code only for the address
        // without it.
        type(register, R.id.login_account_et, "carol@example.com ");
        click(register, R.id.security_time_tv);
        Flow.await(() -> !register.findViewById(R.id.security_time_tv).isEnabled());
        assertTrue(server.issuedCode("carol@example.com") != null);
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithIt() throws Exception {
        LdLoginActivity login = Flow.loginScreen();
        click(login, R.id.forgot_pwd_tv);
        ForgetPwdActivity forget = Flow.next(ForgetPwdActivity.class);
        // Opened from login, the screen shows 86, where the same screen built on its own settles
        // on 65.
        assertEquals("86", text(forget, R.id.country_code_tv));
        type(forget, R.id.login_account_et, "bob@example.com");
        click(forget, R.id.security_time_tv);
        // The reset countdown runs 180 s, against 60 s for registration.
        Flow.await(() -> text(forget, R.id.security_time_tv).equals("Wait 180s to resend"));
        // 000000 is the code typed first and must end in the wrong-code toast before the issued
        // code is tried.
        type(forget, R.id.login_security_et, "000000");
        type(forget, R.id.set_pwd_et, "bobnew12");
        type(forget, R.id.set_pwd_again_et, "bobnew13");
        click(forget, R.id.login_btn);
        assertEquals("The two passwords do not match", Flow.toast());
        type(forget, R.id.set_pwd_again_et, "bobnew12");
        click(forget, R.id.login_btn);
        awaitToast("2004:Wrong verification code");
        type(forget, R.id.login_security_et, server.issuedCode("bob@example.com"));
        click(forget, R.id.login_btn);

        LdLoginActivity again = Flow.next(LdLoginActivity.class);
        // The reset returns to the login screen with the account filled in. The old password now
        // fails and the new one opens main.
        assertEquals("bob@example.com", text(again, R.id.login_account_et));
        type(again, R.id.login_pwd_et, "bob12345");
        click(again, R.id.login_btn);
        awaitToast("2002:Wrong password");
        type(again, R.id.login_pwd_et, "bobnew12");
        click(again, R.id.login_btn);
        Flow.next(LdMainActivity.class);
        // After the reset, the server no longer holds a code for the account.
        assertFalse(server.issuedCode("bob@example.com") != null);
    }
}
