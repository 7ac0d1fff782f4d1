package com.aliyun.iot.ilop.demo.device;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.CloudState;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.sweep.AutoSweepMapSurfaceView;
import com.aliyun.iot.ilop.demo.SignedIn;
import com.aliyun.iot.ilop.demo.service.AppService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The phone and the user around the robot page: log in, tap a robot in the list, act on the page. */
final class RobotPage {

    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();
    private static ServiceController<AppService> service;

    private RobotPage() {
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** Closes the screens opened here (the page stops its path poller and leaves the bus and panel). */
    static void closeAll() {
        for (ActivityController<? extends Activity> c : OPENED) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        OPENED.clear();
        if (service != null) {
            service.destroy();
            service = null;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One second of app time (past the double-tap guard), in real time too for the servers' threads. */
    static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen the app asked for. */
    static Intent next(Activity from) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            idle();
        }
        throw new AssertionError("no screen was started from " + from);
    }

    /** Logs in on the login screen and opens robot row n of the list. */
    static HomepageActivity open(String account, String password, int row) {
        Application app = RuntimeEnvironment.getApplication();
        Activity list = SignedIn.main(account, password);
        RecyclerView robots = list.findViewById(R.id.recyclerView);
        long end = System.currentTimeMillis() + 30000;
        while (robots.getChildAt(row) == null && System.currentTimeMillis() < end) {
            idle();
        }
        robots.getChildAt(row).performClick();
        Intent page = next(list);
        // The phone creates the service the page binds to.
        service = Robolectric.buildService(AppService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppService.class), service.get().onBind(page));
        HomepageActivity home = start(HomepageActivity.class, page);
        // The phone gives the map view its surface once it is laid out.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(map(home)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        idle();
        idle();
        return home;
    }

    static AutoSweepMapSurfaceView map(HomepageActivity home) {
        return (AutoSweepMapSurfaceView) ((FrameLayout) home.findViewById(R.id.flayout_map)).getChildAt(0);
    }

    /** The map view as the screen shows it. */
    static Bitmap drawMap(HomepageActivity home) {
        AutoSweepMapSurfaceView map = map(home);
        Bitmap bitmap = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A finger tap at (x, y) in the view. */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static long lastClick;

    /** A tap on a page button; the page ignores taps less than 800 ms (real time) apart. */
    static void click(Activity a, int id) {
        long wait = lastClick + 850 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        lastClick = System.currentTimeMillis();
        a.findViewById(id).performClick();
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A view of the popup window (menu) showing now. */
    static View popup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    /** A view of the dialog showing now. */
    static View dialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
    }

    /** The text of the latest toast (the app's toast style puts it in its own view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    static void toastClear() {
        ShadowToast.reset();
    }

    /** The back key: a menu showing takes it first, then the page (onKeyDown). */
    static void back(Activity a) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        } else {
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        idle();
    }

    /** A property of the robot as the cloud holds it. */
    static Object property(String iotId, String name) {
        Object data = CloudState.get().handle(new IoTRequestBuilder().setPath("/thing/properties/get")
                .setAuthType("iotAuth").addParam("iotId", iotId).build()).getData();
        JSONObject item = ((JSONObject) data).optJSONObject(name);
        return item == null ? null : item.opt("value");
    }
}
