package nearby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.ble.BluetoothUtils;
import com.aliyun.iot.ilop.demo.util.CheckFastDoubleClick;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone and its user for tests that start screens directly: a logged-in account, the Wi-Fi
 * the phone is on, time passing, and the next screen the app started.
 */
public final class Phone {
    private Phone() {
    }

    /**
     * A phone just started: the agreement accepted (SDKs started) and the account of this seeded
     * auth code logged in. The app's process-wide state left by an earlier test in this JVM is
     * dropped first (the Bluetooth helper holding that test's adapter; the last tap time, which
     * the double-tap guard reads in real time).
     */
    public static void loggedIn(String authCode) {
        try {
            java.lang.reflect.Field bluetooth = BluetoothUtils.class.getDeclaredField("sInstance");
            bluetooth.setAccessible(true);
            bluetooth.set(null, null);
            java.lang.reflect.Field lastTap = CheckFastDoubleClick.class.getDeclaredField("lastClickTime");
            lastTap.setAccessible(true);
            lastTap.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SharePreferencesUtils.putBoolean("HAS_INIT_SDK", true);
        ((MyApplication) RuntimeEnvironment.getApplication()).initSdks();
        LoginBusiness.authCodeLogin(authCode, null);
        idle(10);
    }

    /** The phone joins this network ("ssid" or "ssid@address"); null leaves every network. */
    public static void wifi(String ssid) {
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            String[] at = ssid.split("@", 2);
            shadowOf(info).setSSID(at[0]);
            // On a network the phone has an address of this machine, where the robot stand-ins listen (unless given).
            try {
                shadowOf(info).setInetAddress(at.length > 1 ? java.net.InetAddress.getByName(at[1]) : java.net.InetAddress.getLoopbackAddress());
            } catch (java.net.UnknownHostException e) {
                throw new IllegalArgumentException(e);
            }
        }
        shadowOf(wm).setConnectionInfo(info);
    }

    /** Runs the main looper for ms of app time, letting background threads answer in between. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - t)));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Taps the view and lets the app react (ButterKnife re-arms its clicks on the main looper). */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(100);
    }

    /** The text of the latest toast, plain or with the app's toast style. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(100);
        return activity;
    }

    /**
     * Runs the app until it starts another screen, giving background threads (such as a BLE
     * write) real time too, for at most realMs; then {@link #next()}.
     */
    public static Activity awaitNext(long realMs) {
        long end = System.currentTimeMillis() + realMs;
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
                && System.currentTimeMillis() < end) {
            idle(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return next();
    }

    /** The next app screen started (system screens such as the permission dialog skipped), or null. */
    public static Activity next() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())));
        if (intent == null) {
            return null;
        }
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
