package com.aliyun.iot.ilop.demo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.base.sweep.AutoSweepMapSurfaceView;
import com.aliyun.iot.ilop.demo.morefunction.Robot;
import com.aliyun.iot.ilop.demo.util.CoordinateConversionUtil;
import com.aliyun.iot.ilop.demo.widget.wheelview.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The user's hands on robot 1's screens (after Robot.alice): screens opened with their callers' extras, map touches, wheels, popups. */
public final class RobotSession {
    public static final String ROBOT = "iot-robot-1";
    private static final Map<Activity, ActivityController<?>> OPEN = new HashMap<>();

    private RobotSession() {
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls,
                intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent.setClass(RuntimeEnvironment.getApplication(), cls));
        c.setup();
        Robot.idle(500);
        OPEN.put(c.get(), c);
        return c.get();
    }

    /** Leaves the screen as the back key does: it finishes and is destroyed. */
    public static void close(Activity activity) {
        activity.finish();
        OPEN.remove(activity).pause().stop().destroy();
        Robot.idle(100);
    }

    /** A finger on the map view: down at the first map point, through the others, up at the last (a drag lasts 250 ms). */
    public static void touchMap(AutoSweepMapSurfaceView map, int... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            Point p = CoordinateConversionUtil.pointToPixel(new Point(xy[i], xy[i + 1]), map.getSweepMap(),
                    map.getMapScale(), map.getMapOriginPoint());
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, action, p.x, p.y, 0));
            if (i + 2 >= xy.length) {
                if (xy.length > 2) {
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y, 0));
            }
        }
        Robot.idle(100);
    }

    /** A tap on the view, and the time the app takes to answer it. */
    public static void click(View view) {
        view.performClick();
        Robot.idle(100);
    }

    /** The view with this id in the showing dialog (popups show as dialogs), latest first. */
    public static <T extends View> T inDialog(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i).findViewById(id);
            }
        }
        throw new IllegalStateException("no dialog shows view " + id);
    }

    /** Starts the screen the host asked a result of, as the system would. */
    public static <T extends Activity> T openForResult(Activity host, Class<T> cls) {
        ShadowActivity.IntentForResult request = shadowOf(host).peekNextStartedActivityForResult();
        return start(cls, request.intent);
    }

    /** The finished screen's result goes back to the host that asked for it. */
    public static void returnResult(Activity host, Activity finished) {
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Robot.idle(300);
    }

    /** The view shown in the latest popup window. */
    public static View popup() {
        Robot.idle(100);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Turns a wheel by a finger drag until the given item is in the middle. */
    public static void spin(WheelView wheel, int item) {
        Robot.idle(100);
        int rows = item - wheel.getCurrentItem();
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        float step = wheel.getHeight() / 5f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= Math.abs(rows); i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y - Integer.signum(rows) * step * i, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - rows * step, 0));
        Robot.idle(200);
    }

    /** Row n of a list, scrolled into view. */
    public static View row(RecyclerView list, int n) {
        list.scrollToPosition(n);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(n).itemView;
    }
}
