package com.aliyun.iot.ilop.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.main.LdMainActivity;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: leaves the app as a log-in as Alice (seeded in iot-state.json) does, the agreement
 * accepted, the IoT session open and her UserData in the prefs, then opens screens the app starts.
 */
public final class SignedIn {

    private SignedIn() {
    }

    public static LdMainActivity main() {
        SharePreferencesUtils.putBoolean("HAS_SHOW_AGREE", true);
        SharePreferencesUtils.putBoolean("HAS_INIT_SDK", true);
        MyApplication.getInstance().initSdks();
        LoginBusiness.authCodeLogin("auth-alice", null);
        UserData user = MyApplication.getInstance().getUserData();
        user.setUserId("10001");
        user.setUserName("Alice");
        user.setNickName("Alice");
        user.setPhone("13800000001");
        user.setEmail("alice@example.com");
        user.saveToSharePreferences(MyApplication.getInstance());
        idle(100);
        LdMainActivity main = Robolectric.buildActivity(LdMainActivity.class).setup().get();
        idle(1000);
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
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(300);
        return activity;
    }
}
