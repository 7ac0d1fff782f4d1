/*
 * Builds the device "more functions" screen. initData reads the logged-in user and the intent
 * extras, shows entries according to the user type and the product's function flags, and starts
 * getting storage credentials for the device. That path either uses a secret passed in the intent
 * or first fetches device info from the cloud to get one, and the answer arrives later in
 * onHttpData, which hands it to OSSManager. onClick sends each entry either to another screen or
 * to a popup whose confirm button makes a cloud property call. The deviceSecret,
 * mFirwareUpdateBean and mMachineName fields are shared between these async callbacks and the
 * click handlers, and the back key closes an open popup before the screen's normal back handling.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.areaEdit.AreaEditActivity;
import com.aliyun.iot.ilop.demo.areaEdit.AutoAreaEditActivity;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.pop.DeleteMapPopup;
import com.aliyun.iot.ilop.demo.base.pop.DialogUtils;
import com.aliyun.iot.ilop.demo.base.pop.IDialogLisenter;
import com.aliyun.iot.ilop.demo.base.pop.IPopuClickLisenter;
import com.aliyun.iot.ilop.demo.base.pop.NicknamePop;
import com.aliyun.iot.ilop.demo.base.pop.UnbindDevicePopup;
import com.aliyun.iot.ilop.demo.device.share.ShareTypeActivity;
import com.aliyun.iot.ilop.demo.javabean.AppFuncBean;
import com.aliyun.iot.ilop.demo.javabean.DataBean;
import com.aliyun.iot.ilop.demo.javabean.DeviceInfoBean;
import com.aliyun.iot.ilop.demo.javabean.FirwareUpdateBean;
import com.aliyun.iot.ilop.demo.javabean.STSBean;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.main.LdMainActivity;
import com.aliyun.iot.ilop.demo.main.adapter.RobotNickName;
import com.aliyun.iot.ilop.demo.main.multitype.DeviceListBean;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.ali.OSSManager;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.STSApiManager;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpResponse;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.sweeprecord.SweepRecordActivity;
import com.aliyun.iot.ilop.demo.util.DeviceStatusUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.widget.CommentView;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * initData reads and changes bound views such as shareCv, so it depends on initView2 having run
 * ButterKnife.bind before it.
 */
public class MoreFunctionActivity extends BaseActivity {
    @BindView(R.id.control_cv)
    public CommentView controlCv;
    @BindView(R.id.voice_cv)
    public CommentView voiceCv;
    @BindView(R.id.sweep_history_cv)
    public CommentView sweepHistoryCv; //清扫记录
    @BindView(R.id.unbind_cv)
    public TextView unbindCv;

    @BindView(R.id.delete_map_cv)
    public CommentView deleteMapCv;
    @BindView(R.id.device_info_cv)
    public CommentView deviceInfoCv;

    @BindView(R.id.reset_cv)
    public CommentView resetCv;

    /**
     * Local multi map 本地多地图
     */
    @BindView(R.id.local_multi_map_cv)
    public CommentView multiMapCv;
    @BindView(R.id.update_fir_cv)
    public CommentView updateFirCv;

    private UserData mUserData;

    private DeviceListBean mDeviceListBean;

    private NicknamePop mNicknamePop;
    private DeleteMapPopup mDeleteMapPopup;
    private UnbindDevicePopup mUnbindDevicePopup;

    private DeviceInfoBean mDeviceInfoBean;

    private STSApiManager mStsApiManager;

    /**
     * Comes from the "deviceSecret" intent extra, or from the device info response when that extra
     * is empty; the reset clear request and STS registration both read it.
     */
    private String deviceSecret;

    /**
     * Stays null until getFirVersion gets a 200 answer, and is overwritten with each parsed
     * result, which can itself be null if parsing fails.
     */
    private FirwareUpdateBean mFirwareUpdateBean;

    @BindView(R.id.map_manager_cv)
    public CommentView mapManagerCv;

