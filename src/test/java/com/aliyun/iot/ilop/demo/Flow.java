package com.aliyun.iot.ilop.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.aliyun.iot.ilop.demo.login.LdLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test steps across screens: waiting for the stand-in server's answers and opening the next screen. */
public class Flow {

    /** A security manager under which System.exit throws SecurityException("exit " + status) instead of ending the run. */
    public static SecurityManager noExit() {
        return new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        };
    }

    /** Runs the main looper, in real time too, until cond holds (at most 10 s). */
    public static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The login screen of a first start, its agreement dialog confirmed. */
    public static LdLoginActivity loginScreen() {
        LdLoginActivity login = Robolectric.buildActivity(LdLoginActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.authorize_confirm_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** Types into the view with this id. */
    public static void type(Activity activity, int id, String text) {
        ((android.widget.TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the view with this id (it must be enabled, as a finger's tap does nothing otherwise). */
    public static void click(Activity activity, int id) {
        android.view.View view = activity.findViewById(id);
        org.junit.Assert.assertTrue(activity.getResources().getResourceEntryName(id) + " is enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast: a plain one's, or the text view of a styled one. */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (text == null && toast.getView() instanceof android.widget.TextView) {
            text = ((android.widget.TextView) toast.getView()).getText().toString();
        }
        return text;
    }

    /** Waits for the app to start a screen, checks it is cls and opens it. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
