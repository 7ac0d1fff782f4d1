package com.aliyun.iot.ilop.demo.main;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.CloudState;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.morefunction.Robot;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The state after login as LdLoginActivity leaves it: SDKs set up, SDK session, user data stored. */
final class MainScreen {

    private MainScreen() {
    }

    /** Alice logs in to the app server, then to the IoT cloud with the auth code it gives (servers: Robot.Servers). */
    static ActivityController<LdMainActivity> start() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.initSdks();
        EventBus.getDefault().removeAllStickyEvents();
        Robot.signIn("13800000001", "alice123").saveToSharePreferences(app);
        idle();
        ActivityController<LdMainActivity> main = Robolectric.buildActivity(LdMainActivity.class).setup();
        idle();
        return main;
    }

    /** Runs what is due on the main looper, one second of app time later (past the double-tap guard). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The text of the latest toast (the app's toast style puts it in its own view). */
    static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /** A request to the cloud as the logged-in user's app would send it. */
    static IoTResponse cloud(String path, Object... keyValues) {
        IoTRequestBuilder request = new IoTRequestBuilder().setPath(path).setAuthType("iotAuth");
        for (int i = 0; i < keyValues.length; i += 2) {
            request.addParam((String) keyValues[i], keyValues[i + 1]);
        }
        return CloudState.get().handle(request.build());
    }

    /** A finger drag across the view by (dx, dy) pixels from its centre. */
    static void drag(View view, float dx, float dy) {
        drag(view, view.getWidth() / 2f, view.getHeight() / 2f, dx, dy);
    }

    /** A finger drag across the view by (dx, dy) pixels from (x, y) in it. */
    static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /** The fragment of that class among the given ones. */
    static <T> T fragment(java.util.List<androidx.fragment.app.Fragment> fragments, Class<T> cls) {
        for (androidx.fragment.app.Fragment f : fragments) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
