// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.iot.aep.sdk.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectConfig;
import com.aliyun.iot.aep.sdk.apiclient.CloudState;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.login.oa.OALoginAdapter;

import java.util.UUID;

/**
 * The user's cloud session. An auth code issued by the app's own server is exchanged for a session
 * (identity id + IoT token), kept in SharedPreferences so it survives a restart.
 */
public class LoginBusiness {
    public static final String KEY_IDENTITY = "identityId";
    public static final String KEY_TOKEN = "iotToken";
    public static final String KEY_REFRESH_TOKEN = "refreshToken";
    public static final String KEY_LOGIN_TIME = "loginTime";
    public static final String KEY_AUTH_CODE = "authCode";
    private static final String PREFS = "iot_sdk_session";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final OALoginAdapter LOGIN_ADAPTER = new OALoginAdapter();

    private static SharedPreferences prefs() {
        Application app = AApplication.getInstance();
        if (app == null) {
            throw new IllegalStateException("the application has not been created yet");
        }
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A value of the stored session, or null when nobody is logged in. */
    public static String getSessionValue(String key) {
        if (AApplication.getInstance() == null) {
            return null;
        }
        return prefs().getString(key, null);
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getSessionValue(KEY_IDENTITY)) && !TextUtils.isEmpty(getSessionValue(KEY_TOKEN));
    }

    public static Object getLoginAdapter() {
        return LOGIN_ADAPTER;
    }

    /** Logs in with an auth code from the app server; the code picks (or creates) the account. */
    public static void authCodeLogin(final String authCode, final ILoginCallback callback) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(authCode)) {
                if (callback != null) {
                    callback.onLoginFailed(400, "authCode is empty");
                }
                return;
            }
            String identityId = CloudState.get().loginWithAuthCode(authCode);
            prefs().edit()
                    .putString(KEY_IDENTITY, identityId)
                    .putString(KEY_TOKEN, UUID.randomUUID().toString())
                    .putString(KEY_REFRESH_TOKEN, UUID.randomUUID().toString())
                    .putString(KEY_LOGIN_TIME, String.valueOf(System.currentTimeMillis()))
                    .putString(KEY_AUTH_CODE, authCode)
                    .apply();
            MobileChannel.getInstance().startConnect(AApplication.getInstance(), new MobileConnectConfig(), null);
            if (callback != null) {
                callback.onLoginSuccess();
            }
        });
    }

    /**
     * Resumes the stored session. Without one, the login page set on the login adapter is opened
     * (and the callback is left to that page's own flow); with no login page it fails with 401.
     */
    public static void login(final ILoginCallback callback) {
        MAIN.post(() -> {
            if (isLogin()) {
                CloudState.get().ensureAccount(getSessionValue(KEY_IDENTITY));
                if (callback != null) {
                    callback.onLoginSuccess();
                }
                return;
            }
            Class<?> loginPage = LOGIN_ADAPTER.getDefaultLoginClass();
            if (loginPage != null) {
                Application app = AApplication.getInstance();
                Intent intent = new Intent(app, loginPage);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.startActivity(intent);
            } else if (callback != null) {
                callback.onLoginFailed(401, "not logged in");
            }
        });
    }

    public static void logout(final ILogoutCallback callback) {
        MAIN.post(() -> {
            prefs().edit().clear().apply();
            MobileChannel.disconnect();
            if (callback != null) {
                callback.onLogoutSuccess();
            }
        });
    }
}
