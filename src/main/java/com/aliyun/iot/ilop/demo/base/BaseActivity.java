/*
 * Base screen for the app's activities. onCreate builds a shared layout (title bar, content frame,
 * view stubs, loading popup) and then calls the subclass's initView2 and initData. HTTP requests
 * go through RetrofitUtil with a Subscriber that drives the loading popup and turns the response
 * code into onHttpSuccess/onHttpData, onHttpError or a return to login. Cloud push messages passed
 * to handleDownData, and SocketResponse events received over EventBus while the screen is started,
 * become SocketResponse objects handed to the overridable onSocketResponse. The current device id
 * in MyApplication's user data filters pushes, and that user data also receives the device's
 * online flag.
 */
package com.aliyun.iot.ilop.demo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.alink.linksdk.channel.mobile.api.IMobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.pop.LoadingPop;
import com.aliyun.iot.ilop.demo.javabean.DataBean;
import com.aliyun.iot.ilop.demo.javabean.DeviceOnlineBean;
import com.aliyun.iot.ilop.demo.javabean.NotificationDevice;
import com.aliyun.iot.ilop.demo.javabean.SweepArea;
import com.aliyun.iot.ilop.demo.javabean.SweepExist;
import com.aliyun.iot.ilop.demo.javabean.SweepPath;
import com.aliyun.iot.ilop.demo.javabean.SweepStatus;
import com.aliyun.iot.ilop.demo.main.LdMainActivity;
import com.aliyun.iot.ilop.demo.module.language.LanguageUtil;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpRequest;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpResponse;
import com.aliyun.iot.ilop.demo.network.httpconnect.RetrofitUtil;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketResponse;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketUrl;
import com.aliyun.iot.ilop.demo.util.DeviceStatusUtils;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.aliyun.iot.ilop.demo.util.Logout;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.WriteLogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned only at the end of onCreate, after initData returns; handleDownData uses it to
     * parse DevMapSend map data.
     */
    private Gson mGson;
    /**
     * Passed as the length argument to DeviceStatusUtils.getPathListArray when a push carries
     * CurPath; set through setGetDataLen.
     */
    private long mGetDataLen;
    /**
     * Same role as mGetDataLen, but for HisPath pushes handled by getHisPathListArray.
     */
    private long mGetHisDataLen; //历史数据中取值
    /**
     * Passed with both the current and history path lookups in handleDownData; set through
     * setPathIdInMap.
     */
    private long mPathIdInMap;
    public  LayoutInflater                   layoutInflater;
    /**
     * Replaced whenever a property push contains AreaInfoArray. The CODE_GET_AREA response sent
     * afterwards carries no data, so subclasses read the areas from this field.
     */
    public ArrayList<SweepArea> sweepAreaList;
    public MyApplication                      application                = MyApplication.getInstance();
    /**
     * Null until initBaseData runs in onCreate, so requests must not be sent before then.
     */
    public RetrofitUtil                 retrofitUtil  = null;
    /**
     * 布局
     */
    private LoadingPop                         mLoadingPopupView;
    private RelativeLayout                         mTitleBarRLayout;
    private FrameLayout                            mBaseContentFlayout;
    private ViewStub                               mEmptyViewStub;
    private ViewStub                               mShapeViewStub;

    /**
     * Handler<br>
     * 处理模块消息
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onHandlerMessage(msg);
        }
    };

    /**
     * Same Handler as {@link #handler}, the name some subclasses use
     */
    public Handler mHandler = handler;



    /**
     * Handler处理Message
     *
     * @param msg
     */
    public void onHandlerMessage(Message msg) {

    }

    
    
    /**
     * Stays null unless appConnect registers the listeners; onDestroy unregisters only when it is
     * non-null.
     */
    private IMobileChannel mIMobileChannel;
    /**
     * Simple class names of screens that skip initImmersionBar; filled in initBaseView before the
     * check.
     */
    private List<String> exActivity = new ArrayList<>();
    /**
     * Accepts every topic and only logs the payload. Push handling itself is in handleDownData.
     */
    public IMobileDownstreamListener listener = new IMobileDownstreamListener() {

        @Override
        public void onCommand(String topic, String data) {
            Logutils.e("BaseActivity==topic===" + topic + "===data===" + data);

        }

        @Override
        public boolean shouldHandle(String topic) {
            // 根据topic返回值判断是否接收数据，true为接受，false为不接受
            return true;
        }
    };

    /**
     * On every state change this logs the state and sends onSocketResponse a response whose info
     * type is CONNECT_CHANGE. No data is set, so the subclass learns that the state changed but
     * not which state it is now.
     */
    public IMobileConnectListener connectListener = new IMobileConnectListener() {
        @Override
        public void onConnectStateChange(MobileConnectState status) {
            //连接状态监听
            Logutils.e("RegisterStateLisenter=====onConnectStateChange " + status);
            if (MobileConnectState.CONNECTED == status) {
                Logutils.e("RegisterStateLisenter  base=======connected");
            } else if (MobileConnectState.DISCONNECTED == status) {
                Logutils.e("RegisterStateLisenter  base=======disconnected");
            } else if (MobileConnectState.CONNECTING == status) {
                Logutils.e("RegisterStateLisenter  base=======connecting");
            } else if (MobileConnectState.CONNECTFAIL == status) {
                Logutils.e("RegisterStateLisenter  base=======connectfail");
            }
            SocketResponse socketResponse = new SocketResponse();
            socketResponse.setInfoType(SocketUrl.CONNECT_CHANGE);
            onSocketResponse(socketResponse);
        }
    };

    /**
     * Registers both listeners only once, and only when the running class's simple name is
     * HomepageActivity. Calls from any other screen, or repeat calls, do nothing.
     */
    public void appConnect() {
        if (mIMobileChannel == null && "HomepageActivity".equals(getClass().getSimpleName())) {
            Logutils.e("appConnect=============");
            mIMobileChannel = MobileChannel.getInstance();
            // 注册下行监听
            mIMobileChannel.registerDownstreamListener(true, listener);
            // 注册连接状态监听
            mIMobileChannel.registerConnectListener(true, connectListener);
        }
    }

    /**
     * Http请求<br>
     * 无返回数据(如注册，登录)
     *
     * @param identify
     * @param isHideLoading whether hides Loading Dialog
     * @param isShowPrompt  whether shows Prompt
     * @param <T>
     * @return
     */
    private <T> Subscriber getSubscription(final String identify,
                                           final boolean isHideLoading,
                                           final boolean isShowPrompt) {
        // Code "0" calls onHttpSuccess and then onHttpData with the response's data. Code "10050"
        // sends the current activity to login. Any other non-null code dismisses the popup and,
        // when isShowPrompt is set, toasts "code:message". A null code returns without any
        // callback.
        return new Subscriber<HttpResponse<T>>() {
            @Override
            public void onCompleted() {
                Logutils.e("getSubscription===onCompleted");
                // The popup was shown only when isHideLoading is false, so it is dismissed only in
                // that case here.
                if (!isHideLoading) {
                    dismissLoadingProgress();
                }
                if (!isUnsubscribed()) {
                    unsubscribe();
                }
            }

            @Override
            public void onNext(HttpResponse<T> httpResponse) {
                Logutils.e("getSubscription===onNext");
                if (!isHideLoading) {
                    dismissLoadingProgress();
                }
                final String code = httpResponse.getCode();
                if (code == null) {
                    return;
                }
                switch (code) {
                    case "0": {
                        final WeakReference<String> id = new WeakReference<>(identify);
                        onHttpSuccess(httpResponse, id.get());
                        onHttpData(httpResponse.getData(), id.get());
                    }
                    break;
                    case "10050":
                        Activity currentActivity = AppManager.getInstance().getCurrentActivity();
                        Logout.exit2Login(currentActivity,false);
                        break;
                    default:
                        dismissLoadingProgress();
                        if (isShowPrompt) {
                            Toast.makeText(BaseActivity.this,
                                    httpResponse.getCode() + ":" + httpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                //请求无响应
                Logutils.e("getSubscription===onError");
                // On error the popup is always dismissed and the network-failure toast always
                // shows, whatever isShowPrompt says.
                dismissLoadingProgress();
                final WeakReference<String> id = new WeakReference<>(identify);
                Log.v("onHttpResponse", id.get() + " " + e.toString());
                onHttpError(e, id.get());
                ToastUtils.show(R.string.network_connect_fail);
                if (!isUnsubscribed()) {
                    unsubscribe();
                }
            }
        };
    }

    /**
     * Http请求<br>
     * 返回List
     *
     * @param <T>
     * @param identify
     * @param isShowLoading whether shows Loading Dialog
     * @param isShowPrompt  whether shows Prompt
     * @return
     */
    private <T> Subscriber getSubscriptionForList(final String identify,
                                                  final boolean isShowLoading,
                                                  final boolean isShowPrompt) {
        // Unlike getSubscription, every callback dismisses the popup whatever isShowLoading is.
        // The error toast and the failure-message toast appear only when isShowPrompt is set.
        return new Subscriber<HttpResponse<List<T>>>() {
            @Override
            public void onCompleted() {
                dismissLoadingProgress();
                if (!isUnsubscribed()) {
                    unsubscribe();
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingProgress();
                final WeakReference<String> id = new WeakReference<>(identify);
                Log.v("onHttpResponse", id.get() + " " + e.toString());
                onHttpError(e, id.get());
                //当断网或接口找不到时
                if (isShowPrompt) {
                    Toast.makeText(BaseActivity.this, R.string.network_connect_fail, Toast.LENGTH_SHORT).show();
                }
                if (!isUnsubscribed()) {
                    unsubscribe();
                }
            }

            @Override
            public void onNext(HttpResponse<List<T>> observableHttpResponse) {
                dismissLoadingProgress();
                final String code = observableHttpResponse.getCode();
                if (code == null) {
                    return;
                }
                switch (code) {
                    case "0": {
                        final WeakReference<String> id = new WeakReference<>(identify);
                        Log.v("onHttpResponse", id.get() + " " + observableHttpResponse.toString());
                        onHttpSuccess(observableHttpResponse, id.get());
                        onHttpData(observableHttpResponse.getData(), id.get());
                    }
                    break;
                    case "10050":
                        Activity currentActivity = AppManager.getInstance().getCurrentActivity();
                        Logout.exit2Login(currentActivity,false);
                        break;
                    default:
                        if (isShowPrompt) {
                            // Only the message is shown here, without the code prefix used by
                            // getSubscription.
                            Toast.makeText(BaseActivity.this, observableHttpResponse.getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Activity初始化<br>
     * 初始化数据工具
     */
    private void initBaseData(Bundle savedInstanceState) {
        //初始化retrofitUtil
        retrofitUtil = RetrofitUtil.getInstance();
    }

    /**
     * Activity初始化2<br>
     * 初始化标题栏、内容、空布局
     */
    private void initBaseView(Bundle savedInstanceState) {

        // 初始化Base布局
        setContentView(R.layout.activity_base);
        // 初始化标题栏
        mTitleBarRLayout = (RelativeLayout) findViewById(R.id.rlayout_titlebar);
        // 初始化内容
        mBaseContentFlayout = (FrameLayout) findViewById(R.id.flayout_base_content);
        // 初始化空布局
        mEmptyViewStub = (ViewStub) findViewById(R.id.viewStub_empty);
        // Found here but never inflated in this class.
        mShapeViewStub = (ViewStub) findViewById(R.id.viewStub_shade);
        layoutInflater = getLayoutInflater();
        exActivity.add("IPCameraActivity");
        exActivity.add("LdLoginActivity");
        exActivity.add("SweepRecordActivity");
        exActivity.add("FirmwareUpdataActivity");
        exActivity.add("AppUpdataActivity");
        // Screens whose simple name is in exActivity keep the default status bar; all others get
        // the immersion bar.
        if (!exActivity.contains(getClass().getSimpleName())) {
            initImmersionBar();
        }

        // 初始化Loading框
        mLoadingPopupView = (LoadingPop) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void beforeShow(BasePopupView popupView) {
                        super.beforeShow(popupView);
                        getLoadingPop(BaseActivity.this).start();
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        getLoadingPop(BaseActivity.this).stop();
                        super.onDismiss(popupView);
                    }
                })
                .dismissOnTouchOutside(false)
                .hasShadowBg(false)
                .asCustom(new LoadingPop(this));

    }

    /**
     * 显示空布局
     */
    private void initEmptyView() {
        // Setting a ViewStub visible inflates its layout the first time.
        mEmptyViewStub.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化标题栏<br>
     * 使标题栏可见
     */
    private void initTitleBar() {
        // Checking GONE makes the first title or button setter show the bar and attach the back
        // listeners only once; later calls skip this step.
        if (mTitleBarRLayout.getVisibility() == View.GONE) {
            mTitleBarRLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_titlebar_back).setOnClickListener(this);
            findViewById(R.id.iv_titlebar_back).setOnClickListener(this);
        }
    }

    /**
     * 取消Loading框显示
     */
    public void dismissLoadingProgress() {
        // Runs on the UI thread, so network callbacks can call it from any thread. The popup
        // closes 500 delay units later rather than at once.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getLoadingPop(BaseActivity.this) != null) {
                    Logutils.e("dismissLoadingProgress11111111111");
                    getLoadingPop(BaseActivity.this).delayDismiss(500);
                }
            }
        });
    }

    /**
     * 关闭当前Activity
     */
    public void closeActivity() {
        this.finish();
    }

    /**
     * Handles a cloud push message. Notify topics are checked first: a payload whose value.iotId
     * is not the current device stops all handling, and an Unbind operation opens LdMainActivity.
     * The message is then parsed again, and only a top-level iotId equal to the current device's
     * id leads to property, or online-status handling.
     */
    public void handleDownData(String topic, String pushmsg) {
        Logutils.e("topic:" + topic + "\npushmsg:" + pushmsg);
        if (topic == null) {
            return;
        }
        WriteLogUtil.getInstance().writeLog("pushmsg:" + pushmsg, 10);
        if (topic.contains("/_thing/event/notify")) {
            JsonParser jp2 = new JsonParser();
            JsonElement parse = jp2.parse(pushmsg);
            if (parse != null) {
                JsonElement jsonElement = parse.getAsJsonObject().get("value");
                if (jsonElement != null) {
                    JsonElement iotId2 = jsonElement.getAsJsonObject().get("iotId");
                    // 非当前设备的通知不再处理
                    if (iotId2 == null
                            || !iotId2.getAsString().equals(MyApplication.getInstance().getUserData().getNowSn())) {
                        return;
                    }
                    JsonElement operation = jsonElement.getAsJsonObject().get("operation");
                    if (operation != null) {
                        if ("Unbind".equals(operation.getAsString())) {
                            //解绑
                            Activity currentActivity = AppManager.getInstance().getCurrentActivity();
                            Intent intent = new Intent(currentActivity, LdMainActivity.class);
                            // The intent is built with the current foreground activity as its
                            // context but started from this activity.
                            this.startActivity(intent);
                        }
                    }
                }
            }
        }

        // This parse throws if pushmsg is not a JSON object; the earlier notify branch is not a
        // guard for it.
        JsonObject jsonObject = (new JsonParser()).parse(pushmsg).getAsJsonObject();
        JsonElement value1 = jsonObject.get("iotId");
        if (value1 != null) {
            if (value1.getAsString().equals(MyApplication.getInstance().getUserData().getNowSn())) {
                if (topic.contains("/thing/properties")) {
                    JsonElement itemsJsonElement = jsonObject.get("items");
                    DataBean dataBean = new Gson().fromJson(String.valueOf(itemsJsonElement), DataBean.class);
                    if (dataBean != null) {
                        // A single SocketResponse is reused and sent several times, and its info
                        // type and data are overwritten between sends. A subclass that keeps the
                        // reference will see later values.
                        SocketResponse socketResponse = new SocketResponse();

                        JsonObject itemObj = itemsJsonElement.getAsJsonObject();
                        if (itemObj.get("AreaInfoArray") != null) {
                            sweepAreaList = DeviceStatusUtils.getAreaListArray(dataBean);
                            socketResponse.setInfoType(SocketUrl.CODE_GET_AREA);
                            onSocketResponse(socketResponse);
                        }
                        DataBean.NicknameBean nickname = dataBean.getNickname();
                        if (nickname != null) {
                            String iot = value1.getAsString();
                            AliApi.setDeviceNickName(iot, nickname.getValue(), null);
                            // The nickname bean is also posted on EventBus, so subscribers outside
                            // this screen get it as well.
                            EventBus.getDefault().post(nickname);
                        }

                        //判断所在的设备是否被屏蔽
                        DataBean.ForbidModeBean forbidMode = dataBean.getForbidMode();
                        if (forbidMode != null) {
                            socketResponse.setInfoType(SocketUrl.CODE_NOTIFICATION);
                            NotificationDevice notificationDevice = new NotificationDevice();

                            com.aliyun.iot.ilop.demo.javabean.Message msg = new com.aliyun.iot.ilop.demo.javabean.Message();
                            // A non-zero ForbidMode value gives the message code 6012. A zero
                            // value sends a Message with no code set.
                            if (forbidMode.getValue()!=0){
                                msg.setCode(6012);
                            }
                            notificationDevice.setMsg(msg);
                            socketResponse.setData(notificationDevice);
                            onSocketResponse(socketResponse);
                        }
                        if (dataBean.getDevMapSend() != null) {
                            DataBean.DevMapSendBean devMapSend = dataBean.getDevMapSend();
                            if (devMapSend != null && devMapSend.getValue() != null && devMapSend.getValue().size() > 0) {
                                String data = (String) devMapSend.getValue().get(0);
                                // Only the first element of the DevMapSend list is parsed. It
                                // replaces socketResponse, so the path and status steps below
                                // reuse this new object.
                                socketResponse = mGson.fromJson(data, SocketResponse.class);
                                socketResponse.setInfoType(SocketUrl.CODE_MAP);
                                onSocketResponse(socketResponse);
                            }
                        }
                        //CurPath为当前路径  HisPath为历史路径
                        if (itemObj.get("CurPath") != null) {
                            // Uses the path id and length set earlier through setPathIdInMap and
                            // setGetDataLen. A null result sends nothing.
                            SweepPath pathListArray = DeviceStatusUtils.getPathListArray(dataBean,mPathIdInMap,mGetDataLen);
                            if (pathListArray != null) {
                                Logutils.e("path ===pathListArray==" + pathListArray);
                                socketResponse.setInfoType(SocketUrl.CODE_GET_SWEEP_PATH);
                                socketResponse.setData(pathListArray);
                                onSocketResponse(socketResponse);
                            }
                        }
                        if (itemObj.get("HisPath") != null) {
                            SweepPath hisPathList = DeviceStatusUtils.getHisPathListArray(dataBean,mPathIdInMap,mGetHisDataLen);
                            if (hisPathList != null) {
                                Logutils.e("path ===hisPathListArray==" + hisPathList);
                                socketResponse.setInfoType(SocketUrl.CODE_GET_SWEEP_PATH);
                                socketResponse.setData(hisPathList);
                                onSocketResponse(socketResponse);
                            }
                        }
                        // A status response is sent for every property push, even when the items
                        // hold only areas or paths. Each hasUpdate flag records whether that key
                        // was in this push. For items holding only Vol and Water, vol and water
                        // are true and led and wind are false.
                        SweepStatus sweepStatus = DeviceStatusUtils.getSweepStatus(dataBean);
                        socketResponse.setData(sweepStatus);
                        socketResponse.setInfoType(SocketUrl.CODE_DEVICE_STATUS);
                        if (itemObj.get("Vol") != null) {
                            sweepStatus.setHasUpdateVol(true);
                        } else {
                            sweepStatus.setHasUpdateVol(false);
                        }
                        if (itemObj.get("LedSwitch") != null) {
                            sweepStatus.setHasUpdateLed(true);
                        } else {
                            sweepStatus.setHasUpdateLed(false);
                        }
                        if (itemObj.get("WindPower") != null) {
                            sweepStatus.setHasUpdateWind(true);
                        } else {
                            sweepStatus.setHasUpdateWind(false);
                        }
                        if (itemObj.get("Water") != null) {
                            sweepStatus.setHasUpdateWater(true);
                        } else {
                            sweepStatus.setHasUpdateWater(false);
                        }
                        onSocketResponse(socketResponse);
                    }
                } else if (topic.contains("/thing/events")) {
                    // 设备事件消息不在此处理
                } else if (topic.contains("/thing/status")) { // 设备上下线
                    // A missing status field sends nothing. Otherwise its value becomes the
                    // SweepExist type under CODE_GET_ONLINE_STATE.
                    DeviceOnlineBean bean = new Gson().fromJson(pushmsg, DeviceOnlineBean.class);
                    if (bean != null) {
                        if (bean.getStatus() != null) {
                            SocketResponse socketResponse = new SocketResponse();
                            socketResponse.setInfoType(SocketUrl.CODE_GET_ONLINE_STATE);
                            SweepExist sweepExist = new SweepExist();
                            sweepExist.setType(bean.getStatus().getValue());
                            socketResponse.setData(sweepExist);
                            // This goes straight to onSocketResponse, so the online flag that
                            // receiveSocketResponse sets is not updated on this path.
                            onSocketResponse(socketResponse);
                        }
                    }
                }
            }
        }
    }

    /**
     * http发送请求
     *
     * @param request 请求
     */
    public void sendRequest(HttpRequest request) {
        // Shows the loading popup and toasts error codes.
        sendSingleRequest(request, false, true);
    }

    /**
     * http发送请求
     *
     * @param request         请求
     * @param isHideLoading true: 不显示加载框, 否则 false.
     */
    public void sendRequestWithFlag(HttpRequest request, boolean isHideLoading) {
        sendSingleRequest(request, isHideLoading, true);
    }

    /**
     * 发送单个请求
     *
     * @param request       请求对象
     * @param isHideLoading 是否隐藏加载框
     * @param isShowPrompt  是否显示Prompt
     */
    public void sendSingleRequest(HttpRequest request, boolean isHideLoading, boolean isShowPrompt) {
        // The flag is a "hide" flag here but a "show" flag in sendListRequest, so the same boolean
        // has opposite meanings in the two methods.
        if (!isHideLoading) {
            showLoadingProgress();
        }
        final Subscriber subscriber = getSubscription(request.getIdentify(), isHideLoading, isShowPrompt);
        // The subscriber is built before the request starts, so its flags are fixed for this
        // request.
        retrofitUtil.setObservable(request.getObservable(), subscriber);
    }

    /**
     * 发送单个请求(返回List)
     *
     * @param request       请求对象
     * @param isShowLoading 是否有加载框
     * @param isShowPrompt  是否显示Prompt
     */
    public void sendListRequest(HttpRequest request, boolean isShowLoading, boolean isShowPrompt) {
        // The popup appears only when isShowLoading is true.
        if (isShowLoading) {
            showLoadingProgress();
        }
        final Subscriber subscriber = getSubscriptionForList(request.getIdentify(), isShowLoading, isShowPrompt);
        retrofitUtil.setObservable(request.getObservable(), subscriber);
    }

    /**
     * Names subclasses use for the requests above: sendRequest/sendHttpRequest/executeRequest
     * show the loading box, executeRequestWithFlags = sendSingleRequest, requestUserInfo =
     * sendListRequest.
     */
    public void sendRequest(HttpRequest request, boolean isHideLoading) {
        sendRequestWithFlag(request, isHideLoading);
    }

    public void sendHttpRequest(HttpRequest request) {
        sendRequest(request);
    }

    public void executeRequest(HttpRequest request) {
        sendRequest(request);
    }

    public void executeRequestWithFlags(HttpRequest request, boolean isHideLoading, boolean isShowPrompt) {
        sendSingleRequest(request, isHideLoading, isShowPrompt);
    }

    public void requestUserInfo(HttpRequest request, boolean isShowLoading, boolean isShowPrompt) {
        sendListRequest(request, isShowLoading, isShowPrompt);
    }

    /**
     * 设置标题栏右边文字
     *
     * @param text
     */
    public void setRightButton(int text) {
        // Shows the title bar first; the button text comes from a string resource.
        TextView textView = null;
        initTitleBar();
        textView = (TextView) findViewById(R.id.tv_titlebar_rightbutton);
        textView.setOnClickListener(this);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * 标准点击事件
     */
    @Override
    public void onClick(View view) {
        // Back controls finish the screen. Right-button and empty-view ids go to overridable
        // hooks, and other ids are ignored, so subclasses that reuse this listener must handle
        // their own ids in an override.
        switch (view.getId()) {
            case R.id.iv_titlebar_back:
            case R.id.tv_titlebar_back:
                closeActivity();
                break;
            case R.id.iv_titlebar_rightbutton:
            case R.id.tv_titlebar_rightbutton:
                onRightButtonClick(view);
                break;
            case R.id.iv_empty:
            case R.id.tv_empty:
                onEmptyViewClick(view);
                break;
            default:
                break;
        }
    }

    /**
     * Activity生命周期函数
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. The base layout must exist before initView2 calls addContentLayout,
        // and retrofitUtil must be set before initView2 or initData send requests. mGson is
        // assigned last, so a push handled during initView2 or initData that reaches the
        // DevMapSend step would find it null.
        super.onCreate(savedInstanceState);
        // 初始化Base布局
        initBaseView(savedInstanceState);
        // 初始化数据工具
        initBaseData(savedInstanceState);
        // 初始化View
        initView2(savedInstanceState);
        // 初始化数据
        initData(savedInstanceState);
        mGson = new Gson();
    }

    /**
     * 初始化控件
     *
     * @param savedInstanceState
     */
    public abstract void initView2(Bundle savedInstanceState);

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    public abstract void initData(Bundle savedInstanceState);

    /**
     * Activity生命周期函数
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, including toasts posted through
        // toast().
        handler.removeCallbacksAndMessages(null);
        ImmersionBarUtils.destroyImmersion(this);
        if (mIMobileChannel != null) {
            mIMobileChannel.unRegisterDownstreamListener(listener);
            mIMobileChannel.unRegisterConnectListener(connectListener);
        }
        //退出时关闭Loading框
        if (mLoadingPopupView != null && mLoadingPopupView.isShow()) {
            mLoadingPopupView.dismiss();
        }
    }

    /**
     * Back键关闭Activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly instead of passing the key to super. Other keys use
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Activity生命周期函数
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Activity生命周期函数
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Activity生命周期函数
     */
    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so receiveSocketResponse gets events only
        // while the screen is visible. The language setting is applied again on every start.
        EventBus.getDefault().register(this);
        LanguageUtil.configLanguage(this);
    }

    /**
     * Activity生命周期函数
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Http请求成功<br>
     * 有返回数据{@link #onHttpData(Object, String)}
     * 在{@link #onHttpData(Object, String)}前调用
     *
     * @param response 回应
     * @param identify 标识
     */
    public void onHttpSuccess(HttpResponse response, String identify) {

    }

    /**
     * Http请求成功<br>
     * 有返回数据
     *
     * @param responseList 回应
     * @param identify     标识
     */
    public <T> void onHttpData(T responseList, String identify) {
        // Both hooks receive the same data and identify, in this order.
        onApiResult(responseList, identify);
        onDataLoaded(responseList, identify);
    }

    /**
     * Same data as {@link #onHttpData(Object, String)}, for subclasses that override these names
     */
    public <T> void onApiResult(T result, String api) {

    }

    public <T> void onDataLoaded(T result, String action) {

    }

    /**
     * Http请求失败
     *
     * @param e        异常
     * @param identify 标识
     */
    public void onHttpError(Throwable e, String identify) {

    }

    /**
     * 设置标题栏右边文字
     *
     * @param text 文字
     */
    public void setRightButton(String text) {
        // Same as the resource version, but with literal text.
        TextView textView = null;
        initTitleBar();
        textView = (TextView) findViewById(R.id.tv_titlebar_rightbutton);
        textView.setOnClickListener(this);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * 接受处理Socket消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSocketResponse(SocketResponse socketResponse) {
        Logutils.sysout("--receiveSocketResponse---" + socketResponse.getInfoType());
        // Only SocketResponse events posted on EventBus pass through here, on the main thread.
        // CODE_IDENTIFY is handled here and never forwarded; the others reach onSocketResponse.
        switch (socketResponse.getInfoType()) {
            case SocketUrl.CODE_IDENTIFY:
                String errorCode = socketResponse.getMessage();
                // Messages E03001 and E03000 send the user to login; other messages are ignored.
                switch (errorCode) {
                    case "E03001":
                    case "E03000":
                        Logout.exit2Login(new WeakReference<Context>(this).get(), false);
                        break;
                }
                break;

            case SocketUrl.CODE_DEVICE_STATUS:
            case SocketUrl.CODE_MAP:
            case SocketUrl.CODE_GET_SWEEP_APPOINTMENT:
            case SocketUrl.CODE_GET_AREA:
            case SocketUrl.CODE_GET_CHARGE:
            case SocketUrl.CODE_GET_SWEEP_PATH:
                // Any device data event is taken as proof that the device is online before it is
                // forwarded.
                MyApplication.getInstance().getUserData().setOnline(true);
                onSocketResponse(socketResponse);
                break;
            case SocketUrl.CODE_GET_ONLINE_STATE:
                SweepExist sweepExist = SocketPackageManager.responseDataToObjectNoDesEncrypt(socketResponse.getData(), SweepExist.class);
                if (sweepExist != null) {
                    // Type 1 marks the device online, and every other type marks it offline. If
                    // the data cannot be converted, the event is dropped without forwarding.
                    if (sweepExist.getType()==1) {
                        MyApplication.getInstance().getUserData().setOnline(true);
                    }else if (sweepExist.getType()==0) {
                        MyApplication.getInstance().getUserData().setOnline(false);
                    }else {
                        MyApplication.getInstance().getUserData().setOnline(false);
                    }
                    onSocketResponse(socketResponse);
                }
                break;
            default:
                onSocketResponse(socketResponse);
                break;
        }

    }

    /**
     * Socket消息回调<br>
     * 初始化Activity消息监听
     *
     * @param socketResponse
     */
    public void onSocketResponse(SocketResponse socketResponse) {

    }

    /**
     * 空布局点击事件
     *
     * @param view
     */
    public void onEmptyViewClick(View view) {

    }

    /**
     * 右键点击事件
     *
     * @param view
     */
    public void onRightButtonClick(View view) {

    }

    /**
     * 设置标题
     *
     * @param text 文字
     */
    public void setTitleText(int text) {
        initTitleBar();
        TextView textView = (TextView) findViewById(R.id.tv_titlebar_title);
        textView.setText(text);
    }

    /**
     * Screens call Android's setTitle (setTitle(int) comes here too): the title goes to the title bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        // Both setTitle overloads of Activity end here, so the text is also written into the base
        // title bar.
        super.setTitle(title);
        setTitleText(String.valueOf(title));
    }

    /**
     * Names subclasses use for {@link #setTitleText(int)}
     */
    public void setBarTitle(int text) {
        setTitleText(text);
    }

    public void setTopTitle(int text) {
        setTitleText(text);
    }

    public void setToolbarTitle(int text) {
        setTitleText(text);
    }

    /**
     * 设置标题
     *
     * @param text 文字
     */
    public void setTitleText(String text) {
        initTitleBar();
        TextView textView = (TextView) findViewById(R.id.tv_titlebar_title);
        textView.setText(text);
    }

    /**
     * 设置标题栏背景颜色
     *
     * @param color 颜色
     */
    public void setTitleBarColor(int color) {
        initTitleBar();
        RelativeLayout textView = (RelativeLayout) findViewById(R.id.rlayout_titlebar);
        // color is a color resource id, resolved through the resources, not an ARGB value.
        textView.setBackgroundColor(getResources().getColor(color));
    }

    public void setGetDataLen(long getDataLen) {
        mGetDataLen = getDataLen;
    }

    public void setGetHisDataLen(long getHisDataLen) {
        mGetHisDataLen = getHisDataLen;
    }


    public void setPathIdInMap(long pathIdInMap) {
        mPathIdInMap = pathIdInMap;
    }
    /**
     * 显示Loading框
     */
    public void showLoadingProgress() {
        // Runs on the UI thread and does nothing while the popup is already showing. Each new show
        // schedules dismissal after AliApi.TIME_OUT, so the popup closes even if no response
        // arrives.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getLoadingPop(BaseActivity.this) != null) {
                    if (!getLoadingPop(BaseActivity.this).isShow()) {
                        getLoadingPop(BaseActivity.this).show();
                        getLoadingPop(BaseActivity.this).delayDismiss(AliApi.TIME_OUT);
                    }
                }
            }
        });
    }

    /**
     * 显示Loading框，delay为-1时不自动关闭
     */
    public void showLoadingProgressFor(final long delay) {
        // With delay 3000 the popup is dismissed after 3000 delay units. With -1 it stays until
        // dismissed explicitly. If the popup is already showing, the delay is ignored.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getLoadingPop(BaseActivity.this) != null) {
                    if (!getLoadingPop(BaseActivity.this).isShow()) {
                        getLoadingPop(BaseActivity.this).show();
                        if (delay != -1) {
                            getLoadingPop(BaseActivity.this).delayDismiss(delay);
                        }
                    }
                }
            }
        });
    }

    /**
     * 添加内容布局<br>
     * 调用应放在{@link BaseActivity#initView2(Bundle)}
     *
     * @param id 布局ID
     */
    public void addContentLayout(int id) {
        // The layout is inflated without a parent and fills the content frame. mBaseContentFlayout
        // exists only after initBaseView, so this must not be called before onCreate reaches
        // initView2.
        mBaseContentFlayout.addView(layoutInflater.inflate(id, null), new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 初始化ImmersionBar
     */
    public void initImmersionBar() {
        ImmersionBarUtils.setImmersionBar(this);
    }

    /**
     * Static accessor for the private popup, so other classes in this package, such as
     * DelayedDismissTask, can reach it.
     */
    public static LoadingPop getLoadingPop(BaseActivity baseActivity) {
        return baseActivity.mLoadingPopupView;
    }

    public void toast(final Context context, final String text) {
        // Posting through the main-thread handler lets background threads call this. A toast still
        // queued when onDestroy runs is dropped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
