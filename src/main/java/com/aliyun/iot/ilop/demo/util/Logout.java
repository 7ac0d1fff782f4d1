package com.aliyun.iot.ilop.demo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.base.AppManager;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.login.LdLoginActivity;
import com.aliyun.iot.ilop.demo.login.bean.UserData;

/**
 * Ends the user's session: when the server or the cloud reports the token invalid, when the user
 * logs out, and after the account is cancelled.
 */
public class Logout {

    /**
     * Logs out of the cloud account, forgets the saved session (token, user id, keys, current
     * robot), closes the device socket and opens the login screen as the only screen. With
     * clearAccount the saved phone and e-mail are forgotten too; otherwise the login screen shows
     * them again. ctx may be null. Does nothing while the login screen is already in front.
     */
    public static void exit2Login(Context ctx, boolean clearAccount) {
        Activity current = AppManager.getInstance().getCurrentActivity();
        if (current instanceof LdLoginActivity && !current.isFinishing()) {
            return;
        }
        Context context = ctx != null ? ctx : MyApplication.getInstance();
        clearSession(clearAccount);
        Intent intent = new Intent(context, LdLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * After the account has been cancelled: logs out, forgets everything saved about the user and
     * closes the app.
     */
    public static void exitApp(Context ctx) {
        Context context = ctx != null ? ctx : MyApplication.getInstance();
        clearSession(true);
        AppManager.getInstance().exitApp(context);
    }

    private static void clearSession(boolean clearAccount) {
        Logutils.e("Logout clearSession, clearAccount=" + clearAccount);
        if (LoginBusiness.isLogin()) {
            LoginBusiness.logout(new ILogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    Logutils.e("Logout onLogoutSuccess");
                }

                @Override
                public void onLogoutFailed(int code, String msg) {
                    Logutils.e("Logout onLogoutFailed " + code + " " + msg);
                }
            });
        }
        MyApplication application = MyApplication.getInstance();
        UserData userData = application.getUserData();
        if (userData != null) {
            userData.setToken(null);
            userData.setUserId(null);
            userData.setAesKEY(null);
            userData.setAesIV(null);
            userData.setNowSn(null);
            userData.setOnline(false);
            if (clearAccount) {
                userData.setPhone(null);
                userData.setEmail(null);
            }
            userData.saveToSharePreferences(application);
        }
        application.disConnectSocket();
    }
}
