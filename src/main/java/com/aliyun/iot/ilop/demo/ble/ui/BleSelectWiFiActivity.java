/*
 * Collects the Wi-Fi SSID and password that a device is configured with over Bluetooth, then hands
 * off to BleConnectingRobotActivity. The SSID comes from the "ssid" intent extra or else from
 * AddDeviceBiz's current SSID, and is re-read on start, on resume and on return from system Wi-Fi
 * settings; a password saved for that SSID is filled in whenever the SSID is set, picked from the
 * popup, or the password box gains focus. On "next", onClick stores the pair if remembering is on,
 * derives random and token, starts a worker thread that reaches sendBLEData through
 * mConfigNetRunnable and invokeSendBleData, and opens the next screen. The worker reads
 * mSSIDFromWifi, mPasswordFromWifi and random, so onClick must set these before starting it. On
 * API 23+ the location-permission callbacks are driven by
 * BleSelectWiFiActivityPermissionsDispatcher, and the granted path checks that GPS is on before
 * filling the SSID.
 */
package com.aliyun.iot.ilop.demo.ble.ui;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.pop.DialogPop;
import com.aliyun.iot.ilop.demo.base.pop.IDialogLisenter;
import com.aliyun.iot.ilop.demo.ble.AttConstant;
import com.aliyun.iot.ilop.demo.ble.BluetoothUtils;
import com.aliyun.iot.ilop.demo.device.adapter.ProductInfoBean;
import com.aliyun.iot.ilop.demo.javabean.SendBleBean;
import com.aliyun.iot.ilop.demo.login.TextWatcherWrap;
import com.aliyun.iot.ilop.demo.morefunction.MoreFunctionActivity;
import com.aliyun.iot.ilop.demo.util.CheckFastDoubleClick;
import com.aliyun.iot.ilop.demo.util.DensityUtil;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.SettingUtil;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;
import com.aliyun.iot.ilop.demo.widget.dialog.MyPopUpConfirmDialog;
import com.aliyun.iot.ilop.demo.widget.dialog.MyPopUpDialog;
import com.aliyun.iot.ilop.demo.widget.pop.WiFiSelectPopupWindow;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;

import org.jokar.permissiondispatcher.annotation.NeedsPermission;
import org.jokar.permissiondispatcher.annotation.OnNeverAskAgain;
import org.jokar.permissiondispatcher.annotation.OnPermissionDenied;
import org.jokar.permissiondispatcher.annotation.OnShowRationale;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;
import org.jokar.permissiondispatcher.library.PermissionRequest;

/**
 * The four location-permission methods marked below are called from
 * BleSelectWiFiActivityPermissionsDispatcher, which onStart and onRequestPermissionsResult
 * delegate to.
 */
@RuntimePermissions
public class BleSelectWiFiActivity extends BaseActivity {
    @BindView(R.id.btn_WiFi_show)
    public ImageView btnWiFiShow;      //显示WiFi列表图标
    @BindView(R.id.wifi_name_Ll)
    public LinearLayout wifiNameLl;  //WiFi名称编辑

    @BindView(R.id.edt_SSID)
    public TextView edtSSID;        //路由器SSID编辑框
    @BindView(R.id.edt_password)
    public EditText edtPassword;    //路由器密码编辑框
    @BindView(R.id.btn_password_show)
    public CheckBox btnPasswordShow;  //密码可见按钮
    @BindView(R.id.btn_next)
    public Button btnNext;          //下一步按钮
    /**
     * Its checked state is copied into isRemeber, which decides whether onClick saves the SSID and
     * password pair.
     */
    @BindView(R.id.remenber_pwd_cb)
    public CheckBox remenberCb;

    private Object commonDialog;
    private MyPopUpDialog mPopUpDialog;
    private MyPopUpConfirmDialog mMyPopUpConfirmDialog;
    /**
     * Handed to WiFiSelectPopupWindow as its item list when the popup is built in initView2.
     */
    private ArrayList<String> mSSIDArrayList = new ArrayList<>();

