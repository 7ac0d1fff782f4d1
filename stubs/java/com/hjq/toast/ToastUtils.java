// Stand-in for the Toast library (com.hjq.toast, not served on Maven Central): only the members this app calls.
package com.hjq.toast;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows Android Toasts from any thread (posted to the main thread). A new toast replaces the one
 * still showing. Needs init(Application) first.
 */
public final class ToastUtils {

    private static Application sApplication;
    private static IToastStyle sStyle;
    private static Toast sToast;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    /** Toasts use this style's view; without one they are plain system toasts. */
    public static void initStyle(IToastStyle style) {
        sStyle = style;
    }

    /** Shows the string resource; an id that is not a resource is shown as the number. */
    public static void show(int id) {
        checkInit();
        CharSequence text;
        try {
            text = sApplication.getResources().getText(id);
        } catch (Resources.NotFoundException e) {
            text = String.valueOf(id);
        }
        show(text);
    }

    /** Shows the object's text (null as "null"). */
    public static void show(Object object) {
        show(String.valueOf(object));
    }

    /** Shows the text; empty or null text shows nothing. */
    public static void show(CharSequence text) {
        checkInit();
        if (text == null || text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            HANDLER.post(() -> showNow(text));
        }
    }

    private static void showNow(CharSequence text) {
        if (sToast != null) {
            sToast.cancel();
        }
        int duration = text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (sStyle == null) {
            sToast = Toast.makeText(sApplication, text, duration);
        } else {
            TextView view = sStyle.createView(sApplication);
            view.setText(text);
            sToast = new Toast(sApplication);
            sToast.setView(view);
            sToast.setDuration(duration);
            sToast.setGravity(sStyle.getGravity(), 0, 0);
        }
        sToast.show();
    }

    private static void checkInit() {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils.init(Application) has not been called");
        }
    }
}