    @BindView(R.id.drag_y_cv)
    public CommentView dragYCv;
    /**
     * Intent extra key used both to read the product key in initData and to pass it on to the
     * control, voice, sweep record and product screens.
     */
    public static String PRODUCT_KEY = "product_key";
    @BindView(R.id.use_cv)
    public CommentView useCv;
    @BindView(R.id.collection_dust_cv)
    public CommentView collectionDustCv;
    //库
    @BindView(R.id.lib_cv)
    public CommentView libCv;
    @BindView(R.id.product_cv)
    public CommentView productCv;
    @BindView(R.id.handle_cv)
    public CommentView handleCv;
    @BindView(R.id.share_cv)
    public CommentView shareCv;
    private String mProductKey;

    /**
     * Extra key under which the firmware bean is passed to FirmwareUpdataActivity.
     */
    public static String IS_FIR_NEW_VERSION_DES="isFirNewVersionDes";
    /**
     * Function flags for the current product; when null, the dust, Y-drag, house and remote
     * control entries are all hidden.
     */
    private AppFuncBean.APPFunctionBean mAppFunctionBean;
    //房屋管理
    @BindView(R.id.house_manager_cv)
    public CommentView houseManagerCv;
    // 按区域清扫
    @BindView(R.id.area_manager_cv)
    public CommentView areaManagerCv;
    //调整设备昵称
    @BindView(R.id.device_nick_name_cv)
    public CommentView deviceNickCv;
    public static String WIFI_NAME = "wifi_name";
    public static String WIFI_PWD = "wifi_pwd";

    /**
     * Starts as the user data's machine name and is replaced by onMessage; it prefills the
     * nickname popup and is the fallback for a blank nickname.
     */
    private String mMachineName;

    @Override
    public void initData(Bundle savedInstanceState) {
        mUserData = MyApplication.getInstance().getUserData();
        mMachineName = mUserData.getMachineName();
        mProductKey = getIntent().getStringExtra(PRODUCT_KEY);
        deviceSecret = getIntent().getStringExtra("deviceSecret");
        // Only user type 1 gets the share, firmware and nickname entries, loses the reset entry
        // and starts the firmware query; other types keep the layout's default visibility.
        if (mUserData.getUserType() == 1){
            shareCv.setVisibility(View.VISIBLE);
            updateFirCv.setVisibility(View.VISIBLE);
            deviceNickCv.setVisibility(View.VISIBLE);
            resetCv.setVisibility(View.GONE);
            getFirVersion();
        }
        // Looks up this product's function config in the app-wide list using the product key from
        // the intent.
        mAppFunctionBean = DeviceStatusUtils.selectAppFunction(MyApplication.getInstance().getAppFuncBean(), mProductKey);
        if (mAppFunctionBean != null) {
            int dustCollection = mAppFunctionBean.getDustCollection();
            // Only the value 1 shows the entry; any other value, including 0, hides it.
            if (dustCollection == 1) {
                collectionDustCv.setVisibility(View.VISIBLE);
            }else{
                collectionDustCv.setVisibility(View.GONE);
            }
        }else {
            collectionDustCv.setVisibility(View.GONE);
        }
        if (mAppFunctionBean != null) {
            // The local reuses the name dustCollection, but here it holds the Y-drag flag.
            int dustCollection = mAppFunctionBean.getYDrag();
            if (dustCollection == 1) {
                dragYCv.setVisibility(View.VISIBLE);
            }else{
                dragYCv.setVisibility(View.GONE);
            }
        }else {
            dragYCv.setVisibility(View.GONE);
        }
        if (mAppFunctionBean != null) {
            String cleaningMode = mAppFunctionBean.getCleaningMode();
            if (cleaningMode != null) {
                // A substring test, not an exact match: "1", "0,1" and "10" all contain "1" and
                // show the house entry, while "0" or "2" hide it.
                if (cleaningMode.contains("1")) {
                    houseManagerCv.setVisibility(View.VISIBLE);
                }else{
                    houseManagerCv.setVisibility(View.GONE);
                }
            }else {
                houseManagerCv.setVisibility(View.GONE);
            }

        }else {
            houseManagerCv.setVisibility(View.GONE);
        }
        if (mAppFunctionBean != null) {
            // Remote control flag, using the same rule that only 1 shows the entry.
            int dustCollection = mAppFunctionBean.getRemoteControl();
            if (dustCollection == 1) {
                controlCv.setVisibility(View.VISIBLE);
            }else{
                controlCv.setVisibility(View.GONE);
            }
        }else {
            controlCv.setVisibility(View.GONE);
        }
        // Serialized device entry from the list screen; its device name and iotId are used by the
        // STS, info, reset and clear requests below.
        mDeviceListBean = (DeviceListBean) getIntent().getSerializableExtra("device_data");

        mStsApiManager = new STSApiManager();
        // A non-empty secret from the intent goes straight to the STS request. An empty string
        // first fetches device info to get the secret. A missing extra leaves deviceSecret null,
        // which does not equal "", so it also takes the direct branch.
        if (!"".equals(deviceSecret)){
            sendRequestWithFlag(mStsApiManager.getRobotSTS(mUserData.getUserId(), mDeviceListBean.getDeviceName(), deviceSecret), true);
        }else{
            getDeviceInfomation();
        }

    }

