/*
 * Lets the user drive a cleaning robot by hand from the phone and shows the robot's state on
 * screen. Status arrives from three sources: an initial PanelDevice property read, cloud pushes on
 * the mobile channel, and socket responses. Each one lands in mSweepStatus and is drawn by
 * refreshStatus, and pushes and socket statuses also rerun setOnlineStatus. initData asks the
 * cloud for the RemoteControl service, and the invoke-reply push carries the device's ip and port;
 * when the first three octets match the phone's, a 500 ms loop starts sending code 3013 over the
 * shared UDP client. Direction buttons only set mIsControl and mControlType, and a 50 ms timer
 * running between onStart and onStop turns those fields into UDP packets, while the sweep, charge,
 * wind and water controls write device properties through AliApi.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.channel.mobile.api.IMobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectConfig;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.pop.DialogUtils;
import com.aliyun.iot.ilop.demo.base.pop.IPopuClickLisenter;
import com.aliyun.iot.ilop.demo.base.pop.ISingleDialogLisenter;
import com.aliyun.iot.ilop.demo.javabean.AppFuncBean;
import com.aliyun.iot.ilop.demo.javabean.DataBean;
import com.aliyun.iot.ilop.demo.javabean.PropertiesBean;
import com.aliyun.iot.ilop.demo.javabean.RControlBean;
import com.aliyun.iot.ilop.demo.javabean.SweepMap;
import com.aliyun.iot.ilop.demo.javabean.SweepStatus;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.module.language.LanguageUtil;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketResponse;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketUrl;
import com.aliyun.iot.ilop.demo.network.socketudpconnect.SocketUdpClient;
import com.aliyun.iot.ilop.demo.util.DeviceStatusUtils;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.TextViewUtils;
import com.aliyun.iot.ilop.demo.util.WifiFunction;
import com.aliyun.iot.ilop.demo.video.IPCameraActivity;
import com.aliyun.iot.ilop.demo.widget.newpop.ControlWaterAttachPopup1;
import com.aliyun.iot.ilop.demo.widget.newpop.ControlWindAttachPopup1;
import com.aliyun.iot.ilop.demo.widget.newpop.MyPopupWindow;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.toast.ToastUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/*
 * 控制扫地机界面
 */
public class ControlActivity extends BaseActivity implements View.OnTouchListener {
    //移动端与设备端建立socket通讯 MTP
    private IMobileChannel mIMobileChannel;
    /**
     * Single-thread scheduler created by startControlTimer in onStart and shut down by
     * stopControlTimer in onStop. Its task reads the touch-state fields below on its own thread
     * while the UI thread writes them; longPressNum is the one field the task also increments.
     */
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Taken from MyApplication in initData. getNowSn gives the device id used as the target of
     * every cloud call and UDP packet and by the push filters. isOnline drives setOnlineStatus and
     * the sweep-button guard.
     */
    private UserData mUserData;
    /**
     * True while a direction button is held. It is set on ACTION_DOWN and ACTION_MOVE and cleared
     * on ACTION_UP, and also on ACTION_CANCEL for the back button. The timer sends nothing while
     * it is false.
     */
    private boolean mIsControl = false;
    /**
     * Command code the timer sends. onTouch sets 3005 for the forward button, 3006 for back, 3007
     * for left and 3008 for right. The timer also compares it with 3006 to count long back
     * presses.
     */
    private int mControlType;
    /**
     * Null until the invoke-reply push passes the subnet check, when the app-wide client from
     * MyApplication is taken. The timer checks for null before each send, and onDestroy
     * disconnects the client.
     */
    private SocketUdpClient mSocketUdpClient;
    /**
     * Latest value from the invoke-reply push; its ip and port address every UDP packet. UDP_SKIP
     * and the timer both do nothing while it is null.
     */
    private RControlBean mRControlBean;
    /**
     * Posted 1000 ms after each back-button ACTION_DOWN, replacing any pending copy, so the window
     * always runs from the latest tap.
     */
    private static final int CLICK_FAST = 106;
    /**
     * Number of back-button taps made less than a second apart. The timer's short-press branch
     * sends only while this is at most 2. Taps at 0, 400 and 800 ms give 1, 2 and 3, so nothing is
     * sent during the third tap until CLICK_FAST clears the count at 1800 ms.
     */
    private int clickSkip;
    /**
     * Time of the last back-button ACTION_DOWN. ACTION_MOVE compares it with the current time to
     * decide whether the press still counts as short (under 1000 ms).
     */
    private long donwTime;
    /**
     * Selects the timer branch: true sends under the clickSkip limit, false under the longPressNum
     * limit. Forward, left and right always set it false, so they always take the long-press
     * branch.
     */
    private boolean isShortPress;
    /**
     * Map id read in getProperties, or 0 when the properties hold no map. startCurpointSweep
     * passes it to AliApi.setActivateArea, and it stays 0 if getProperties never succeeds.
     */
    private long mMapId;
    /**
     * Set true by refreshStatus when the mode is charge. While it is true, forward, left and right
     * presses are handled as back presses, and only the ACTION_UP of those three buttons clears
     * it.
     */
    private boolean isCharge;
    /**
     * Returned to the caller in the result Intent built when the back arrow is tapped.
     */
    private boolean isPoint = false;
    /**
     * Counts timer sends for the back button in the long-press branch and is reset to 0 on every
     * back DOWN. The timer sends while it is at most 4 and increments it before each send, so a
     * long back press sends 5 packets (values 0 to 4), about 250 ms, then stops. The other buttons
     * reset it on DOWN and MOVE and never raise it, so they send as long as they are held.
     */
    private int longPressNum;
    /**
     * Gear count from the product's function config, passed to the water popup. It stays empty
     * when no config matches or water control is off.
     */
    private String mWaterSpeedGearsNumber = "";
    /**
     * Gear count for the wind popup, from the same config; it is null when no config matches the
     * product key.
     */
    private String fanControlGearsNumber;
    /**
     * Handler message code for the repeating UDP send in onHandlerMessage. It is first posted when
     * the invoke reply passes the subnet check.
     */
    private static final int UDP_SKIP = 105;
    public static final int POINT_TAG = 103;
    /**
     * Result code used with setResult when the back arrow closes the screen.
     */
    public static final int POINT_DATA_BACK = 104;
    /**
     * Panel handle for the current device, created in initData. Its init callback triggers
     * getProperties, and onDestroy calls uninit.
     */
    private PanelDevice mPanelDevice;
    /**
     * Current device status, written by the push listener, onSocketResponse and refreshStatus, and
     * null until the first status arrives. Several handlers treat null as no status: the arrows
     * ignore touches, sweep starts a spot clean, and charge sends nothing.
     */
    private SweepStatus mSweepStatus;
    /**
     * Product key from the launching Intent; it picks this product's entry from the app function
     * list.
     */
    private String mProductKey;
    private int windLevel;

