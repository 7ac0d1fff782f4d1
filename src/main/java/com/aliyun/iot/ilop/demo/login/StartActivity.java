/*
 * Splash screen: it shows its layout, waits about two seconds, then decides where to go. If the
 * "HAS_INIT_SDK" preference is false, it opens LdLoginActivity. If the SDK already reports a
 * login, it opens LdMainActivity. Otherwise it starts an SDK login whose success callback opens
 * LdMainActivity, and it closes itself after 500 ms either way. onDestroy cancels the timer, and
 * onResume applies the configured language each time the screen returns.
 */
package com.aliyun.iot.ilop.demo.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.main.LdMainActivity;
import com.aliyun.iot.ilop.demo.module.language.LanguageUtil;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;
import com.hjq.toast.ToastUtils;

public class StartActivity extends BaseActivity {

    private CountDownTimer countDownTimer;
    
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setContentView(R.layout.start_activity);
        startDown();
    }

    private void startDown() {
        // Runs for 2000 ms with 1000 ms ticks. onTick does nothing, so only the single onFinish
        // after about two seconds has an effect.
        countDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (!SharePreferencesUtils.getBoolean("HAS_INIT_SDK")) {
                    startActivity(new Intent(StartActivity.this, LdLoginActivity.class));
                    finish();
                } else {

                    // With an existing login, the screen goes straight to main and returns so that
                    // no new login is started.
                    if (LoginBusiness.isLogin()) {
                        startActivity(new Intent(StartActivity.this, LdMainActivity.class));
                        finish();
                        return;
                    }
                    Logutils.e("login=========11111111");
                    LoginBusiness.login(new ILoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            Logutils.e("login=========onLoginSuccess");
                            // A delay of 0 still posts the navigation to the handler's queue
                            // instead of running it inside the login callback.
                            getMainHandler(StartActivity.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(StartActivity.this, LdMainActivity.class));
                                    finish();
                                }
                            }, 0);
                        }

                        @Override
                        public void onLoginFailed(int i, String s) {
                            Logutils.e("login=========onLoginFailed");
                            Log.e("Demo", "onLoginFailed");
                            // The SDK's message is shown as-is; no screen is opened on failure.
                            ToastUtils.show(s);
                        }
                    });
                    Logutils.e("login=========222222");
                    // This closes the splash 500 ms after the login starts, whether or not either
                    // callback has fired by then.
                    getDelayHandler(StartActivity.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Both accessors return the same handler from BaseActivity; they differ only in name at the
     * call sites.
     */
    public static Handler getMainHandler(StartActivity activity) {
        return activity.mHandler;
    }

    public static Handler getDelayHandler(StartActivity activity) {
        return activity.mHandler;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onFinish from running after the activity is destroyed, where it would
        // start another screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, so a language change made while this screen was in the
        // background takes effect on return.
        LanguageUtil.configLanguage(this);
    }
}
