/*
 * Home screen for one cleaning robot. It reads the device bean passed in the launching intent,
 * binds a background service, and opens a panel connection to the device. It then fetches status
 * and properties and draws the map, the cleaning path and the areas on an AutoSweepMapSurfaceView.
 * Reports arrive from panel events, socket responses, HTTP callbacks and EventBus messages, and
 * flow into refreshStatus, refreshMap and the path methods. Those keep mSweepStatus, mSweepMap and
 * the path fields as the shared state that the mode boxes and buttons read. startSweep combines
 * the map view type, the robot mode and sub-mode, and the checked box to choose between starting a
 * new clean, resuming, and sending a pause switch value.
 */
package com.aliyun.iot.ilop.demo.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.aliyun.alink.linksdk.tmp.api.DeviceManager;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.iot.aep.sdk.MessageBean;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.areaEdit.AreaEditActivity;
import com.aliyun.iot.ilop.demo.areaEdit.AutoAreaEditActivity;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.pop.DialogUtils;
import com.aliyun.iot.ilop.demo.base.pop.FirmwareCenterPopup;
import com.aliyun.iot.ilop.demo.base.pop.IDialogLisenter;
import com.aliyun.iot.ilop.demo.base.pop.IPopuClickLisenter;
import com.aliyun.iot.ilop.demo.base.sweep.AutoSweepMapSurfaceView;
import com.aliyun.iot.ilop.demo.base.sweep.OnSweepMapSurfaceViewImp;
import com.aliyun.iot.ilop.demo.javabean.AppFuncBean;
import com.aliyun.iot.ilop.demo.javabean.DataBean;
import com.aliyun.iot.ilop.demo.javabean.DeviceData;
import com.aliyun.iot.ilop.demo.javabean.DeviceInfoBean;
import com.aliyun.iot.ilop.demo.javabean.FirwareUpdateBean;
import com.aliyun.iot.ilop.demo.javabean.PropertiesBean;
import com.aliyun.iot.ilop.demo.javabean.STSBean;
import com.aliyun.iot.ilop.demo.javabean.StatusBean;
import com.aliyun.iot.ilop.demo.javabean.SweepArea;
import com.aliyun.iot.ilop.demo.javabean.SweepExist;
import com.aliyun.iot.ilop.demo.javabean.SweepMap;
import com.aliyun.iot.ilop.demo.javabean.SweepPath;
import com.aliyun.iot.ilop.demo.javabean.SweepStatus;
import com.aliyun.iot.ilop.demo.javabean.VersionUpdata;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.main.AppUpdataActivity;
import com.aliyun.iot.ilop.demo.main.adapter.RobotNickName;
import com.aliyun.iot.ilop.demo.main.multitype.DeviceListBean;
import com.aliyun.iot.ilop.demo.module.language.LanguageUtil;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.ali.OSSManager;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.STSApiManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketResponse;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketUrl;
import com.aliyun.iot.ilop.demo.service.AppService;
import com.aliyun.iot.ilop.demo.util.CheckFastDoubleClick;
import com.aliyun.iot.ilop.demo.util.DensityUtil;
import com.aliyun.iot.ilop.demo.util.DeviceStatusUtils;
import com.aliyun.iot.ilop.demo.util.FrontBackHelper;
import com.aliyun.iot.ilop.demo.util.FrontBackListener;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.PkgUtils;
import com.aliyun.iot.ilop.demo.util.WriteLogUtil;
import com.aliyun.iot.ilop.demo.video.IPCameraActivity;
import com.aliyun.iot.ilop.demo.widget.newpop.AreaAttachPopup1;
import com.aliyun.iot.ilop.demo.widget.newpop.FuncAttachPopup1;
import com.aliyun.iot.ilop.demo.widget.newpop.MyPopupWindow;
import com.aliyun.iot.ilop.demo.widget.newpop.WaterAttachPopup1;
import com.aliyun.iot.ilop.demo.widget.newpop.WindAttachPopup1;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomepageActivity extends BaseActivity {
    /**
     * Extra keys under which sendSweepMapBean puts a clone of the current map, the user area list
     * and the map's added areas when it fills an intent.
     */
    public static final String MAP = "map";
    public static final String AREA_LIST = "area_list";
    public static final String MAP_ADD = "map_add";
    private AutoSweepMapSurfaceView mSweepMapSurfaceView;
    /**
     * Map id sent inside StartClean parameters. It stays 0 until a map report, a properties fetch
     * or startSweep copies the id from a map, so a clean started before any map arrives carries 0.
     */
    private int mMapId = 0;
    private UserData mUserData;
    private DeviceListBean mDeviceListBean;
    private SweepStatus mSweepStatus;
    private SweepMap mSweepMap;
    private Drawable chargeFinishDrawable;
    private Drawable cleanFinishDrawable;
    private Drawable rechargeDrawable;
    private Drawable normalDrawable;
    private Drawable cleanErrorDrawable;
    private MyPopupWindow areaPop;
    private WaterAttachPopup1 mWaterAttachPopup;
    private MyPopupWindow waterPop;
    private MyPopupWindow winkPop;
    private ArrayList<DeviceData> mDeviceDataArrayList;
    private WindAttachPopup1 mWindAttachPopup;
    private FuncAttachPopup1 mFuncAttachPopup;
    private AreaAttachPopup1 mAreaAttachPopup1;
    /**
     * Set by the auto-room box (true) and the area box (false) when they are checked.
     * startNewAreaSweep reads it to choose between auto-room ids and user-drawn areas when
     * building the StartClean parameters.
     */
    private boolean mIsAutoArea;
    /**
     * Auto rooms and user areas taken from device properties. They are replaced only when the
     * properties' area map id matches the map id, and again after an area edit returns or a
     * CODE_GET_AREA report arrives.
     */
    private ArrayList<SweepArea> mAutoAreaListArray;
    private ArrayList<SweepArea> sweepAreas;
    /**
     * True until the first refreshStatus call completes. reSetBtnSweep uses it so that the map
     * type follows the robot's sub-mode only on that first status, and later reports leave the
     * user's choice alone.
     */
    private boolean isFirst = true;
    /**
     * Set when a mode box selection goes ahead. When a box is later unchecked while this is set,
     * its listener restores the start icon, the status line and the map type saved in
     * mLastSweepType, then clears the flag, so the restore happens once per selection.
     */
    private boolean isGoBack = false;
    private AppService mService;
    private FrontBackListener frontBackListener;
    private HomePageManager mHomeFuncManager;
    private DeviceInfoBean mDeviceInfoBean;
    private STSApiManager mStsApiManager;
    /**
     * Map view type saved just before a mode selection changes it, so that unchecking the box can
     * put the view back.
     */
    private int mLastSweepType;
    private AppFuncBean.APPFunctionBean mAppFunctionBean;
    private FirwareUpdateBean mFirwareUpdateBean;
    /**
     * Passed to the more popup so it can mark a firmware update. getFirVersion sets it, and
     * onNewIntent clears it when the firmware screen sends the user back.
     */
    private boolean hasFirUpdate = false;

    /**
     * Single-thread pool that polls path pages for version 0 maps. startControlTimer replaces it
     * and stopControlTimer shuts it down; it is null while no polling runs.
     */
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Path accumulated page by page for version 0 maps. Its start position counts the positions
     * already received and is the index of the next page to ask for; it is null when no path is
     * being built.
     */
    private SweepPath mSweepPath;
    private SweepPath mSweepPathTmp;
    /**
     * Nickname last shown in the title, taken from an EventBus message or from the properties.
     */
    private String mValue;
    /**
     * Once the service is bound, the activity keeps its instance and starts the app state sending
     * right away. onResume and onPause start and stop that sending again for as long as the
     * binding lasts.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppService.MyBinder myBinder = (AppService.MyBinder) service;
            mService = myBinder.getAppService();
            if (mService != null) {
                mService.startSendAppState();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    private Intent mServiceIntent;
    /**
     * Set when the user confirms leaving a running task for another mode. While set, map reports
     * do not switch the map view to auto-cleaning coloring; startSweep and a cancelled dialog
     * clear it.
     */
    private boolean isChangeMode = false;
    private boolean isShowDialog;
    private boolean isConfirmChangeMode = false;

    /**
     * Views bound by ButterKnife.bind in initView2; they are null before that call.
     */
    @BindView(R.id.msg_point)
    public ImageView msgPointIv;

    @BindView(R.id.home_page_more)
    public ImageView btnMore;

    @BindView(R.id.flayout_map)
    public FrameLayout flayoutMap;

    @BindView(R.id.btn_start_sweep)
    public ImageView btnStartIv;

    /**
     * The four mode boxes: user area, auto rooms, whole house and point. Their checked state is
     * read by startSweep, showAreaPop and refreshStateTv, so setChecked calls elsewhere change
     * what the start button does.
     */
    @BindView(R.id.tv_sweep_area_btn)
    public CheckBox tvSweepAreaBtn;
    @BindView(R.id.tv_sweep_house_btn)
    public CheckBox tvAutoHouse;
    @BindView(R.id.tv_sweep_total)
    public CheckBox tvSweepTotal;
    @BindView(R.id.tv_sweep_point)
    public CheckBox tvSweepPoint;
    @BindView(R.id.btn_charge)
    public ImageView ivCharge;
    @BindView(R.id.page_point)
    public ImageView pagePointIv;
    @BindView(R.id.tv_robot_name)
    public TextView tvRobotName;
    @BindView(R.id.tv_robot_status)
    public TextView tvRobotStatus;
    @BindView(R.id.tv_battery)
    public TextView tvBattery;
    @BindView(R.id.tv_sweep_time)
    public TextView tvSweepTime;
    @BindView(R.id.tv_sweep_area)
    public TextView tvSweepArea;
    @BindView(R.id.root_view)
    public LinearLayout rootView;
    /**
     * Spacer views shown or hidden together with the total, area and point boxes in initData, so
     * that a hidden box leaves no gap.
     */
    @BindView(R.id.blank01)
    public View blank01;
    @BindView(R.id.blank02)
    public View blank02;
    @BindView(R.id.blank03)
    public View blank03;

    /**
     * Panel connection to the current device. loadDevDatas creates a new one each time and uninits
     * the previous one; requestLostPath and onActivityResult assume it is already set.
     */
    private PanelDevice mPanelDevice;
    /**
     * Set when the activity is rebuilt from saved state; onResume then reloads the device data
     * once and clears it.
     */
    private boolean isReCycle = false;
    /**
     * Each connection state change, whatever the state, is turned into a CONNECT_CHANGE response
     * and passed to onSocketResponse. That handler refetches all properties, so the screen
     * resynchronises after a reconnect.
     */
    public IMobileConnectListener connectListener = new IMobileConnectListener() {

        @Override
        public void onConnectStateChange(MobileConnectState connectState) {
            Logutils.e("RegisterStateLisenter=====onConnectStateChange " + connectState);

            if (MobileConnectState.CONNECTED == connectState) {
                Logutils.e("RegisterStateLisenter  base=======connected");
            } else if (MobileConnectState.DISCONNECTED == connectState) {
                Logutils.e("RegisterStateLisenter  base=======disconnected");
            } else if (MobileConnectState.CONNECTING == connectState) {
                Logutils.e("RegisterStateLisenter  base=======connecting");
            } else if (MobileConnectState.CONNECTFAIL == connectState) {
                Logutils.e("RegisterStateLisenter  base=======connectfail");
            }
            // A synthetic response is built so that the connection change takes the same path as a
            // real socket report.
            SocketResponse socketResponse = new SocketResponse();
            socketResponse.setInfoType(SocketUrl.CONNECT_CHANGE);
            onSocketResponse(socketResponse);
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        if (mDeviceListBean != null) {
            mUserData = MyApplication.getInstance().getUserData();
            mUserData.setNowSn(mDeviceListBean.getIotId());
            mUserData.setDeviceName(mDeviceListBean.getDeviceName());
            mUserData.setUserType(mDeviceListBean.getOwned());
            mUserData.setProductUrl(mDeviceListBean.getCategoryImage());
            mUserData.setProductKey(mDeviceListBean.getProductKey());
            // Status 1 marks the device online; any other value marks it offline until getStatus
            // or a socket report says otherwise.
            if (mDeviceListBean.getStatus() == 1) {
                mUserData.setOnline(true);
            } else {
                mUserData.setOnline(false);
            }
            // Each digit found in the cleaningMode string shows one box and hides it otherwise:
            // "1" auto rooms, "2" whole house, "3" user area, "4" point. For example "2,3" shows
            // the whole house and area boxes and hides the other two. Without a config, the
            // layout's own visibility stays.
            if (mAppFunctionBean != null) {
                String cleaningMode = mAppFunctionBean.getCleaningMode();
                if (cleaningMode.contains("1")) {
                    tvAutoHouse.setVisibility(View.VISIBLE);
                } else {
                    tvAutoHouse.setVisibility(View.GONE);
                }
                if (cleaningMode.contains("2")) {
                    tvSweepTotal.setVisibility(View.VISIBLE);
                    blank01.setVisibility(View.VISIBLE);
                } else {
                    tvSweepTotal.setVisibility(View.GONE);
                    blank01.setVisibility(View.GONE);
                }
                if (cleaningMode.contains("3")) {
                    tvSweepAreaBtn.setVisibility(View.VISIBLE);
                    blank02.setVisibility(View.VISIBLE);
                } else {
                    tvSweepAreaBtn.setVisibility(View.GONE);
                    blank02.setVisibility(View.GONE);
                }
                if (cleaningMode.contains("4")) {
                    tvSweepPoint.setVisibility(View.VISIBLE);
                    blank03.setVisibility(View.VISIBLE);
                } else {
                    tvSweepPoint.setVisibility(View.GONE);
                    blank03.setVisibility(View.GONE);
                }
            }
            // The STS manager must exist before the device info callback runs, since that callback
            // uses it to build the STS request.
            mStsApiManager = new STSApiManager();
            getDeviceInfomation();
            mHomeFuncManager = new HomePageManager(this, mUserData);
            mHomeFuncManager.setDeviceListBean(mDeviceListBean);
            // The firmware check runs only when the owned value of the device bean is 1.
            if (mDeviceListBean.getOwned() == 1) {
                getFirVersion();
            }
            // The loading indicator is dismissed when panel init, status or properties fail, or
            // when properties arrive.
            showLoadingProgress();

            String nickName = mDeviceListBean.getNickName();
            tvRobotName.setText(nickName);
            // The list nickname is saved now and replaced later by the nickname from the
            // properties or from EventBus messages.
            mUserData.setMachineName(nickName);
            mUserData.saveToSharePreferences(HomepageActivity.this);
            loadDevDatas();
        }
        PkgUtils.isRunningForeground(HomepageActivity.this);
        // A non-null saved state means the activity was rebuilt, and onResume must reload the
        // device data.
        if (savedInstanceState != null) {
            isReCycle = true;
        }

        // Every return of the app to the foreground rebuilds the panel connection and refetches
        // status and properties.
        frontBackListener = new FrontBackListener() {
            @Override
            public void onFront() {
                Log.i("FrontBackHelper", "onFront");
                loadDevDatas();
            }

            @Override
            public void onBack() {
                Log.i("FrontBackHelper", "onBack");
            }
        };
        FrontBackHelper.add(frontBackListener);
    }

    /**
     * Fetches the device record by iot id. On a 200 with data, it stores the device secret in the
     * home manager and requests robot STS credentials. That answer reaches onHttpData as
     * "getDeviceStsByUser", which uses mDeviceInfoBean, so this bean is set before the request
     * goes out. A 401 is not shown; any other code shows its localized message; failures are
     * ignored.
     */
    private void getDeviceInfomation() {
        String iotid = mDeviceListBean.getIotId();
        AliApi.getDeviceInfo(iotid, new IoTCallback() {
            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if (response.getCode() == 200) {
                    if (response.getData() != null) {
                        mDeviceInfoBean = SocketPackageManager.responseJsonToObject(String.valueOf(response.getData()), DeviceInfoBean.class);
                        if (mDeviceInfoBean != null) {
                            mHomeFuncManager.setDeviceSecret(mDeviceInfoBean.getDeviceSecret());
                            sendRequest(mStsApiManager.getRobotSTS(mUserData.getUserId(), mDeviceListBean.getDeviceName(), mDeviceInfoBean.getDeviceSecret()));
                        }
                    }
                } else if (response.getCode() != 401) {
                    ToastUtils.show(response.getLocalizedMsg());
                }
            }

            @Override
            public void onFailure(IoTRequest request, Exception e) {

            }
        });
    }

    /**
     * Queries firmware for the current device and handles the answer on the UI thread. An update
     * counts as present only when the offered version is non-null and differs from the current
     * version. For example, offered "1.2" and current "1.1" show the red dot and a firmware popup
     * that touching outside cannot dismiss. A non-200 answer or a failure leaves the flag and dot
     * unchanged.
     */
    private void getFirVersion() {
        AliApi.queryByUser(mUserData.getNowSn(), new IoTCallback() {
            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                HomepageActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getCode() == 200) {
                            Object data = response.getData();
                            mFirwareUpdateBean = SocketPackageManager.responseJsonToObject(String.valueOf(data), FirwareUpdateBean.class);
                            if (mFirwareUpdateBean != null) {
                                if (mFirwareUpdateBean.getVersion() == null || mFirwareUpdateBean.getVersion().equals(mFirwareUpdateBean.getCurrentVersion())) {
                                    hasFirUpdate = false;
                                    pagePointIv.setVisibility(View.GONE);
                                } else {
                                    hasFirUpdate = true;
                                    pagePointIv.setVisibility(View.VISIBLE);
                                    FirmwareCenterPopup vv = new FirmwareCenterPopup(HomepageActivity.this, mFirwareUpdateBean);
                                    new XPopup.Builder(HomepageActivity.this).dismissOnTouchOutside(false).asCustom(vv).show();
                                }
                            } else {
                                hasFirUpdate = false;
                                pagePointIv.setVisibility(View.GONE);
                            }

                        }
                    }
                });
            }

            @Override
            public void onFailure(IoTRequest request, Exception e) {

            }
        });
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_homepage);
        ButterKnife.bind(this);

        // setCompoundDrawables draws with the drawable's own bounds, so each status icon gets an
        // 18 dp square here before being used on the status line.
        int width = DensityUtil.dip2px(18);
        chargeFinishDrawable = getResources().getDrawable(R.drawable.icon_charge_finish);
        chargeFinishDrawable.setBounds(0, 0, width, width);
        cleanFinishDrawable = getResources().getDrawable(R.drawable.icon_clean_finish);
        cleanFinishDrawable.setBounds(0, 0, width, width);
        rechargeDrawable = getResources().getDrawable(R.drawable.icon_recharge);
        rechargeDrawable.setBounds(0, 0, width, width);
        normalDrawable = getResources().getDrawable(R.drawable.icon_cleaning);
        normalDrawable.setBounds(0, 0, width, width);
        cleanErrorDrawable = getResources().getDrawable(R.drawable.icon_clean_error);
        cleanErrorDrawable.setBounds(0, 0, width, width);
        mDeviceListBean = (DeviceListBean) getIntent().getSerializableExtra("device_data");
        mAppFunctionBean = DeviceStatusUtils.selectAppFunction(MyApplication.getInstance().getAppFuncBean(), mDeviceListBean.getProductKey());
        // Path mode is 0 only when a config exists and its pathHiding is 0; with no config or any
        // other value it is 1.
        int pathMode = mAppFunctionBean == null || mAppFunctionBean.getPathHiding() != 0 ? 1 : 0;
        mSweepMapSurfaceView = new AutoSweepMapSurfaceView(this, pathMode);
        // Each time the view finishes setting a map, the auto-room overlay is applied again so the
        // rooms are drawn against the new map.
        mSweepMapSurfaceView.setOnSurfaceCreatedListener(new OnSweepMapSurfaceViewImp() {
            @Override
            public void onSetMapCompelet() {
                super.onSetMapCompelet();
                if (mAutoAreaListArray != null) {
                    mSweepMapSurfaceView.setAutoAreaInfo(mAutoAreaListArray, true);
                }
            }
        });
        flayoutMap.addView(mSweepMapSurfaceView);

        mServiceIntent = new Intent(this, AppService.class);
        // BIND_AUTO_CREATE starts the service if needed; onDestroy unbinds it.
        bindService(mServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
        //控制按钮
        initStartCbLisenter();
    }

    /**
     * Rebuilds the panel connection for the current iot id, subscribes to device events before
     * init, and on a successful init chains getStatus and then getProperties. On failure it only
     * dismisses the loading indicator. It runs again on each return to the foreground, so the
     * connection listener is removed before being registered again.
     */
    private void loadDevDatas() {
        mUserData = MyApplication.getInstance().getUserData();
        if (mUserData != null) {
            if (mPanelDevice != null) {
                mPanelDevice.uninit();
            }
            mPanelDevice = new PanelDevice(mUserData.getNowSn());
            AliApi.setPanelDevice(mPanelDevice);
            localLisenter();
            mPanelDevice.init(getApplicationContext(), new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object objects) {
                    Logutils.e("panelDevice init--------" + success);
                    WriteLogUtil.getInstance().writeLog("homepage===" + success, 11);
                    if (success) {
                        getStatus(mPanelDevice);
                    } else {
                        dismissLoadingProgress();
                    }
                }
            });
            MobileChannel.getInstance().unRegisterConnectListener(connectListener);
            MobileChannel.getInstance().registerConnectListener(true, connectListener);
        }
    }


    /**
     * Subscribes to every event of the panel device. Each pushed payload is cast to String, so
     * payloads must arrive as text, and is passed to handleDownData with its topic. The
     * subscription result is only logged.
     */
    private void localLisenter() {
        mPanelDevice.subAllEvents(new IPanelEventCallback() {

            /**
             * 设备上报消息到该回调
             */
            @Override
            public void onNotify(String productKey, String topic, Object data) {
                String dataStr = (String) data;
                Logutils.e("localLisenter==topic===" + topic + "===data===" + dataStr);
                handleDownData(topic, dataStr);
            }
        }, new IPanelCallback() {


            /**
             * 客户端订阅设备的回调
             */
            @Override
            public void onComplete(boolean bSucc, @Nullable Object o) {
                String dataStr = (String) o;
                Logutils.e("localLisenter==bSuc===" + bSucc + "===data===" + dataStr);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DataBean.NicknameBean nicknameBean) {
        if (nicknameBean != null) {
            mValue = nicknameBean.getValue();
            if ("".equals(mValue)) {
                if (mDeviceListBean != null) {
                    mValue = mDeviceListBean.getDeviceName();
                }
            }
            tvRobotName.setText(mValue);
            mUserData.setMachineName(mValue);
            mUserData.saveToSharePreferences(HomepageActivity.this);
        }
    }


    /**
     * Reads all properties and derives status, map and area map id from them on the callback
     * thread. The UI work is posted through handler in a fixed order: dismiss loading, nickname,
     * status, path, then map. A failed call, or a success without data, only dismisses the loading
     * indicator.
     */
    private void getProperties(PanelDevice panelDevice) {
        panelDevice.getProperties(new IPanelCallback() {
            @Override
            public void onComplete(boolean bSucc, Object dataStr) {
                Logutils.e("getProperties====" + dataStr);
                WriteLogUtil.getInstance().writeLog("getStatus===" + bSucc, 11);
                if (bSucc) {
                    //获取成功
                    final PropertiesBean propertiesBean = new Gson().fromJson(String.valueOf(dataStr), PropertiesBean.class);
                    WriteLogUtil.getInstance().writeLog("getStatus===" + dataStr, 11);
                    if (propertiesBean != null && propertiesBean.getData() != null) {
                        final SweepStatus sweepStatus = DeviceStatusUtils.getSweepStatus(propertiesBean.getData());
                        WriteLogUtil.getInstance().writeLog("getStatus===" + sweepStatus, 11);
                        final SweepMap sweepMap = DeviceStatusUtils.getSweepMap(propertiesBean);
                        final long mapId = DeviceStatusUtils.getAreaMapId(propertiesBean.getData());
                        if (sweepMap != null) {
                            // Area lists are taken only when they belong to the map just read. For
                            // example, map id 5 with area map id 5 replaces both lists, while area
                            // map id 4 keeps the previous lists.
                            if (mapId == sweepMap.getMapId()) {
                                final DataBean dataBean = propertiesBean.getData();
                                if (dataBean != null) {
                                    ArrayList areaList = DeviceStatusUtils.getAreaListArray(dataBean);
                                    sweepAreas = areaList;
                                    mAutoAreaListArray = DeviceStatusUtils.getAutoAreaListArray(dataBean);
                                }
                            }
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingProgress();
                                setNickname(propertiesBean);
                                // Passing true makes refreshStatus push LED, volume, water and
                                // wind into any open popup, even though a full properties read
                                // sets no per-field update flags.
                                refreshStatus(sweepStatus, true);
                                getPathNewVersion(sweepMap, propertiesBean);
                                refreshMap(sweepMap);
                            }
                        });
                    } else {
                        dismissLoadingProgress();
                    }

                } else {
                    dismissLoadingProgress();
                }
            }
        });
    }

    /**
     * Handles the path for a map read from properties. Version 0 maps start the polling timer and
     * ask for the first page. Other versions rebuild the history and current segments from the
     * properties, passing their previous data lengths. They draw history points first and then
     * current points, each only when its path id matches the map's. An empty result leaves the
     * drawn path as it was.
     */
    private void getPathNewVersion(SweepMap sweepMap, PropertiesBean propertiesBean) {
        if (sweepMap != null) {
            pathIdInMap = sweepMap.getPathId();
            setPathIdInMap(pathIdInMap);
            // For version 0 maps, the paged PathGet protocol in getSweepPath and refreshSweepPath
            // is used instead of segments.
            if (sweepMap.getVer() == 0) {
                startControlTimer();
                getSweepPath(0);
            } else {
                int pathId = sweepMap.getPathId();
                long hisDataLength = 0;
                if (mHisSweepPath != null) {
                    hisDataLength = mHisSweepPath.getDataLength();
                }
                mHisSweepPath = DeviceStatusUtils.getHisPathListArray(propertiesBean.getData(), pathId, hisDataLength);
                long curDataLength = 0;
                if (mCurSweepPath != null) {
                    curDataLength = mCurSweepPath.getDataLength();
                }
                mCurSweepPath = DeviceStatusUtils.getPathListArray(propertiesBean.getData(), pathId, curDataLength);
                ArrayList<Point> points = new ArrayList<>();
                if (mHisSweepPath != null && mHisSweepPath.getPathId() == pathId) {
                    points.addAll(mHisSweepPath.getPointArrayList());
                }
                if (mCurSweepPath != null && mCurSweepPath.getPathId() == pathId) {
                    points.addAll(mCurSweepPath.getPointArrayList());
                }
                // The view's path id prefers the current segment and falls back to the history
                // segment.
                if (mCurSweepPath != null) {
                    mSweepMapSurfaceView.setPathId(mCurSweepPath.getPathId());
                } else if (mHisSweepPath != null) {
                    mSweepMapSurfaceView.setPathId(mHisSweepPath.getPathId());
                }
                if (points.size() != 0){
                    Logutils.e("path====333333333333333333333");
                    mSweepMapSurfaceView.setSweepPath(points);
                }
            }
        }
    }

    /**
     * Path id from the latest map read or map report, also passed to setPathIdInMap.
     */
    private long pathIdInMap;

    /**
     * Reads the device online status. On success it immediately starts the properties read, then
     * posts the UI update. Status 1 marks the device online and enables the four mode boxes;
     * anything else disables them and shows the offline text. On failure only the loading
     * indicator is dismissed and no properties are read.
     */
    private void getStatus(PanelDevice panelDevice) {
        panelDevice.getStatus(new IPanelCallback() {
            @Override
            public void onComplete(boolean bSucc, Object dataStr) {
                Logutils.e("getStatus====" + dataStr);
                WriteLogUtil.getInstance().writeLog("getStatus===" + bSucc, 11);
                if (bSucc) {
                    //获取成功
                    final StatusBean statusBean = new Gson().fromJson(String.valueOf(dataStr), StatusBean.class);
                    getProperties(panelDevice);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (statusBean.getData() != null && statusBean.getData().getStatus() == 1) {
                                mUserData.setOnline(true);
                                tvAutoHouse.setEnabled(true);
                                tvSweepTotal.setEnabled(true);
                                tvSweepAreaBtn.setEnabled(true);
                                tvSweepPoint.setEnabled(true);
                            } else {
                                tvAutoHouse.setEnabled(false);
                                tvSweepTotal.setEnabled(false);
                                tvSweepAreaBtn.setEnabled(false);
                                tvSweepPoint.setEnabled(false);
                                tvRobotStatus.setText(R.string.device_offline);
                                tvRobotStatus.setCompoundDrawables(normalDrawable, null, null, null);
                                mUserData.setOnline(false);
                            }
                        }
                    });
                } else {
                    dismissLoadingProgress();
                }
            }
        });
    }


    /**
     * Expects the properties to carry data, which getProperties checks first. A present but empty
     * nickname falls back to the device name and is saved. When no nickname field exists, the
     * device name is shown but not saved.
     */
    private void setNickname(PropertiesBean propertiesBean) {
        final DataBean dataBean = propertiesBean.getData();
        DataBean.NicknameBean nickname = dataBean.getNickname();
        if (nickname != null) {
            mValue = nickname.getValue();
            if ("".equals(mValue)) {
                mValue = mDeviceListBean.getDeviceName();
            }
            tvRobotName.setText(mValue);
            mUserData.setMachineName(mValue);
            mUserData.saveToSharePreferences(HomepageActivity.this);
        } else {
            tvRobotName.setText(mDeviceListBean.getDeviceName());
        }
    }

    /**
     * Charge button handler; it does nothing without a status. In the charge, fullcharge and
     * backcharge modes it returns without a command, and in findchargerpause it sends PauseSwitch
     * 0. Otherwise, a sub-mode of the text "null" sends WorkMode 13 and resets the map type at
     * once. Any other sub-mode asks for confirmation before doing the same and redrawing the
     * status line.
     */
    private void go2change() {
        if (mSweepStatus != null) {
            if ("charge".equals(mSweepStatus.getMode()) || "fullcharge".equals(mSweepStatus.getMode())) {

                return;
            } else if ("backcharge".equals(mSweepStatus.getMode())) {
                return;
            } else if ("findchargerpause".equals(mSweepStatus.getMode())) {
                AliApi.setRobotProperty("PauseSwitch", 0, mUserData.getNowSn(), true, null);
                return;
            }
            if ("null".equals(mSweepStatus.getSubMode())) {
                AliApi.setRobotProperty("WorkMode", 13, mUserData.getNowSn(), true, null);
                mSweepMapSurfaceView.setType(0);
            } else {
                DialogUtils.showContentDialog(this, new IDialogLisenter() {
                    @Override
                    public void onConfirm() {
                        AliApi.setRobotProperty("WorkMode", 13, mUserData.getNowSn(), true, null);
                        mSweepMapSurfaceView.setType(0);
                        refreshStatus(null);
                    }

                    @Override
                    public void onCancle() {
                    }
                }, getString(R.string.switch_mode_charge));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mHomeFuncManager != null) {
                BasePopupView lightCenterPop = mHomeFuncManager.getLightCenterPop();
                if (lightCenterPop != null && lightCenterPop.isShow()) {
                    lightCenterPop.dismiss();
                    return false;
                }
            }
            if (mHomeFuncManager != null) {
                PopupWindow popupView = mHomeFuncManager.getPopupView();
                if (popupView != null && popupView.isShowing()) {
                    popupView.dismiss();
                    return false;
                }
            }
            if (funcPop != null && funcPop.isShowing()) {
                funcPop.dismiss();
                return false;
            } else if (areaPop != null && areaPop.isShowing()) {
                areaPop.dismiss();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Checking a box runs its mode selection. Unchecking after a selection that set isGoBack
     * restores the saved map type. setChecked also fires these listeners, so when a select method
     * unchecks the other boxes, their unchecked branches run too. They may clear isGoBack and
     * restore the old type, and the select method then sets its own type afterwards, which is the
     * one that stays.
     */
    private void initStartCbLisenter() {
        tvAutoHouse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mIsAutoArea = true;
                    selectAreaSweepMode(mIsAutoArea);
                } else {
                    // Unchecking the auto-room box always turns off the auto overlay and resets
                    // the colors, whether or not isGoBack is set.
                    mSweepMapSurfaceView.setAuto(false);
                    mSweepMapSurfaceView.resetColors(false);
                    if (isGoBack) {
                        btnStartIv.setImageResource(R.drawable.go_start);
                        isGoBack = false;
                        refreshStateTv();
                        mSweepMapSurfaceView.setType(mLastSweepType);
                    }
                }

            }
        });

        tvSweepTotal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectTotalSweepMode();
                } else {
                    if (isGoBack) {
                        btnStartIv.setImageResource(R.drawable.go_start);
                        isGoBack = false;
                        refreshStateTv();
                        mSweepMapSurfaceView.setType(mLastSweepType);
                    }
                }
            }
        });

        tvSweepPoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectPointSweepMode();
                } else {
                    // Unchecking the point or area box always leaves map edit mode before the
                    // optional restore.
                    mSweepMapSurfaceView.setEdit(false);
                    if (isGoBack) {
                        btnStartIv.setImageResource(R.drawable.go_start);
                        isGoBack = false;
                        refreshStateTv();
                        mSweepMapSurfaceView.setType(mLastSweepType);
                    }
                }
            }
        });

        tvSweepAreaBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mIsAutoArea = false;
                    selectAreaSweepMode(mIsAutoArea);
                } else {
                    mSweepMapSurfaceView.setEdit(false);
                    if (isGoBack) {
                        btnStartIv.setImageResource(R.drawable.go_start);
                        isGoBack = false;
                        refreshStateTv();
                        mSweepMapSurfaceView.setType(mLastSweepType);
                    }
                }
            }
        });
    }

    /**
     * Needs the device online and a known status; with no status it returns silently. With
     * sub-mode "null", it unchecks the other boxes and sets type 0 at once, sending PauseSwitch 1
     * first when the mode is backcharge or rfctrl. With any other sub-mode, it asks to switch
     * tasks first.
     */
    private void selectTotalSweepMode() {
        if (!mUserData.isOnline()) {
            ToastUtils.show(R.string.device_offline);
            return;
        }
        if (mSweepStatus == null) return;
        isGoBack = true;
        mLastSweepType = mSweepMapSurfaceView.getType();
        if (mSweepMap != null) {
            mMapId = mSweepMap.getMapId();
        }
        String subMode = mSweepStatus.getSubMode();
        if ("null".equals(subMode)) {
            tvSweepPoint.setChecked(false);
            tvSweepAreaBtn.setChecked(false);
            tvAutoHouse.setChecked(false);
            mSweepMapSurfaceView.setAutoCleaning(false);
            mSweepMapSurfaceView.resetColors(true);
            mSweepMapSurfaceView.setType(0);
            btnStartIv.setImageResource(R.drawable.go_start);
            if ("backcharge".equals(mSweepStatus.getMode()) || "rfctrl".equals(mSweepStatus.getMode())) {
                AliApi.setRobotProperty("PauseSwitch", 1, mUserData.getNowSn(), true, null);
            }
        } else {
            isShowDialog = true;
            DialogUtils.showContentDialog(this, new IDialogLisenter() {
                @Override
                public void onCancle() {
                    isShowDialog = false;
                    isChangeMode = false;
                    // Toggling reverses the check that opened the dialog. Its listener's unchecked
                    // branch then restores the saved map type, because isGoBack is still set.
                    tvSweepTotal.setChecked(!tvSweepTotal.isChecked());
                }

                @Override
                public void onConfirm() {
                    isShowDialog = false;
                    // In "pause" mode no PauseSwitch command is sent and only the start icon is
                    // reset; other modes send PauseSwitch 1. isChangeMode is then set so that map
                    // reports stop applying auto coloring.
                    if (mSweepStatus != null && !mSweepStatus.getMode().equals("pause")) {
                        AliApi.setRobotProperty("PauseSwitch", 1, mUserData.getNowSn(), true, null);
                    } else {
                        btnStartIv.setImageResource(R.drawable.go_start);
                    }
                    isChangeMode = true;
                    tvSweepPoint.setChecked(false);
                    tvSweepAreaBtn.setChecked(false);
                    tvAutoHouse.setChecked(false);
                    mSweepMapSurfaceView.setAutoCleaning(false);
                    mSweepMapSurfaceView.resetColors(true);
                    mSweepMapSurfaceView.setType(0);
                }
            }, getString(R.string.switch_mode_task_tip), getString(R.string.switch_mode_task));
        }
    }

    /**
     * Needs the device online and a usable map. A map counts as usable when it is wider or taller
     * than 20. Every place that stores mSweepMap already drops maps of at most 20 by 20, so any
     * non-null map passes. Without one, the other three boxes are cleared and the point box stays
     * checked. With sub-mode "null", the flag editing starts directly; otherwise a confirmation
     * dialog comes first.
     */
    private void selectPointSweepMode() {
        if (!mUserData.isOnline()) {
            ToastUtils.show(R.string.device_offline);
            return;
        }
        if (mSweepMap != null && (mSweepMap.getWidth() > 20 || mSweepMap.getHeight() > 20)) {
            isGoBack = true;
            mLastSweepType = mSweepMapSurfaceView.getType();
            // A null status also takes the dialog branch.
            if (mSweepStatus != null && "null".equals(mSweepStatus.getSubMode())) {
                tvSweepAreaBtn.setChecked(false);
                tvSweepTotal.setChecked(false);
                tvAutoHouse.setChecked(false);
                mSweepMapSurfaceView.setAutoCleaning(false);
                mSweepMapSurfaceView.resetColors(true);
                mSweepMapSurfaceView.setEdit(true, false);
                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.FLAG);
                btnStartIv.setImageResource(R.drawable.go_start);
                if ("backcharge".equals(mSweepStatus.getMode()) || "rfctrl".equals(mSweepStatus.getMode())) {
                    AliApi.setRobotProperty("PauseSwitch", 1, mUserData.getNowSn(), true, null);
                }
            } else {
                isShowDialog = true;
                DialogUtils.showContentDialog(this, new IDialogLisenter() {
                    @Override
                    public void onCancle() {
                        isShowDialog = false;
                        isChangeMode = false;
                        mSweepMapSurfaceView.setEdit(false);
                        tvSweepPoint.setChecked(!tvSweepPoint.isChecked());
                    }

                    @Override
                    public void onConfirm() {
                        isShowDialog = false;
                        tvSweepAreaBtn.setChecked(false);
                        tvSweepTotal.setChecked(false);
                        tvAutoHouse.setChecked(false);
                        mSweepMapSurfaceView.setEdit(true);
                        mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.FLAG);
                        mSweepMapSurfaceView.setAutoCleaning(false);
                        mSweepMapSurfaceView.resetColors(true);
                        isChangeMode = true;
                        refreshStateTv();
                        if (mSweepStatus != null && !mSweepStatus.getMode().equals("pause")) {
                            AliApi.setRobotProperty("PauseSwitch", 1, mUserData.getNowSn(), true, null);
                        } else {
                            btnStartIv.setImageResource(R.drawable.go_start);
                        }
                    }
                }, getString(R.string.switch_mode_task_tip), getString(R.string.switch_mode_task));
            }
        } else {
            tvSweepAreaBtn.setChecked(false);
            tvSweepTotal.setChecked(false);
            tvAutoHouse.setChecked(false);
        }
    }

    /**
     * Shared by the auto-room box (isAutoArea true) and the user area box. It needs the device
     * online, a status and a usable map. Without them, it unchecks the point, total and opposite
     * area box, keeps this box checked and shows a tip. With sub-mode "null", it prepares area
     * selection directly; otherwise it asks to switch tasks first. Both paths end with the start
     * icon reset.
     */
    private void selectAreaSweepMode(final boolean isAutoArea) {
        if (!mUserData.isOnline()) {
            ToastUtils.show(R.string.device_offline);
            return;
        }
        if (mSweepStatus != null) {
            if (mSweepMap != null && (mSweepMap.getWidth() > 20 || mSweepMap.getHeight() > 20)) {
                isGoBack = true;
                mLastSweepType = mSweepMapSurfaceView.getType();
                String subMode = mSweepStatus.getSubMode();
                if ("null".equals(subMode)) {
                    // The pause switch for backcharge or rfctrl is sent before the room check, so
                    // it goes out even when the room check below stops the selection.
                    if ("backcharge".equals(mSweepStatus.getMode()) || "rfctrl".equals(mSweepStatus.getMode())) {
                        AliApi.setRobotProperty("PauseSwitch", 1, mUserData.getNowSn(), true, null);
                    }
                    // When no auto rooms exist, hasAutoArea has already opened its own dialog;
                    // returning leaves the other boxes as they were.
                    if (hasAutoArea(isAutoArea)) return;
                    tvSweepPoint.setChecked(false);
                    tvSweepTotal.setChecked(false);
                    if (isAutoArea) {
                        if (mAutoAreaListArray != null) {
                            mSweepMapSurfaceView.setAuto(true);
                            mSweepMapSurfaceView.setAutoAreaInfo(mAutoAreaListArray, false);
                        }
                        tvSweepAreaBtn.setChecked(false);
                        mSweepMapSurfaceView.setAuto(true);
                        mSweepMapSurfaceView.setEdit(false);
                        mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA);
                    } else {
                        tvAutoHouse.setChecked(false);
                        mSweepMapSurfaceView.setAuto(false);
                        mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA, false);
                    }
                    mSweepMapSurfaceView.resetColors(true);

                    // User areas go through showAreas, which may open the area creation dialog,
                    // while auto rooms are shown as an overlay on the map.
                    if (!isAutoArea) {
                        showAreas();
                    } else {
                        mSweepMapSurfaceView.setAuto(true);
                        mSweepMapSurfaceView.setAutoAreaInfo(mAutoAreaListArray, true);
                    }
                    btnStartIv.setImageResource(R.drawable.go_start);
                } else {
                    isShowDialog = true;
                    DialogUtils.showContentDialog(this, new IDialogLisenter() {
                        @Override
                        public void onCancle() {
                            isShowDialog = false;
                            mSweepMapSurfaceView.setAuto(false);
                            mSweepMapSurfaceView.setEdit(false);
                            isChangeMode = false;
                            if (isAutoArea) {
                                tvAutoHouse.setChecked(!tvAutoHouse.isChecked());
                            } else {
                                tvSweepAreaBtn.setChecked(!tvSweepAreaBtn.isChecked());
                            }
                        }

                        @Override
                        public void onConfirm() {
                            isShowDialog = false;
                            // The room check runs again after confirmation, since the rooms may
                            // still be missing.
                            if (hasAutoArea(isAutoArea)) return;
                            mSweepMapSurfaceView.setAutoCleaning(false);
                            if (isAutoArea) {
                                mSweepMapSurfaceView.clearSortAutoIds();
                                mSweepMapSurfaceView.setAreaChangePause(true);
                                mSweepMapSurfaceView.setAuto(true);
                                tvAutoHouse.setChecked(true);
                                tvSweepAreaBtn.setChecked(false);
                                tvSweepTotal.setChecked(false);
                                tvSweepPoint.setChecked(false);
                                mSweepMapSurfaceView.setEdit(false);
                                if (mAutoAreaListArray != null) {
                                    mSweepMapSurfaceView.setAuto(true);
                                    mSweepMapSurfaceView.setAutoAreaInfo(mAutoAreaListArray, false);
                                }
                            } else {
                                mSweepMapSurfaceView.setAuto(false);
                                tvAutoHouse.setChecked(false);
                                tvSweepAreaBtn.setChecked(true);
                                tvSweepTotal.setChecked(false);
                                tvSweepPoint.setChecked(false);
                            }
                            mSweepMapSurfaceView.resetColors(true);
                            if (!isAutoArea) {
                                showAreas();
                            } else {
                                mSweepMapSurfaceView.setAuto(true);
                                mSweepMapSurfaceView.setAutoAreaInfo(mAutoAreaListArray, true);
                            }
                            mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA);
                            btnStartIv.setImageResource(R.drawable.go_start);
                            isChangeMode = true;
                            refreshStateTv();
                            if (mSweepStatus != null && !mSweepStatus.getMode().equals("pause")) {
                                AliApi.setRobotProperty("PauseSwitch", 1, mUserData.getNowSn(), true, null);
                            } else {
                                btnStartIv.setImageResource(R.drawable.go_start);
                            }
                        }
                    }, getString(R.string.switch_mode_task_tip), getString(R.string.switch_mode_task));
                }
                // The return skips the fallback below, which only runs when status or map was
                // missing.
                return;
            }
        }
        tvSweepPoint.setChecked(false);
        tvSweepTotal.setChecked(false);
        if (isAutoArea) {
            tvSweepAreaBtn.setChecked(false);
        } else {
            tvAutoHouse.setChecked(false);
        }
        ToastUtils.show(R.string.pre_area_tip);
    }

    /**
     * Applies only to auto-room selection. It returns true when the map reports auto area id 0
     * while the auto box is checked, after opening a dialog. Both dialog buttons toggle the box
     * back; confirm also opens AutoAreaEditActivity. It returns false in every other case, and the
     * caller continues.
     */
    private boolean hasAutoArea(boolean isAutoArea) {
        if (isAutoArea) {
            if (mSweepMap != null
                    && mSweepMap.getAutoAreaId() == 0 && tvAutoHouse.isChecked()) {
                DialogUtils.showContentDialog(this, new IDialogLisenter() {
                    @Override
                    public void onConfirm() {
                        tvAutoHouse.setChecked(!tvAutoHouse.isChecked());
                        Intent intent = new Intent(HomepageActivity.this, AutoAreaEditActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancle() {
                        tvAutoHouse.setChecked(!tvAutoHouse.isChecked());
                    }
                }, getString(R.string.no_auto_area_tip));
                return true;
            }
        }
        return false;
    }

    /**
     * Offers only areas whose active value is not "forbid". For example, three areas with one
     * forbidden leave two to select. With none left, editing is turned off and a dialog offers to
     * create one; both buttons revert the area box. Confirm opens AreaEditActivity with area type
     * 1 under request 90, which onActivityResult handles.
     */
    private void showAreas() {
        ArrayList<SweepArea> areaArrayList = new ArrayList<>();
        if (sweepAreas != null) {
            for (SweepArea sweepArea : sweepAreas) {
                if (!"forbid".equals(sweepArea.getActive())) {
                    areaArrayList.add(sweepArea);
                }
            }
        }
        if (areaArrayList.size() > 0) {
            mSweepMapSurfaceView.setEdit(true, false);
            mSweepMapSurfaceView.setSweepArrayList(areaArrayList);
        } else {
            mSweepMapSurfaceView.setEdit(false);
            DialogUtils.showContentDialog(this, new IDialogLisenter() {
                @Override
                public void onConfirm() {
                    tvSweepAreaBtn.setChecked(!tvSweepAreaBtn.isChecked());
                    Intent intent = new Intent(HomepageActivity.this, AreaEditActivity.class);
                    intent.putExtra("area_type", 1);
                    startActivityForResult(intent, 90);
                }

                @Override
                public void onCancle() {
                    tvSweepAreaBtn.setChecked(!tvSweepAreaBtn.isChecked());
                }
            }, getString(R.string.map_area_creat_dialog));
        }
    }

    @Override
    @OnClick({R.id.home_back_iv, R.id.home_page_more, R.id.btn_charge, R.id.btn_start_sweep, R.id.home_page_msg, R.id.area_mode_iv, R.id.fun_mode_iv})
    public void onClick(View view) {
        super.onClick(view);
        if (!CheckFastDoubleClick.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.btn_start_sweep:
                    if (mUserData.isOnline()) {
                        startSweep();
                    } else {
                        ToastUtils.show(R.string.device_offline);
                    }
                    break;
                case R.id.btn_charge:
                    if (mUserData.isOnline()) {
                        go2change();
                    } else {
                        ToastUtils.show(R.string.device_offline);
                    }
                    break;
                case R.id.home_back_iv:
                    finish();
                    break;
                case R.id.home_page_more:
                    // LED and volume default to 0 when no status is known. The slider callback
                    // shows the loading indicator, which refreshStatus dismisses once a report
                    // carries a LED or volume update.
                    int led = 0;
                    int vol = 0;
                    if (mSweepStatus != null) {
                        led = mSweepStatus.getLed();
                        vol = mSweepStatus.getVol();
                    }
                    mHomeFuncManager.showMorePop(view, led, vol, hasFirUpdate, new HomePageManager.HomeCallBack() {
                        @Override
                        public void onStopTrackingTouch() {
                            showLoadingProgress();
                        }
                    });
                    break;
                case R.id.home_page_msg:
                    // Opening the notification list hides the unread dot; onMessage shows it again
                    // for new messages about this device.
                    msgPointIv.setVisibility(View.GONE);
                    Intent intent = new Intent(this, NotificationFragmentActivity.class);
                    startActivity(intent);
                    break;
                case R.id.area_mode_tv:
                case R.id.area_mode_iv:
                    if (mUserData.isOnline()) {
                        showAreaPop(view);
                    } else {
                        ToastUtils.show(R.string.device_offline);
                    }
                    break;
                case R.id.fun_mode_iv:
                    if (mUserData.isOnline()) {
                        showFuncPop(view);
                    } else {
                        ToastUtils.show(R.string.device_offline);
                    }
                    break;
            }
        }

    }

    private MyPopupWindow funcPop;

    /**
     * Camera and water options default to 1 when there is no config, and water becomes 0 only when
     * the config's waterSpeedRegulation is 0. A mop value of 1 uses the constructor with the extra
     * argument. The popup is kept in funcPop so the back key can close it. The anchor icon
     * switches to the open style and returns to the closed style on dismiss.
     */
    private void showFuncPop(View anchor) {
        int camera = 1;
        if (mAppFunctionBean != null) {
            camera = mAppFunctionBean.getCamera();
        }
        int water = 1;
        if (mAppFunctionBean != null) {
            if (mAppFunctionBean.getWaterSpeedRegulation() == 0) {
                water = 0;
            }
        }
        if (mSweepStatus != null && mSweepStatus.getMop() == 1) {
            mFuncAttachPopup = new FuncAttachPopup1(this, camera, water, 1);
        } else {
            mFuncAttachPopup = new FuncAttachPopup1(this, camera, water);
        }
        if (mSweepStatus != null) {
            mFuncAttachPopup.setWaterDatas(mSweepStatus.getWater(), mSweepStatus.getMop());
            mFuncAttachPopup.setWindDatas(mSweepStatus.getWindPower());
        }

        mFuncAttachPopup.setIPopuLisenter(new IPopuClickLisenter() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.camera_tv:
                        Intent intent = new Intent(HomepageActivity.this, IPCameraActivity.class);
                        intent.putExtra("iotId", mDeviceListBean.getIotId());
                        intent.putExtra("deviceName", mDeviceListBean.getDeviceName());
                        intent.putExtra("sweepStatus", mSweepStatus);
                        intent.putExtra("appKey", AliApi.getAppKey(HomepageActivity.this));
                        startActivity(intent);
                        break;
                    case R.id.water_tv:
                        // The water popup opens only when the status reports mop 1; otherwise a
                        // toast is shown.
                        if (mSweepStatus != null && mSweepStatus.getMop() == 1) {
                            showWaterPop(anchor);
                        } else {
                            ToastUtils.show(R.string.fix_water_box);
                        }
                        break;
                    case R.id.wind_tv:
                        showWindPop(anchor);
                        break;
                }
            }
        });

        funcPop = new MyPopupWindow(HomepageActivity.this).getPopupWindow(mFuncAttachPopup);
        funcPop.showPopView(anchor, mFuncAttachPopup, 0);
        funcPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (anchor instanceof ImageView) {
                    ((ImageView) anchor).setImageResource(R.drawable.ali_homepage_func_mode_back);
                    ((ImageView) anchor).setBackgroundResource(R.drawable.white_cricle);
                }
            }
        });
        if (anchor instanceof ImageView) {
            ((ImageView) anchor).setImageResource(R.drawable.ali_homepage_func_mode);
            ((ImageView) anchor).setBackgroundResource(R.drawable.back_cricle);
        }
    }

    /**
     * Chooses the highlighted entry of the area popup. Later checks override earlier ones, so with
     * several boxes checked the order of priority is area 1, point 2, whole house 0, auto rooms 3.
     * With no box checked and a status in pause, sweep or mop, the sub-mode decides: smart_area
     * gives 3, area gives 1, anything else keeps 0.
     */
    private void showAreaPop(View anchor) {
        int areaMode = 0;
        if (tvAutoHouse.isChecked()) {
            areaMode = 3;
        }
        if (tvSweepTotal.isChecked()) {
            areaMode = 0;
        }
        if (tvSweepPoint.isChecked()) {
            areaMode = 2;
        }
        if (tvSweepAreaBtn.isChecked()) {
            areaMode = 1;
        }
        if (!tvAutoHouse.isChecked() && !tvSweepTotal.isChecked()
                && !tvSweepPoint.isChecked() && !tvSweepAreaBtn.isChecked()
                && mSweepStatus != null) {
            switch (mSweepStatus.getMode()) {
                case "pause":
                case "sweep":
                case "mop":
                    String subMode = mSweepStatus.getSubMode();
                    switch (subMode) {
                        case "smart_area":
                            areaMode = 3;
                            break;
                        case "area":
                            areaMode = 1;
                            break;
                    }
                    break;
            }
        }
        mAreaAttachPopup1 = new AreaAttachPopup1(this, areaMode);
        mAreaAttachPopup1.setIPopuLisenter(new IPopuClickLisenter() {
            @Override
            public void onClick(View view) {
                // All three entries open an editor under request 90, so a successful edit from any
                // of them reloads the area lists in onActivityResult.
                switch (view.getId()) {
                    case R.id.area_mode_tv:
                        Intent intent = new Intent(HomepageActivity.this, AreaEditActivity.class);
                        intent.putExtra("area_type", 1);
                        startActivityForResult(intent, 90);
                        break;
                    case R.id.forbid_tv:
                        intent = new Intent(HomepageActivity.this, AreaEditActivity.class);
                        intent.putExtra("area_type", 0);
                        startActivityForResult(intent, 90);
                        break;
                    case R.id.auto_area_tv:
                        intent = new Intent(HomepageActivity.this, AutoAreaEditActivity.class);
                        intent.putExtra("area_type", 1);
                        startActivityForResult(intent, 90);

                        break;
                }
            }
        });
        areaPop = new MyPopupWindow(HomepageActivity.this).getPopupWindow(mAreaAttachPopup1);
        areaPop.showPopView(anchor, mAreaAttachPopup1, 1);
        if (anchor instanceof ImageView) {
            ((ImageView) anchor).setImageResource(R.drawable.ali_homepage_select);
            ((ImageView) anchor).setBackgroundResource(R.drawable.back_cricle);
        }
        areaPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (anchor instanceof ImageView) {
                    ((ImageView) anchor).setImageResource(R.drawable.ali_homepage_select_back);
                    ((ImageView) anchor).setBackgroundResource(R.drawable.white_cricle);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 90 && resultCode == AreaEditActivity.CODE_EDIT_SUCCESS) {
            if (mSweepMap != null) {
                mSweepMapSurfaceView.clearSweepArea();
                mSweepMapSurfaceView.setTouchSweepArea(null);
                if (mSweepMapSurfaceView.getType() == AutoSweepMapSurfaceView.AREA) {
                    mSweepMapSurfaceView.setType(0);
                    refreshStatus(null);
                }
            }
            if (areaPop != null) {
                areaPop.dismiss();
            }
            mPanelDevice.getProperties(new IPanelCallback() {
                @Override
                public void onComplete(boolean bSucc, Object dataStr) {
                    Logutils.e("getProperties====" + dataStr);
                    if (bSucc) {
                        //获取成功
                        final DataBean dataBean = new Gson().fromJson(String.valueOf(dataStr), PropertiesBean.class).getData();
                        if (dataBean != null) {
                            ArrayList areaList = DeviceStatusUtils.getAreaListArray(dataBean);
                            sweepAreas = areaList;
                            mAutoAreaListArray = DeviceStatusUtils.getAutoAreaListArray(dataBean);
                        }
                        // The lists are pushed even when the properties carried no data, in which
                        // case the previous lists are shown again.
                        mSweepMapSurfaceView.setSweepArrayList(sweepAreas, false);
                        mSweepMapSurfaceView.setAutoAreaInfo(mAutoAreaListArray, false);
                    }
                }
            });
        } else if (requestCode == 103 && resultCode == 104) {
            mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.FLAG);
            refreshStatus(null);
        }
    }

    /**
     * The gear list comes from the config and is empty when there is none. Each level row sends
     * WaterLevel with its own value from 0 to 4. Only a 200 answer updates the function popup, on
     * the UI thread, passing -1 as its second value. Other codes show their message, and failures
     * are ignored.
     */
    private void showWaterPop(View view) {
        String waterSpeedGearsNumber = "";
        if (mAppFunctionBean != null) {
            waterSpeedGearsNumber = mAppFunctionBean.getWaterSpeedGearsNumber();
        }
        mWaterAttachPopup = new WaterAttachPopup1(this, waterSpeedGearsNumber);
        if (mSweepStatus != null) {
            mWaterAttachPopup.setDatas(mSweepStatus.getWater());
        }
        mWaterAttachPopup.setIPopuLisenter(new IPopuClickLisenter() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.water_off_ll:
                        AliApi.setRobotProperty("WaterLevel", 0, mUserData.getNowSn(), new IoTCallback() {
                            @Override
                            public void onResponse(IoTRequest request, IoTResponse response) {
                                if (response.getCode() == 200) {
                                    HomepageActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mFuncAttachPopup != null) {
                                                mFuncAttachPopup.setWaterDatas(0, -1);
                                            }
                                        }
                                    });

                                } else {
                                    ToastUtils.show(response.getLocalizedMsg());
                                }
                            }

                            @Override
                            public void onFailure(IoTRequest request, Exception e) {

                            }
                        });
                        break;
                    case R.id.water_lv1_ll:
                        AliApi.setRobotProperty("WaterLevel", 1, mUserData.getNowSn(), new IoTCallback() {
                            @Override
                            public void onResponse(IoTRequest request, IoTResponse response) {
                                if (response.getCode() == 200) {
                                    HomepageActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mFuncAttachPopup != null) {
                                                mFuncAttachPopup.setWaterDatas(1, -1);
                                            }
                                        }
                                    });

                                } else {
                                    ToastUtils.show(response.getLocalizedMsg());
                                }
                            }

                            @Override
                            public void onFailure(IoTRequest request, Exception e) {

                            }
                        });
                        break;
                    case R.id.water_lv2_ll:
                        AliApi.setRobotProperty("WaterLevel", 2, mUserData.getNowSn(), new IoTCallback() {
                            @Override
                            public void onResponse(IoTRequest request, IoTResponse response) {
                                if (response.getCode() == 200) {
                                    HomepageActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mFuncAttachPopup != null) {
                                                mFuncAttachPopup.setWaterDatas(2, -1);
                                            }
                                        }
                                    });

                                } else {
                                    ToastUtils.show(response.getLocalizedMsg());
                                }
                            }

                            @Override
                            public void onFailure(IoTRequest request, Exception e) {

                            }
                        });
                        break;
                    case R.id.water_lv3_ll:
                        AliApi.setRobotProperty("WaterLevel", 3, mUserData.getNowSn(), new IoTCallback() {
                            @Override
                            public void onResponse(IoTRequest request, IoTResponse response) {
                                if (response.getCode() == 200) {
                                    HomepageActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mFuncAttachPopup != null) {
                                                mFuncAttachPopup.setWaterDatas(3, -1);
                                            }
                                        }
                                    });

                                } else {
                                    ToastUtils.show(response.getLocalizedMsg());
                                }
                            }

                            @Override
                            public void onFailure(IoTRequest request, Exception e) {

                            }
                        });
                        break;
                    case R.id.water_lv4_ll:
                        AliApi.setRobotProperty("WaterLevel", 4, mUserData.getNowSn(), new IoTCallback() {
                            @Override
                            public void onResponse(IoTRequest request, IoTResponse response) {
                                if (response.getCode() == 200) {
                                    HomepageActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mFuncAttachPopup != null) {
                                                mFuncAttachPopup.setWaterDatas(4, -1);
                                            }
                                        }
                                    });

                                } else {
                                    ToastUtils.show(response.getLocalizedMsg());
                                }
                            }

                            @Override
                            public void onFailure(IoTRequest request, Exception e) {

                            }
                        });
                        break;
                }
            }
        });
        waterPop = new MyPopupWindow(this).getPopupWindow(mWaterAttachPopup);

        waterPop.showPopView(view, mWaterAttachPopup, 8);
    }


    /**
     * The gear list defaults to "0,1,2,3" when there is no config. The level starts at 1, so a
     * click on any view other than the levels 0, 2, 3 and 4 sends WindPower 1. finalWind exists
     * because the anonymous callback can only capture an effectively final local, and wind is
     * reassigned in the switch.
     */
    private void showWindPop(View view) {
        String fanControlGearsNumber = "0,1,2,3";
        if (mAppFunctionBean != null) {
            fanControlGearsNumber = mAppFunctionBean.getFanControlGearsNumber();
        }
        mWindAttachPopup = new WindAttachPopup1(this, null, fanControlGearsNumber);
        if (mSweepStatus != null) {
            mWindAttachPopup.setDatas(mSweepStatus.getWindPower());
        }
        mWindAttachPopup.setIPopuLisenter(new IPopuClickLisenter() {
            @Override
            public void onClick(View view) {
                int wind = 1;
                switch (view.getId()) {
                    case R.id.wind_lv0_ll:
                        wind = 0;
                        break;
                    case R.id.wind_lv2_ll:
                        wind = 2;
                        break;
                    case R.id.wind_lv3_ll:
                        wind = 3;
                        break;
                    case R.id.wind_lv4_ll:
                        wind = 4;
                        break;
                }
                int finalWind = wind;

                AliApi.setRobotProperty("WindPower", wind, mUserData.getNowSn(), new IoTCallback() {
                    @Override
                    public void onResponse(IoTRequest request, IoTResponse response) {
                        if (response.getCode() == 200) {
                            HomepageActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mFuncAttachPopup != null) {
                                        mFuncAttachPopup.setWindDatas(finalWind);
                                    }
                                }
                            });

                        } else {
                            ToastUtils.show(response.getLocalizedMsg());
                        }
                    }

                    @Override
                    public void onFailure(IoTRequest request, Exception e) {

                    }
                });
            }
        });
        winkPop = new MyPopupWindow(this).getPopupWindow(mWindAttachPopup);

        winkPop.showPopView(view, mWindAttachPopup, 7);
    }

    /**
     * Returns false without sending anything when the selection is empty. In auto mode, at least
     * one sorted auto id is needed. With the area box checked, at least one selected area or auto
     * id is needed. When neither mIsAutoArea nor the area box is set, no selection check runs.
     * Otherwise it sends StartClean with clean type 3 for the current map id and returns true,
     * ignoring the command's result.
     */
    private boolean startNewAreaSweep(ArrayList<SweepArea> sortSweepAreas, ArrayList<Integer> sortAutoIds) {
        if (mIsAutoArea) {
            // An empty auto selection keeps the auto overlay active and leaves edit mode, so the
            // user can pick rooms again.
            if (sortAutoIds == null || sortAutoIds.size() == 0) {
                ToastUtils.show(R.string.map_area_edit_null);
                mSweepMapSurfaceView.setEdit(false);
                mSweepMapSurfaceView.setAuto(true);
                return false;
            }
        } else if (tvSweepAreaBtn.isChecked()) {
            ArrayList<Integer> selectedIds = new ArrayList<>();
            if (sortSweepAreas != null) {
                for (SweepArea sweepArea : sortSweepAreas) {
                    if (sweepArea.isSelected()) {
                        selectedIds.add(Integer.valueOf(sweepArea.getId()));
                    }
                }
            }
            // An empty area selection puts the view back into area editing so the user can pick
            // again.
            if (selectedIds.size() == 0 && (sortAutoIds == null || sortAutoIds.size() == 0)) {
                ToastUtils.show(R.string.map_area_edit_null);
                mSweepMapSurfaceView.setEdit(true);
                mSweepMapSurfaceView.setAuto(false);
                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA);
                return false;
            }
        }
        String params = mIsAutoArea ? AliApi.setActivateAreaForAuto(mMapId, 3, sortAutoIds, null, 0)
                : AliApi.setActivateArea(mMapId, 3, sortSweepAreas, null, 0);
        AliApi.startSweepClean(mUserData.getNowSn(), "StartClean", params, new IPanelCallback() {
            @Override
            public void onComplete(boolean bSucc, @Nullable Object o) {
            }
        });
        return true;
    }

    /**
     * Sends StartClean for the current map id. Callers use clean type 0 with no flag for a whole
     * clean, and type 3 with the view's flag area at index 0 for a point clean. The command result
     * is ignored.
     */
    private void startNewTotalSweep(int cleanType, SweepArea flagArea, int flagIndex) {
        String params = AliApi.setActivateArea(mMapId, cleanType, null, flagArea, flagIndex);
        AliApi.startSweepClean(mUserData.getNowSn(), "StartClean", params, new IPanelCallback() {
            @Override
            public void onComplete(boolean bSucc, @Nullable Object o) {
            }
        });
    }

    /**
     * Start button decision; it does nothing without a status. backcharge only sends PauseSwitch
     * 1. findchargerpause or fault with an unfinished sub-mode and no box checked resumes the old
     * task. With no map, it starts a whole clean unless the robot is sweeping or mopping, in which
     * case it sends PauseSwitch 1. Otherwise the view type picks the branch below, and each branch
     * ends by leaving edit and auto mode and unchecking every box.
     */
    private void startSweep() {
        if (mSweepStatus != null) {
            if (mSweepMap != null) {
                mMapId = mSweepMap.getMapId();
            }
            String mode = mSweepStatus.getMode();
            // Area change pause is cleared on every start press; only a confirmed switch to auto
            // rooms sets it.
            mSweepMapSurfaceView.setAreaChangePause(false);
            if ("backcharge".equals(mode)) {
                AliApi.setRobotProperty("PauseSwitch", 1, mUserData.getNowSn(), true, null);
                return;
            }
            if (("findchargerpause".equals(mode) || "fault".equals(mode)) && !"null".equals(mSweepStatus.getSubMode())
                    && !tvSweepTotal.isChecked() && !tvSweepAreaBtn.isChecked() && !tvAutoHouse.isChecked()
                    && !tvSweepPoint.isChecked()) {
                AliApi.resumeCleanService(mUserData.getNowSn(), "ResumeClean", null);
                return;
            }
            if (mSweepMap == null) {
                if (!"sweep".equals(mSweepStatus.getMode()) && !"mop".equals(mSweepStatus.getMode())) {
                    startNewTotalSweep(0, null, -1);
                } else {
                    AliApi.setRobotProperty("PauseSwitch", 1, mUserData.getNowSn(), true, null);
                }
                mSweepMapSurfaceView.setEdit(false);
                setCbCheck();
                return;
            }
            Logutils.e("mSweepMapSurfaceView.getType()====" + mSweepMapSurfaceView.getType());
            isGoBack = false;
            isChangeMode = false;
            int type = mSweepMapSurfaceView.getType();
            String subMode = mSweepStatus.getSubMode();
            // Whole-house type. Sub-mode "null" or any unlisted value starts a new whole clean.
            // For point or area sub-modes while not sweeping or mopping, a checked total box
            // starts a new clean, otherwise the old task resumes. For total sub-modes while not
            // sweeping or mopping, a checked total box starts anew, otherwise PauseSwitch 0 is
            // sent. Sweeping or mopping always gets PauseSwitch 1.
            if (type == 0) {
                if (!"total".equals(subMode) && !"smart_total".equals(subMode)) {
                    if (!"curpoint".equals(subMode) && !"smart_area".equals(subMode) && !"area".equals(subMode)) {
                        startNewTotalSweep(0, null, -1);
                    } else if (!"sweep".equals(mode) && !"mop".equals(mode)) {
                        if (tvSweepTotal.isChecked()) {
                            startNewTotalSweep(0, null, -1);
                        } else {
                            AliApi.resumeCleanService(mUserData.getNowSn(), "ResumeClean", null);
                        }
                    } else {
                        AliApi.setRobotProperty("PauseSwitch", 1, mUserData.getNowSn(), true, null);
                    }
                } else if (!"sweep".equals(mode) && !"mop".equals(mode)) {
                    if (tvSweepTotal.isChecked()) {
                        startNewTotalSweep(0, null, -1);
                    } else {
                        AliApi.setRobotProperty("PauseSwitch", 0, mUserData.getNowSn(), true, null);
                    }
                } else {
                    AliApi.setRobotProperty("PauseSwitch", 1, mUserData.getNowSn(), true, null);
                }
            } else if (type == 1) {
                if (mSweepMap == null) {
                    startNewTotalSweep(0, null, -1);
                    return;
                }
                if (!"point".equals(subMode) && !"curpoint".equals(subMode)) {
                    if (mSweepMapSurfaceView.getFlagArea() != null) {
                        startNewTotalSweep(3, mSweepMapSurfaceView.getFlagArea(), 0);
                    } else {
                        ToastUtils.show(R.string.create_point_defail);
                    }
                } else if (!"sweep".equals(mode) && !"mop".equals(mode)) {
                    if (tvSweepPoint.isChecked()) {
                        if (mSweepMapSurfaceView.getFlagArea() != null) {
                            startNewTotalSweep(3, mSweepMapSurfaceView.getFlagArea(), 0);
                        } else {
                            ToastUtils.show(R.string.create_point_defail);
                        }
                    } else if (tvSweepTotal.isChecked()) {
                        startNewTotalSweep(0, null, -1);
                    } else {
                        AliApi.setRobotProperty("PauseSwitch", 0, mUserData.getNowSn(), true, null);
                    }
                } else {
                    AliApi.setRobotProperty("PauseSwitch", 1, mUserData.getNowSn(), true, null);
                }
            } else if (type == 2) {
                if (mSweepMap == null) {
                    startNewTotalSweep(0, null, -1);
                    return;
                }
                ArrayList<SweepArea> sortSweepAreas = mSweepMapSurfaceView.getSortSweepAreas();
                ArrayList<Integer> sortAutoIds = mSweepMapSurfaceView.getSortAutoIds();
                if (!"area".equals(subMode) && !"smart_area".equals(subMode)) {
                    if (!startNewAreaSweep(sortSweepAreas, sortAutoIds)) {
                        return;
                    }
                } else if (!"sweep".equals(mode) && !"mop".equals(mode)) {
                    if (!tvSweepAreaBtn.isChecked() && !tvAutoHouse.isChecked()) {
                        if (tvSweepTotal.isChecked()) {
                            startNewTotalSweep(0, null, -1);
                        } else {
                            AliApi.setRobotProperty("PauseSwitch", 0, mUserData.getNowSn(), true, null);
                        }
                    } else if (!startNewAreaSweep(sortSweepAreas, sortAutoIds)) {
                        return;
                    }
                } else {
                    AliApi.setRobotProperty("PauseSwitch", 1, mUserData.getNowSn(), true, null);
                }
            }
            mSweepMapSurfaceView.setEdit(false);
            mSweepMapSurfaceView.setAuto(false);
            setCbCheck();
        }
    }

    /**
     * A map of at most 20 by 20 counts as no map: the stored map is dropped and the view cleared,
     * though the map id is still kept. A path id that differs from the accumulated path clears the
     * drawn points. A smart_area sub-mode turns on auto-cleaning coloring with the current rooms,
     * and any other sub-mode turns it off.
     */
    private void refreshMap(SweepMap sweepMap) {
        if (sweepMap != null) {
            mMapId = sweepMap.getMapId();
            if (sweepMap.getWidth() <= 20 && sweepMap.getHeight() <= 20) {
                mSweepMap = null;
                mSweepMapSurfaceView.clearSweepMap(1);
                return;
            }
            mSweepMap = sweepMap;
            if (mSweepPath != null) {
                if (sweepMap.getPathId() != mSweepPath.getPathId()) {
                    mSweepMapSurfaceView.clearSweepPoint();
                }
            }

            if (mSweepStatus != null && "smart_area".equals(mSweepStatus.getSubMode())) {
                mSweepMapSurfaceView.setAutoAreaInfo(mAutoAreaListArray, false);
                mSweepMapSurfaceView.setAutoCleaning(true);
            } else {
                mSweepMapSurfaceView.setAutoCleaning(false);
            }
            mSweepMapSurfaceView.setSweepMap(mSweepMap);
        } else {
            mSweepMap = null;
            mSweepMapSurfaceView.clearSweepMap(1);
        }

    }

    /**
     * Asks for a path page starting at the given index, for the accumulated path id, or 0 when
     * none exists. The answer is parsed on the UI thread while holding the lock on the activity.
     * Socket path reports take the same lock, so the two never update the path fields at once.
     * Failures and non-200 answers are ignored.
     */
    public void getSweepPath(int start) {
        int pathId = 0;
        if (mSweepPath != null) {
            pathId = mSweepPath.getPathId();
        }
        AliApi.getSweepPath(mUserData.getNowSn(), "PathGet", start, pathId, new IoTCallback() {
            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                HomepageActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getCode() == 200) {
                            synchronized (HomepageActivity.this) {
                                Logutils.e("sweep====" + response.getData());
                                SweepPath sweepPath = SocketPackageManager.responseJsonToObject(String.valueOf(response.getData()), SweepPath.class);
                                if (sweepPath != null) {
                                    sweepPath.parsePosArray();
                                    refreshSweepPath(sweepPath);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(IoTRequest request, Exception e) {

            }
        });
    }

    /**
     * Accumulates paged path data for version 0 maps. A data length of 0 is ignored, and a
     * negative length clears the path. A path id that differs from the accumulated path or the map
     * clears it too, and the next request starts again from 0. A page whose start differs from the
     * accumulated start position is dropped as out of order. A page whose length does not match
     * its position count is requested again.
     */
    private void refreshSweepPath(SweepPath sweepPath) {
        if (sweepPath == null || sweepPath.getDataLength() == 0) {
            return;
        }
        if (sweepPath.getDataLength() < 0) {
            mSweepPath = null;
            mSweepPathTmp = null;
            mSweepMapSurfaceView.clearSweepPoint();
            return;
        }
        if (mSweepPath != null) {
            if (mSweepPath.getPathId() != sweepPath.getPathId()) {
                mSweepPath = null;
                mSweepPathTmp = null;
                mSweepMapSurfaceView.clearSweepPoint();
                return;
            }
        }
        if (mSweepMap != null) {
            if (mSweepMap.getPathId() != sweepPath.getPathId()) {
                mSweepPath = null;
                mSweepPathTmp = null;
                mSweepMapSurfaceView.clearSweepPoint();
                return;
            }
        }
        if (mSweepPath == null) {
            mSweepPath = new SweepPath();
            mSweepPath.setPathId(sweepPath.getPathId());
            mSweepPath.setStartPos(0);
            mSweepMapSurfaceView.setPathId(sweepPath.getPathId());
        }
        if (mSweepPath.getStartPos() != sweepPath.getStartPos()) {
            return;
        }
        Integer[][] posArray = sweepPath.getPosArray();
        if (posArray != null) {
            if (sweepPath.getDataLength() != posArray.length) {
                getSweepPath(mSweepPath.getStartPos());
                return;
            }
        }
        // Example with a path size of 250 and pages of 100: start 0 becomes 100 and the page at
        // 100 is requested, then 200; the last 50 reach 250, so the path is drawn without another
        // request.
        mSweepPath.setStartPos(mSweepPath.getStartPos() + sweepPath.getDataLength());
        mSweepPath.addPosArray(posArray);
        mSweepPath.setDataLength(sweepPath.getDataLength());
        // Partial paths are drawn while the next page is on its way, so the line grows as pages
        // arrive.
        if (mSweepPath.getStartPos() != sweepPath.getPathSize()) {
            getSweepPath(mSweepPath.getStartPos());
            mSweepMapSurfaceView.setSweepPath(mSweepPath.getPointArrayList());
        } else {
            mSweepMapSurfaceView.setSweepPath(mSweepPath.getPointArrayList());
        }
    }

    @Override
    public <T> void onHttpData(final T t, String action) {
        super.onHttpData(t, action);
        switch (action) {
            case "getUserInfo":
                UserData userData = (UserData) t;
                mUserData.setUserName(userData.getUserName());
                mUserData.setEmail(userData.getEmail());
                mUserData.setPhone(userData.getPhone());
                mUserData.setCompanyId(userData.getCompanyId());
                mUserData.setAvatar(userData.getAvatar());
                mUserData.setNowSn(userData.getNowSn());
                mUserData.saveToSharePreferences(HomepageActivity.this);
                if (userData.getNowSn() != null && !userData.getNowSn().equals("")) {
                    tvRobotStatus.setVisibility(View.VISIBLE);
                    tvRobotName.setVisibility(View.VISIBLE);
                    mSweepMapSurfaceView.setVisibility(View.VISIBLE);
                } else {
                    tvRobotStatus.setVisibility(View.GONE);
                    tvRobotName.setVisibility(View.GONE);
                    mSweepMapSurfaceView.setVisibility(View.GONE);
                    tvBattery.setText("0");
                    tvSweepTime.setText("0");
                    tvSweepArea.setText("0");
                    return;
                }
                break;
            case "getUserMachineInfo":
                // Only the first device in the list becomes the current one.
                mDeviceDataArrayList = (ArrayList<DeviceData>) t;
                if (mDeviceDataArrayList != null && mDeviceDataArrayList.size() > 0) {
                    mUserData.setNowSn(mDeviceDataArrayList.get(0).getSn());
                } else {
                    tvRobotStatus.setVisibility(View.GONE);
                    tvRobotName.setVisibility(View.GONE);
                    mSweepMapSurfaceView.setVisibility(View.GONE);
                    tvBattery.setText("0");
                    tvSweepTime.setText("0");
                    tvSweepArea.setText("0");

                }
                break;
            case "getDeviceStsByUser":
                STSBean stsBean = (STSBean) t;
                // mDeviceInfoBean is set before the STS request goes out in getDeviceInfomation,
                // so it is available here.
                OSSManager.registerSTS(getApplicationContext(), stsBean, false, mDeviceListBean, mDeviceInfoBean, new OSSManager.IRegisterLisenter() {
                    @Override
                    public void onSuccuss() {
                    }
                });
                break;
            case "getMapData":
                SweepMap sweepMap = (SweepMap) t;
                if (sweepMap != null) {
                    mMapId = sweepMap.getMapId();
                    if (sweepMap.getWidth() <= 20 && sweepMap.getHeight() <= 20) {
                        mSweepMap = null;
                        mSweepMapSurfaceView.clearSweepMap(1);
                        return;
                    }
                    mSweepMap = sweepMap;
                    if (mSweepPath != null) {
                        if (sweepMap.getPathId() != mSweepPath.getPathId()) {
                            mSweepMapSurfaceView.clearSweepPoint();
                        }
                    }
                    mSweepMapSurfaceView.setSweepMap(mSweepMap);
                }
                break;
            case "updateAppVersion":
                VersionUpdata versionUpdata = (VersionUpdata) t;
                if (null != versionUpdata) {
                    AppUpdataActivity.isNeedToUpdata = true;
                }
                break;
        }
    }

    @Override
    public void onSocketResponse(SocketResponse socketResponse) {
        super.onSocketResponse(socketResponse);

        switch (socketResponse.getInfoType()) {
            case SocketUrl.CODE_GET_ONLINE_STATE://id查询在线状态
                Logutils.sysout("CODE_GET_ONLINE_STATE==" + socketResponse.toString());
                SweepExist sweepExist = SocketPackageManager.responseDataToObjectNoDesEncrypt(socketResponse.getData(), SweepExist.class);
                // Only type 1 counts as online; a missing payload also marks the device offline.
                if (sweepExist != null && sweepExist.getType() == 1) {
                    mUserData.setOnline(true);
                } else {
                    mUserData.setOnline(false);
                    tvRobotStatus.setText(R.string.device_offline);
                    tvRobotStatus.setCompoundDrawables(normalDrawable, null, null, null);
                }
                break;

            case SocketUrl.CODE_DEVICE_STATUS:// sweep status report
                SweepStatus sweeping = SocketPackageManager.responseDataToObject(socketResponse.getData(), SweepStatus.class);
                if (sweeping != null) {
                    // setPoint runs before the merge, so the merged status carries the processed
                    // position.
                    sweeping.setPoint();
                    refreshStatus(sweeping);
                }
                break;

            case SocketUrl.CODE_MAP:// map report
                SweepMap sweepMap = SocketPackageManager.responseDataToObject(socketResponse.getData(), SweepMap.class);
                // Map report. The path id is recorded first and the small-map rule is applied.
                // Auto coloring is on only in smart_area with no confirmed mode switch. For
                // version 0, a missing or different accumulated path clears the drawing and
                // requests page 0. For other versions, a current segment from another path drops
                // both segments and resets the recorded path id to 0.
                if (sweepMap != null) {
                    pathIdInMap = sweepMap.getPathId();
                    setPathIdInMap(pathIdInMap);
                    mMapId = sweepMap.getMapId();
                    if (sweepMap.getWidth() <= 20 && sweepMap.getHeight() <= 20) {
                        mSweepMap = null;
                        mSweepMapSurfaceView.clearSweepMap(1);
                        return;
                    }
                    mSweepMap = sweepMap;
                    if (mSweepStatus != null && "smart_area".equals(mSweepStatus.getSubMode()) && !isChangeMode) {
                        mSweepMapSurfaceView.setAutoCleaning(true);
                    } else {
                        mSweepMapSurfaceView.setAutoCleaning(false);
                    }
                    if (mSweepMap.getVer() == 0) {
                        if (mSweepPath == null || mSweepMap.getPathId() != mSweepPath.getPathId()) {
                            mSweepMapSurfaceView.clearSweepPoint();
                            getSweepPath(0);
                        }
                    } else {
                        if (mCurSweepPath != null) {
                            Logutils.e("path===mSweepMap.getPathId()==" + mSweepMap.getPathId());
                            Logutils.e("path===mHisSweepPath.getPathId()==" + mCurSweepPath.getPathId());
                            if (mSweepMap.getPathId() != mCurSweepPath.getPathId()) {
                                Logutils.e("path===2222222222222222222222222");
                                mHisSweepPath = null;
                                mCurSweepPath = null;
                                setPathIdInMap(0L);
                                mSweepMapSurfaceView.clearSweepPoint();
                            }
                        }
                    }
                    mSweepMapSurfaceView.setSweepMap(mSweepMap);
                } else {
                    mSweepMap = null;
                    mSweepMapSurfaceView.clearSweepMap(1);
                }
                break;

            case SocketUrl.CODE_GET_AREA:// reload the area lists
                // Reloads both area lists from the properties, as onActivityResult does after an
                // edit.
                if (mPanelDevice != null) {
                    Logutils.e("1111111111111111111");
                    mPanelDevice.getProperties(new IPanelCallback() {
                        @Override
                        public void onComplete(boolean bSucc, Object dataStr) {
                            if (bSucc) {
                                DataBean dataBean = new Gson().fromJson(String.valueOf(dataStr), PropertiesBean.class).getData();
                                if (dataBean != null) {
                                    ArrayList areaList = DeviceStatusUtils.getAreaListArray(dataBean);
                                    sweepAreas = areaList;
                                    mAutoAreaListArray = DeviceStatusUtils.getAutoAreaListArray(dataBean);
                                }
                                mSweepMapSurfaceView.setSweepArrayList(sweepAreas, false);
                                mSweepMapSurfaceView.setAutoAreaInfo(mAutoAreaListArray, false);
                            }
                        }
                    });
                }
                break;

            case SocketUrl.CODE_GET_SWEEP_PATH:// path report
                // Same lock as the getSweepPath answer handler. Reports are ignored until a map is
                // known.
                synchronized (HomepageActivity.this) {
                    if (mSweepMap == null) {
                        return;
                    }
                    socketResponse.getData();
                    SweepPath sweepPath = SocketPackageManager.responseDataToObject(socketResponse.getData(), SweepPath.class);
                    Logutils.e("path ===home==" + sweepPath);
                    Logutils.e("path ===home==" + mHisSweepPath);
                    if (sweepPath != null) {
                        // Version 0 reports go through the paged accumulation in refreshSweepPath.
                        if (sweepPath.getVersion() == 0) {
                            sweepPath.parsePosArray();
                            sweepPath.addPosArray(sweepPath.getPosArray());
                            refreshSweepPath(sweepPath);
                        } else {
                            // For other versions, segments of another path are ignored. Type 1
                            // replaces the current segment, type 2 replaces the history segment,
                            // and the two are then combined into mPoints.
                            if (sweepPath.getPathId() != mSweepMap.getPathId()) {
                                return;
                            }
                            if (mPoints != null) {
                                mPoints.clear();
                            } else {
                                mPoints = new ArrayList<>();
                            }
                            if (sweepPath.getType() == 1) {
                                mCurSweepPath = sweepPath;
                            } else if (sweepPath.getType() == 2) {
                                mHisSweepPath = sweepPath;
                            }


                            if (mHisSweepPath != null) {
                                mPoints.addAll(mHisSweepPath.getPointArrayList());
                            }
                            if (mCurSweepPath != null) {
                                mSweepMapSurfaceView.setPathId(mCurSweepPath.getPathId());
                            } else if (mHisSweepPath != null) {
                                mSweepMapSurfaceView.setPathId(mHisSweepPath.getPathId());
                            }
                            // With only a current segment, it is drawn alone, and with only
                            // history, history alone. A current segment starting at 0 is drawn on
                            // its own. Otherwise the history data length is compared to twice the
                            // current start. For example, with a current start of 120, a length of
                            // 200 asks for the missing part, 240 appends current to history, and a
                            // longer length leaves the drawing unchanged.
                            if (mHisSweepPath == null) {
                                if (mCurSweepPath != null) {
                                    mPoints.addAll(mCurSweepPath.getPointArrayList());
                                    Logutils.e("path====44444444444444444444");
                                    mSweepMapSurfaceView.setSweepPath(mPoints);
                                }
                            } else {
                                if (mCurSweepPath == null) {
                                    mSweepMapSurfaceView.setSweepPath(mPoints);
                                } else {
                                    if (mCurSweepPath.getStartPos() == 0) {
                                        mPoints.clear();
                                        mPoints.addAll(mCurSweepPath.getPointArrayList());
                                        mSweepMapSurfaceView.setSweepPath(mPoints);
                                    } else if (mHisSweepPath.getDataLength() < mCurSweepPath.getStartPos() * 2) {
                                        Logutils.e("path====66666666666666");
                                        requestLostPath();
                                    } else if (mHisSweepPath.getDataLength() == mCurSweepPath.getStartPos() * 2) {
                                        mPoints.addAll(mCurSweepPath.getPointArrayList());
                                        Logutils.e("path====5555555555555");
                                        mSweepMapSurfaceView.setSweepPath(mPoints);
                                    }
                                }
                            }
                        }
                    }
                }
                break;

            // Refetches all properties after any connection change, which also refreshes status,
            // path and map.
            case SocketUrl.CONNECT_CHANGE:// mobile channel connect state changed
                if (mPanelDevice != null) {
                    getProperties(mPanelDevice);
                }
                break;
        }
    }

    /**
     * Reused buffer for combining history and current points in socket path reports.
     */
    private ArrayList<Point> mPoints;
    /**
     * Current and history path segments for maps whose version is not 0.
     */
    private SweepPath mCurSweepPath;
    private SweepPath mHisSweepPath;

    /**
     * Rebuilds both segments from a properties read for the map's path id, passing their previous
     * data lengths. History points go first. Current points are appended only when both segments
     * belong to that path and the history data length is exactly twice the current start. The
     * result is drawn even when it is empty, and nothing happens if the map was cleared meanwhile.
     */
    private void requestLostPath() {
        mPanelDevice.getProperties(new IPanelCallback() {
            @Override
            public void onComplete(boolean bSucc, Object dataStr) {
                if (mSweepMap == null) return;
                if (bSucc) {
                    //获取成功
                    final PropertiesBean propertiesBean = new Gson().fromJson(String.valueOf(dataStr), PropertiesBean.class);
                    int pathId = mSweepMap.getPathId();
                    long hisDataLength = 0;
                    if (mHisSweepPath != null) {
                        hisDataLength = mHisSweepPath.getDataLength();
                    }
                    mHisSweepPath = DeviceStatusUtils.getHisPathListArray(propertiesBean.getData(), pathId, hisDataLength);
                    long curDataLength = 0;
                    if (mCurSweepPath != null) {
                        curDataLength = mCurSweepPath.getDataLength();
                    }
                    mCurSweepPath = DeviceStatusUtils.getPathListArray(propertiesBean.getData(), pathId, curDataLength);
                    ArrayList<Point> list = new ArrayList<>();
                    if (mHisSweepPath != null && mHisSweepPath.getPathId() == pathId) {
                        list.addAll(mHisSweepPath.getPointArrayList());
                    }

                    if (mCurSweepPath != null && mHisSweepPath != null &&
                            mCurSweepPath.getPathId() == pathId
                                    && mHisSweepPath.getDataLength() == mCurSweepPath.getStartPos() * 2) {
                        list.addAll(mCurSweepPath.getPointArrayList());
                    }
                    Logutils.e("path====2222222222222222222");
                    mSweepMapSurfaceView.setSweepPath(list);
                }
            }
        });
    }

    /**
     * Redraws from the stored status, with an optional partial report merged in, without forcing
     * the popups to refresh.
     */
    private void refreshStatus(SweepStatus sweep) {
        refreshStatus(sweep, false);
    }

    /**
     * Merges a partial report into the stored status, or takes it as is when none is stored. With
     * no stored status and no report, nothing is drawn. Popups are refreshed when forced by a
     * properties read or when the report carries the matching update flag. The status line, the
     * first-status map type, the figures and the map view follow.
     */
    private void refreshStatus(SweepStatus sweep, boolean isProperty) {
        if (sweep != null) {
            if (mSweepStatus == null) {
                mSweepStatus = sweep;
            } else {
                mSweepStatus = DeviceStatusUtils.updateSweepStaus(mSweepStatus, sweep);
            }
        }
        if (mSweepStatus == null) {
            return;
        }
        mSweepStatus = DeviceStatusUtils.reset2Zero(mSweepStatus);

        Logutils.e("homepage sweepStatus===" + mSweepStatus);
        WriteLogUtil.getInstance().writeLog("refreshStatus===" + sweep, 11);
        if (mHomeFuncManager != null) {
            int vol = mSweepStatus.getVol();
            if (isProperty || mSweepStatus.isHasUpdateVol() || mSweepStatus.isHasUpdateLed()) {
                // A LED or volume update ends the loading indicator shown when the more popup's
                // slider was released.
                dismissLoadingProgress();
                mHomeFuncManager.setVoice(mSweepStatus.getLed(), vol);
            }
        }
        if (mFuncAttachPopup != null) {
            if (isProperty || mSweepStatus.isHasUpdateWind() || mSweepStatus.isHasUpdateWater()) {
                mFuncAttachPopup.setWaterDatas(mSweepStatus.getWater(), mSweepStatus.getMop());
                mFuncAttachPopup.setWindDatas(mSweepStatus.getWindPower());
            }
        }
        // The water popup closes when the status reports mop 0.
        if (mSweepStatus.getMop() == 0) {
            if (waterPop != null && waterPop.isShowing()) {
                waterPop.dismiss();
            }
        }
        if (mWaterAttachPopup != null) {
            if (isProperty || mSweepStatus.isHasUpdateWater()) {
                mWaterAttachPopup.setDatas(mSweepStatus.getWater());
            }
        }
        if (mWindAttachPopup != null) {
            if (isProperty || mSweepStatus.isHasUpdateWind()) {
                mWindAttachPopup.setDatas(mSweepStatus.getWindPower());
            }
        }
        Log.i("lalala", "refreshStatus");
        refreshStateTv();
        reSetBtnSweep();

        tvBattery.setText(mSweepStatus.getElecReal() + "");
        // Clean time is shown divided by 60.
        tvSweepTime.setText((mSweepStatus.getCleanTime() / 60) + "");
        tvSweepArea.setText(mSweepStatus.getCleanArea() + "");
        mSweepMapSurfaceView.setSweepStatus(mSweepStatus);
        // Cleared only after the first full redraw, so reSetBtnSweep's sync runs once.
        isFirst = false;
    }

    /**
     * On the first status only, it clears every box and sets the map type from the sub-mode. total
     * gives 0, point gives FLAG, area gives AREA, and any other value, including smart_area, gives
     * 0.
     */
    private void reSetBtnSweep() {
        if (mSweepStatus == null) return;
        if (isFirst) {
            setCbCheck();
            if ("total".equals(mSweepStatus.getSubMode())) {
                mSweepMapSurfaceView.setType(0);
            } else if ("point".equals(mSweepStatus.getSubMode())) {
                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.FLAG);
            } else if ("area".equals(mSweepStatus.getSubMode())) {
                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA);
            } else {
                mSweepMapSurfaceView.setType(0);
            }
        }
    }

    /**
     * Gives all four boxes the normal style; refreshStateTv then restyles the box of the running
     * sub-mode.
     */
    private void resetCbStatusShow() {
        tvSweepTotal.setBackgroundResource(R.drawable.text_bg_selector);
        tvSweepPoint.setBackgroundResource(R.drawable.text_bg_selector);
        tvSweepAreaBtn.setBackgroundResource(R.drawable.text_bg_selector);
        tvAutoHouse.setBackgroundResource(R.drawable.text_bg_selector);
        tvSweepTotal.setTextColor(getResources().getColorStateList(R.color.home_text_selector));
        tvSweepPoint.setTextColor(getResources().getColorStateList(R.color.home_text_selector));
        tvSweepAreaBtn.setTextColor(getResources().getColorStateList(R.color.home_text_selector));
        tvAutoHouse.setTextColor(getResources().getColorStateList(R.color.home_text_selector));
    }

    /**
     * Unchecks all four boxes. Each change fires its listener, so a pending isGoBack restore can
     * run here.
     */
    private void setCbCheck() {
        tvSweepPoint.setChecked(false);
        tvSweepAreaBtn.setChecked(false);
        tvSweepTotal.setChecked(false);
        tvAutoHouse.setChecked(false);
    }

    /**
     * Redraws the status line and buttons from mSweepStatus. It does nothing while there is no
     * status, the device is offline or the mode is null. Every box first gets the normal style, then the box of the
     * running sub-mode gets the unable style.
     */
    private void refreshStateTv() {
        if (mSweepStatus == null || null == mSweepStatus.getMode() || !mUserData.isOnline()) {
            return;
        }
        resetCbStatusShow();
        String subMode = mSweepStatus.getSubMode();
        // The mode sets the start icon, the status text and drawable, and the charge icon. sweep
        // and mop show the pause icon, and the other modes show the start icon, except backcharge
        // with no area, auto or point box checked. A sweep with a null sub-mode leaves the line
        // untouched.
        switch (mSweepStatus.getMode()) {
            case "idle":
                btnStartIv.setImageResource(R.drawable.go_start);
                tvRobotStatus.setText(R.string.homepage_robot_status_idle);
                tvRobotStatus.setCompoundDrawables(normalDrawable, null, null, null);
                ivCharge.setImageResource(R.drawable.ali_homepage_charge_on);
                break;
            case "sweep":
                if (null == mSweepStatus.getSubMode()) {
                    break;
                }
                btnStartIv.setImageResource(R.drawable.ali_homepage_pause);
                ivCharge.setImageResource(R.drawable.ali_homepage_charge_on);
                switch (subMode) {
                    case "smart_area":
                        tvRobotStatus.setText(getString(R.string.homepage_smart_area));
                        tvRobotStatus.setCompoundDrawables(normalDrawable, null, null, null);
                        // isShowDialog is set while a mode-switch dialog is open. While it is set,
                        // these branches stop changing the map type and start icon on status
                        // reports.
                        if (!isShowDialog) {
                            // A checked area or auto box wins over the point box, and both set the
                            // start icon. With no box checked, the map type follows the running
                            // sub-mode: AREA for smart_area, area and point... except point, which
                            // gives FLAG; total, smart_total and curpoint give 0.
                            if (tvSweepAreaBtn.isChecked() || tvAutoHouse.isChecked()) {
                                btnStartIv.setImageResource(R.drawable.go_start);
                                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA);
                            } else if (tvSweepPoint.isChecked()) {
                                btnStartIv.setImageResource(R.drawable.go_start);
                                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.FLAG);
                            } else {

                                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA);
                            }
                        }

                        tvAutoHouse.setBackgroundResource(R.drawable.text_bg_unable_shape);
                        tvAutoHouse.setTextColor(getResources().getColor(R.color.color_2B2721));
                        break;
                    case "area":
                        tvRobotStatus.setText(R.string.homepage_robot_status_sweep_area);
                        tvRobotStatus.setCompoundDrawables(normalDrawable, null, null, null);
                        if (!isShowDialog) {
                            if (tvSweepAreaBtn.isChecked() || tvAutoHouse.isChecked()) {
                                btnStartIv.setImageResource(R.drawable.go_start);
                                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA);
                            } else if (tvSweepPoint.isChecked()) {
                                btnStartIv.setImageResource(R.drawable.go_start);
                                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.FLAG);
                            } else {
                                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA);
                            }
                        }

                        tvSweepAreaBtn.setBackgroundResource(R.drawable.text_bg_unable_shape);
                        tvSweepAreaBtn.setTextColor(getResources().getColor(R.color.color_2B2721));
                        break;
                    case "point":
                        tvRobotStatus.setText(R.string.homepage_robot_status_sweep_point);
                        tvRobotStatus.setCompoundDrawables(normalDrawable, null, null, null);
                        if (!isShowDialog) {
                            if (tvSweepAreaBtn.isChecked() || tvAutoHouse.isChecked()) {
                                btnStartIv.setImageResource(R.drawable.go_start);
                                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA);
                            } else if (tvSweepPoint.isChecked()) {
                                btnStartIv.setImageResource(R.drawable.go_start);
                                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.FLAG);
                            } else {
                                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.FLAG);
                            }
                        }

                        tvSweepPoint.setBackgroundResource(R.drawable.text_bg_unable_shape);
                        tvSweepPoint.setTextColor(getResources().getColor(R.color.color_2B2721));
                        break;
                    case "smart_total":
                        tvRobotStatus.setText(getString(R.string.homepage_robot_status_sweep_totla));
                        tvRobotStatus.setCompoundDrawables(normalDrawable, null, null, null);
                        if (!isShowDialog) {
                            if (tvSweepAreaBtn.isChecked() || tvAutoHouse.isChecked()) {
                                btnStartIv.setImageResource(R.drawable.go_start);
                                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA);
                            } else if (tvSweepPoint.isChecked()) {
                                btnStartIv.setImageResource(R.drawable.go_start);
                                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.FLAG);
                            } else {
                                mSweepMapSurfaceView.setType(0);
                            }
                        }

                        tvSweepTotal.setBackgroundResource(R.drawable.text_bg_unable_shape);
                        tvSweepTotal.setTextColor(getResources().getColor(R.color.color_2B2721));
                        break;
                    case "total":
                        tvRobotStatus.setText(R.string.homepage_robot_status_sweep_totla);
                        tvRobotStatus.setCompoundDrawables(normalDrawable, null, null, null);
                        if (!isShowDialog) {
                            if (tvSweepAreaBtn.isChecked() || tvAutoHouse.isChecked()) {
                                btnStartIv.setImageResource(R.drawable.go_start);
                                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA);
                            } else if (tvSweepPoint.isChecked()) {
                                btnStartIv.setImageResource(R.drawable.go_start);
                                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.FLAG);
                            } else {
                                mSweepMapSurfaceView.setType(0);
                            }
                        }

                        tvSweepTotal.setBackgroundResource(R.drawable.text_bg_unable_shape);
                        tvSweepTotal.setTextColor(getResources().getColor(R.color.color_2B2721));
                        break;
                    case "curpoint":
                        tvRobotStatus.setText(R.string.homepage_robot_status_sweep_local);
                        tvRobotStatus.setCompoundDrawables(normalDrawable, null, null, null);
                        if (!isShowDialog) {
                            if (tvSweepAreaBtn.isChecked() || tvAutoHouse.isChecked()) {
                                btnStartIv.setImageResource(R.drawable.go_start);
                                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA);
                            } else if (tvSweepPoint.isChecked()) {
                                btnStartIv.setImageResource(R.drawable.go_start);
                                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.FLAG);
                            } else {
                                mSweepMapSurfaceView.setType(0);
                            }
                        }
                        break;
                }
                break;
            case "backcharge":
                tvRobotStatus.setText(R.string.homepage_robot_status_backcharge);
                tvRobotStatus.setCompoundDrawables(rechargeDrawable, null, null, null);
                ivCharge.setImageResource(R.drawable.ali_homepage_charge_off);
                // During backcharge, any checked area, auto or point box shows the start icon and
                // sets the auto overlay from the auto box; the total box is not considered.
                if (tvSweepAreaBtn.isChecked() || tvAutoHouse.isChecked() || tvSweepPoint.isChecked()) {
                    btnStartIv.setImageResource(R.drawable.go_start);
                    mSweepMapSurfaceView.setAuto(tvAutoHouse.isChecked());
                } else {
                    btnStartIv.setImageResource(R.drawable.ali_homepage_pause);
                }
                break;
            case "findchargerpause":
                btnStartIv.setImageResource(R.drawable.go_start);
                tvRobotStatus.setText(R.string.homepage_robot_status_findchargerpause);
                tvRobotStatus.setCompoundDrawables(rechargeDrawable, null, null, null);
                ivCharge.setImageResource(R.drawable.ali_homepage_charge_on);
                break;
            case "dormant":
                btnStartIv.setImageResource(R.drawable.go_start);
                tvRobotStatus.setText(R.string.homepage_robot_status_dormant);
                tvRobotStatus.setCompoundDrawables(normalDrawable, null, null, null);
                ivCharge.setImageResource(R.drawable.ali_homepage_charge_on);
                break;
            case "charge":
                btnStartIv.setImageResource(R.drawable.go_start);
                tvRobotStatus.setText(R.string.homepage_robot_status_charge);
                tvRobotStatus.setCompoundDrawables(chargeFinishDrawable, null, null, null);
                ivCharge.setImageResource(R.drawable.ali_homepage_charge_off);
                break;
            case "fullcharge":
                btnStartIv.setImageResource(R.drawable.go_start);
                tvRobotStatus.setText(R.string.homepage_robot_status_fullcharge);
                tvRobotStatus.setCompoundDrawables(chargeFinishDrawable, null, null, null);
                ivCharge.setImageResource(R.drawable.ali_homepage_charge_off);
                break;
            case "fault":
                btnStartIv.setImageResource(R.drawable.go_start);
                tvRobotStatus.setText(R.string.homepage_robot_status_fault);
                tvRobotStatus.setCompoundDrawables(cleanErrorDrawable, null, null, null);
                ivCharge.setImageResource(R.drawable.ali_homepage_charge_on);
                break;
            case "rfctrl":
                btnStartIv.setImageResource(R.drawable.go_start);
                tvRobotStatus.setText(R.string.homepage_robot_status_control);
                tvRobotStatus.setCompoundDrawables(normalDrawable, null, null, null);
                ivCharge.setImageResource(R.drawable.ali_homepage_charge_on);
                break;
            case "mop":
                btnStartIv.setImageResource(R.drawable.ali_homepage_pause);
                tvRobotStatus.setText(R.string.homepage_robot_status_mop);
                tvRobotStatus.setCompoundDrawables(normalDrawable, null, null, null);
                ivCharge.setImageResource(R.drawable.ali_homepage_charge_on);
                if (mSweepStatus.getSubMode() == null) {
                    break;
                }
                // During mopping, the sub-mode only changes the text and the box styling; the map
                // type is not touched, unlike in sweep.
                switch (subMode) {
                    case "smart_area":
                        tvRobotStatus.setText(getString(R.string.homepage_smart_area));
                        tvRobotStatus.setCompoundDrawables(normalDrawable, null, null, null);
                        tvAutoHouse.setBackgroundResource(R.drawable.text_bg_unable_shape);
                        tvAutoHouse.setTextColor(getResources().getColor(R.color.color_2B2721));
                        break;
                    case "area":
                        tvRobotStatus.setText(R.string.homepage_robot_status_mop_area);
                        tvRobotStatus.setCompoundDrawables(normalDrawable, null, null, null);
                        tvSweepAreaBtn.setBackgroundResource(R.drawable.text_bg_unable_shape);
                        tvSweepAreaBtn.setTextColor(getResources().getColor(R.color.color_2B2721));
                        break;
                    case "point":
                        tvRobotStatus.setText(R.string.homepage_robot_status_mop_point);
                        tvRobotStatus.setCompoundDrawables(normalDrawable, null, null, null);
                        tvSweepPoint.setBackgroundResource(R.drawable.text_bg_unable_shape);
                        tvSweepPoint.setTextColor(getResources().getColor(R.color.color_2B2721));
                        break;
                    case "smart_total":
                        tvRobotStatus.setText(getString(R.string.homepage_robot_status_sweep_totla));
                        tvRobotStatus.setCompoundDrawables(normalDrawable, null, null, null);
                        tvSweepTotal.setBackgroundResource(R.drawable.text_bg_unable_shape);
                        tvSweepTotal.setTextColor(getResources().getColor(R.color.color_2B2721));
                        break;
                    case "total":
                        tvRobotStatus.setText(R.string.homepage_robot_status_mop_totla);
                        tvRobotStatus.setCompoundDrawables(normalDrawable, null, null, null);
                        tvSweepTotal.setBackgroundResource(R.drawable.text_bg_unable_shape);
                        tvSweepTotal.setTextColor(getResources().getColor(R.color.color_2B2721));
                        break;
                }
                break;
            case "pause":
                btnStartIv.setImageResource(R.drawable.go_start);
                ivCharge.setImageResource(R.drawable.ali_homepage_charge_on);
                tvRobotStatus.setText(R.string.homepage_robot_status_pause);
                tvRobotStatus.setCompoundDrawables(normalDrawable, null, null, null);
                // During a pause, only the box of the paused sub-mode is restyled; curpoint
                // restyles none.
                switch (subMode) {
                    case "smart_area":
                        tvAutoHouse.setBackgroundResource(R.drawable.text_bg_unable_shape);
                        tvAutoHouse.setTextColor(getResources().getColor(R.color.color_2B2721));
                        break;
                    case "area":
                        tvSweepAreaBtn.setBackgroundResource(R.drawable.text_bg_unable_shape);
                        tvSweepAreaBtn.setTextColor(getResources().getColor(R.color.color_2B2721));
                        break;
                    case "point":
                        tvSweepPoint.setBackgroundResource(R.drawable.text_bg_unable_shape);
                        tvSweepPoint.setTextColor(getResources().getColor(R.color.color_2B2721));
                        break;
                    case "smart_total":
                        tvSweepTotal.setBackgroundResource(R.drawable.text_bg_unable_shape);
                        tvSweepTotal.setTextColor(getResources().getColor(R.color.color_2B2721));
                        break;
                    case "total":
                        tvSweepTotal.setBackgroundResource(R.drawable.text_bg_unable_shape);
                        tvSweepTotal.setTextColor(getResources().getColor(R.color.color_2B2721));
                        break;
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mService != null) {
            mService.startSendAppState();
        }
        LanguageUtil.configLanguage(this);
        if (isReCycle) {
            isReCycle = false;
            loadDevDatas();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String activityFlag = intent.getStringExtra("from_activity");
        if ("FirmwareUpdataActivity".equals(activityFlag)) {
            hasFirUpdate = false;
            pagePointIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mService != null) {
            mService.stopSendAppState();
        }
    }

    @Override
    public void onDestroy() {
        Logutils.e("onDestroy=========HomepageActivity==");
        FrontBackHelper.remove(frontBackListener);
        frontBackListener = null;
        unbindService(mConnection);
        stopControlTimer();
        mSweepStatus = null;
        mSweepMap = null;
        MobileChannel.getInstance().unRegisterConnectListener(connectListener);
        DeviceManager.getInstance().clearAccessTokenCache();
        if (mPanelDevice != null) {
            mPanelDevice.uninit();
        }
        OSSManager.onDestory();
        super.onDestroy();
    }

    /**
     * Replaces any running poller with a single thread that runs at once and then every 1500 ms.
     * It asks for the next page, or page 0 when no path is accumulated, only while the mode is
     * sweep, mop, backcharge or rfctrl. Exceptions are caught, because a task that throws under
     * scheduleAtFixedRate is never run again.
     */
    public void startControlTimer() {

        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
        mScheduledExecutorService = Executors.newScheduledThreadPool(1);
        mScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mSweepStatus != null) {
                        if (("sweep".equals(mSweepStatus.getMode()) || "mop".equals(mSweepStatus.getMode())
                                || "backcharge".equals(mSweepStatus.getMode()) || "rfctrl".equals(mSweepStatus.getMode()))
                        ) {
                            if (mSweepPath != null) {
                                int startPos = mSweepPath.getStartPos();
                                getSweepPath(startPos);
                            } else {
                                getSweepPath(0);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 1500, TimeUnit.MILLISECONDS);
    }

    /**
     * Shutdown stops further runs; an already running request still completes and its answer is
     * handled.
     */
    public void stopControlTimer() {
        Logutils.e("PathGet=======================stopControlTimer");
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
    }

    /**
     * Puts a clone of the map into the intent, then the user area list after copying each area's
     * vertices into its temp vertices, then the map's added areas when there are any. With no map,
     * the intent is left unchanged.
     */
    private void sendSweepMapBean(Intent intent) {
        if (mSweepMap != null) {
            intent.putExtra(MAP, mSweepMap.clone());
            if (sweepAreas != null) {
                for (SweepArea sweepArea : sweepAreas) {
                    sweepArea.saveVertexToTempVertext(sweepArea.getVertexs());
                }
                intent.putExtra(AREA_LIST, sweepAreas);
            }
            if (mSweepMap.getArea() != null && mSweepMap.getArea().size() > 0) {
                intent.putParcelableArrayListExtra(MAP_ADD, mSweepMap.getArea());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessage(MessageBean messageBean) {
        Logutils.e("messageBean===" + messageBean);
        if (mUserData.getNowSn() != null && mUserData.getNowSn().equals(messageBean.getIotId())) {
            msgPointIv.setVisibility(View.VISIBLE);
            ToastUtils.show(messageBean.getSummary());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getRobotName(RobotNickName nickName) {
        if (nickName != null) {
            if (mUserData.getNowSn().equals(nickName.getIotId())) {
                String nickname = nickName.getNickName();
                if ("".equals(nickname)) {
                    if (mDeviceListBean != null) {
                        nickname = mDeviceListBean.getDeviceName();
                    }
                }
                tvRobotName.setText(nickname);
                mUserData.setMachineName(nickname);
                mUserData.saveToSharePreferences(HomepageActivity.this);
            }
        }
    }
}