    /**
     * Kept in fields so the asynchronous property-write callbacks and refreshStatus can move the
     * popup's selection while it is shown.
     */
    private ControlWindAttachPopup1 mControlWindAttachPopup;
    private ControlWaterAttachPopup1 mControlWaterAttachPopup;
    /**
     * The shown popup windows. onKeyDown dismisses whichever one is showing, and refreshStatus
     * checks isShowing before it updates or dismisses them.
     */
    private MyPopupWindow waterPop;
    private MyPopupWindow winkPop;

    /**
     * initData sets the visibility of waterTv and cameraTv, so it relies on ButterKnife.bind in
     * initView2 having run first.
     */
    @BindView(R.id.charge_tv)
    public TextView tvCharge;
    @BindView(R.id.wind_tv)
    public TextView windTv;
    @BindView(R.id.water_tv)
    public TextView waterTv;
    @BindView(R.id.btn_sweep)
    public ImageButton btnSweep;
    @BindView(R.id.btn_control_forward)
    public ImageButton btnControlForward;
    @BindView(R.id.btn_control_back)
    public ImageButton btnControlBack;
    @BindView(R.id.btn_control_left)
    public ImageButton btnControlLeft;
    @BindView(R.id.btn_control_right)
    public ImageButton btnControlRight;
    @BindView(R.id.camera_tv)
    public TextView cameraTv;
    @BindView(R.id.tv_robot_name)
    public TextView tvRobotName;
    @BindView(R.id.tv_robot_status)
    public TextView tvRobotStatus;
    @BindView(R.id.bottom_ll)
    public LinearLayout bottomLl;
    @BindView(R.id.home_back_iv)
    public ImageView homeBackIv;
    @BindView(R.id.home_page_more)
    public ImageView moreIv;
    @BindView(R.id.tag_rl)
    public RelativeLayout tagRl;


