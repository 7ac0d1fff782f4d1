package com.aliyun.iot.ilop.demo.morefunction;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.iot.aep.sdk.apiclient.CloudState;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.StandIns;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.pop.DialogUtils;
import com.aliyun.iot.ilop.demo.login.bean.LoginData;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.main.multitype.DeviceListBean;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.LoginApiManager;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpResponse;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.VendorServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays what comes before the robot's settings: the stand-in servers, a seeded account's log-in
 * (the app server's, then the IoT cloud's with its auth code), the robot page's UserData and panel,
 * and MoreFunctionActivity opened with the extras the robot page gives it.
 * Test classes use {@code @Rule Robot.Servers} and {@code @LazyApplication(LazyLoad.ON)}.
 */
public class Robot {
    /** The app's per-product switches, as LdMainActivity stores them from the app config. */
    static final String APP_FUNCTION = "[{\"productKey\":\"pk_robot_sweeper\",\"APP_function\":{\"fanControlGearsNumber\":\"0,1,2,3\","
            + "\"waterSpeedRegulation\":1,\"waterSpeedGearsNumber\":\"0,1,2\",\"cleaningMode\":\"1,2,3\",\"dustCollection\":1,"
            + "\"remoteControl\":1,\"voicePacketType\":1,\"yDrag\":1}}]";

    /** Starts the stand-in servers before the application is created, stops them after the test. */
    public static class Servers extends ExternalResource {
        private VendorServer server;

        @Override
        protected void before() throws Throwable {
            server = StandIns.start();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Asks the IoT stand-in as the logged-in user, as the app's API client does. */
    public static IoTResponse call(String path, Object... keyValues) {
        IoTRequestBuilder builder = new IoTRequestBuilder().setPath(path).setAuthType("iotAuth");
        for (int i = 0; i < keyValues.length; i += 2) {
            builder.addParam((String) keyValues[i], keyValues[i + 1]);
        }
        return CloudState.get().handle(builder.build());
    }

    /** A property value of the robot as the cloud holds it. */
    public static Object property(String iotId, String name) throws Exception {
        return ((JSONObject) call("/thing/properties/get", "iotId", iotId).getData()).getJSONObject(name).get("value");
    }

    /** The latest toast's text (the app's toasts have their own TextView). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper for ms of app time, in real time too, so background threads can answer. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Idles until the condition holds (answers come from servers on other threads), at most 30 s of real time. */
    public static void until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(100);
        }
    }

    /** Logs in to the app server, then to the IoT cloud with the auth code it gives, as LdLoginActivity does. */
    @SuppressWarnings("unchecked")
    public static UserData signIn(String phone, String password) {
        LoginData login = ((HttpResponse<LoginData>) new LoginApiManager().login(phone, password, "86", "1")
                .getObservable().toBlocking().first()).getData();
        login.analysisLoginToken();
        UserData user = login.getUserInfo();
        ((MyApplication) RuntimeEnvironment.getApplication()).setUserData(user);
        LoginBusiness.authCodeLogin(user.getAliAuthenticationToken(), null);
        return user;
    }

    /** Logs in as LdLoginActivity does and opens the robot as HomepageActivity does. */
    public static DeviceListBean login(String phone, String password, String iotId) throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        SharePreferencesUtils.putBoolean("HAS_INIT_SDK", true);
        SharePreferencesUtils.putString(SharePreferencesUtils.APP_FUNCTION, APP_FUNCTION);
        app.initSdks();
        UserData user = signIn(phone, password);
        idle(50);
        JSONArray rows = ((JSONObject) call("/uc/listBindingByAccount", "pageSize", 0).getData()).getJSONArray("data");
        DeviceListBean bean = null;
        for (int i = 0; i < rows.length(); i++) {
            if (iotId.equals(rows.getJSONObject(i).getString("iotId"))) {
                bean = new Gson().fromJson(rows.getJSONObject(i).toString(), DeviceListBean.class);
            }
        }
        user.setNowSn(bean.getIotId());
        user.setDeviceName(bean.getDeviceName());
        user.setUserType(bean.getOwned());
        user.setProductKey(bean.getProductKey());
        user.setOnline(bean.getStatus() == 1);
        user.setMachineName(bean.getNickName());
        user.saveToSharePreferences(app);
        PanelDevice panel = new PanelDevice(iotId);
        panel.init(app, null);
        AliApi.setPanelDevice(panel);
        // State a previous test left in the app's statics: an open single dialog, a debounced click.
        DialogUtils.clearSingleDialog();
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        return bean;
    }

    public static DeviceListBean alice(String iotId) throws Exception {
        return login("13800000001", "alice123", iotId);
    }

    public static DeviceListBean bob(String iotId) throws Exception {
        return login("13800000002", "bob12345", iotId);
    }

    public static ActivityController<MoreFunctionActivity> settings(DeviceListBean bean, String secret) {
        Intent intent = new Intent(MyApplication.getInstance(), MoreFunctionActivity.class)
                .putExtra(MoreFunctionActivity.PRODUCT_KEY, bean.getProductKey())
                .putExtra("deviceSecret", secret)
                .putExtra("device_data", bean);
        ActivityController<MoreFunctionActivity> c = Robolectric.buildActivity(MoreFunctionActivity.class, intent).setup();
        idle(300);
        return c;
    }

    /** Builds the activity the app started last, which must be of class cls. */
    public static <T extends Activity> ActivityController<T> next(Class<T> cls) {
        Intent next = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but got " + next);
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        idle(300);
        return c;
    }
}
