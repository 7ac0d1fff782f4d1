/*
 * Collects the home Wi-Fi name and password for network configuration, then hands them to the next
 * pairing screen. setCurrentSsid reads the current SSID and fills in any password stored for it.
 * It runs in initData, on every resume, after a cancelled return from the system Wi-Fi settings,
 * and in onStart below Android M or once location permission is granted with GPS on. On Android M
 * and later, onStart asks InputHomeWiFiActivityPermissionsDispatcher for location permission, and
 * it calls back into the four annotated methods. The next button saves the pair when remember is
 * ticked, then starts ConnectingRobotActivity for one-key configuration or SearchingRobotActivity
 * for any other type.
 */
package com.aliyun.iot.ilop.demo.device.config_net;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.pop.DialogPop;
import com.aliyun.iot.ilop.demo.base.pop.IDialogLisenter;
import com.aliyun.iot.ilop.demo.device.adapter.ProductInfoBean;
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

@RuntimePermissions
public class InputHomeWiFiActivity extends BaseActivity {

    /**
     * These fields are filled by InputHomeWiFiActivity_ViewBinding when ButterKnife.bind runs in
     * initView2, and they are null until then.
     */
    @BindView(R.id.edt_SSID)
    public TextView edtSSID;
    @BindView(R.id.edt_password)
    public EditText edtPassword;
    @BindView(R.id.btn_password_show)
    public CheckBox btnPasswordShow;
    @BindView(R.id.btn_next)
    public Button btnNext;


    @BindView(R.id.btn_WiFi_show)
    public ImageView btnWiFiShow;

    @BindView(R.id.wifi_name_Ll)
    public LinearLayout wifiNameLl;
    @BindView(R.id.remenber_pwd_cb)
    public CheckBox remenberCb;


    /**
     * Choosing an SSID here writes it into edtSSID, moves focus to the password field and looks up
     * a stored password for that name.
     */
    private WiFiSelectPopupWindow mWiFiSelectPopupWindow;

    private ArrayList<String> mSSIDArrayList = new ArrayList<>();
    private Object commonDialog;
    private MyPopUpConfirmDialog mMyPopUpConfirmDialog;
    private MyPopUpDialog mPopUpDialog;

    private String mSSIDFromWifi;
    private String mPasswordFromWifi;

    /**
     * Values of the CONFIG_TYPE extra. Any type other than CONFIG_ONE_KEY takes the AP path in
     * onClick, including the default 0 used when the extra is missing.
     */
    public static int CONFIG_AP = 0;
    public static int CONFIG_ONE_KEY = 1;
    //配网类型
    public static String CONFIG_TYPE = "config_type";
    private int mConfig_type;

    /**
     * Built once by openLocationDialog and reused on later calls; onDestroy dismisses it if it is
     * still showing.
     */
    private BasePopupView gpsDialog;//GPS定位服务开关
    private ProductInfoBean mDevice_info;
    /**
     * Starts true and changes only through the remember checkbox listener; onClick reads it to
     * decide whether to save the SSID and password pair.
     */
    private boolean isRemeber = true;
    /**
     * Makes sure the app's permission settings page opens at most once for each instance of this
     * activity.
     */
    private boolean mPermissionSettingOpened = false;

    /**
     * The listeners below touch the bound views, so the views must already be bound when this
     * runs.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra gives 0, which is CONFIG_AP.
        mConfig_type = getIntent().getIntExtra((CONFIG_TYPE),0);
        // Kept only to be passed on unchanged as the "product_info" extra to the next screen.
        mDevice_info = getIntent().getParcelableExtra("product_info");

        //如果打开界面wifi未打开，则获取到的ssid是unknown ssid
        setCurrentSsid();

        // When the password field gains focus, any password stored for the SSID shown replaces
        // what was typed, and the cursor moves to the end. For example, a stored "abc1234" for
        // "Home" fills the field and puts the cursor at index 7. An empty stored value leaves the
        // field as it is.
        edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){ //获取焦点
                    String ssid = edtSSID.getText().toString().trim();
                    String pwd = SharePreferencesUtils.getWifiNameIndex(ssid);
                    if(!"".equals(pwd)){
                        edtPassword.setText(pwd);
                        edtPassword.setSelection(pwd.length());
                    }
                }
            }
        });
        //密码变化
        edtPassword.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String pwd=s.toString();
            }
        });

        // Switching the input type is what shows or hides the password; the cursor is then set
        // again so typing carries on at the end.
        btnPasswordShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //如果选中，显示密码
                if (isChecked) {
                    edtPassword.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // The hidden form needs TYPE_CLASS_TEXT together with the password variation,
                    // the same value initView2 sets at start.
                    edtPassword.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD|EditorInfo.TYPE_CLASS_TEXT);
                }
                // The index uses the trimmed length, so for "ab  " the cursor lands at 2, before
                // the trailing spaces.
                int index = edtPassword.getText().toString().trim().length();
                edtPassword.setSelection(index);
            }
        });
        remenberCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isRemeber=isChecked;
            }
        });
    }

    /**
     * addContentLayout must run before ButterKnife.bind, because the binding looks up the ids of
     * activity_input_wifi.
     */
    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitleText(R.string.connect_to_your_wifi);
        setTitleBarColor(R.color.color_ABFFF1A8);
        addContentLayout(R.layout.activity_input_wifi);
        ButterKnife.bind(this);


