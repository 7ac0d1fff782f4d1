/*
 * Reports the app's state for the current robot serial every 30 seconds. A client binds, gets the
 * instance through MyBinder, and calls startSendAppState or stopSendAppState; each handled message
 * sends AppState as 1 or 0 from the user's online flag, then schedules the next. onDestroy drops
 * any pending message, ending the loop.
 */
package com.aliyun.iot.ilop.demo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;

import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.util.Logutils;

public class AppService extends Service {
    private static final int APP_STATE = 0x2B03;
    /**
     * Delay between reports in seconds, multiplied by 1000 for the handler's milliseconds.
     */
    private static final int VAL_TIME = 30;
    private UserData mUserData;
    private MyBinder mMyBinder = new MyBinder();
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == APP_STATE) {
                // With no current serial nothing is sent or rescheduled, so the loop stops until
                // startSendAppState runs again.
                if (mUserData.getNowSn() != null && !"".equals(mUserData.getNowSn())) {
                    Logutils.e("AppService====APP_STATE======");
                    // An online user sends AppState 1, an offline one sends 0.
                    AliApi.setRobotProperty("AppState", mUserData.isOnline() ? 1 : 0, mUserData.getNowSn(), true, null);
                    mHandler.removeCallbacksAndMessages(APP_STATE);
                    mHandler.sendEmptyMessageDelayed(APP_STATE, VAL_TIME * 1000);
                }
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logutils.e(getClass().getSimpleName() + "====onBind======");
        return mMyBinder;
    }

    @Override
    public void onCreate() {
        Logutils.e(getClass().getSimpleName() + "====onCreate======");
        super.onCreate();
        // handleMessage reads this field, so reports must not start before onCreate.
        mUserData = MyApplication.getInstance().getUserData();
    }

    @Override
    public void onDestroy() {
        Logutils.e(getClass().getSimpleName() + "====onDestroy======");
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logutils.e(getClass().getSimpleName() + "====onStartCommand======");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始定时发送当前app状态
     */
    public void startSendAppState() {
        // Clearing first keeps repeated calls from running two loops; the first report goes out at
        // once.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(APP_STATE);
    }

    /**
     * 停止定时发送当前app状态
     */
    public void stopSendAppState() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public class MyBinder extends Binder {
        public AppService getAppService() {
            return AppService.this;
        }
    }
}