    /***
     * 下行消息监听
     */
    public IMobileDownstreamListener listener = new IMobileDownstreamListener() {
        // Handles two topics. A property push is merged into mSweepStatus and redrawn, and a
        // service-invoke reply delivers the device's remote-control ip and port. Any other topic
        // is ignored. The payload must be a JSON object, since getAsJsonObject throws otherwise.
        @Override
        public void onCommand(String topic, final String payload) {

            Logutils.e("control======:" + topic + "\npushmsg:" + payload);
            //属性更新通知
            if ("/thing/properties".equals(topic)) {
                JsonObject jo = new JsonParser().parse(payload).getAsJsonObject();
                //过滤其他设备
                JsonElement je1 = jo.get("iotId");
                // A message naming another iotId is dropped, but one with no iotId at all is
                // processed as if it were for this device.
                if (je1 != null && !je1.getAsString().equals(MyApplication.getInstance().getUserData().getNowSn())) {
                    return;
                }
                JsonElement je = jo.get("items");
                // If items is missing, String.valueOf(null) yields "null", Gson returns null for
                // it, and the push is ignored. Otherwise items is both converted to DataBean and
                // inspected below for which keys it holds.
                DataBean dataBean = new Gson().fromJson(String.valueOf(je), DataBean.class);
                if (dataBean != null) {
                    //取出设备状态信息
                    SweepStatus ss = DeviceStatusUtils.getSweepStatus(dataBean);

                    if (mSweepStatus == null) {
                        mSweepStatus = ss;
                    } else {
                        mSweepStatus = DeviceStatusUtils.updateSweepStaus(mSweepStatus, ss);
                    }
                    //有数据重置为0
                    mSweepStatus = DeviceStatusUtils.reset2Zero(mSweepStatus);
                    //记录哪些有更新
                    JsonObject jsonObject = je.getAsJsonObject();
                    // A push may name only some properties, so these flags record whether
                    // WindPower and Water were in it. refreshStatus with isFull false redraws each
                    // part only when its flag is set. For example, items holding only Water
                    // redraws the water button and leaves the wind button as it was.
                    if (null != jsonObject.get("WindPower")) {
                        mSweepStatus.setHasUpdateWind(true);
                    } else {
                        mSweepStatus.setHasUpdateWind(false);
                    }
                    if (null != jsonObject.get("Water")) {
                        mSweepStatus.setHasUpdateWater(true);
                    } else {
                        mSweepStatus.setHasUpdateWater(false);
                    }

                    // refreshStatus runs before setOnlineStatus so that, when the device is
                    // offline, the offline text and start icon overwrite what refreshStatus drew.
                    refreshStatus(mSweepStatus, false);
                    setOnlineStatus();
                }
            } else if ("/thing/service/invoke/reply".equals(topic)) {
                // The loading dialog shown by initData closes on any reply, even one that the
                // device check below then drops.
                dismissLoadingProgress();
                JsonObject jo = new JsonParser().parse(payload).getAsJsonObject();
                //过滤其他设备
                JsonElement je1 = jo.get("iotId");
                if (je1 != null && !je1.getAsString().equals(MyApplication.getInstance().getUserData().getNowSn())) {
                    return;
                }
                // The reply's output.value holds the remote-control data, which is read into
                // RControlBean for its ip and port.
                JsonElement je = jo.get("output").getAsJsonObject().get("value");
                RControlBean rControlBean = new Gson().fromJson(String.valueOf(je), RControlBean.class);
                if (rControlBean != null) {
                    mRControlBean = rControlBean;

                    String ip = mRControlBean.getIp();
                    //手机连接个ip
                    String ipAddress = new WifiFunction(ControlActivity.this).getIPAddress(ControlActivity.this);
                    Logutils.e("ipAddress===" + ipAddress);
                    Logutils.e("ip===" + ip);
                    if (ip != null && ipAddress != null) {
                        String[] split = ip.split("\\.");
                        String[] split1 = ipAddress.split("\\.");
                        if (split.length >= 4 && split1.length >= 4) {
                            if (split[0].equals(split1[0]) && split[1].equals(split1[1]) && split[2].equals(split1[2])) {
                                mSocketUdpClient = MyApplication.getInstance().getSocketUdpClient();
                                // Starts the UDP_SKIP loop. From here on the timer can also send,
                                // since mSocketUdpClient and mRControlBean are both set.
                                handler.sendEmptyMessage(UDP_SKIP);
                            } else {
                                Logutils.e("ipAddress===show");
                                DialogUtils.showSingleBtnDialog(ControlActivity.this, new ISingleDialogLisenter() {
                                    @Override
                                    public void onConfirm() {
                                        finish();
                                    }
                                }, getString(R.string.tips), getString(R.string.control_tip), getString(R.string.dialog_confirm));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public boolean shouldHandle(String topic) {
            // Accepting every topic leaves all filtering to the topic checks in onCommand.
            return true;
        }
    };
    //mtp连接状态监听
    public IMobileConnectListener connectListener = new IMobileConnectListener() {
        // Only logs the state; no branch here acts on a connection change.
        @Override
        public void onConnectStateChange(MobileConnectState connectState) {
            if (MobileConnectState.CONNECTED == connectState) {

            } else if (MobileConnectState.DISCONNECTED == connectState) {
            } else if (MobileConnectState.CONNECTED == connectState) {
            }
            Logutils.e("onConnectStateChange " + connectState);
        }
    };

    /**
     * Opens the mobile channel once per activity, because the null check skips later calls. These
     * listeners are removed from the shared instance before they are registered again. The
     * connection then starts with the app key, and the downstream listener is registered.
     */
    @Override
    public void appConnect() { //移动端自己业务后台的通信链接

        //如果阿里的没多次初始化
        if (mIMobileChannel == null) {

            mIMobileChannel = MobileChannel.getInstance();
            mIMobileChannel.unRegisterConnectListener(connectListener);
            mIMobileChannel.unRegisterDownstreamListener(listener);

            MobileConnectConfig config = new MobileConnectConfig();
            config.appkey = AliApi.getAppKey(ControlActivity.this);

            mIMobileChannel.startConnect(ControlActivity.this, config, connectListener);

            mIMobileChannel.registerDownstreamListener(true, listener);
        }
    }

    /**
     * Handles the two delayed messages of this screen; any other code goes only to the base class.
     */
    @Override
    public void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        switch (msg.what) {
            case CLICK_FAST:
                // Ends the back button's short-press window. With isShortPress false, a back
                // button still held falls into the timer's long-press branch, and the next tap
                // starts counting from 1 again.
                clickSkip = 0;
                isShortPress = false;
                break;
            case UDP_SKIP:
                if (mRControlBean != null) {
                    // Sends code 3013 for the current device to the address from the reply, then
                    // reposts itself 500 ms later. The packet therefore repeats twice a second
                    // while mRControlBean is set.
                    mSocketUdpClient.send(SocketPackageManager.setControl(mUserData.getNowSn(), 3013), mRControlBean.getIp(), mRControlBean.getPort());
                    handler.sendEmptyMessageDelayed(UDP_SKIP, 500);
                }
                break;
        }
    }

    /**
     * Reads the product's function config to decide which buttons show and how many gears the
     * popups offer, starts the panel read, requests the remote-control address and opens the
     * mobile channel. With no matching config, visibility is left as the layout has it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mUserData = MyApplication.getInstance().getUserData();
        List<AppFuncBean> appFuncBean = MyApplication.getInstance().getAppFuncBean();
        mProductKey = getIntent().getStringExtra(MoreFunctionActivity.PRODUCT_KEY);
        AppFuncBean.APPFunctionBean appFunctionBean = DeviceStatusUtils.selectAppFunction(appFuncBean, mProductKey);
        if (appFunctionBean != null) {
            // The water and camera buttons show only when their flag equals 1; any other value
            // hides them.
            if (appFunctionBean.getWaterSpeedRegulation() == 1) {
                waterTv.setVisibility(View.VISIBLE);
                mWaterSpeedGearsNumber = appFunctionBean.getWaterSpeedGearsNumber();
            } else {
                waterTv.setVisibility(View.GONE);
            }
            if (appFunctionBean.getCamera() == 1) {
                cameraTv.setVisibility(View.VISIBLE);
            } else {
                cameraTv.setVisibility(View.GONE);
            }
            fanControlGearsNumber = appFunctionBean.getFanControlGearsNumber();
        }

        // Panel init is asynchronous, and only a successful init reads the initial properties
        // through getProperties.
        mPanelDevice = new PanelDevice(mUserData.getNowSn());
        mPanelDevice.init(ControlActivity.this.getApplicationContext(), new IPanelCallback() {
            @Override
            public void onComplete(final boolean success, Object result) {
                Logutils.e("panelDevice init--------" + success);
                if (success) {
                    getProperties(mPanelDevice);
                }
            }
        });

        tvRobotName.setText(mUserData.getMachineName());
        String connectionWifi = new WifiFunction(this).getConnectionWifi();

        if (mSweepStatus != null && !connectionWifi.equals("\"" + mSweepStatus.getWIFI_AP_BSSID() + "\"")) {
            ToastUtils.show(getString(R.string.control_net_tip));
        }

        // 联网获取遥控器地址, 同时显示加载框
        showLoadingProgressFor(-1);
        // Requests the RemoteControl service for this device. onResponse does nothing, because the
        // ip and port this screen uses come from the /thing/service/invoke/reply push handled by
        // listener.
        AliApi.getRemoteControl(mUserData.getNowSn(), "RemoteControl", "test", new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // Shows the exception's message only when it is non-empty, then closes the dialog
                // on the UI thread.
                if (e != null) {
                    String s1 = e.getLocalizedMessage();
                    if (s1 != null && !"".equals(s1)) {
                        ToastUtils.show(s1);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingProgress();
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {

            }
        });
        // Opens the mobile channel and registers listener, through which the invoke reply and
        // property pushes arrive.
        appConnect();

    }

    /**
     * The layout is added before ButterKnife.bind so the bound views exist. The arrows use touch
     * listeners rather than click listeners because press, hold and release each change the state
     * the control timer reads.
     */
    @Override
    public void initView2(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_control);
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this);
        //长按监听
        btnControlForward.setOnTouchListener(this);
        btnControlBack.setOnTouchListener(this);
        btnControlLeft.setOnTouchListener(this);
        btnControlRight.setOnTouchListener(this);

        tagRl.setVisibility(View.GONE);
        moreIv.setVisibility(View.GONE);
    }

    /**
     * Dispatches the bound controls. Sweep and charge choose their command from
     * mSweepStatus.getMode(), and wind and water open popups whose picks are written as device
     * properties.
     */
    @Override
    @OnClick({R.id.home_back_iv, R.id.wind_tv, R.id.water_tv, R.id.btn_sweep, R.id.camera_tv, R.id.charge_tv})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sweep:
                // Offline blocks only the sweep button; the other controls here do not check the
                // online state.
                if (!mUserData.isOnline()) {
                    ToastUtils.show(R.string.device_offline);
                    return;
                }
                // Chooses by mode. Pause with subMode curpoint writes PauseSwitch 0, while any
                // other pause, an unlisted mode or no status starts a spot clean. Sweep, mop and
                // backcharge write PauseSwitch 1, matching the modes for which refreshStatus shows
                // the pause icon.
                if (mSweepStatus != null) {
                    if ("pause".equals(mSweepStatus.getMode())) {
                        if ("curpoint".equals(mSweepStatus.getSubMode())) {
                            AliApi.setRobotProperty("PauseSwitch", Integer.valueOf(0), mUserData.getNowSn(), null);
                        } else {
                            startCurpointSweep();
                        }
                    } else if ("sweep".equals(mSweepStatus.getMode())
                            || "mop".equals(mSweepStatus.getMode())
                            || "backcharge".equals(mSweepStatus.getMode())) {
                        AliApi.setRobotProperty("PauseSwitch", Integer.valueOf(1), mUserData.getNowSn(), null);
                    } else {
                        startCurpointSweep();
                    }
                } else {
                    //无状态走定点清扫
                    startCurpointSweep();
                }

                break;
            case R.id.camera_tv:
            // Passes the device id, name, current status (null if none yet) and app key to the
            // camera screen.
            Intent intent2 = new Intent(this, IPCameraActivity.class);
            intent2.putExtra("iotId", mUserData.getNowSn());
            intent2.putExtra("deviceName", mUserData.getDeviceName());
            intent2.putExtra("sweepStatus", mSweepStatus);
            intent2.putExtra("appKey", AliApi.getAppKey(this));
            startActivity(intent2);
            break;
            case R.id.wind_tv:
                // The popup opens on the held wind power, or on 0 when there is no status.
                int windLevel = 0;
                if (mSweepStatus != null) {
                    windLevel = mSweepStatus.getWindPower();
                }
                mControlWindAttachPopup = new ControlWindAttachPopup1(ControlActivity.this, windLevel, fanControlGearsNumber);
                mControlWindAttachPopup.setIPopuLisenter(new IPopuClickLisenter() {
                    @Override
                    public void onClick(View v) {
                        int level = 0;
                        // Maps the four wind rows to levels 1 to 4; any other id sends 0.
                        switch (v.getId()) {
                            case R.id.wind_lv1_ll:
                                level = 1;
                                break;
                            case R.id.wind_lv2_ll:
                                level = 2;
                                break;
                            case R.id.wind_lv3_ll:
                                level = 3;
                                break;
                            case R.id.wind_lv4_ll:
                                level = 4;
                                break;
                            default:
                                break;
                        }
                        final int windLevel = level;
                        AliApi.setRobotProperty("WindPower", Integer.valueOf(windLevel), mUserData.getNowSn(),
                                new IoTCallback() {
                                    @Override
                                    public void onFailure(IoTRequest request, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(IoTRequest request, IoTResponse response) {
                                        // On code 200, the popup and wind label update on the UI
                                        // thread without waiting for a status push. Other codes
                                        // show the server's message, and onFailure is silent.
                                        if (response.getCode() == 200) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (mControlWindAttachPopup != null) {
                                                        mControlWindAttachPopup.setDatas(windLevel);
                                                    }
                                                    refreshWind(windLevel);
                                                }

                                            });
                                        } else {

                                            ToastUtils.show(response.getLocalizedMsg());
                                        }
                                    }
                                });
                    }
                });
                // Kept in winkPop so onKeyDown and refreshStatus can reach the showing popup.
                winkPop = new MyPopupWindow(this).getPopupWindow(mControlWindAttachPopup);
                winkPop.showPopView(v, mControlWindAttachPopup, 0);
                break;
            case R.id.water_tv://水量设置
                // The water popup opens only when the status reports mop equal to 1; with no
                // status, the fix-water-box tip also shows.
                if (mSweepStatus != null && mSweepStatus.getMop() == 1) {
                    showWaterPop(v);
                } else {
                    ToastUtils.show(R.string.fix_water_box);
                }
                break;
            //关闭
            case R.id.home_back_iv:
                // Returns POINT_DATA_BACK with isPoint under the key "isPonit" before closing.
                setResult(ControlActivity.POINT_DATA_BACK, new Intent().putExtra("isPonit", isPoint));
                finish();
                break;
            case R.id.charge_tv:
                // Follows the same states as the charge label in refreshStatus. findchargerpause
                // (label continue) writes PauseSwitch 0, backcharge (label pause) writes
                // PauseSwitch 1, and any other mode writes WorkMode 13. With no status, nothing is
                // sent.
                if (mSweepStatus != null) {
                    if ("findchargerpause".equals(mSweepStatus.getMode())) {

                        AliApi.setRobotProperty("PauseSwitch", Integer.valueOf(0), mUserData.getNowSn(), null);
                    } else if ("backcharge".equals(mSweepStatus.getMode())) {
                        AliApi.setRobotProperty("PauseSwitch", Integer.valueOf(1), mUserData.getNowSn(), null);
                    } else {
                        AliApi.setRobotProperty("WorkMode", Integer.valueOf(13), mUserData.getNowSn(), null);
                    }
                }