        //矫正沉浸式状态栏
        ImmersionBarUtils.setImmersionBar(this,R.color.color_ABFFF1A8);

        // Both dialogs are made once and reused; needLocationPermissionDialog checks isShowing on
        // the confirm dialog to avoid showing it twice.
        mMyPopUpConfirmDialog = new MyPopUpConfirmDialog(this);
        mPopUpDialog = new MyPopUpDialog(this);

        //wifi 选择window
        mWiFiSelectPopupWindow = new WiFiSelectPopupWindow(this, mSSIDArrayList);
        mWiFiSelectPopupWindow.setOnSelectStatusListener(new WiFiSelectPopupWindow.OnSelectListener() {
            @Override
            public void onSelect(String content) {
                if(content!=null){
                    edtSSID.setText(content);
                    // Requesting focus can fire the focus listener from initData, which may
                    // already fill a stored password. getWifiPwdByName then runs and clears the
                    // field when nothing is stored, since by now it has focus.
                    edtPassword.setFocusable(true);
                    edtPassword.setFocusableInTouchMode(true);
                    edtPassword.requestFocus();

                    getWifiPwdByName(content);
                }
            }

            @Override
            public void onDismiss() {
            }
        });


        edtPassword.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD|EditorInfo.TYPE_CLASS_TEXT);

    }


    /**
     * Request 100 is the system Wi-Fi settings screen opened by btn_WiFi_show. Only a cancelled
     * result from it rereads the SSID here; onResume also rereads it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==100&&resultCode== RESULT_CANCELED){
            setCurrentSsid();
        }
    }

    @OnClick({R.id.btn_next,R.id.btn_WiFi_show})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

            case R.id.btn_WiFi_show:
                Intent intent=new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent,100);
                break;

            case R.id.btn_next:

                // Ignores a second tap that counts as a fast double click, so two next screens are
                // not started.
                if(!CheckFastDoubleClick.isFastDoubleClick()){
                    Intent intentConfig = new Intent();

                    mSSIDFromWifi = edtSSID.getText().toString();
                    mPasswordFromWifi = edtPassword.getText().toString();

                    // An empty SSID stops here with a toast; an empty password is allowed and
                    // passed on.
                    if(mSSIDFromWifi.isEmpty()){
                        ToastUtils.show(R.string.configure_input_SSID);
                        return ;
                    }
                    intentConfig.putExtra(MoreFunctionActivity.WIFI_NAME,mSSIDFromWifi);
                    intentConfig.putExtra(MoreFunctionActivity.WIFI_PWD,mPasswordFromWifi);
                    // The pair is saved under the SSID before navigating, so later visits and
                    // focus changes can fill the password back in.
                    if(isRemeber){
                        SharePreferencesUtils.setWifiNameAndPwd(mSSIDFromWifi,mPasswordFromWifi);
                    }
                    // One-key configuration starts the connecting screen directly. Every other
                    // type goes to the searching screen for a result with request code 50, which
                    // onActivityResult here does not check.
                    if(mConfig_type==CONFIG_ONE_KEY){
                        intentConfig.setClass(getApplicationContext(), ConnectingRobotActivity.class);
                        intentConfig.putExtra(CONFIG_TYPE,CONFIG_ONE_KEY);
                        intentConfig.putExtra("product_info",mDevice_info);
                        startActivity(intentConfig);
                    }else {
                        intentConfig.setClass(this,SearchingRobotActivity.class);
                        intentConfig.putExtra(CONFIG_TYPE,CONFIG_AP);
                        intentConfig.putExtra("product_info",mDevice_info);
                        startActivityForResult(intentConfig,50);
                    }
                }


                break;
        }
    }


    /**
     * The GPS dialog is dismissed before super.onDestroy so its window does not outlive the
     * activity.
     */
    @Override
    public void onDestroy() {
        if (gpsDialog != null && gpsDialog.isShow()) {
            gpsDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Forwards every result to the dispatcher, which acts only on its own request code and calls
     * the matching annotated method.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //无权限自定义提示窗口 - 拒绝+不在询问
        InputHomeWiFiActivityPermissionsDispatcher.handleLocationPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Rereads the SSID each time the screen comes back to the foreground, for example after
     * leaving for the location settings.
     */
    @Override
    public void onResume() {
        //如果打开界面wifi未打开，则获取到的ssid是unknown ssid
        setCurrentSsid();
        super.onResume();
    }

    /**
     * From Android M the SSID is read only after the location permission check. Below M there is
     * no runtime check, so it is read at once.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //申请应用运行时权限
            InputHomeWiFiActivityPermissionsDispatcher.requestLocationPermissionWithCheck(InputHomeWiFiActivity.this);
        } else {
            setCurrentSsid();
        }
    }

    /**
     * Even with permission granted, the SSID is read only when the GPS provider is on; otherwise
     * the user is offered the location settings.
     */
    @NeedsPermission(value = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocationPermissionGranted() {

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if(lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            setCurrentSsid();
        }else {
            openLocationDialog();
        }
    }

    /**
     * Runs when the system says to explain first; the confirm dialog's button calls
     * request.proceed(), which asks the system again.
     */
    @OnShowRationale(value = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocationPermissionRationale( final PermissionRequest request) {

        needLocationPermissionDialog(request);
    }

    /**
     * Runs when a request is refused and the system no longer offers to explain.
     */
    @OnNeverAskAgain(value = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocationPermissionNeverAskAgain() {

        Toast.makeText(this,R.string.configure_wifi_need_location_permission_deny,Toast.LENGTH_LONG).show();
        // After "never ask again" the system dialog no longer appears, so the only way left is the
        // app's settings page. It is opened only once, so returning from it does not reopen it.
        if(!mPermissionSettingOpened){
            mPermissionSettingOpened = true;
            SettingUtil.goToPermissionSetting(this);
        }
    }

    /**
     * Runs on a plain refusal, and also below target SDK 23 when the permissions are not held.
     */
    @OnPermissionDenied(value = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocationPermissionDenied() {
        Toast.makeText(this,R.string.configure_wifi_need_location_permission_deny,Toast.LENGTH_LONG).show();
    }


    /**
     * Returns early when the dialog is already up, so repeated onStart calls do not stack it.
     */
    private void needLocationPermissionDialog(final PermissionRequest request){
        if(mMyPopUpConfirmDialog.isShowing()){
            return;
        }
        mMyPopUpConfirmDialog.show();
        // The window is sized after show() so the dialog spans the screen width and wraps its
        // content height.
        mMyPopUpConfirmDialog.getWindow().setLayout(DensityUtil.getScreenWidth(),WindowManager.LayoutParams.WRAP_CONTENT);
        mMyPopUpConfirmDialog.titleTv.setText(R.string.configure_wifi_need_location_permission);
        mMyPopUpConfirmDialog.setConfirmTextView(R.string.dialog_confirm);
        mMyPopUpConfirmDialog.confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyPopUpConfirmDialog.dismiss();
                request.proceed();
            }
        });

    }
    /**
     * Shows the GPS prompt. The dialog is built on the first call, and outside touches cannot
     * dismiss it, so the user must choose a button. Cancel shows a toast; confirm opens the system
     * location settings, and onResume rereads the SSID on return.
     */
    private void openLocationDialog() {
        if (gpsDialog == null) {
            DialogPop dialogPop = new DialogPop(this, getString(R.string.tips), getString(R.string.configure_wifi_need_location), getString(R.string.dialog_no), getString(R.string.dialog_yes));
            dialogPop.setDialogLisenter(new IDialogLisenter() {
                @Override
                public void onCancle() {
                    Toast.makeText(InputHomeWiFiActivity.this, R.string.configure_wifi_location_deny, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onConfirm() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            gpsDialog = (new XPopup.Builder(this)).dismissOnTouchOutside(false)
                    .asCustom(dialogPop)
                    .show();
        }
        // A dialog that is already showing is dismissed first, so the show below always presents a
        // single instance.
        if (gpsDialog != null && gpsDialog.isShow()) {
            gpsDialog.dismiss();
        }
        gpsDialog.show();
    }

    /**
     * Fills the SSID field from the current connection. Null, or a value containing "unknown ssid"
     * such as "<unknown ssid>" when the name cannot be read, clears the field. A real SSID fills
     * the field, plus its stored password if there is one; with no stored password the password
     * field keeps whatever it held.
     */
    private void setCurrentSsid(){
        String ssid = AddDeviceBiz.getInstance().getCurrentSsid(this);

        Logutils.e("ssid==="+ssid);
        if(ssid!=null){

            if(ssid.contains("unknown ssid")){
                edtSSID.setText("");
            }else {

                edtSSID.setText(ssid);
                String pwd = SharePreferencesUtils.getWifiNameIndex(ssid);
                if(!"".equals(pwd)){
                    edtPassword.setText(pwd);
                    edtPassword.setSelection(pwd.length());
                }
            }
        }else {
            edtSSID.setText("");
        }

    }

    /**
     * Fills a stored password for the chosen network. Without one, the field is cleared only when
     * it has focus, so the password for a previously selected network does not stay.
     */
    private void getWifiPwdByName(String wifiName){
        String pwd = SharePreferencesUtils.getWifiNameIndex(wifiName);
        if(!"".equals(pwd)){
            edtPassword.setText(pwd);
            edtPassword.setSelection(pwd.length());
        }else {
            //无已存密码
            if(edtPassword.hasFocus()){
                edtPassword.setText("");
            }

        }
    }

}