    private WiFiSelectPopupWindow mWiFiSelectPopupWindow;
    /**
     * Set from the SSID field in onClick and read later by sendBLEData on the worker thread.
     */
    private String mSSIDFromWifi;
    /**
     * Set from the password field in onClick just before the worker thread starts, which sends it
     * in the BLE payload.
     */
    private String mPasswordFromWifi;
    private ProductInfoBean mDevice_info;
    public static int CONFIG_AP;
    public static int CONFIG_ONE_KEY = 1;
    public static String CONFIG_TYPE = "config_type";

    /**
     * Built once by openLocationDialog and reused on later calls; onDestroy dismisses it if it is
     * showing.
     */
    private BasePopupView gpsDialog;
    //发送的token赋值
    private String token;
    /**
     * A new value from AttConstant.createRandom on each accepted tap; the same value feeds token
     * and the BLE payload.
     */
    private String random;
    private boolean isRemeber = true;//默认开启记住密码

    @Override
    public void initData(Bundle savedInstanceState) {
        mDevice_info = getIntent().getParcelableExtra("product_info");

        //获取手机当前连接wifi的SSID
        setCurrentSsid();

        edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus triggers the lookup, using the trimmed SSID; losing focus
                // does nothing.
                if (b == true) {
                    String wifiName = edtSSID.getText().toString().trim();
                    invokeGetWifiPwdByName(BleSelectWiFiActivity.this, wifiName);
                }
            }
        });

        edtPassword.addTextChangedListener(new TextWatcherWrap() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String pwd = s.toString();
            }
        });

        btnPasswordShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                } else {
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type moves the cursor, so it is put back at the end; the
                // trimmed length is never longer than the text, so the position stays in range
                // (e.g. "abc " gives 3 of 4).
                String password = edtPassword.getText().toString().trim();
                edtPassword.setSelection(password.length());
            }

        });
        //选择是否记住密码
        remenberCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isRemeber = b;
            }
        });
    }

    /**
     * Fills the password saved for wifiName with the cursor at its end; with an empty lookup
     * result the field is cleared only while it has focus, otherwise left as it is.
     */
    private void getWifiPwdByName(final String wifiName) {

        String pwd = SharePreferencesUtils.getWifiNameIndex(wifiName);
        if (!"".equals(pwd)) {
            edtPassword.setText(pwd);
            edtPassword.setSelection(pwd.length());
        } else {
            if (edtPassword.hasFocus()) {
                edtPassword.setText("");
            }
        }
    }

    @Override
    public void initView2(Bundle savedInstanceState) {

        setTitle(R.string.connect_to_your_wifi);
        setTitleBarColor(R.color.color_f7f6fd);
        addContentLayout(R.layout.activity_input_wifi);
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this, R.color.color_f7f6fd);
        mMyPopUpConfirmDialog = new MyPopUpConfirmDialog(this);

        mPopUpDialog = new MyPopUpDialog(this);
        mWiFiSelectPopupWindow = new WiFiSelectPopupWindow(this, mSSIDArrayList);
        mWiFiSelectPopupWindow.setOnSelectStatusListener(new WiFiSelectPopupWindow.OnSelectListener() {
            @Override
            public void onSelect(String str) {//下拉菜单列表
                // Picking an SSID shows it, moves focus to the password box and fills any saved
                // password for it.
                if (str != null) {
                    edtSSID.setText(str);
                    edtPassword.setFocusable(true);
                    edtPassword.setFocusableInTouchMode(true);
                    edtPassword.requestFocus();
                    invokeGetWifiPwdByName(BleSelectWiFiActivity.this, str);
                }
            }

            @Override
            public void onDismiss() {

            }
        });
        // The password starts masked; the show-password checkbox switches it to visible.
        edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }


    @Override
    @OnClick({R.id.btn_next, R.id.btn_WiFi_show})
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_next:
                if (!CheckFastDoubleClick.isFastDoubleClick()) {//防止快速玩儿连续点击
                    mSSIDFromWifi = edtSSID.getText().toString();
                    mPasswordFromWifi = edtPassword.getText().toString();
                    // An empty SSID stops here with a toast; an empty password is allowed through.
                    if (mSSIDFromWifi.isEmpty()) {
                        ToastUtils.show(R.string.configure_input_SSID);
                        return;
                    }
                    intent.putExtra(MoreFunctionActivity.WIFI_NAME, mSSIDFromWifi);
                    intent.putExtra(MoreFunctionActivity.WIFI_PWD, mPasswordFromWifi);

                    // Saving happens before sending, so the pair is kept even if the later BLE
                    // send fails.
                    if (isRemeber) {//存入wifi名字和密码
                        SharePreferencesUtils.setWifiNameAndPwd(mSSIDFromWifi, mPasswordFromWifi);
                    }
                    // random must exist before createToken, and both must be set before the thread
                    // starts, because sendBLEData reads random from the field.
                    random = AttConstant.createRandom();
                    token = AttConstant.createToken(random, mPasswordFromWifi);
                    // The send runs on its own thread and the next screen opens straight away,
                    // without waiting for it.
                    new Thread(mConfigNetRunnable).start();
                    //下一步跳转到配网页面
                    intent.setClass(getApplicationContext(), BleConnectingRobotActivity.class);
                    //传递设备信息到配网页面
                    intent.putExtra("product_info", mDevice_info);
                    intent.putExtra("token", token);
                    startActivity(intent);
                }

                break;
            case R.id.btn_WiFi_show:
                // Opens system Wi-Fi settings with request code 100, which onActivityResult uses
                // to re-read the SSID.
                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 100);
                break;
        }
    }

    private Runnable mConfigNetRunnable = new Runnable() {
        @Override
        public void run() {
            invokeSendBleData(BleSelectWiFiActivity.this);
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 equals RESULT_CANCELED; only that result with code 100 refreshes the
        // SSID.
        if (requestCode == 100 && resultCode == 0) {
            setCurrentSsid();
        }
    }

    @NeedsPermission({android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocationPermissionGranted() {

        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean canUseGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        //6.0 or newer check location service
        if (!canUseGPS) {
            openLocationDialog();

        } else {
            setCurrentSsid();
        }
    }

    /**
     * The dialog is created once; if it is already showing it is dismissed and shown again, so
     * repeated calls display a single instance.
     */
    private void openLocationDialog() {

        if (gpsDialog == null) {
            DialogPop pop = new DialogPop(this, getString(R.string.tips),
                    getString(R.string.configure_wifi_need_location), getString(R.string.dialog_no), getString(R.string.dialog_yes));
            pop.setDialogLisenter(new IDialogLisenter() {
                @Override
                public void onCancle() {
                    Toast.makeText(BleSelectWiFiActivity.this, R.string.configure_wifi_location_deny, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onConfirm() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            // Outside taps do not close it, so the user must choose one of the two buttons.
            gpsDialog = new XPopup.Builder(this).dismissOnTouchOutside(false).asCustom(pop).show();
        }
        if (null != gpsDialog && gpsDialog.isShow()) {
            gpsDialog.dismiss();
        }
        gpsDialog.show();
    }

    @OnPermissionDenied({android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocationPermissionDenied() {

        Toast.makeText(BleSelectWiFiActivity.this, R.string.configure_wifi_need_location_permission_deny, Toast.LENGTH_LONG).show();
    }

    @OnShowRationale({android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION})
    public void showLocationPermissionRationale(final PermissionRequest request) {
        needLocationPermissionDialog(request);
    }

    private void needLocationPermissionDialog(final PermissionRequest request) {

        // Returns early while the dialog is showing, so repeated onStart calls do not stack
        // listeners or dialogs.
        if (mMyPopUpConfirmDialog.isShowing()) {
            return;
        }

        mMyPopUpConfirmDialog.show();
        // The width is applied after show so that the dialog spans the full screen width.
        mMyPopUpConfirmDialog.getWindow().setLayout(DensityUtil.getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        mMyPopUpConfirmDialog.titleTv.setText(R.string.configure_wifi_need_location_permission);
        mMyPopUpConfirmDialog.setConfirmTextView(R.string.dialog_confirm);
        mMyPopUpConfirmDialog.confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMyPopUpConfirmDialog(BleSelectWiFiActivity.this).dismiss();
                request.proceed();
            }
        });
    }

    /**
     * Static accessor used by the confirm listener to reach the dialog on the activity instance.
     */
    public static MyPopUpConfirmDialog getMyPopUpConfirmDialog(BleSelectWiFiActivity activity) {
        return activity.mMyPopUpConfirmDialog;
    }

    @OnNeverAskAgain({android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocationPermissionNeverAskAgain() {
        Toast.makeText(BleSelectWiFiActivity.this, R.string.configure_wifi_need_location_permission_deny, Toast.LENGTH_LONG).show();
        SettingUtil.goToPermissionSetting(BleSelectWiFiActivity.this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which ignores request codes other than its own.
        BleSelectWiFiActivityPermissionsDispatcher.onLocationPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BleSelectWiFiActivityPermissionsDispatcher.requestLocationPermissionWithCheck(this);
        } else {
            setCurrentSsid();
        }
    }

    @Override
    public void onResume() {
        setCurrentSsid();
        super.onResume();
    }

    /**
     * An "ssid" intent extra wins over the connected network, e.g. extra "HomeNet" shows HomeNet
     * whatever the phone is on; a null SSID or one containing "unknown ssid" empties the field.
     */
    private void setCurrentSsid() {
        String ssid = getIntent().getStringExtra("ssid");
        if (TextUtils.isEmpty(ssid)) {
            ssid = AddDeviceBiz.getInstance().getCurrentSsid(this);
        }
        Logutils.e("ssid===" + ssid);
        if (ssid != null) {
            if (ssid.contains("unknown ssid")) {
                edtSSID.setText("");
            } else {
                edtSSID.setText(ssid);
                //获取该ssid在手机上保存的密码
                String pwd = SharePreferencesUtils.getWifiNameIndex(ssid);
                // An empty lookup leaves the password field as it is rather than clearing it.
                if (!"".equals(pwd)) {
                    edtPassword.setText(pwd);
                    edtPassword.setSelection(pwd.length());
                }
            }
        } else {
            edtSSID.setText("");
        }

    }


    @Override
    public void onDestroy() {
        if (null != gpsDialog && gpsDialog.isShow()) {
            gpsDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Static bridges let the runnable and listeners call the private methods on a given instance.
     */
    public static void invokeSendBleData(BleSelectWiFiActivity target) {
        target.sendBLEData();
    }

    public static void invokeGetWifiPwdByName(BleSelectWiFiActivity target, String name) {
        target.getWifiPwdByName(name);
    }

    public static boolean setRememberFlag(BleSelectWiFiActivity target, boolean isRemeber) {
        // The assignment expression returns the value just stored.
        return target.isRemeber = isRemeber;
    }

    /**
     * Runs on the worker thread; parseInt throws if the short region id is not numeric, and then
     * nothing is sent.
     */
    private void sendBLEData() {
        SendBleBean sendBleBean = new SendBleBean(mSSIDFromWifi, mPasswordFromWifi, random, Integer.parseInt(IoTSmart.getShortRegionId()));

        // The bean is wrapped as a "config_wifi" command string before being written through the
        // BluetoothUtils instance.
        String dataStr = AttConstant.getCmdStr("config_wifi", sendBleBean);
        BluetoothUtils.getInstance(BleSelectWiFiActivity.this).sendData(dataStr);
    }
}
