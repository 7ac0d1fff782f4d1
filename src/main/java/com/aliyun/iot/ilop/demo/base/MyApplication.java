/*
 * Process-wide application object: it publishes itself through a static instance, reapplies stored
 * settings at startup and holds lazily built shared state for the rest of the app. onCreate
 * registers FrontBackHelper, sets up density, activity tracking, font configuration and night
 * mode, and runs SDK setup only when a stored flag says it was done before; otherwise initSdks
 * must be called later, and its isFirstInit guard limits it to one run. User data and the function
 * list are read from shared preferences on first use and cached, while the project bean is parsed
 * on request. The TCP, local and UDP socket clients are created on first request, and a drop or
 * failed connect posts a delayed retry to mHandler, which acts only while the matching client
 * field is still set.
 */
package com.aliyun.iot.ilop.demo.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.aliyun.alink.linksdk.tools.ThreadTools;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.ilop.demo.javabean.AppFuncBean;
import com.aliyun.iot.ilop.demo.javabean.ProjectBean;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.module.language.LanguageUtil;
import com.aliyun.iot.ilop.demo.network.socketconnect.NSDUtil;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketClient;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketTransceiver;
import com.aliyun.iot.ilop.demo.network.socketudpconnect.SocketUdpClient;
import com.aliyun.iot.ilop.demo.util.DensityUtil;
import com.aliyun.iot.ilop.demo.util.FrontBackHelper;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.PkgUtils;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;
import com.aliyun.iot.ilop.demo.util.WriteLogUtil;
import com.aliyun.iot.ilop.demo.video.IPCViewHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hjq.toast.ToastUtils;
import com.hjq.toast.style.ToastAliPayStyle;

import java.util.List;

public class MyApplication extends AApplication {


    private static final String TAG = "MyApplication";
    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    public static MyApplication instance;
    /**
     * Cleared by the first initSdks run; while it stays false, later calls to initSdks return
     * without doing anything.
     */
    public boolean isFirstInit = true;


    private List<AppFuncBean> mAppFuncBeans;
    private ProjectBean mProjectBean;
    /**
     * Message codes for mHandler: a retry for the internet client and a retry for the local
     * client, each posted 3000 ms after a drop or failed connect.
     */
    private final static int SOCKET_CONNECT_AGAIN = 1102;
    private final static int SOCKET_CONNECT_AGAIN_NSD = 1103;
    /**
     * Loaded lazily by getUserData; null means the next getUserData call rebuilds it from shared
     * preferences.
     */
    private UserData mUserData;
    /**
     * Internet client built by getSocket and cleared by disConnectSocket; mHandler checks this
     * field before retrying.
     */
    private SocketClient mSocketClient;
    /**
     * Local client built by getSocketNSD; its retries go through NSDUtil rather than this object.
     */
    private SocketClient mSocketClientNSD;
    private SocketUdpClient mSocketUdpClient;

    public static MyApplication getInstance() {
        return instance;
    }


    // 在这个方法解决方法数超出限制的问题,等同于声明application的时候添加相应码
    @Override
    public void attachBaseContext(Context base) {
        // super must run before MultiDex.install, and this method runs before onCreate, so classes
        // in secondary dex files can be loaded by the time onCreate runs.
        super.attachBaseContext(base);
        // 解决64k方法超限问题
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logutils.e("app====open");
        FrontBackHelper.register(this);
        // instance is set only after FrontBackHelper.register, so on first creation code reached
        // from that call still sees getInstance return null.
        instance = this;

        LanguageUtil.setHttps();

        DensityUtil.setContext( this);

        //是否初始化过sdk
        if (SharePreferencesUtils.getBoolean("HAS_INIT_SDK")){
            // When the flag is unset, SDK setup does not happen here and waits for an explicit
            // initSdks call.
            initSdks();
        }

        activityLisenter();

        initFontConfig();

        // Restores the stored night-mode choice, falling back to MODE_NIGHT_NO when nothing has
        // been saved.
        AppCompatDelegate.setDefaultNightMode(SharePreferencesUtils.getInt(SharePreferencesUtils.DAY_NIGHT_MODE, AppCompatDelegate.MODE_NIGHT_NO));
    }

