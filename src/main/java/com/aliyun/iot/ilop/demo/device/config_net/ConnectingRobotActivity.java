/*
 * Drives Wi-Fi provisioning of a robot and then binds it to the user's account. initData reads the
 * Wi-Fi name, password, product info and config type from the intent, registers a DeviceInfo with
 * AddDeviceBiz and starts the add flow. Its listener sends the credentials, starts a timeout,
 * shows Wi-Fi prompts and, on success, fetches a token if needed before bindDevice opens the
 * success or fail screen. Each startActivity and startActivityForResult call made here cancels the
 * shared timeout timer first. Step marker images turn blue as steps are confirmed.
 */
package com.aliyun.iot.ilop.demo.device.config_net;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener;
import com.aliyun.alink.business.devicecenter.api.add.LinkType;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.discovery.IOnDeviceTokenGetListener;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.pop.DialogUtils;
import com.aliyun.iot.ilop.demo.base.pop.IDialogLisenter;
import com.aliyun.iot.ilop.demo.device.adapter.ProductInfoBean;
import com.aliyun.iot.ilop.demo.javabean.Device;
import com.aliyun.iot.ilop.demo.morefunction.MoreFunctionActivity;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.socketudpconnect.SocketUdpClient;
import com.aliyun.iot.ilop.demo.network.socketudpconnect.SocketUdpPackageManager;
import com.aliyun.iot.ilop.demo.util.CheckFastDoubleClick;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.WriteLogUtil;
import com.google.gson.JsonParser;
import com.hjq.toast.ToastUtils;

import java.util.EnumSet;
import java.util.List;

public class ConnectingRobotActivity extends BaseActivity {

    /**
     * These views are filled by the view binding class when ButterKnife.bind runs in initView2,
     * and are null before that and again after unbind; config01Iv to config04Iv mark the four
     * stages.
     */
    @BindView(R.id.shark_iv)
    public ImageView sharkIv;
    @BindView(R.id.config_01_iv)
    public ImageView config01Iv;
    @BindView(R.id.config_02_iv)
    public ImageView config02Iv;
    @BindView(R.id.config_03_iv)
    public ImageView config03Iv;
    @BindView(R.id.config_04_iv)
    public ImageView config04Iv;
    @BindView(R.id.tip_btn)
    public Button tipBtn;
    @BindView(R.id.config_ap_ll)
    public LinearLayout configAPLL;
    private AnimationDrawable mDrawable;
    private String mWifiName;
    private String mWifiPwd;
    /**
     * Extra key for the ProductInfoBean; the code here reads and writes the same literal
     * "product_info" rather than this constant.
     */
    public static final String PRODUCT_INFO = "product_info";
    private ProductInfoBean mProductInfoBean;
    private SocketUdpClient mSocketUdpClient;
    /**
     * Message codes handled by onHandlerMessage: success sends the station credentials over UDP,
     * and fail opens ConnectUserActivity.
     */
    private static final int MSG_CONNECT_SUCCESS = 0;
    private static final int MSG_CONNECT_FAIL = 1;
    /**
     * Read from CONFIG_TYPE with default 0; CONFIG_ONE_KEY selects broadcast provisioning, any
     * other value selects soft AP, and the value is passed on unchanged to ConnectFailActivity.
     */
    private int mConfig_type;

    /**
     * Prefix of the device hotspot name shown in the connect-to-device-AP dialog, followed there
     * by the product key and "_xxx".
     */
    private String tempFix = "ROBOCAT_";
    /**
     * In seconds; passed to toggleProvision and also sets the countdown length to 180 * 1000 +
     * 2000 = 182000 ms.
     */
    private int timeout = 180;
    /**
     * Status code stored by onProvisionStatus for SAP_NEED_USER_TO_RECOVER_WIFI; it starts at 0
     * and is compared with 203 in onProvisionedResult.
     */
    private int code;
    /**
     * Text for the return-to-home-Wi-Fi dialog, rebuilt in onResume from a string resource and
     * mWifiName.
     */
    private String mText;

