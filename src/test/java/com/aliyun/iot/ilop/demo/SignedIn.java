package com.aliyun.iot.ilop.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.ilop.demo.base.AppConst;
import com.aliyun.iot.ilop.demo.login.LdLoginActivity;
import com.aliyun.iot.ilop.demo.main.LdMainActivity;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpUrl;
import com.aliyun.iot.ilop.demo.util.AES;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubserver.VendorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the stand-in servers, logs in (as Alice unless told otherwise; accounts seeded
 * in vendor-state.json and iot-state.json) on the login screen as a user does on first start, and opens the screens the app
 * starts.
 */
public final class SignedIn {

    private static VendorServer server;
    /** The app's server settings before the server started. */
    private static String[] saved;
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    private SignedIn() {
    }

    /** Stops the server and points the app's settings back where they were; for @After. */
    public static void close() {
        CONTROLLERS.clear();
        if (server == null) {
            return;
        }
        server.stop();
        server = null;
        HttpUrl.URL_HEAD = saved[0];
        HttpUrl.URL_PATH_USER_STS = saved[1];
        HttpUrl.URL_PATH_DEVICE_STS = saved[2];
        AppConst.setConfigHead(saved[3]);
        AES.DEFAULT_KEY = saved[4];
        AES.DEFAULT_IV = saved[5];
    }

    /** The vendor server of the running test. */
    public static VendorServer server() {
        return server;
    }

    public static LdMainActivity main() {
        return main("alice@example.com", "alice123");
    }

    public static LdMainActivity main(String account, String password) {
        close();
        saved = new String[]{HttpUrl.URL_HEAD, HttpUrl.URL_PATH_USER_STS, HttpUrl.URL_PATH_DEVICE_STS,
                AppConst.CONFIG_HEAD, AES.DEFAULT_KEY, AES.DEFAULT_IV};
        try {
            server = StandIns.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ActivityController<LdLoginActivity> controller = Robolectric.buildActivity(LdLoginActivity.class).setup();
        LdLoginActivity login = controller.get();
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.authorize_confirm_tv).performClick();
        idle(100);
        ((EditText) login.findViewById(R.id.login_account_et)).setText(account);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
        login.findViewById(R.id.cb_login).performClick();
        login.findViewById(R.id.login_btn).performClick();
        long end = System.currentTimeMillis() + 30000;
        while (!login.isFinishing() && System.currentTimeMillis() < end) {
            idle(100);
        }
        assertTrue("the login screen is still open; last toast: " + toast(), login.isFinishing());
        controller.pause().stop().destroy();
        LdMainActivity main = next(LdMainActivity.class);
        idle(2000);
        return main;
    }

    /** Runs the main looper for ms of app time, in real time too, so other threads can answer. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle(300);
    }

    /** Text of the latest toast; the app's toast style puts it in the toast's own TextView. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activity the app started last must be cls; it is created, started and resumed. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no screen was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        idle(300);
        return controller.get();
    }

    /** The user comes back to a screen this helper opened: it is paused and resumed. */
    public static void backTo(Activity activity) {
        CONTROLLERS.get(activity).pause().resume();
        idle(100);
    }
}