    /**
     * Created with the no-argument constructor while the application is being constructed on the
     * main thread, so it uses the main looper and retries run there.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // A retry is dropped when the client field has been cleared in the meantime, which
                // ends the retry cycle.
                case SOCKET_CONNECT_AGAIN:
                    if (mSocketClient != null)
                        ConnectSocket();
                    break;
                case SOCKET_CONNECT_AGAIN_NSD:
                    if (mSocketClientNSD != null)
                        ConnectSocketNSD();
                    break;
            }

        }
    };

    /**
     * setToDefaults puts fontScale back to 1, and pushing that configuration into the resources
     * keeps app text from following the system font-size setting.
     */
    private void initFontConfig() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        Logutils.e("app====close");
    }

    /**
     * Built and filled from shared preferences on the first call; passing null to setUserData
     * makes the next call reload it.
     */
    public UserData getUserData() {
        if (mUserData == null) {
            mUserData = new UserData();
            mUserData.getFromSharePreferences(this);

        }
        return mUserData;
    }

    public void setUserData(UserData userData) {
        this.mUserData = userData;
    }

    public void initSdks() {
        Logutils.e("初始化SDK");
        if (!isFirstInit)
            return;
        Logutils.e("初始化SDK1");
        isFirstInit = false;
        AppManager.getInstance().init(this);
        ToastUtils.init(this);
        ToastUtils.initStyle(new ToastAliPayStyle(this));

        // Log saving is turned on only for a debuggable build with LOG_DEBUG_FLAG set; a release
        // build turns it off in every case.
        if (PkgUtils.isApkInDebug(this)) {
            //本地环境，打印日志
            if (SharePreferencesUtils.getBoolean(SharePreferencesUtils.LOG_DEBUG_FLAG))
                AppConst.setSaveLog(true);
            else
                AppConst.setSaveLog(false);
        } else {
            //生成环境，不打印日志
            AppConst.setSaveLog(false);
        }
        // 初始化阿里的类库
        initAliyun();

    }

    public void initAliyun() {

        // Compares the current process name with the package name so the remaining setup runs only
        // in the app's main process and is skipped in its other processes.
        if (!getPackageName().equals(ThreadTools.getProcessName(this, android.os.Process.myPid()))) {
            // 排除阿里云多进程问题
            return;
        }

        SDKInitHelper.init(this);
        LanguageUtil.configLanguage(this);
        IPCViewHelper.getInstance().init(this, "2.0.0");
    }


    /**
     * Parses the APP_FUNCTION preference into a list on first use and caches it; when the
     * preference is empty or parsing throws, the result is null and the next call tries again.
     */
    public List<AppFuncBean> getAppFuncBean() {
        try {
            if (mAppFuncBeans == null) {
                String str = SharePreferencesUtils.getString(SharePreferencesUtils.APP_FUNCTION, "");
                if (!"".equals(str)) {
                    mAppFuncBeans = SocketPackageManager.jsonToArrayList(str + "", AppFuncBean.class);
                }
            }
            return mAppFuncBeans;
        }
            catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public void setAppFuncBean(List<AppFuncBean> appFuncBeans) {
        this.mAppFuncBeans = appFuncBeans;
    }


    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Expects PROJEXT_FUNCTION to hold a JSON array and reads messageCategory from its first
     * object, so [{"messageCategory":"x"}] yields a bean with category x. The parsed bean is
     * returned without being stored, so mProjectBean only ever holds what setProjectBean assigned;
     * a non-array value or an empty array throws inside the try and the method falls back to that
     * field.
     */
    public ProjectBean getProjectBean() {
        if (mProjectBean == null) {
            try {
                String str = SharePreferencesUtils.getString(SharePreferencesUtils.PROJEXT_FUNCTION, "");
                if (!"".equals(str)) {
                    JsonParser jsonParser = new JsonParser();
                    JsonElement jsonElement = jsonParser.parse(str);
                    if (jsonElement != null) {
                        JsonElement result = jsonElement.getAsJsonArray().get(0).getAsJsonObject().get("messageCategory");

                        if (result != null) {

                            String projectBean = result.getAsString();

                            Logutils.e("result=====" + projectBean + "");
                            ProjectBean projectBean1 = new ProjectBean();
                            projectBean1.setMessageCategory(projectBean);
                            return projectBean1;

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mProjectBean;
    }

    public void setProjectBean(ProjectBean projectBean) {
        this.mProjectBean = projectBean;
    }

    /**
     * Creates and connects the internet client on the first call only; after disConnectSocket
     * clears the field, the next call builds and connects a fresh one.
     */
    public SocketClient getSocket() {
        Logutils.e("connect==========1");

        if (mSocketClient == null) {
            Logutils.e("connect==========2");

            WriteLogUtil.getInstance().writeLog("ip===2",9);
            CreateSocket();
            ConnectSocket();
        }
        Logutils.e("connect==========5");

        return mSocketClient;
    }

    /**
     * Unlike getSocket, this only creates the local client and does not start a connection.
     */
    public SocketClient getSocketNSD() {
        if (mSocketClientNSD == null) {
            CreateSocketNSD();
        }
        return mSocketClientNSD;
    }

    /**
     * Nulling the field makes any SOCKET_CONNECT_AGAIN message still queued in mHandler do
     * nothing.
     */
    public void disConnectSocket() {
        if (mSocketClient != null) {
            mSocketClient.disconnect();
            mSocketClient = null;
        }
    }

    public SocketUdpClient getSocketUdpClient() {
        // The UDP client begins listening as soon as it is created, so the first call to this
        // getter starts it.
        if (mSocketUdpClient == null) {
            mSocketUdpClient = new SocketUdpClient();
            mSocketUdpClient.startListen();
        }
        return mSocketUdpClient;
    }

    public void disConnectSocketUdpClient() {
        if (mSocketUdpClient != null) {
            mSocketUdpClient.disconnect();
            mSocketUdpClient = null;
        }
    }


    private void CreateSocket() {


        if (mSocketClient != null) {
            mSocketClient.disconnect();
        }
        mSocketClient = new SocketClient(SocketClient.INTERNET) {
            @Override
            public void onConnect(SocketTransceiver socketTransceiver) {
                Logutils.e(TAG, "onConnect");
            }

            @Override
            public void onReceive(SocketTransceiver socketTransceiver, String s) {
                Logutils.e(TAG, "onReceive");
            }

            @Override
            public void onDisconnect(SocketTransceiver socketTransceiver) {
                Logutils.e(TAG, "onDisconnect");
                // A drop or failed connect schedules a retry 3000 ms later; when it fires,
                // mHandler checks the field rather than this instance, so a replaced or cleared
                // client decides the outcome.
                mHandler.sendEmptyMessageDelayed(SOCKET_CONNECT_AGAIN, 3000);
            }

            @Override
            public void onConnectFailed() {
                Logutils.e(TAG, "onConnectFailed");
                mHandler.sendEmptyMessageDelayed(SOCKET_CONNECT_AGAIN, 3000);
            }
        };
    }

    private void CreateSocketNSD() {
        if (mSocketClientNSD != null) {
            mSocketClientNSD.disconnect();
        }
        mSocketClientNSD = new SocketClient(SocketClient.LOCAL) {
            @Override
            public void onConnect(SocketTransceiver socketTransceiver) {
                Log.e(TAG, "onConnect");
            }

            @Override
            public void onReceive(SocketTransceiver socketTransceiver, String s) {
                Log.e(TAG, "onReceive");
            }

            @Override
            public void onDisconnect(SocketTransceiver socketTransceiver) {
                Log.e(TAG, "onDisconnect");
                mHandler.sendEmptyMessageDelayed(SOCKET_CONNECT_AGAIN_NSD, 3000);
            }

            @Override
            public void onConnectFailed() {
                Log.e(TAG, "onConnectFailed");
                mHandler.sendEmptyMessageDelayed(SOCKET_CONNECT_AGAIN_NSD, 3000);
            }
        };
    }

    private void ConnectSocket() {
    }

    private void ConnectSocketNSD() {
        if (mSocketClientNSD == null)
            return;
        // Reconnection of the local client is delegated to the NSDUtil singleton rather than done
        // on mSocketClientNSD directly.
        NSDUtil.getInstance().connectSocket();
    }

    private void activityLisenter() {

        // Keeps AppManager in step with the activity stack: each created activity is added, the
        // resumed one becomes current, and a destroyed one triggers finishActivity with no
        // argument.
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Logutils.e("TAG", activity.getLocalClassName() + ">>>>>>>>>>>>>>>>>>>onActivityCreated");
                AppManager.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Logutils.e("TAG", activity.getLocalClassName() + ">>>>>>>>>>>>>>>>>>>onActivityStarted");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Logutils.e("TAG", activity.getLocalClassName() + ">>>>>>>>>>>>>>>>>>>onActivityResumed");

                AppManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Logutils.e("TAG", activity.getLocalClassName() + ">>>>>>>>>>>>>>>>>>>onActivityPaused");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Logutils.e("TAG", activity.getLocalClassName() + ">>>>>>>>>>>>>>>>>>>onActivityStopped");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Logutils.e("TAG", activity.getLocalClassName() + ">>>>>>>>>>>>>>>>>>>onActivitySaveInstanceState");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Logutils.e("TAG", activity.getLocalClassName() + ">>>>>>>>>>>>>>>>>>>onActivityDestroyed");
                AppManager.getInstance().finishActivity();
            }

        });

    }
}