                break;
            default:
                break;
        }
    }


    /**
     * Releases what this screen set up: it removes its listeners from the channel, disconnects the
     * shared UDP client and uninitialises the panel. All three run in one try block, so an
     * exception in one step skips the steps after it and is only printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBarUtils.destroyImmersion(this);
        try {
            if (mIMobileChannel != null) {
                mIMobileChannel.unRegisterConnectListener(connectListener);
                mIMobileChannel.unRegisterDownstreamListener(listener);
                mIMobileChannel = null;
            }
            if (mSocketUdpClient != null) {
                mSocketUdpClient.disconnect();
                mSocketUdpClient = null;
            }
            if (mPanelDevice != null) {
                mPanelDevice.uninit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Back first closes an open popup, water before wind, and returns false without calling super,
     * so the screen stays. With no popup open, the base class handles the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (waterPop != null && waterPop.isShowing()) {
                waterPop.dismiss();
                return false;
            }
            if (winkPop != null && winkPop.isShowing()) {
                winkPop.dismiss();
                return false;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reapplies the app language each time the screen returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        LanguageUtil.configLanguage(this);
    }

    /**
     * 接收设备端socket响应
     */
    @Override
    public void onSocketResponse(SocketResponse event) {
        super.onSocketResponse(event);
        // A socket status is merged like a push, but refreshStatus gets isFull true, so wind and
        // water are always redrawn. The online-state code only redraws the online visuals.
        int code = event.getInfoType();
        switch (code) {
            case SocketUrl.CODE_DEVICE_STATUS:
                // Any status packet also closes the loading dialog from initData.
                dismissLoadingProgress();
                SweepStatus ss = SocketPackageManager.responseDataToObject(event.getData(), SweepStatus.class);

                if (mSweepStatus == null) {
                    mSweepStatus = ss;
                } else {
                    mSweepStatus = DeviceStatusUtils.updateSweepStaus(mSweepStatus, ss);
                }
                //有数据重置为0
                mSweepStatus = DeviceStatusUtils.reset2Zero(mSweepStatus);
                // refreshStatus receives the merged status and redraws wind and water in full.
                refreshStatus(mSweepStatus, true);
                setOnlineStatus();
                break;

            case SocketUrl.CODE_GET_ONLINE_STATE:
                setOnlineStatus();
                break;
        }
    }

    /**
     * The control timer runs only while the screen is visible: it starts here and stops in onStop,
     * so a hidden screen sends no direction packets.
     */
    @Override
    public void onStart() {
        super.onStart();
        setOnlineStatus();
        startControlTimer();

    }


    @Override
    public void onStop() {
        super.onStop();
        stopControlTimer();
    }

    /**
     * Turns touches on the four arrows into mIsControl, mControlType and the press counters, and
     * the timer does the sending. Touches are ignored until a status exists. True is returned for
     * every event, so the rest of each gesture keeps arriving here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mSweepStatus != null) {
            switch (v.getId()) {
                case R.id.btn_control_back://后退
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // A back press records its start time, counts the tap, restarts the
                            // one-second CLICK_FAST window and begins in short-press mode.
                            donwTime = System.currentTimeMillis();
                            longPressNum = 0;
                            clickSkip++;
                            mIsControl = true;
                            mControlType = 3006;
                            isShortPress = true;
                            handler.removeMessages(CLICK_FAST);
                            handler.sendEmptyMessageDelayed(CLICK_FAST, 1000);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Holding for one second or more switches to long-press mode, in which
                            // the timer sends at most 5 packets.
                            if (System.currentTimeMillis() - donwTime < 1000) {
                                isShortPress = true;
                            } else {
                                isShortPress = false;
                            }
                            mIsControl = true;
                            mControlType = 3006;
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            mIsControl = false;
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.btn_control_forward://前进
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_DOWN:
                            // The same event is replayed on the back button, so while charging,
                            // forward acts as back: mControlType becomes 3006 and the back
                            // counters apply. This button's UP case clears isCharge, so the next
                            // press moves forward unless a new charge status sets it again.
                            if (isCharge) {
                                //充电状态下按后退逻辑处理
                                onTouch(btnControlBack, event);
                                break;
                            } else {
                                longPressNum = 0;
                                isShortPress = false;
                                mIsControl = true;
                                mControlType = 3005;
                                break;
                            }


                        case MotionEvent.ACTION_UP:
                            mIsControl = false;
                            isCharge = false;
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.btn_control_left://左转
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_DOWN:
                            if (isCharge) {
                                //充电状态下按后退逻辑处理
                                onTouch(btnControlBack, event);
                                break;
                            } else {
                                longPressNum = 0;
                                isShortPress = false;
                                mIsControl = true;
                                mControlType = 3007;
                                break;
                            }
                        // Clearing isCharge here, as for forward and right, means a single release
                        // ends the charge redirect.
                        case MotionEvent.ACTION_UP:
                            mIsControl = false;
                            isCharge = false;
                            break;

                        default:
                            break;
                    }
                    break;
                case R.id.btn_control_right://右转
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_DOWN:
                            if (isCharge) {
                                //充电状态下按后退逻辑处理
                                onTouch(btnControlBack, event);
                                break;
                            } else {
                                longPressNum = 0;
                                isShortPress = false;
                                mIsControl = true;
                                mControlType = 3008;
                                break;
                            }
                        case MotionEvent.ACTION_UP:
                            mIsControl = false;
                            isCharge = false;
                            break;

                        default:
                            break;

                    }
                    break;

            }
        }

        return true;
    }


    //控制点击事件处理定时器
    public void startControlTimer() {
        // Any earlier executor is shut down first so only one sending task runs. The task starts
        // at once and then runs 50 ms after each previous run ends.
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }

        mScheduledExecutorService = Executors.newScheduledThreadPool(1);

        mScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // In the short-press branch, sends while held for the first two taps of a burst
                // (clickSkip at most 2). In the long-press branch, back sends until longPressNum
                // passes 4, and the other buttons send every 50 ms while held. Both branches need
                // the reply's address and the UDP client.
                if (isShortPress) {
                    if (clickSkip <= 2 && mIsControl && mRControlBean != null && mSocketUdpClient != null) {
                        mSocketUdpClient.send(SocketPackageManager.setControl(mUserData.getNowSn(), mControlType), mRControlBean.getIp(), mRControlBean.getPort());
                    }
                } else if (longPressNum <= 4 && mIsControl) {
                    if (mControlType == 3006) {
                        longPressNum++;
                    }
                    if (mRControlBean != null && mSocketUdpClient != null) {
                        mSocketUdpClient.send(SocketPackageManager.setControl(mUserData.getNowSn(), mControlType), mRControlBean.getIp(), mRControlBean.getPort());
                    }
                }
            }
        }, 0, 50, TimeUnit.MILLISECONDS);
    }


    /**
     * 关闭定时器
     */
    public void stopControlTimer() {
        // Shutdown lets a run in progress finish but starts no more runs. The field is nulled so
        // that startControlTimer builds a new executor.
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
    }


    /**
     * The callback's result is read as text into PropertiesBean; a failed call or a null bean
     * leaves everything as it was.
     */
    private void getProperties(PanelDevice panelDevice) {
        panelDevice.getProperties(new IPanelCallback() {

            @Override
            public void onComplete(boolean isSuccess, Object result) {
                Logutils.e("getProperties====" + result);
                PropertiesBean propertiesBean = new Gson().fromJson(String.valueOf(result), PropertiesBean.class);
                if (!isSuccess || propertiesBean == null) {
                    return;
                }

                // The status comes from the bean's data and the map id from the whole bean. mMapId
                // is written here, while the redraw is posted to handler.
                final SweepStatus ss = DeviceStatusUtils.getSweepStatus(propertiesBean.getData());
                SweepMap sweepMap = DeviceStatusUtils.getSweepMap(propertiesBean);
                if (sweepMap != null) {
                    mMapId = sweepMap.getMapId();
                } else {
                    mMapId = 0;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This snapshot replaces mSweepStatus outright rather than merging, and
                        // isFull true redraws wind and water.
                        refreshStatus(ss, true);
                    }
                });

            }
        });
    }

    //刷新状态
    private void refreshStatus(SweepStatus ss, boolean isFull) {
        // A non-null ss replaces mSweepStatus, and a null ss redraws the held status. With
        // neither, nothing happens.
        if (ss != null) {
            mSweepStatus = ss;
        }
        if (mSweepStatus == null) {
            return;
        }

        // The charge label is reset on each call. Only backcharge (pause) and findchargerpause
        // (continue) change it, matching what the charge button sends in onClick.
        tvCharge.setText(R.string.backcharge);
        //工作状态翻译
        switch (mSweepStatus.getMode()) {
            case "dormant":
                tvRobotStatus.setText(R.string.homepage_robot_status_dormant);
                break;
            case "sweep":
                tvRobotStatus.setText(R.string.homepage_robot_status_sweep);
                // Submodes refine the sweep text, and an unlisted submode keeps the plain sweep
                // text.
                if (mSweepStatus.getSubMode() != null) {
                    switch (mSweepStatus.getSubMode()) {
                        case "curpoint":
                            tvRobotStatus.setText(R.string.homepage_robot_status_sweep_local);
                            break;
                        case "point":
                            tvRobotStatus.setText(R.string.homepage_robot_status_sweep_point);
                            break;
                        case "area":
                            tvRobotStatus.setText(R.string.homepage_robot_status_sweep_area);
                            break;
                        case "total":
                            tvRobotStatus.setText(R.string.homepage_robot_status_sweep_totla);
                            break;
                        case "smart_total":
                            tvRobotStatus.setText(getString(R.string.homepage_robot_status_sweep_totla));
                            break;
                        case "smart_area":
                            tvRobotStatus.setText(getString(R.string.homepage_smart_area));
                            break;
                        default:
                            break;
                    }
                }
                break;
            case "mop":
                tvRobotStatus.setText(R.string.homepage_robot_status_mop);
                if (mSweepStatus.getSubMode() != null) {
                    switch (mSweepStatus.getSubMode()) {
                        case "curpoint":
                            tvRobotStatus.setText(R.string.homepage_robot_status_sweep_point);
                            break;
                        case "point":
                            tvRobotStatus.setText(R.string.homepage_robot_status_mop_point);
                            break;
                        case "area":
                            tvRobotStatus.setText(R.string.homepage_robot_status_mop_area);
                            break;
                        case "total":
                            tvRobotStatus.setText(R.string.homepage_robot_status_mop_totla);
                            break;
                        case "smart_total":
                            tvRobotStatus.setText(getString(R.string.homepage_robot_status_sweep_totla));
                            break;
                        case "smart_area":
                            tvRobotStatus.setText(getString(R.string.homepage_smart_area));
                            break;
                        default:
                            break;
                    }
                }
                break;
            case "rfctrl":
                tvRobotStatus.setText(R.string.homepage_robot_status_control);
                break;
            case "charge":
                // Charge is the only mode that sets isCharge, which redirects forward, left and
                // right to back in onTouch; no mode here clears it.
                isCharge = true;
                tvRobotStatus.setText(R.string.homepage_robot_status_charge);
                break;
            case "backcharge":
                tvRobotStatus.setText(R.string.homepage_robot_status_backcharge);
                if (mSweepStatus.getSubMode() != null) {
                    switch (mSweepStatus.getSubMode()) {
                        case "curpoint":
                            // Every listed backcharge submode shows the same backcharge text that
                            // was already set.
                            tvRobotStatus.setText(getResources().getText(R.string.homepage_robot_status_backcharge));
                            break;
                        case "point":
                            tvRobotStatus.setText(getResources().getText(R.string.homepage_robot_status_backcharge));
                            break;
                        case "area":
                            tvRobotStatus.setText(getResources().getText(R.string.homepage_robot_status_backcharge));
                            break;
                        case "total":
                            tvRobotStatus.setText(getResources().getText(R.string.homepage_robot_status_backcharge));
                            break;
                    }
                }
                tvCharge.setText(R.string.homepage_robot_status_pause);
                break;
            case "fault":
                tvRobotStatus.setText(R.string.homepage_robot_status_fault);
                break;
            case "pause":
                tvRobotStatus.setText(R.string.homepage_robot_status_pause);
                break;
            case "idle":
                tvRobotStatus.setText(R.string.homepage_robot_status_idle);
                break;
            case "fullcharge":
                tvRobotStatus.setText(R.string.homepage_robot_status_fullcharge);
                break;
            case "findchargerpause":
                tvRobotStatus.setText(R.string.homepage_robot_status_findchargerpause);
                tvCharge.setText(R.string.homepage_continue);
                break;
            default:
                break;
        }
        // Sweep, mop and backcharge show the pause icon and every other mode shows the start icon,
        // matching the modes that onClick pauses.
        if ("sweep".equals(mSweepStatus.getMode())
                || "mop".equals(mSweepStatus.getMode())
                || "backcharge".equals(mSweepStatus.getMode())
        ) {
            btnSweep.setImageResource(R.drawable.ali_homepage_pause);
        } else {
            btnSweep.setImageResource(R.drawable.go_start);
        }

        //风机和水箱分别更新
        if (isFull || mSweepStatus.isHasUpdateWind()) {
            int windLevel = mSweepStatus.getWindPower();
            refreshWind(windLevel);
            if (winkPop != null && winkPop.isShowing()) {
                mControlWindAttachPopup.setDatas(windLevel);
            }
        }
        if (isFull || mSweepStatus.isHasUpdateWater()) {
            int waterLevel = mSweepStatus.getWater();
            refreshWater(waterLevel);
            // If the status no longer reports mop equal to 1, an open water popup is closed rather
            // than updated.
            if (mSweepStatus.getMop() == 1) {
                if (waterPop != null && waterPop.isShowing()) {
                    if (mControlWaterAttachPopup != null) {
                        mControlWaterAttachPopup.setDatas(waterLevel);
                    }
                }
            } else {
                if (waterPop != null && waterPop.isShowing()) {
                    waterPop.dismiss();
                }
            }
        }

    }

    //更新水量
    private void refreshWater(int waterLevel) {

        // The label always shows the level number. The icon comes from the colored set when mop
        // equals 1 and from the gray set otherwise; for example, level 2 with mop 0 shows
        // water_lv2_select_gray. Levels outside 0 to 4 change only the text. Since the method
        // reads mSweepStatus, a status must be held when it is called.
        waterTv.setText(getString(R.string.water) + waterLevel);
        switch (waterLevel) {
            case 0:
                if (mSweepStatus.getMop() == 1) {
                    TextViewUtils.setTextViewDrawable(this, waterTv, R.drawable.water_off_select, 1);
                } else {
                    TextViewUtils.setTextViewDrawable(this, waterTv, R.drawable.water_off_select_gray, 1);
                }
                break;
            case 1:
                if (mSweepStatus.getMop() == 1) {
                    TextViewUtils.setTextViewDrawable(this, waterTv, R.drawable.water_lv1_select, 1);
                } else {
                    TextViewUtils.setTextViewDrawable(this, waterTv, R.drawable.water_lv1_select_gray, 1);
                }
                break;
            case 2:
                if (mSweepStatus.getMop() == 1) {
                    TextViewUtils.setTextViewDrawable(this, waterTv, R.drawable.water_lv2_select, 1);
                } else {
                    TextViewUtils.setTextViewDrawable(this, waterTv, R.drawable.water_lv2_select_gray, 1);
                }
                break;
            case 3:
                if (mSweepStatus.getMop() == 1) {
                    TextViewUtils.setTextViewDrawable(this, waterTv, R.drawable.water_lv3_select, 1);
                } else {
                    TextViewUtils.setTextViewDrawable(this, waterTv, R.drawable.water_lv3_select_gray, 1);
                }
                break;
            case 4:
                if (mSweepStatus.getMop() == 1) {
                    TextViewUtils.setTextViewDrawable(this, waterTv, R.drawable.water_lv4_select, 1);
                } else {
                    TextViewUtils.setTextViewDrawable(this, waterTv, R.drawable.water_lv4_select_gray, 1);
                }
                break;
            default:
        }
    }

    //更新风量
    private void refreshWind(int windLevel) {
        // Only levels 0 to 3 have an icon here. Any other value, such as 4 from the popup's fourth
        // row, changes only the text and keeps the previous icon.
        windTv.setText(getResources().getString(R.string.wind) + windLevel);

        switch (windLevel) {
            case 0:
                TextViewUtils.setTextViewDrawable(this, windTv, R.drawable.wind_lv0_select, 1);
                break;
            case 1:
                TextViewUtils.setTextViewDrawable(this, windTv, R.drawable.wind_lv1_select, 1);
                break;
            case 2:
                TextViewUtils.setTextViewDrawable(this, windTv, R.drawable.wind_lv2_select, 1);
                break;
            case 3:
                TextViewUtils.setTextViewDrawable(this, windTv, R.drawable.wind_lv3_select, 1);
                break;
            default:
        }
    }

    //设置在线状态
    private void setOnlineStatus() {
        //在线状态显示离线
        if (!mUserData.isOnline()) {
            // Offline also makes the sweep button unclickable and shows the start icon, overriding
            // what refreshStatus drew. The online branch leaves the status text and the sweep icon
            // as refreshStatus set them.
            tvRobotStatus.setText(R.string.device_offline);
            btnSweep.setClickable(false);
            btnSweep.setImageResource(R.drawable.go_start);
            btnControlForward.setImageResource(R.drawable.view_homepage_control_1);
            btnControlBack.setImageResource(R.drawable.view_homepage_control_1);
            btnControlLeft.setImageResource(R.drawable.view_homepage_control_1);
            btnControlRight.setImageResource(R.drawable.view_homepage_control_1);
        } else {
            // Back online: the button and the arrows of the layout return.
            btnSweep.setClickable(true);
            btnControlForward.setImageResource(R.drawable.control_arrow_up);
            btnControlBack.setImageResource(R.drawable.control_arrow_down);
            btnControlLeft.setImageResource(R.drawable.control_arrow_left);
            btnControlRight.setImageResource(R.drawable.control_arrow_right);
        }
    }


    //显示水量控制弹窗
    private void showWaterPop(View v) {
        // Opens the water popup on the held water level, or on 0 when there is no status, with the
        // configured gear count.
        int waterLevel = 0;
        if (mSweepStatus != null) {
            waterLevel = mSweepStatus.getWater();
        }
        mControlWaterAttachPopup = new ControlWaterAttachPopup1(this, waterLevel, mWaterSpeedGearsNumber);
        mControlWaterAttachPopup.setIPopuLisenter(new IPopuClickLisenter() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                int level = 0;
                // The off row sends 0. The four level rows use the wind_lv ids in this popup too
                // and send 1 to 4, and any other id sends 0.
                if (id != R.id.water_off_ll) {
                    switch (id) {
                        case R.id.wind_lv1_ll:
                            level = 1;
                            break;
                        case R.id.wind_lv2_ll:
                            level = 2;
                            break;
                        case R.id.wind_lv3_ll:
                            level = 3;
                            break;
                        case R.id.wind_lv4_ll:
                            level = 4;
                            break;
                        default:
                            break;
                    }
                }
                final int waterLevel = level;
                AliApi.setRobotProperty("Water", Integer.valueOf(waterLevel), mUserData.getNowSn(),
                        new IoTCallback() {
                            @Override
                            public void onFailure(IoTRequest request, Exception e) {

                            }

                            @Override
                            public void onResponse(IoTRequest request, IoTResponse response) {
                                // On code 200 only the popup's selection moves; the water label is
                                // redrawn by the next status.
                                if (response.getCode() == 200) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mControlWaterAttachPopup != null) {
                                                mControlWaterAttachPopup.setDatas(waterLevel);
                                            }
                                        }

                                    });
                                } else {

                                    ToastUtils.show(response.getLocalizedMsg());
                                }
                            }
                        });
            }
        });
        waterPop = new MyPopupWindow(this).getPopupWindow(mControlWaterAttachPopup);

        waterPop.showPopView(v, mControlWaterAttachPopup, 0);
    }

    //服务端控制的函数
    private void startCurpointSweep() {
        // Builds the area command from mMapId and the fixed arguments given here, then sends it as
        // StartClean for the current device. No callback is passed, so this screen never sees
        // whether the call succeeded.
        String mSweepCmd = AliApi.setActivateArea(mMapId, 5, null, null, -1);
        AliApi.startSweepClean(mUserData.getNowSn(), "StartClean", mSweepCmd, null);
    }
}