    /**
     * Fades the image from fully opaque to transparent over 2000 ms and back, forever; fillAfter
     * keeps the final frame applied when the animation ends.
     */
    private void startAnimation(ImageView img) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(2000);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        img.startAnimation(animation);
    }

    @Override
    public void initData(Bundle bundle) {
        // A missing extra leaves these null; both values are later handed to toggleProvision, the
        // UDP setSta packet and the fail screen.
        mWifiName = getIntent().getStringExtra(MoreFunctionActivity.WIFI_NAME);
        mWifiPwd = getIntent().getStringExtra(MoreFunctionActivity.WIFI_PWD);
        mConfig_type = getIntent().getIntExtra(InputHomeWiFiActivity.CONFIG_TYPE, 0);

        this.mProductInfoBean = getIntent().getParcelableExtra("product_info");
        Logutils.e("bean===1010===" + mProductInfoBean);
        // This ssid is read only by startScanDevice, through getSsid, to match discovered device
        // ids.
        ssid = getIntent().getStringExtra("ssid");
        DeviceInfo deviceInfo = new DeviceInfo();
        // Without product info the DeviceInfo carries no product key.
        if (mProductInfoBean != null) {
            deviceInfo.productKey = mProductInfoBean.getProductKey();
        }
        // CONFIG_ONE_KEY provisions by broadcast; every other type uses soft AP, which can lead to
        // the connect-to-device-AP prompt in onProvisionStatus.
        if (mConfig_type == InputHomeWiFiActivity.CONFIG_ONE_KEY) {
            deviceInfo.linkType = LinkType.ALI_BROADCAST.getName();
        } else {
            deviceInfo.linkType = LinkType.ALI_SOFT_AP.getName();
        }

        Logutils.e("setDevice====" + deviceInfo);
        // The device description is registered before startAddDevice is called on the next line.
        AddDeviceBiz.getInstance().setDevice(deviceInfo);
        startAddDevice();
        // The frame animation is assigned here, after provisioning has been started; onStart
        // starts it and onStop stops it.
        mDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.configing);
        sharkIv.setBackground(mDrawable);
    }


    /**
     * MSG_CONNECT_SUCCESS takes the shared UDP client from the application and sends a setSta
     * packet with the home Wi-Fi name and password. MSG_CONNECT_FAIL opens ConnectUserActivity
     * through the startActivity override, which cancels the timeout.
     */
    @Override
    public void onHandlerMessage(Message message) {
        super.onHandlerMessage(message);
        switch (message.what) {
            case MSG_CONNECT_SUCCESS:
                mSocketUdpClient = MyApplication.getInstance().getSocketUdpClient();
                mSocketUdpClient.send(SocketUdpPackageManager.setSta(mWifiName, mWifiPwd));
                break;
            case MSG_CONNECT_FAIL:
                Intent intent = new Intent(this, ConnectUserActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The layout must be added before ButterKnife.bind, because each required view lookup throws
     * when its id is not found. Only after binding can the first step marker be turned blue.
     */
    @Override
    public void initView2(Bundle bundle) {
        setTitleText(R.string.config_connecting);
        addContentLayout(R.layout.activity_connecting);
        setTitleBarColor(R.color.color_ABFFF1A8);
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this, R.color.color_ABFFF1A8);

        config01Iv.setImageResource(R.drawable.circle_bg_blue);
    }

    /**
     * Sends the product key, device name and token to AliApi.bindDevice. Every outcome opens a
     * next screen and finishes this activity. A request failure or a non-200 code goes to
     * ConnectFailActivity with the error text, and a 200 goes to ConnectSuccessActivity with the
     * iotId and device name.
     */
    private void bindDevice(Device device) {
        WriteLogUtil.getInstance().writeLog("device======onProvisionedResult=========bindDevice", 9);
        AliApi.bindDevice(device.pk, device.dn, device.token, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                Intent intent = new Intent(ConnectingRobotActivity.this, ConnectFailActivity.class);
                intent.putExtra(ConnectFailActivity.ERROR_STR, e.getLocalizedMessage());
                startActivity(intent);
                finish();
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if (response.getCode() == 200) {
                    // The response data must parse as a single JSON string value, which is taken
                    // as the iotId.
                    String iotId = new JsonParser().parse(String.valueOf(response.getData())).getAsString();
                    Intent intent = new Intent(ConnectingRobotActivity.this, ConnectSuccessActivity.class);
                    intent.putExtra("iotId", iotId);
                    intent.putExtra("devcieName", device.dn);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ConnectingRobotActivity.this, ConnectFailActivity.class);
                    intent.putExtra(ConnectFailActivity.ERROR_STR,response.getLocalizedMsg());
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    /**
     * 获取token
     */
    private void getToken(String productKey, String deviceName) {
        // Called when provisioning succeeded without a token. It asks LocalDeviceMgr for the token
        // of this product key and device name, passing 240 * 1000 = 240000 and 2 * 1000 = 2000. On
        // success the token is wrapped in a Device and handed to bindDevice; on failure
        // ConnectFailActivity opens.
        WriteLogUtil.getInstance().writeLog("device======onProvisionedResult=========getToken", 9);
        LocalDeviceMgr.getInstance().getDeviceToken(ConnectingRobotActivity.this, productKey, deviceName, 240 * 1000,
                2 * 1000, new IOnDeviceTokenGetListener() {
                    @Override
                    public void onFail(String s) {
                        // Copies every extra of the incoming intent, so the fail screen receives
                        // whatever this screen was started with, and then adds the error text.
                        Intent intent = new Intent(ConnectingRobotActivity.this, ConnectFailActivity.class).putExtras(getIntent());
                        intent.putExtra(ConnectFailActivity.ERROR_STR, s);
                        startActivity(intent);
                    }

                    @Override
                    public void onSuccess(String s) {
                        Logutils.e("device======onSuccess=========" + s);
                        Device device = new Device();
                        device.pk = productKey;
                        device.dn = deviceName;
                        device.token = s;
                        bindDevice(device);
                    }
                });
    }

    /**
     * The listener's callbacks form the provisioning sequence. Pre-check is only logged, prepare
     * sends the credentials and starts the timeout, and provisioning is logged. Status updates may
     * prompt the user, and the final result either binds the device or opens the fail screen.
     */
    private void startAddDevice() {
        AddDeviceBiz.getInstance().startAddDevice(ConnectingRobotActivity.this, new IAddDeviceListener() {
            @Override
            public void onPreCheck(boolean isSuccess, DCErrorCode errorCode) {
                Logutils.e("device======onPreCheck=========" + isSuccess);
                // errorCode may be null, so it is logged only when present.
                if (errorCode != null) {
                    Logutils.e("device======onPreCheck=========" + errorCode.toString());
                    WriteLogUtil.getInstance().writeLog(errorCode.toString(), 9);
                }
            }

            @Override
            public void onProvisionPrepare(final int type) {
                Logutils.e("device======onProvisionPrepare=========" + type);
                WriteLogUtil.getInstance().writeLog("device======onProvisionPrepare=========" + type, 9);
                // Hands the home Wi-Fi name, password and the 180-second timeout to the SDK. The
                // local countdown then starts with the same timeout plus 2 s, so the fail screen
                // opens 182000 ms later unless another screen is started from here first.
                AddDeviceBiz.getInstance().toggleProvision(getWifiName(ConnectingRobotActivity.this),
                        getWifiPwd(ConnectingRobotActivity.this), getTimeout());

                ConnectingRobotActivity.this.startCountDownTimeOut();
            }

            @Override
            public void onProvisioning() {
                Logutils.e("device======onProvisioning=========");
                WriteLogUtil.getInstance().writeLog("device======onProvisioning=========", 9);
            }

            @Override
            public void onProvisionStatus(final ProvisionStatus status) {
                Logutils.e("device======onProvisionStatus=========" + status);
                Logutils.e("device======onProvisionStatus=========" + status.code());
                WriteLogUtil.getInstance().writeLog("device======onProvisionStatus=========", 9);
                // In the soft AP case the user must join the device's hotspot by hand. The dialog
                // is shown inside runOnUiThread, so it runs on the main thread whichever thread
                // delivers this callback. Its text ends with "(" + "ROBOCAT_" + product key +
                // "_xxx)". Confirming opens Wi-Fi settings through the startActivity override,
                // which also cancels the timeout.
                if (status.code() == ProvisionStatus.SAP_NEED_USER_TO_CONNECT_DEVICE_AP.code()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showContentDialog(ConnectingRobotActivity.this, new IDialogLisenter() {
                                        @Override
                                        public void onConfirm() {
                                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onCancle() {

                                        }
                                    }, (getString(R.string.switch_wifi_by_use) + "(" + getTempFix() + getProductInfoBean().getProductKey() + "_xxx)"));
                        }
                    });
                } else if (status.code() == ProvisionStatus.SAP_NEED_USER_TO_RECOVER_WIFI.code()) {
                    // Only the status code is recorded here; onProvisionedResult later reads it to
                    // decide whether to prompt for the home Wi-Fi.
                    setCode(status.code());
                }
            }

            @Override
            public void onProvisionedResult(boolean isSuccess, final DeviceInfo deviceInfo, final DCErrorCode msg) {
                Logutils.e("device======deviceInfo=========" + deviceInfo);
                Logutils.e("device======onProvisionedResult=========" + isSuccess);
                WriteLogUtil.getInstance().writeLog("device======onProvisionedResult=========" + isSuccess, 9);
                // When the stored code is 203, the current SSID is checked against mWifiName. If
                // it is null or different, a dialog shows the hint built in onResume and links to
                // Wi-Fi settings. This prompt runs in addition to the success or failure handling
                // below, not instead of it.
                if (ConnectingRobotActivity.this.getCode() == 203) {//需要返回前wifi
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String ssid = AddDeviceBiz.getInstance().getCurrentSsid(ConnectingRobotActivity.this);
                            if (ssid == null || !ssid.equals(getWifiName(ConnectingRobotActivity.this))) {
                                //显示请连接mWifiName的框子
                                DialogUtils.showContentDialog(ConnectingRobotActivity.this, new IDialogLisenter() {
                                        @Override
                                        public void onConfirm() {
                                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                            startActivity(intent);

                                        }

                                        @Override
                                        public void onCancle() {

                                        }
                                    },
                                    getWifiHintText());
                            }
                        }
                    });

                }
                // On success, a null or empty token is first fetched by getToken; a present token
                // goes straight to bindDevice, so both paths end in the same bind request.
                if (isSuccess) {
                    String token = deviceInfo.token;
                    if (token == null || "".equals(token)) {
                        //根据信息获取token
                        getToken(deviceInfo.productKey, deviceInfo.deviceName);
                    } else {
                        Device device = new Device();
                        device.pk = deviceInfo.productKey;
                        device.dn = deviceInfo.deviceName;
                        device.token = deviceInfo.token;
                        bindDevice(device);
                    }
                } else {
                    // msg may be null on failure; only a non-null one is logged and has its code
                    // shown as a toast.
                    if (msg != null) {
                        Logutils.e("device======onProvisionedResult=========" + msg);
                        WriteLogUtil.getInstance().writeLog("device======onProvisionedResult=========" + msg, 9);
                        ToastUtils.show(msg.code);
                    }

                    // The fail screen receives the same Wi-Fi name, password, product info and
                    // config type this screen used; this activity is not finished here.
                    Intent intent = new Intent(ConnectingRobotActivity.this, ConnectFailActivity.class);
                    intent.putExtra(MoreFunctionActivity.WIFI_NAME, getWifiName(ConnectingRobotActivity.this));
                    intent.putExtra(MoreFunctionActivity.WIFI_PWD, getWifiPwd(ConnectingRobotActivity.this));
                    intent.putExtra("product_info", mProductInfoBean);
                    intent.putExtra(InputHomeWiFiActivity.CONFIG_TYPE, mConfig_type);
                    startActivity(intent);
                }

            }
        });
    }

    private String getTempFix() {
        return tempFix;
    }

    private ProductInfoBean getProductInfoBean() {
        return mProductInfoBean;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the value it stores, so it can be used inline.
     */
    public int setCode(int code) {
        this.code = code;
        return code;
    }

    private String getWifiHintText() {
        return mText;
    }

    /**
     * 超时为3分钟
     */
    private void startCountDownTimeOut() {
        // The timer is created on the first call. Later calls cancel the running countdown and
        // start it again, so each call gives a full 182000 ms before onFinish. Ticks do nothing.
        if (null == timer) {
            timer = new CountDownTimer((timeout * 1000 + 2000), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // On expiry it opens ConnectFailActivity with the same four extras as a failed
                    // provisioning result.
                    Logutils.e("配网超时");
                    Intent intent = new Intent(ConnectingRobotActivity.this, ConnectFailActivity.class);
                    intent.putExtra(MoreFunctionActivity.WIFI_NAME, getWifiName(ConnectingRobotActivity.this));
                    intent.putExtra(MoreFunctionActivity.WIFI_PWD, getWifiPwd(ConnectingRobotActivity.this));
                    intent.putExtra("product_info", mProductInfoBean);
                    intent.putExtra(InputHomeWiFiActivity.CONFIG_TYPE, mConfig_type);
                    startActivity(intent);
                }
            };
        } else {
            timer.cancel();
        }
        timer.start();
    }


    /**
     * 设备扫描
     */
    private void startScanDevice() {

        // Discovers devices over every DiscoveryType, but only LOCAL_ONLINE_DEVICE results are
        // acted on. A device matches when the ssid extra contains its id anywhere in the string,
        // since this is containment rather than equality. A match stops the first three marker
        // animations, turns the fourth marker blue and hides the tip button.
        EnumSet<DiscoveryType> discoveryTypes = EnumSet.allOf(DiscoveryType.class);
        LocalDeviceMgr.getInstance().startDiscovery(ConnectingRobotActivity.this, discoveryTypes, null,
                new IDeviceDiscoveryListener() {
                    @Override
                    public void onDeviceFound(DiscoveryType discoveryType, List<DeviceInfo> list) {
                        Logutils.e("device===" + JSON.toJSONString(list) + "====" + discoveryType);
                        for (DeviceInfo deviceInfo : list) {
                            if (DiscoveryType.LOCAL_ONLINE_DEVICE == discoveryType) {
                                if (getSsid(ConnectingRobotActivity.this).contains(deviceInfo.id)) {
                                    config01Iv.clearAnimation();
                                    config02Iv.clearAnimation();
                                    config03Iv.clearAnimation();
                                    config04Iv.setImageResource(R.drawable.circle_bg_blue);
                                    tipBtn.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Set from the "ssid" extra in initData and read through getSsid.
     */
    private String ssid;

    @OnClick(R.id.tip_btn)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The tip button opens Wi-Fi settings with request code 100, the code onActivityResult
        // checks. Fast double clicks are dropped, and the startActivityForResult override cancels
        // the timeout before settings open.
        if (v.getId() == R.id.tip_btn) {
            if (!CheckFastDoubleClick.isFastDoubleClick()) {
                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 100);
            }
        }
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Static accessors read by the anonymous listeners and the timer; they return the fields as
     * set by initData and may be null if an extra was missing.
     */
    public static String getSsid(ConnectingRobotActivity activity) {
        return activity.ssid;
    }

    public static String getWifiPwd(ConnectingRobotActivity activity) {
        return activity.mWifiPwd;
    }

    public static String getWifiName(ConnectingRobotActivity activity) {
        return activity.mWifiName;
    }

    private CountDownTimer timer;

    /**
     * Any screen opened for a result cancels the pending countdown first, so it cannot open the
     * fail screen while that screen is in front.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (null != timer) {
            timer.cancel();
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从WiFi设置页返回
        if (requestCode == 100 && resultCode == RESULT_CANCELED) {
            // Only request 100 returning RESULT_CANCELED is handled. If the phone is now on
            // mWifiName, step 2's animation stops, step 3's marker turns blue and the tip button
            // is hidden. A null SSID counts as no match.
            String ssid = AddDeviceBiz.getInstance().getCurrentSsid(ConnectingRobotActivity.this);
            if (ssid != null && ssid.equals(mWifiName)) {
                config02Iv.clearAnimation();
                config03Iv.setImageResource(R.drawable.circle_bg_blue);
                tipBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume as the connect-to-Wi-Fi string, a colon and the home Wi-Fi name;
        // the 203 dialog in onProvisionedResult reads this value.
        mText = getString(R.string.connect_to_your_wifi) + ":" + mWifiName;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Every navigation started here cancels the timeout first, including the success and fail
     * screens and the settings screen opened from the dialogs. A pending countdown therefore
     * cannot open the fail screen after another screen has been started from this activity.
     */
    @Override
    public void startActivity(Intent intent) {
        if (timer != null) {
            timer.cancel();
        }
        super.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Cancels the timer before the superclass teardown, then stops the discovery and the
        // add-device flow that this activity may have started.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();

        LocalDeviceMgr.getInstance().stopDiscovery();
        AddDeviceBiz.getInstance().stopAddDevice();
    }

    @Override
    public void onStart() {
        super.onStart();
        // mDrawable is assigned in initData; the null checks skip start and stop when that has not
        // happened yet.
        if (mDrawable != null) {
            mDrawable.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDrawable != null) {
            mDrawable.stop();
        }
    }

}
