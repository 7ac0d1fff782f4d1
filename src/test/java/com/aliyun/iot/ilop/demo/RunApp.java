package com.aliyun.iot.ilop.demo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.VendorServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, under Robolectric: first the stand-in servers (StandIns), then
 * the application and the manifest's launcher activity, then every activity the app starts. Steps
 * from -Drun.steps (comma separated) play the user's part: {@code type:<id>=<text>},
 * {@code click:<id>} (the first shown view with that id; a hidden one takes no tap), {@code pick:<list id>=<row>} (taps a row of a list), {@code back},
 * {@code wait:<ms>}, {@code allow} / {@code deny} (answers the last permission request),
 * {@code network-country:<iso>} (the mobile network's country), {@code gallery:<file>} (the
 * gallery the app opened returns that picture), {@code wifi:<ssid>[@<phone address>]} (the phone joins that
 * network; empty: none), {@code ble:on} (Bluetooth on, the stand-in robots in range),
 * {@code restart} (closes every screen and opens the app again, as from the
 * launcher), {@code tap:<id>=fx:fy} and {@code drag:<id>=fx1:fy1:fx2:fy2} (a finger on the view, at
 * fractions of its size), {@code longclick:<id>}, {@code seek:<id>=<value>} (a seek bar moved and let go).
 * {@code url:<web view id>=<address>} (the page goes to that address, e.g. a redirect; the app's web client decides first).
 * {@code frame} (the screen is drawn once, so a pager's scroll to the page it shows ends),
 * {@code press:<text>} clicks the first shown view with that text (popup first, e.g. a swipe menu's button).
 * {@code state:<iotId>} prints the device properties the IoT stand-in holds; {@code rotate} turns the phone as the top screen asked;
 * {@code hold:<id>=<ms>} holds a finger on the view for that long; {@code backkey} sends the back key through the window (onKeyDown sees it).
 * {@code slowdrag:<id>=fx1:fy1:fx2:fy2} (the same finger drawing over half a second of real time, e.g. a split line).
 * {@code screen:<file>} (saves the screen as it is now to that file).
 * {@code cloud:<path>?k=v&k=v[#key]} prints the IoT stand-in's answer to that request as the signed-in user.
 * {@code network:mobile|wifi} puts the phone's data on that network; {@code screen-size:w360dp-h760dp} (first step) sets the screen.
 * Ids are looked up in the showing popup, then the dialog, then the screen. With -Drun.input=<file>, further steps are read from that file, one a line, as they
 * are appended (until a line "end"), so a run can type what it reads, such as the verification
 * code the server prints. After each step it prints the current activity and the texts on screen;
 * at the end it saves target/screen.png.
 * Run with: mvn -q test -Dtest=RunApp -Drun.steps=wait:3000,click:login_btn
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RunApp {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The activity that was on top when each one started: it gets the result when that one finishes. */
    private final Map<Activity, Activity> callers = new HashMap<>();
    private android.widget.Toast lastToast;
    /** The screens covered by another one. */
    private final java.util.Set<Activity> stopped = new java.util.HashSet<>();
    private final java.util.Set<View> surfaced = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
    /** The last system screen the app opened (e.g. the gallery) and the screen that opened it. */
    private Intent systemIntent;
    private Activity systemCaller;
    private final List<org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new ArrayList<>();

    @Test
    public void run() throws Exception {
        VendorServer server = StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch);
        print("start");
        String steps = System.getProperty("run.steps", "wait:3000");
        for (String step : steps.split(",")) {
            if (!step.isEmpty()) {
                applyUntilExit(step.trim());
                print(step.trim());
            }
        }
        String input = System.getProperty("run.input");
        if (input != null && !input.isEmpty()) {
            follow(new File(input));
        }
        save(new File("target/screen.png"));
        server.stop();
    }

    /** Applies the lines appended to file as steps, until "end" or 10 minutes without a new line. */
    private void follow(File file) throws Exception {
        System.out.println("== reading steps from " + file.getAbsolutePath());
        file.createNewFile();
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            long last = System.currentTimeMillis();
            while (System.currentTimeMillis() - last < 600_000) {
                String line = in.readLine();
                if (line == null) {
                    idle(100);
                    continue;
                }
                last = System.currentTimeMillis();
                String step = line.trim();
                if (step.equals("end")) {
                    return;
                }
                if (!step.isEmpty()) {
                    applyUntilExit(step);
                    print(step);
                }
            }
        }
    }

    /**
     * The system binds the app's services when asked: while none is bound, each service of the
     * manifest is (re)created before a screen starts, so the next bind reaches a fresh one.
     */
    private void createServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (!shadowOf(app).getBoundServiceConnections().isEmpty()) {
            return;
        }
        for (org.robolectric.android.controller.ServiceController<? extends android.app.Service> service : services) {
            service.destroy();
        }
        services.clear();
        for (android.content.pm.ServiceInfo info : app.getPackageManager().getPackageInfo(
                app.getPackageName(), android.content.pm.PackageManager.GET_SERVICES).services) {
            Class<? extends android.app.Service> cls = Class.forName(info.name).asSubclass(android.app.Service.class);
            android.content.ComponentName name = new android.content.ComponentName(app, cls);
            services.add(Robolectric.buildService(cls).create());
            shadowOf(app).setComponentNameAndServiceForBindService(name,
                    services.get(services.size() - 1).get().onBind(new Intent().setComponent(name)));
        }
    }

    private void start(Intent intent) throws Exception {
        createServices();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().getClass() == cls && !c.get().isFinishing()) {
                    // singleTask: the screens above it close and it gets the new intent.
                    while (stack.peek() != c) {
                        close(stack.pop());
                    }
                    c.newIntent(intent);
                    if (stopped.remove(c.get())) {
                        c.restart().resume();
                    }
                    idle(50);
                    return;
                }
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() || stopped.contains(stack.peek().get()) ? null : stack.peek();
        Activity caller = stack.isEmpty() ? null : stack.peek().get();
        if (below != null) {
            below.pause();
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        if (below != null) {
            // The screen underneath is covered: stopped, and restarted when the user comes back to it.
            below.stop();
            stopped.add(below.get());
        }
        if (caller != null) {
            callers.put(stack.peek().get(), caller);
        }
        idle(50);
    }

    /** A step in which the app ends its process (System.exit, e.g. after a language switch) closes every screen; the one it started last opens, as on a phone. */
    private void applyUntilExit(String step) throws Exception {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(Flow.noExit());
        try {
            apply(step);
        } catch (SecurityException exit) {
            if (!String.valueOf(exit.getMessage()).startsWith("exit ")) {
                throw exit;
            }
            System.out.println("(the app ended its process: " + exit.getMessage() + ")");
            while (!stack.isEmpty()) {
                close(stack.pop());
            }
            callers.clear();
            idle(50);
        } finally {
            System.setSecurityManager(before);
        }
    }

    private void apply(String step) throws Exception {
        if (step.startsWith("wait:")) {
            idle(Long.parseLong(step.substring(5)));
        } else if (step.equals("back")) {
            Dialog dialog = liveDialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else if (!stack.isEmpty()) {
                stack.peek().get().onBackPressed();
            }
            idle(50);
        } else if (step.startsWith("click:")) {
            View view = shown(step.substring(6));
            if (!view.isShown()) {
                System.out.println("(" + step.substring(6) + " is not shown: nothing to tap)");
            } else if (view.isEnabled()) {
                view.performClick();
            } else {
                System.out.println("(" + step.substring(6) + " is disabled: the tap does nothing)");
            }
            idle(50);
        } else if (step.startsWith("pick:")) {
            String[] kv = step.substring(5).split("=", 2);
            pick(find(kv[0]), Integer.parseInt(kv[1]));
            idle(50);
        } else if (step.equals("allow") || step.equals("deny")) {
            // The user's answer to the last permission request of the top screen.
            Activity top = stack.peek().get();
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
            if (request == null) {
                throw new IllegalStateException("no permission was asked");
            }
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, step.equals("allow") ? android.content.pm.PackageManager.PERMISSION_GRANTED
                    : android.content.pm.PackageManager.PERMISSION_DENIED);
            if (step.equals("allow")) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            }
            for (String permission : request.requestedPermissions) {
                // After a refusal the phone says a reason should be shown before asking again.
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, step.equals("deny"));
            }
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            if (systemIntent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(systemIntent.getAction())) {
                systemIntent = null; // answered: the permission screen is gone
            }
            idle(50);
        } else if (step.startsWith("gallery:")) {
            // The gallery the app opened returns the picture at this path.
            if (systemIntent == null || !Intent.ACTION_PICK.equals(systemIntent.getAction())) {
                throw new IllegalStateException("the gallery is not open");
            }
            Gallery.picture = new File(step.substring(8)).getAbsolutePath();
            if (!Gallery.registered) {
                Robolectric.setupContentProvider(Gallery.class, "media");
                Gallery.registered = true;
            }
            Intent picked = new Intent().setData(android.net.Uri.parse("content://media/external/images/media/1"));
            shadowOf(systemCaller).receiveResult(systemIntent, Activity.RESULT_OK, picked);
            systemIntent = null;
            idle(50);
        } else if (step.startsWith("network-country:")) {
            // The country of the mobile network the phone is on (ISO code, e.g. sg).
            android.telephony.TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class);
            shadowOf(tm).setNetworkCountryIso(step.substring(16));
        } else if (step.startsWith("wifi:")) {
            // The Wi-Fi network the phone joins (empty: none); coming back from the system's
            // Wi-Fi screen returns RESULT_CANCELED to the screen that opened it.
            nearby.Phone.wifi(step.length() > 5 ? step.substring(5) : null);
            if (systemIntent != null && systemCaller != null) {
                shadowOf(systemCaller).receiveResult(systemIntent, Activity.RESULT_CANCELED, null);
                systemIntent = null;
            }
            idle(50);
        } else if (step.equals("ble:on")) {
            // Bluetooth on, with the stand-in robots in range.
            nearby.BleRobotsInRange.switchOn();
            idle(50);
        } else if (step.equals("restart")) {
            while (!stack.isEmpty()) {
                close(stack.pop());
            }
            callers.clear();
            Application app = RuntimeEnvironment.getApplication();
            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        } else if (step.startsWith("tap:") || step.startsWith("drag:") || step.startsWith("slowdrag:")) {
            // A finger on the view at fractions of its size: tap:<id>=fx:fy, drag:<id>=fx1:fy1:fx2:fy2;
            // slowdrag draws over half a second of real time (e.g. a split line).
            String[] kv = step.substring(step.indexOf(':') + 1).split("=", 2);
            String[] f = kv[1].split(":");
            View view = find(kv[0]);
            float x1 = Float.parseFloat(f[0]) * view.getWidth(), y1 = Float.parseFloat(f[1]) * view.getHeight();
            float x2 = f.length > 2 ? Float.parseFloat(f[2]) * view.getWidth() : x1, y2 = f.length > 2 ? Float.parseFloat(f[3]) * view.getHeight() : y1;
            touch(view, x1, y1, x2, y2, step.startsWith("slow"));
        } else if (step.startsWith("longclick:")) {
            find(step.substring(10)).performLongClick();
            idle(50);
        } else if (step.startsWith("seek:")) {
            // The user moves a seek bar to this value and lets go.
            String[] kv = step.substring(5).split("=", 2);
            android.widget.SeekBar bar = (android.widget.SeekBar) find(kv[0]);
            bar.setProgress(Integer.parseInt(kv[1]));
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            idle(50);
        } else if (step.startsWith("url:")) {
            // The page in the web view goes to this address (e.g. a redirect): the app's client decides first.
            String[] kv = step.substring(4).split("=", 2);
            android.webkit.WebView web = (android.webkit.WebView) find(kv[0]);
            if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, kv[1])) {
                web.loadUrl(kv[1]);
            }
            idle(50);
        } else if (step.equals("frame")) {
            // The phone draws the screen: scrolls in progress (e.g. a pager's page change) move on.
            View screen = root();
            screen.draw(new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888)));
            idle(50);
        } else if (step.startsWith("press:")) {
            // Clicks the first shown view with this text, in the showing popup, then the dialog or screen.
            android.widget.PopupWindow popup = livePopup();
            View hit = null;
            for (View top : popup != null ? new View[]{popup.getContentView(), root()} : new View[]{root()}) {
                Deque<View> todo = new ArrayDeque<>(java.util.Collections.singleton(top));
                while (hit == null && !todo.isEmpty()) {
                    View v = todo.poll();
                    if (v.isShown() && v instanceof TextView && step.substring(6).contentEquals(((TextView) v).getText())) {
                        hit = v;
                    } else if (v instanceof ViewGroup) {
                        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                            todo.add(((ViewGroup) v).getChildAt(i));
                        }
                    }
                }
            }
            if (hit == null) {
                throw new IllegalArgumentException("no view showing " + step.substring(6));
            }
            hit.performClick();
            idle(50);
        } else if (step.startsWith("state:")) {
            // Prints the device's properties as the IoT stand-in holds them (long values cut).
            org.json.JSONObject props = (org.json.JSONObject) com.aliyun.iot.aep.sdk.apiclient.CloudState.get().handle(new com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder()
                    .setPath("/thing/properties/get").setAuthType("iotAuth").addParam("iotId", step.substring(6)).build()).getData();
            StringBuilder sb = new StringBuilder();
            for (java.util.Iterator<String> it = props == null ? java.util.Collections.emptyIterator() : props.keys(); it.hasNext(); ) {
                String k = it.next(), v = String.valueOf(props.getJSONObject(k).opt("value"));
                sb.append(k).append('=').append(v.length() > 30 ? v.substring(0, 30) + "…" : v).append(' ');
            }
            System.out.println("   state: " + sb);
        } else if (step.equals("rotate")) {
            // The phone turns to the orientation the top screen asked for (a configuration change).
            ActivityController<? extends Activity> top = stack.peek();
            boolean land = top.get().getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            android.content.res.Configuration turned = new android.content.res.Configuration(top.get().getResources().getConfiguration());
            RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
            android.content.res.Configuration screen = RuntimeEnvironment.getApplication().getResources().getConfiguration();
            turned.orientation = screen.orientation;
            turned.screenWidthDp = screen.screenWidthDp;
            turned.screenHeightDp = screen.screenHeightDp;
            top.configurationChange(turned);
            idle(50);
        } else if (step.startsWith("hold:")) {
            // A finger held on the middle of the view for ms (real time too), then lifted: hold:<id>=<ms>.
            String[] kv = step.substring(5).split("=", 2);
            View view = find(kv[0]);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
            long t = android.os.SystemClock.uptimeMillis();
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            idle(Long.parseLong(kv[1]));
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
            idle(50);
        } else if (step.equals("backkey")) {
            // The back key sent through the top screen's window, so its onKeyDown sees it.
            Activity a = stack.peek().get();
            a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            idle(50);
        } else if (step.startsWith("screen-size:")) {
            // The phone's screen, as resource qualifiers (e.g. w360dp-h760dp): the default is short.
            RuntimeEnvironment.setQualifiers(step.substring(12));
        } else if (step.startsWith("network:")) {
            // The phone's data network becomes mobile or wifi, and the system says so.
            android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
            shadowOf(cm).clearAllNetworks();
            shadowOf(cm).addNetwork(org.robolectric.shadows.ShadowNetwork.newInstance(1), org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                    step.endsWith("mobile") ? android.net.ConnectivityManager.TYPE_MOBILE : android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
            idle(50);
        } else if (step.startsWith("screen:")) {
            // The screen as it is now, saved to that file.
            save(new File(step.substring(7)));
            idle(50);
        } else if (step.startsWith("cloud:")) {
            // What the IoT stand-in holds, asked as the signed-in user: cloud:<path>?k=v&k=v[#key].
            String[] pk = step.substring(6).split("#", 2), pq = pk[0].split("\\?", 2);
            com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder b = new com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder().setPath(pq[0]).setAuthType("iotAuth");
            for (String kv : pq.length > 1 ? pq[1].split("&") : new String[0]) b.addParam(kv.split("=", 2)[0], kv.split("=", 2)[1]);
            com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse r = com.aliyun.iot.aep.sdk.apiclient.CloudState.get().handle(b.build());
            Object data = pk.length > 1 && r.getData() instanceof org.json.JSONObject ? ((org.json.JSONObject) r.getData()).opt(pk[1]) : r.getData();
            System.out.println("   cloud " + r.getCode() + ": " + String.valueOf(data).substring(0, Math.min(600, String.valueOf(data).length())));
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            ((EditText) find(kv[0])).setText(kv.length > 1 ? kv[1] : "");
            idle(50);
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Taps row n of a list the way a finger does: a list view's item click, a recycler row's click. */
    private void pick(View list, int n) {
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            View row = adapterView.getChildAt(n - adapterView.getFirstVisiblePosition());
            adapterView.performItemClick(row, n, adapterView.getItemIdAtPosition(n));
        } else if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            recycler.scrollToPosition(n);
            recycler.measure(View.MeasureSpec.makeMeasureSpec(recycler.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(recycler.getHeight(), View.MeasureSpec.EXACTLY));
            recycler.layout(recycler.getLeft(), recycler.getTop(), recycler.getRight(), recycler.getBottom());
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(n);
            if (holder == null) {
                throw new IllegalArgumentException("no row " + n + " in the list");
            }
            holder.itemView.performClick();
        } else {
            throw new IllegalArgumentException("not a list: " + list);
        }
    }

    /** Down at (x1, y1), ten moves to (x2, y2), up; view coordinates, sent through the window as a finger's are. */
    private void touch(View view, float x1, float y1, float x2, float y2, boolean slow) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at[0] + x1, at[1] + y1, 0));
        for (int i = 1; i <= 10; i++) {
            if (slow) {
                idle(50);
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE,
                    at[0] + x1 + (x2 - x1) * i / 10, at[1] + y1 + (y2 - y1) * i / 10, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, at[0] + x2, at[1] + y2, 0));
        idle(50);
    }

    /** Runs the main looper for ms of app time, in real time too, so background threads can answer. */
    private void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms)));
            follow();
            if (System.currentTimeMillis() < end) {
                Thread.sleep(Math.min(50, ms));
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Starts the activities the app asked for and drops the finished ones. */
    private void follow() throws Exception {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("(system screen: " + next + ")");
                systemIntent = next;
                systemCaller = stack.isEmpty() ? null : stack.peek().get();
                continue;
            }
            start(next);
        }
        List<ActivityController<? extends Activity>> finished = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().isFinishing()) {
                finished.add(c);
            }
        }
        for (ActivityController<? extends Activity> c : finished) {
            stack.remove(c);
            close(c);
            Activity caller = callers.remove(c.get());
            if (caller != null && !caller.isFinishing()) {
                try {
                    shadowOf(caller).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(),
                            shadowOf(c.get()).getResultIntent());
                } catch (RuntimeException notStartedForResult) {
                    // started with startActivity: no result goes back
                }
            }
        }
        if (!finished.isEmpty() && !stack.isEmpty()) {
            if (stopped.remove(stack.peek().get())) {
                stack.peek().restart().resume();
            }
        }
        if (!stack.isEmpty()) {
            giveSurfaces(stack.peek().get().getWindow().getDecorView());
        }
    }

    private void close(ActivityController<? extends Activity> c) {
        if (!stopped.remove(c.get())) {
            c.pause().stop();
        }
        c.destroy();
    }

    /** The phone gives each laid-out surface view its surface, once. */
    private void giveSurfaces(View view) {
        if (view instanceof android.view.SurfaceView && view.getWidth() > 0 && surfaced.add(view)) {
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) view).getFakeSurfaceHolder();
            for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The dialog showing over the top activity, if any (not one left behind by a closed screen). */
    private Dialog liveDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() || !onTop(dialog.getContext()) ? null : dialog;
    }

    /** The popup showing over the top activity, if any. */
    private android.widget.PopupWindow livePopup() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null || !popup.isShowing() || !onTop(popup.getContentView().getContext()) ? null : popup;
    }

    /** Whether a window of this context shows over the top activity (not over a covered or closed one). */
    private boolean onTop(Context context) {
        if (stack.isEmpty()) {
            return false;
        }
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || context == stack.peek().get();
    }

    private View root() {
        Dialog dialog = liveDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        if (stack.isEmpty()) {
            throw new IllegalStateException("the app has closed");
        }
        return stack.peek().get().getWindow().getDecorView();
    }

    private View find(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        android.widget.PopupWindow popup = livePopup();
        View view = id == 0 || popup == null ? null : popup.getContentView().findViewById(id);
        if (view == null && id != 0) {
            view = root().findViewById(id);
        }
        if (view == null && !stack.isEmpty()) {
            view = stack.peek().get().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view with id " + idName + " on screen");
        }
        return view;
    }

    /** The first shown view with this id, in the showing popup, then the dialog or screen; else the one find gives. */
    private View shown(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        android.widget.PopupWindow popup = livePopup();
        for (View top : popup != null ? new View[]{popup.getContentView(), root()} : new View[]{root()}) {
            Deque<View> todo = new ArrayDeque<>(java.util.Collections.singleton(top));
            while (id != 0 && !todo.isEmpty()) {
                View v = todo.poll();
                if (v.getId() == id && v.isShown()) {
                    return v;
                }
                for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                    todo.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return find(idName);
    }

    private void print(String step) {
        System.out.println("== after " + step + ": "
                + (stack.isEmpty() ? "(app closed)" : stack.peek().get().getClass().getName()));
        if (stack.isEmpty()) {
            return;
        }
        List<String> texts = new ArrayList<>();
        collect(stack.peek().get().getWindow().getDecorView(), texts);
        System.out.println("   texts: " + texts);
        Dialog dialog = liveDialog();
        if (dialog != null) {
            List<String> dialogTexts = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("   dialog: " + dialogTexts);
        }
        android.widget.PopupWindow popup = livePopup();
        if (popup != null) {
            List<String> popupTexts = new ArrayList<>();
            collect(popup.getContentView(), popupTexts);
            System.out.println("   popup: " + popupTexts);
        }
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            List<String> toastTexts = new ArrayList<>();
            if (ShadowToast.getTextOfLatestToast() != null) {
                toastTexts.add(ShadowToast.getTextOfLatestToast());
            } else if (toast.getView() != null) {
                collect(toast.getView(), toastTexts);
            }
            System.out.println("   toast: " + String.join(" ", toastTexts));
        }
    }

    private void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(idName(view) + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + "=" : "";
        } catch (RuntimeException notAResource) {
            return "";
        }
    }

    private void save(File file) throws Exception {
        if (stack.isEmpty()) {
            return;
        }
        View view = root();
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // The surfaces the phone composites into the window.
        for (View surface : surfaced) {
            if (surface.isShown() && surface.getRootView() == view) {
                int[] at = new int[2];
                surface.getLocationInWindow(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                canvas.clipRect(0, 0, surface.getWidth(), surface.getHeight());
                surface.draw(canvas);
                canvas.restore();
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + file.getAbsolutePath());
    }

    /** The phone's gallery: one picture, whose file path is the DATA column. */
    public static class Gallery extends android.content.ContentProvider {
        public static String picture;
        public static boolean registered;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                                             String[] args, String sortOrder) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(
                    new String[]{android.provider.MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture});
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "image/*";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
