/*
 * Sets up the IoT SDK, the login and credential hooks, and where SDK log output goes. init runs
 * three steps in a fixed order. onInit builds the SDK config, lets a switched Env override the
 * defaults, and then calls IoTSmart.init. postInit sets up the login adapter and a token-invalid
 * handler that sends the user back to login. It also refreshes the IoT credential, and on success
 * sends an app-info sync request through a subscriber from getSubscriber. initAliLog routes the
 * SDK's log calls into WriteLogUtil.
 */
package com.aliyun.iot.ilop.demo.base;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAP;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.alink.linksdk.tools.log.ILogDispatcher;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialListener;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageError;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.aep.sdk.credential.listener.IoTTokenInvalidListener;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.aliyun.iot.aep.sdk.log.IALogCloud;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.oa.OALoginAdapter;
import com.aliyun.iot.aep.sdk.page.OAMobileCountrySelectorActivity;
import com.aliyun.iot.ilop.demo.login.LdLoginActivity;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.LoginApiManager;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpRequest;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpResponse;
import com.aliyun.iot.ilop.demo.util.Logout;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.WriteLogUtil;

import rx.Subscriber;

public class SDKInitHelper {
    private static final String TAG = "SDKInitHelper";
    /** http请求 **/
    public static Subscriber getSubscriber(String identify) {
        return getSubscription(identify);
    }
    /**
     * The subscriber's only working callback is onCompleted, which releases the subscription once
     * the stream ends.
     */
    private static <T> Subscriber getSubscription(String identify) {

        return new Subscriber<HttpResponse<T>>() {
            public void onCompleted() {
                // Unsubscribes only while still subscribed, so an already released subscription is
                // left alone.
                if (!isUnsubscribed()) {
                    unsubscribe();
                }
            }

            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HttpResponse<T> tHttpResponse) {
            }
        };
    }



    /**
     * A null application returns at once and nothing is set up. postInit comes after onInit, so
     * the login adapter and credential manager it reads are fetched after IoTSmart.init has run.
     */
    public static void init(AApplication application){
        if (application==null){
            return;
        }
        onInit(application);
        postInit(application);
        initAliLog();
    }

    private static void initAliLog(){

        // The link-tools ALog dispatcher gets a handler whose log method has an empty body.
        ALog.setLogDispatcher(new ILogDispatcher() {
            @Override
            public void log(int level, String tag, String msg) {
            }
        });

        // Each callback joins its arguments with "-->" behind a level prefix and hands the line to
        // WriteLogUtil.writeAliLog. For example, d("Net", "ok") writes " d:Net-->ok", and the
        // three-argument form d("Net", "ok", true) writes " d:Net-->ok-->true".
        com.aliyun.iot.aep.sdk.log.ALog.setALogCloud(new IALogCloud() {


            @Override
            public void configCloudLog(String configName, String accessKey, String logHost, String project) {
                WriteLogUtil.getInstance().writeAliLog(" configCloudLog:"+configName+"-->"+logHost+"-->"+project);

            }

            @Override
            public void d(String tag, String fmtString) {
                WriteLogUtil.getInstance().writeAliLog(" d:"+tag+"-->"+fmtString);
            }

            @Override
            public void e(String tag, String fmtString) {
                WriteLogUtil.getInstance().writeAliLog(" e:"+tag+"-->"+fmtString);
            }

            @Override
            public void i(String tag, String fmtString) {
                WriteLogUtil.getInstance().writeAliLog(" i:"+tag+"-->"+fmtString);
            }

            @Override
            public void setLevel(byte level) {
                // The byte level is concatenated as a decimal number, so level 3 is written as "
                // setLevel:3".
                WriteLogUtil.getInstance().writeAliLog(" setLevel:"+level);

            }

            @Override
            public void w(String tag, String fmtString) {
                WriteLogUtil.getInstance().writeAliLog(" w:"+tag+"-->"+fmtString);

            }

            @Override
            public void d(String tag, String fmtString, boolean isPrivate) {
                WriteLogUtil.getInstance().writeAliLog(" d:"+tag+"-->"+fmtString+"-->"+isPrivate);
            }

            @Override
            public void e(String tag, String fmtString, String msg) {
                WriteLogUtil.getInstance().writeAliLog(" e:"+tag+"-->"+fmtString+"-->"+msg);

            }

            @Override
            public void i(String tag, String fmtString, boolean isPrivate) {

                WriteLogUtil.getInstance().writeAliLog(" i:"+tag+"-->"+fmtString+"-->"+isPrivate);

            }

            @Override
            public void w(String tag, String fmtString, boolean isPrivate) {
                WriteLogUtil.getInstance().writeAliLog(" w:"+tag+"-->"+fmtString+"-->"+isPrivate);

            }

            @Override
            public void e(String tag, String fmtString, Exception e) {
                // Writes both the exception's message and its localized message after the format
                // string.
                WriteLogUtil.getInstance().writeAliLog(" e:"+tag+"-->"+fmtString+"-->"+e.getMessage()+"-->"+e.getLocalizedMessage());

            }

            @Override
            public void e(String tag, String fmtString, boolean isPrivate) {
                WriteLogUtil.getInstance().writeAliLog(" e:"+tag+"-->"+fmtString+"-->"+isPrivate);

            }

            @Override
            public void e(String tag, String fmtString, String message, boolean isPrivate) {
                WriteLogUtil.getInstance().writeAliLog(" e:"+tag+"-->"+fmtString+"-->"+message+"-->"+isPrivate);

            }

            @Override
            public void e(String tag, String fmtString, Exception e, boolean isPrivate) {
                WriteLogUtil.getInstance().writeAliLog(" e:"+tag+"-->"+fmtString+"-->"+e.getMessage()+"-->"+e.getLocalizedMessage()+"-->"+isPrivate);

            }
        });
    }
    /**
     * 初始化SDK
     */
    private static void onInit(AApplication application){
        // These are the default settings. The Env check below may still replace the product
        // environment before the config is used.
        IoTSmart.InitConfig initConfig = new IoTSmart.InitConfig()
                .setRegionType(0)
                .setProductEnv("production")
                .setDebug(true);
        IoTSmart.setProductScope("product_scope_published");
        String language = IoTSmart.getLanguage();
        Logutils.e("language==="+language);


        // These are the default API and bone environments. Each one is kept unless a switched Env
        // supplies a non-empty replacement.
        GlobalConfig.getInstance().setApiEnv("release");
        GlobalConfig.getInstance().setBoneEnv("test");


        // Logs the config as JSON before any override. The "initConfig2" line after an override
        // lets the two states be compared.
        com.aliyun.iot.aep.sdk.log.ALog.d(TAG,"initConfig1:"+ JSON.toJSONString(initConfig));
        Env env = Env.getInstance();
        com.aliyun.iot.aep.sdk.log.ALog.d(TAG,"env:"+env.toString());
        // 已切换环境时，用所选环境覆盖默认配置
        if (env.isSwitched()){
            // Each field is copied only when it is non-empty, and TextUtils.isEmpty also treats
            // null as empty. So if Env has an empty apiEnv, the API environment stays "release"
            // while the other fields may still change.
            if (!TextUtils.isEmpty(env.getApiEnv()))GlobalConfig.getInstance().setApiEnv(env.getApiEnv());
            if (!TextUtils.isEmpty(env.getBoneEnv()))GlobalConfig.getInstance().setBoneEnv(env.getBoneEnv());
            if (!TextUtils.isEmpty(env.getProductEnv()))initConfig.setProductEnv(env.getProductEnv());
            com.aliyun.iot.aep.sdk.log.ALog.d(TAG,"initConfig2:"+JSON.toJSONString(initConfig));
        }
        // The SDK is initialised only after all overrides are applied, so it sees the final
        // product environment.
        IoTSmart.init(application,initConfig);
        new AlcsCoAP().setLogLevel(5);
    }

    private static void postInit(AApplication application){
        OALoginAdapter loginAdapter = (OALoginAdapter)LoginBusiness.getLoginAdapter();
        // If there is no login adapter, the debug flag and default login screen are simply not
        // set.
        if (loginAdapter!=null){
            loginAdapter.setIsDebuggable(true);
            // Makes LdLoginActivity the screen the login adapter opens by default.
            loginAdapter.setDefaultLoginClass(LdLoginActivity.class);
        }

        IoTCredentialManageImpl.getInstance(application).setIotTokenInvalidListener(new IoTTokenInvalidListener() {
            @Override
            public void onIoTTokenInvalid() {
                // Locks on the class so that overlapping invalid-token callbacks check the current
                // activity and log out one at a time.
                synchronized (SDKInitHelper.class){
                    Logutils.e("==============onIoTTokenInvalid========");
                    Activity curActivity = AppManager.getInstance().getCurrentActivity();
                    // No redirect happens when no activity is current, or when the current
                    // activity's simple class name is exactly "StartActivity". Any class with that
                    // simple name matches, whatever its package.
                    if (null != curActivity && !"StartActivity".equals(curActivity.getClass().getSimpleName())) {
                        Logout.exit2Login(curActivity, false);
                    }
                }

            }
        });

        // 刷新IoT凭证，成功后同步应用信息
        IoTCredentialManageImpl.getInstance(application).asyncRefreshIoTCredential(new IoTCredentialListener() {
            @Override
            public void onRefreshIoTCredentialSuccess(IoTCredentialData ioTCredentialData) {
                LoginApiManager loginApiManager = new LoginApiManager();
                // The sync request is built from the stored user id and the identity in the
                // refreshed credential.
                HttpRequest httpRequest = loginApiManager.synchronizeAppInfo(MyApplication.getInstance().getUserData().getUserId(),null, ioTCredentialData.identity);
                Subscriber subscriber = getSubscriber(httpRequest.getIdentify());
                // Subscribing starts the request. Its result goes to the subscriber, which only
                // releases itself on completion.
                loginApiManager.getRetrofitUtil().setObservable(httpRequest.getObservable(), subscriber);

            }

            @Override
            public void onRefreshIoTCredentialFailed(IoTCredentialManageError ioTCredentialManageError) {

            }
        });

        // 开启支持海外手机号设置服务
        OpenAccountUIConfigs.AccountPasswordLoginFlow.supportForeignMobileNumbers = true;
        OpenAccountUIConfigs.AccountPasswordLoginFlow.mobileCountrySelectorActvityClazz = OAMobileCountrySelectorActivity.class;
        OpenAccountUIConfigs.ChangeMobileFlow.supportForeignMobileNumbers = true;
        OpenAccountUIConfigs.ChangeMobileFlow.mobileCountrySelectorActvityClazz = OAMobileCountrySelectorActivity.class;
        OpenAccountUIConfigs.MobileRegisterFlow.supportForeignMobileNumbers = true;
        OpenAccountUIConfigs.MobileRegisterFlow.mobileCountrySelectorActvityClazz = OAMobileCountrySelectorActivity.class;
        OpenAccountUIConfigs.MobileResetPasswordLoginFlow.supportForeignMobileNumbers = true;
        OpenAccountUIConfigs.MobileResetPasswordLoginFlow.mobileCountrySelectorActvityClazz = OAMobileCountrySelectorActivity.class;
        OpenAccountUIConfigs.OneStepMobileRegisterFlow.supportForeignMobileNumbers = true;
        OpenAccountUIConfigs.OneStepMobileRegisterFlow.mobileCountrySelectorActvityClazz = OAMobileCountrySelectorActivity.class;

    }
}
