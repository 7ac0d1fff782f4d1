package com.aliyun.iot.ilop.demo.morefunction;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.apiclient.CloudState;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.main.multitype.DeviceListBean;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Logs a seeded account in and opens the robot's settings as HomepageActivity does. */
public class Robot {
    public static final String APP_FUNCTION = "[{\"productKey\":\"pk_robot_sweeper\",\"APP_function\":{\"dustCollection\":1,"
            + "\"remoteControl\":1,\"yDrag\":1,\"cleaningMode\":\"1,2,3,4\",\"voicePacketType\":1,\"camera\":1}}]";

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
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t != null && t.getView() instanceof android.widget.TextView) {
            return ((android.widget.TextView) t.getView()).getText().toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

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

    /** Logs in with the account's auth code and stores the UserData the robot page stores. */
    public static DeviceListBean login(String authCode, String iotId) throws Exception {
        MyApplication app = MyApplication.getInstance();
        SharePreferencesUtils.putBoolean("HAS_INIT_SDK", true);
        SharePreferencesUtils.putString(SharePreferencesUtils.APP_FUNCTION, APP_FUNCTION);
        app.initSdks();
        LoginBusiness.authCodeLogin(authCode, null);
        idle(50);
        JSONObject page = (JSONObject) call("/uc/listBindingByAccount", "pageSize", 0).getData();
        JSONArray rows = page.getJSONArray("data");
        DeviceListBean bean = null;
        for (int i = 0; i < rows.length(); i++) {
            if (iotId.equals(rows.getJSONObject(i).getString("iotId"))) {
                bean = new Gson().fromJson(rows.getJSONObject(i).toString(), DeviceListBean.class);
            }
        }
        com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice panel = new com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice(iotId);
        panel.init(app, null);
        com.aliyun.iot.ilop.demo.network.ali.AliApi.setPanelDevice(panel);
        com.aliyun.iot.ilop.demo.base.pop.DialogUtils.clearSingleDialog();
        // A click swallowed by the last test's debouncing would otherwise swallow this test's first click.
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        UserData user = app.getUserData();
        user.setUserId(LoginBusiness.getSessionValue(LoginBusiness.KEY_IDENTITY));
        user.setNowSn(bean.getIotId());
        user.setDeviceName(bean.getDeviceName());
        user.setUserType(bean.getOwned());
        user.setProductKey(bean.getProductKey());
        user.setOnline(bean.getStatus() == 1);
        user.setMachineName(bean.getNickName());
        user.saveToSharePreferences(app);
        return bean;
    }

    public static ActivityController<MoreFunctionActivity> settings(DeviceListBean bean, String secret) {
        Intent intent = new Intent(MyApplication.getInstance(), MoreFunctionActivity.class)
                .putExtra(MoreFunctionActivity.PRODUCT_KEY, bean.getProductKey())
                .putExtra("deviceSecret", secret)
                .putExtra("device_data", bean);
        ActivityController<MoreFunctionActivity> c = Robolectric.buildActivity(MoreFunctionActivity.class, intent).setup();
        idle(200);
        return c;
    }

    public static <T extends Activity> ActivityController<T> next(Class<T> cls) {
        Intent next = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but got " + next);
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        idle(200);
        return c;
    }
}