    /**
     * Fetches the device record by iotId, parses the response data into DeviceInfoBean, stores its
     * secret and then asks for STS credentials, so the credential request waits for this answer.
     */
    private void getDeviceInfomation() {
        AliApi.getDeviceInfo(mDeviceListBean.getIotId(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // On failure no STS request is made, so credentials are not registered on this
                // path.
                ToastUtils.show(R.string.network_connect_fail);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // A 401 shows no toast; any other non-200 code shows the localized message.
                // Failures show a network toast.
                if (ioTResponse.getCode() == 200) {
                    if (ioTResponse.getData() != null) {
                        // The response data is turned into a string with String.valueOf before
                        // JSON parsing; if parsing gives null, the STS request is skipped.
                        mDeviceInfoBean = SocketPackageManager.responseJsonToObject(String.valueOf(ioTResponse.getData()), DeviceInfoBean.class);

                        if (mDeviceInfoBean != null) {
                            // The secret fetched from the cloud is kept in the deviceSecret field,
                            // which reset and STS registration read later.
                            deviceSecret = mDeviceInfoBean.getDeviceSecret();
                            executeRequest(mStsApiManager.getRobotSTS(mUserData.getUserId(), mDeviceListBean.getDeviceName(), deviceSecret));
                        }
                    }

                } else if (ioTResponse.getCode() != 401) {
                    String msg = ioTResponse.getLocalizedMsg();
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Title and content layout are set before binding, because ButterKnife.bind can only find
        // views that are already inflated into the activity.
        setTitle(R.string.more_func);
        addContentLayout(R.layout.activity_more_function);
        ButterKnife.bind(this);
    }


    /**
     * Only the ids listed here are routed into onClick; a new entry must be added to this list as
     * well as to the switch.
     */
    @OnClick({R.id.control_cv, R.id.voice_cv, R.id.sweep_history_cv, R.id.reset_cv, R.id.map_manager_cv,
            R.id.unbind_cv, R.id.local_multi_map_cv, R.id.device_info_cv, R.id.delete_map_cv, R.id.update_fir_cv,
            R.id.drag_y_cv, R.id.collection_dust_cv, R.id.use_cv, R.id.lib_cv, R.id.product_cv, R.id.share_cv,
            R.id.house_manager_cv, R.id.area_manager_cv, R.id.device_nick_name_cv, R.id.handle_cv})
    @Override
    public void onClick(View v) {
        // Lets the base activity handle its own views first, such as any title bar ids, before the
        // switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.control_cv: {
                Intent controlIntent = new Intent(this, ControlActivity.class);
                controlIntent.putExtra(PRODUCT_KEY, mProductKey);
                startActivity(controlIntent);
                break;
            }
            case R.id.voice_cv: {
                Intent voiceIntent = new Intent(this, VoiceManageActivity.class);
                voiceIntent.putExtra(PRODUCT_KEY, mProductKey);
                startActivity(voiceIntent);
                break;
            }
            case R.id.sweep_history_cv: {
                Intent sweepIntent = new Intent(this, SweepRecordActivity.class);
                sweepIntent.putExtra(PRODUCT_KEY, mProductKey);
                startActivity(sweepIntent);
                break;
            }
            // Reset requires the user data to report the device online; it then asks for
            // confirmation, sends the AppRemoteCtrl command to the robot, and only on a 200 answer
            // clears server data with the device name and deviceSecret.
            case R.id.reset_cv:
                if (mUserData.isOnline()) {
                    DialogUtils.showContentDialog(MoreFunctionActivity.this, new IDialogLisenter() {
                        @Override
                        public void onConfirm() {
                            // The loading indicator is shown here; the failure branches below
                            // dismiss it, while the success path leaves it up for the following
                            // clearData request.
                            showLoadingProgress();
                            AliApi.setRobotProperty("AppRemoteCtrl", 3012, mUserData.getNowSn(), new IoTCallback() {
                                @Override
                                public void onFailure(IoTRequest ioTRequest, Exception e) {
                                    dismissLoadingProgress();
                                    ToastUtils.show(R.string.network_connect_fail);
                                }

                                @Override
                                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                                    if (ioTResponse.getCode() == 200) {
                                        executeRequestWithFlags(mStsApiManager.clearData(mUserData.getUserId(), mDeviceListBean.getDeviceName(), deviceSecret), true, true);
                                    } else {
                                        dismissLoadingProgress();
                                        String msg = ioTResponse.getLocalizedMsg();
                                        ToastUtils.show(msg);
                                    }

                                }
                            });
                        }

                        @Override
                        public void onCancle() {

                        }
                    }, getString(R.string.clear_data_tips));
                } else {
                    // When offline no dialog opens and nothing is sent; only a toast is shown.
                    ToastUtils.show(R.string.device_offline);
                }

                break;
            case R.id.local_multi_map_cv:
                startActivity(new Intent(this,LocalMultiMapActivity.class));
                break;
            case R.id.unbind_cv:
                // A new popup is built on each click and kept in a field so onKeyDown can close
                // it.
                mUnbindDevicePopup = new UnbindDevicePopup(this, mUserData.getNowSn());
                new XPopup.Builder(this).popupType(PopupType.Bottom).asCustom(mUnbindDevicePopup).show();

                break;

            case R.id.device_info_cv:
                startActivity(new Intent(this, WiFiInformationActivity.class));
                break;
            case R.id.delete_map_cv:
                // Like the unbind popup, a fresh instance is kept in a field for back key
                // handling; touches outside do not close it.
                mDeleteMapPopup = new DeleteMapPopup(this);
                mDeleteMapPopup.setIPopuClickLisenter(new IPopuClickLisenter() {
                    @Override
                    public void onClick(View v) {
                        // Only the confirm button starts the delete; any other id reaching this
                        // listener sends nothing.
                        if (v.getId() == R.id.confirm) {
                            // A failed call is ignored, so the user gets no feedback in that case.
                            AliApi.deleteMap(mUserData.getNowSn(), "DeleteMap", new IoTCallback() {
                                @Override
                                public void onFailure(IoTRequest ioTRequest, Exception e) {

                                }

                                @Override
                                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                                    String msg = ioTResponse.getLocalizedMsg();
                                    // A 200 shows success and closes this screen. Otherwise a
                                    // message is shown only if one is present, and code 20056 is
                                    // replaced by the network failure text: code 20056 with
                                    // message "x" shows network_connect_fail, while code 500 with
                                    // "x" shows "x". A null or empty message shows nothing.
                                    if (ioTResponse.getCode() == 200) {
                                        ToastUtils.show(getString(R.string.clear_map_success));
                                        finish();
                                    }else if (msg != null && !"".equals(msg)) {
                                        int code = ioTResponse.getCode();
                                        ToastUtils.show(code == 20056 ? getResources().getString(R.string.network_connect_fail):msg);
                                    }
                                }
                            });

                        }
                    }
                });

                new XPopup.Builder(this).dismissOnTouchOutside(false).asCustom(mDeleteMapPopup).show();

                break;
            case R.id.device_nick_name_cv:
                // The popup opens prefilled with the current machine name.
                mNicknamePop = new NicknamePop(this, mMachineName);
                mNicknamePop.setIPopuClickLisenter(new IPopuClickLisenter() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.confirm) {
                            String nickname = mNicknamePop.getNickName();

                            // A blank entry falls back to the current name, so confirming an empty
                            // field sends the existing name again rather than an empty one.
                            if ("".equals(nickname)){
                                nickname = mMachineName;
                            }
                            // nickname is reassigned above, so it is not effectively final; this
                            // final copy is what the anonymous callbacks below can capture.
                            final String finalNickName = nickname;
                            // The name is set on the robot first; the sticky event and the cloud
                            // nickname update happen only after that returns 200.
                            AliApi.setRobotProperty("Nickname", finalNickName, mUserData.getNowSn(), new IoTCallback() {
                                @Override
                                public void onFailure(IoTRequest ioTRequest, Exception e) {
                                    ToastUtils.show(R.string.network_connect_fail);
                                }

                                @Override
                                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                                    if (ioTResponse.getCode() == 200) {
                                        ToastUtils.show(R.string.dialog_edit_success);
                                        // Posted sticky so that subscribers registered later still
                                        // get the latest name for this serial number.
                                        EventBus.getDefault().postSticky(new RobotNickName(finalNickName, mUserData.getNowSn()));
                                        // The result of the cloud nickname update is ignored;
                                        // success has already been shown to the user.
                                        AliApi.setDeviceNickName(mUserData.getNowSn(), finalNickName, new IoTCallback() {
                                            @Override
                                            public void onFailure(IoTRequest ioTRequest, Exception e) {

                                            }

                                            @Override
                                            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                                            }
                                        });

                                    } else {
                                        ToastUtils.show(R.string.dialog_edit_fail);
                                    }
                                }
                            });
                        }
                    }
                });
                new XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(true).asCustom(mNicknamePop).show();

                break;

            case R.id.update_fir_cv: //升级固件
                Intent intent = new Intent(this, FirmwareUpdataActivity.class);
                // The bean is attached only if the firmware query has already returned; an early
                // click opens the update screen without it.
                if(mFirwareUpdateBean!=null)
                    intent.putExtra(IS_FIR_NEW_VERSION_DES, mFirwareUpdateBean);
                startActivity(intent);
                break;
            case R.id.drag_y_cv://拖布y轴
                startActivity(new Intent(this,DragYActivity.class));
                break;
            case R.id.map_manager_cv: //地图管理
                startActivity(new Intent(this,MapManagerActivity.class));
                break;
            case R.id.collection_dust_cv://集尘管理
                startActivity(new Intent(this,DustManageActivity.class));

                break;
            case R.id.product_cv: { //产品
                Intent productIntent = new Intent(this, HandleGuideDetailActivity.class);
                productIntent.putExtra(PRODUCT_KEY, mProductKey);
                startActivity(productIntent);

                break;
            }
            case R.id.use_cv: //耗材
                startActivity(new Intent(this,ConsumableRecordActivity.class));

                break;

            case R.id.share_cv:
                startActivity(new Intent(this,ShareTypeActivity.class));
                break;

            case R.id.house_manager_cv://房屋管理
                startActivity(new Intent(this,AutoAreaEditActivity.class));
                break;
            case R.id.area_manager_cv: //按区域清扫
                Intent intent1 = new Intent(this,AreaEditActivity.class);
                // area_type 1 is passed to the area editor, whereas the house entry opens
                // AutoAreaEditActivity with no extra.
                intent1.putExtra("area_type",1);
                startActivity(intent1);
                break;
        }
    }


    /**
     * Requests are told apart by their string tag; for setRestoreFactoryByUser it shows the server
     * message and opens the main screen, and a null response does nothing.
     */
    @Override
    public void onHttpSuccess(HttpResponse httpResponse, String what) {
        super.onHttpSuccess(httpResponse, what);
        switch (what) {
            case "setRestoreFactoryByUser":
                if (httpResponse != null) {
                    ToastUtils.show(httpResponse.getMessage());
                    startActivity(new Intent(MoreFunctionActivity.this, LdMainActivity.class));
                }
                break;
        }
    }

    /**
     * Second result path keyed by the same tags; each case casts tData to the type its request
     * returns, so a new tag needs its own case and matching cast.
     */
    @Override
    public <T> void onHttpData(T tData, String what) {
        super.onHttpData(tData, what);
        switch (what) {
            case "setRestoreFactoryByUser":
                // The loading indicator is dismissed before the null check, so it clears even when
                // no data came back.
                dismissLoadingProgress();
                if (tData != null) {
                    HttpResponse tHttpResponse = (HttpResponse) tData;
                    Logutils.e("message===" + tHttpResponse.getMessage());
                    startActivity(new Intent(MoreFunctionActivity.this, LdMainActivity.class));

                }
                break;
            case "getDeviceStsByUser":
                // The cast assumes this tag always carries an STSBean; a null tData is passed on
                // to OSSManager as is.
                STSBean stsBean = (STSBean) tData;
                // Registers the STS credentials with OSS using the deviceSecret field.
                OSSManager.registerSTS(getApplicationContext(), stsBean, mDeviceListBean, deviceSecret, new OSSManager.IRegisterLisenter() {
                    // Nothing happens on successful registration, so the screen does not wait for
                    // it.
                    @Override
                    public void onSuccuss() {
                    }
                });
                break;
        }
    }

    /**
     * On back, the first open popup in the order nickname, delete map, unbind is closed and the
     * method returns without calling super, so that press does not reach the activity's default
     * back handling; with no popup open, super handles the key as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mNicknamePop != null && mNicknamePop.isShow()) {
                mNicknamePop.dismiss();
                return false;
            } else if (mDeleteMapPopup != null && mDeleteMapPopup.isShow()) {
                mDeleteMapPopup.dismiss();
                return false;
            }else if (mUnbindDevicePopup != null && mUnbindDevicePopup.isShow()) {
                mUnbindDevicePopup.dismiss();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Queries firmware by the current serial number and, when the reported version differs from
     * the current one, marks the bean and shows the red dot on the firmware entry.
     */
    private void getFirVersion() {
        AliApi.queryByUser(mUserData.getNowSn(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Non-200 answers and failures are ignored, leaving the entry without a dot.
                if (ioTResponse.getCode() == 200) {
                    Object object = ioTResponse.getData();
                    mFirwareUpdateBean = SocketPackageManager.responseJsonToObject(String.valueOf(object), FirwareUpdateBean.class);
                    if (mFirwareUpdateBean != null) {
                        // Versions are compared as strings: version "1.2" with current "1.1" shows
                        // the dot, equal strings or a null version do not.
                        if (mFirwareUpdateBean.getVersion()!=null&&!mFirwareUpdateBean.getVersion().equals(mFirwareUpdateBean.getCurrentVersion())) {
                            // The flag and the dot are set inside runOnUiThread because the view
                            // must be changed on the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //设置有新版本,更新页面上的红点
                                    mFirwareUpdateBean.setHseNewVersion(true);
                                    updateFirCv.setUpdatePonitVisiable(true);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on the main thread for nickname events and keeps mMachineName current, so the popup
     * prefill and the blank-name fallback use the latest name; a null bean leaves it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DataBean.NicknameBean bean) {
        if (bean != null) {
            mMachineName = bean.getValue();
        }
    }
}
