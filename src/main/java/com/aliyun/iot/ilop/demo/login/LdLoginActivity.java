/*
 * Drives the login screen: it fills the account field and agreement checkbox from stored user
 * data, gates first use behind an agreement dialog that initialises the SDKs, and enables the
 * login button only while the inputs and checkbox allow it. login() validates the password and
 * country code and sends the request through sendRequestWithFlag. A result delivered to onHttpData
 * with the flag "login" becomes the current user, and its token goes to
 * LoginBusiness.authCodeLogin, which opens LdMainActivity on success. The country code comes from
 * stored data, a default of 86, or the selector returned to onActivityResult with request code 20.
 * The agreement can also be accepted by ticking the checkbox or by an AGREE_CODE result from
 * ProtocolActivity, and every path writes the same two preference flags.
 */
package com.aliyun.iot.ilop.demo.login;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.javabean.ProtocolBean;
import com.aliyun.iot.ilop.demo.login.bean.LoginData;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.login.dialog.FirstUseAuthorizeDialog;
import com.aliyun.iot.ilop.demo.main.LdMainActivity;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.LoginApiManager;
import com.aliyun.iot.ilop.demo.util.EditTextUtil;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.PkgUtils;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;
import com.aliyun.iot.ilop.demo.util.StringUtil;
import com.aliyun.iot.ilop.demo.util.WriteLogUtil;
import com.aliyun.iot.ilop.demo.widget.SoftHideKeyBoardUtil;
import com.aliyun.iot.oa.page.OAMobileCountrySelectorActivity;
import com.hjq.toast.ToastUtils;

import org.jokar.permissiondispatcher.annotation.NeedsPermission;
import org.jokar.permissiondispatcher.annotation.OnNeverAskAgain;
import org.jokar.permissiondispatcher.annotation.OnPermissionDenied;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;

/**
 * LdLoginActivityPermissionsDispatcher routes storage permission results to the three annotated
 * storage methods below.
 */
@RuntimePermissions
public class LdLoginActivity extends BaseActivity {

    @BindView(R.id.logo_iv)
    public ImageView logoIv;
    @BindView(R.id.country_code_tv)
    public TextView countryCodeTv;
    @BindView(R.id.country_rl)
    public RelativeLayout countryRl;
    @BindView(R.id.login_account_et)
    public EditText loginAccountEt;
    @BindView(R.id.account_rl)
    public RelativeLayout accountRl;
    @BindView(R.id.login_pwd_et)
    public EditText loginPwdEt;
    @BindView(R.id.login_pwd_state)
    public ImageView pwdStateIv;
    @BindView(R.id.pwd_rl)
    public RelativeLayout pwdRl;
    @BindView(R.id.forgot_pwd_tv)
    public TextView forgotPwdTv;
    @BindView(R.id.go_to_register)
    public TextView goToRegister;
    @BindView(R.id.login_btn)
    public Button loginBtn;
    @BindView(R.id.login_to_register_rl)
    public RelativeLayout loginToRegisterRl;
    @BindView(R.id.cb_login)
    public CheckBox cbLogin;
    @BindView(R.id.login_protocol_rl)
    public RelativeLayout loginProtocolRl;
    @BindView(R.id.private_protocol_tv)
    public TextView privateProtocolTv;
    @BindView(R.id.service_protocol_tv)
    public TextView serviceProtocolTv;
    @BindView(R.id.login_country_iv)
    public ImageView loginCountryIv;
    @BindView(R.id.login_country_tag)
    public TextView codeTipTv;
    @BindView(R.id.login_accout_tag)
    public TextView accountTagTv;
    @BindView(R.id.login_pwd_tip)
    public TextView pwdTagTv;

    /**
     * True while the password is shown as plain text; flipped by each click on login_pwd_state.
     */
    private boolean mPasswordShow = false;
    private LoginApiManager mLoginApiManager;
    private UserData mUserData;
    /**
     * Filled asynchronously by getProtocolUrl at the end of initData. Until that callback runs it
     * is null, and protocol pages then open without the bean or the SHOW_AGREE extra.
     */
    private ProtocolBean mProtocolBean;

    /**
     * Created only on Android 6.0 and above when HAS_SHOW_AGREE is not stored, and null otherwise,
     * so the checkbox listener tests it for null before asking whether it is showing.
     */
    public FirstUseAuthorizeDialog authorizeDialog;


    @Override
    public void initData(Bundle savedInstanceState) {
        mLoginApiManager = new LoginApiManager();

        mUserData = MyApplication.getInstance().getUserData();
        String phone = mUserData.getPhone();
        // A stored phone or email marks a returning user, who starts with the agreement box
        // ticked.
        if (StringUtil.isEmpty(mUserData.getPhone()) && StringUtil.isEmpty(mUserData.getEmail())) {
            cbLogin.setChecked(false);
        } else {
            cbLogin.setChecked(true);
        }
        // The account watcher is not attached yet, so the tag for a prefilled phone is set here by
        // hand; the email branch leaves the tag as laid out.
        if (phone != null && !"".equals(phone)) {
            loginAccountEt.setText(phone);
            loginAccountEt.setSelection(phone.length());
            accountTagTv.setText(getString(R.string.login_accout_tip));
            accountTagTv.setTextColor(getResources().getColor(R.color.color_213b5c));
        } else {
            String email = mUserData.getEmail();
            if (email != null) {
                loginAccountEt.setText(email);
                loginAccountEt.setSelection(email.length());
            }

        }
        // Below Android 6.0 no dialog is shown and the SDKs are not initialised here; only the
        // country code is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WriteLogUtil.getInstance().testWrite(getClass().getName() + "：安卓6.0，需要动态请求定位权限");
            // HAS_SHOW_AGREE is written only once the agreement is accepted, so the dialog keeps
            // appearing until the user confirms or ticks the box.
            if (!SharePreferencesUtils.getBoolean("HAS_SHOW_AGREE")) {
                authorizeDialog = new FirstUseAuthorizeDialog(this);
                authorizeDialog.setDialogListener(new FirstUseAuthorizeDialog.OnDialogListener() {
                    @Override
                    public void onCancel() {
                        // Declining the agreement closes the login screen.
                        LdLoginActivity.this.finish();
                    }

                    @Override
                    public void onConfirm() {
                        // initSdks runs before initCountryCode, which may call
                        // IoTSmart.setCountry.
                        application.initSdks();
                        SharePreferencesUtils.putBoolean("HAS_SHOW_AGREE", true);
                        SharePreferencesUtils.putBoolean("HAS_INIT_SDK", true);
                        initCountryCode();
                    }

                    @Override
                    public void onPrivacy() {
                        // The dialog stays open while the protocol page is shown; an AGREE_CODE
                        // result ticks the box, and the box's listener then dismisses the dialog.
                        Intent intent = new Intent(LdLoginActivity.this, ProtocolActivity.class);
                        if (mProtocolBean != null) {
                            intent.putExtra(ProtocolActivity.PROTOCOL_BEAN, mProtocolBean);
                            intent.putExtra("SHOW_AGREE", true);
                        }
                        // Request REQUEST_AGREE_CODE pairs with onActivityResult. A result of AGREE_CODE
                        // ticks the agreement checkbox.
                        startActivityForResult(intent, ProtocolActivity.REQUEST_AGREE_CODE);
                    }

                });
                authorizeDialog.show();
            } else {
                initCountryCode();
            }
        } else {
            WriteLogUtil.getInstance().testWrite(getClass().getName() + "：不需要动态请求定位权限");
            initCountryCode();
        }

        // Each of the three watchers swaps its tag between the empty-field hint and the filled
        // label, with the matching colour, and then re-evaluates the login button.
        countryCodeTv.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable s) {
                if ("".equals(s.toString())) {
                    codeTipTv.setText(getString(R.string.register_country_tip));
                    codeTipTv.setTextColor(getResources().getColor(R.color.color_658dc2));
                } else {
                    codeTipTv.setText(getString(R.string.login_country_tip));
                    codeTipTv.setTextColor(getResources().getColor(R.color.color_213b5c));
                }
                setBtnEable();
            }
        });

        loginAccountEt.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable s) {
                if ("".equals(s.toString())) {
                    accountTagTv.setText(getString(R.string.login_accout_tip_long));
                    accountTagTv.setTextColor(getResources().getColor(R.color.color_658dc2));
                } else {
                    accountTagTv.setText(getString(R.string.login_accout_tip));
                    accountTagTv.setTextColor(getResources().getColor(R.color.color_213b5c));
                }
                setBtnEable();
            }
        });

        loginPwdEt.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable s) {
                if ("".equals(s.toString())) {
                    pwdTagTv.setText(getString(R.string.login_input_password));
                    pwdTagTv.setTextColor(getResources().getColor(R.color.color_658dc2));
                } else {
                    pwdTagTv.setText(getString(R.string.login_pwd_tip));
                    pwdTagTv.setTextColor(getResources().getColor(R.color.color_213b5c));
                }
                setBtnEable();
            }
        });
        // Unticking only disables the button and never clears the stored agreement flags. Ticking
        // accepts the agreement the same way as the dialog's confirm.
        cbLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setBtnEable();
                if (isChecked) {
                    // Captured before dismiss() because dismissing changes isShowing().
                    // initCountryCode is needed only while the dialog was still pending, since
                    // otherwise initData or onConfirm has already called it.
                    boolean dialogWasShowing = authorizeDialog != null && authorizeDialog.isShowing();
                    if (dialogWasShowing) {
                        authorizeDialog.dismiss();
                    }
                    application.initSdks();
                    SharePreferencesUtils.putBoolean("HAS_SHOW_AGREE", true);
                    SharePreferencesUtils.putBoolean("HAS_INIT_SDK", true);
                    if (dialogWasShowing) {
                        initCountryCode();
                    }
                }

            }
        });

        // The result lands in mProtocolBean whenever the callback fires; nothing waits for it.
        new LdLoginBusiness().getProtocolUrl(new LdLoginBusiness.LdLoginCallBack() {
            @Override
            public void result(ProtocolBean bean) {
                mProtocolBean = bean;
            }
        });

    }

    private void initCountryCode() {
        // A stored area code of, say, 1 is shown as "1". A code of 0 means none is stored, so the
        // screen shows 86 and registers the matching default country with IoTSmart.
        if (mUserData.getAreaCode() != 0) {
            WriteLogUtil.getInstance().testWrite(getClass().getName() + "：有国家码：" + mUserData.getAreaCode());
            countryCodeTv.setText("" + mUserData.getAreaCode());
        } else {
            countryCodeTv.setText("86");
            IoTSmart.Country country = new IoTSmart.Country();
            country.areaName = "中国大陆";
            country.code = "86";
            country.pinyin = "ZhongGuoDaLu";
            country.domainAbbreviation = "CN";
            country.isoCode = "CHN";

            // The callback only logs whether the country was set; the shown code stays 86 either
            // way.
            IoTSmart.setCountry(country, new IoTSmart.ICountrySetCallBack() {
                @Override
                public void onCountrySet(boolean b) {
                    WriteLogUtil.getInstance().testWrite(getClass().getName() + "：设置国家码2：" + b);
                }
            });
        }
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ld_login);
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this, R.color.color_FFDC45);
        SoftHideKeyBoardUtil.assistActivity(this);
        GlideUtils.setRoundImage(this, 8, R.drawable.ali_ld_logo, logoIv);
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionGranted() {
        Logutils.e("need==== NeedsPermission=====");
        initCountryCode();
        WriteLogUtil.getInstance().testWrite(getClass().getName() + "：@NeedsPermission");
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionNeverAskAgain() {
        Logutils.e("need==== OnNeverAskAgain=====");
        LdLoginActivityPermissionsDispatcher.onStoragePermissionGrantedWithCheck(this);
        WriteLogUtil.getInstance().testWrite(getClass().getName() + "：@OnNeverAskAgain");
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionDenied() {
        Logutils.e("need==== OnPermissionDenied=====");
        WriteLogUtil.getInstance().testWrite(getClass().getName() + "：@OnPermissionDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WriteLogUtil.getInstance().testWrite(getClass().getName() + "：@onRequestPermissionsResult");
        LdLoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        if (grantResults != null && grantResults.length > 1) {
            SharePreferencesUtils.putInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, grantResults[1]);
        }
    }

    /**
     * Second login step: exchanges the token stored on the user for an SDK session. A failure
     * hides the loading indicator and toasts the message; a success opens the main screen and
     * finishes this one.
     */
    private void aliLogin(UserData userData) {
        LoginBusiness.authCodeLogin(userData.getAliAuthenticationToken(), new ILoginCallback() {
            @Override
            public void onLoginFailed(final int code, final String message) {
                dismissLoadingProgress();
                Logutils.e("authCodeLogin===" + code + "===" + message);
                ToastUtils.show(message);
            }

            @Override
            public void onLoginSuccess() {
                startActivity(new Intent(LdLoginActivity.this, LdMainActivity.class));
                finish();
            }
        });
    }

    @Override
    public <T> void onHttpData(T dataBean, String flag) {
        super.onHttpData(dataBean, flag);
        switch (flag) {
            case "login":
                LoginData loginData = (LoginData) dataBean;
                // analysisLoginToken runs before the user info is read; the same user object is
                // then saved to preferences, made current in MyApplication and passed to aliLogin.
                loginData.analysisLoginToken();
                UserData userData = loginData.getUserInfo();
                userData.saveToSharePreferences(LdLoginActivity.this);
                MyApplication.getInstance().setUserData(userData);
                aliLogin(userData);
                break;

            default:
                break;
        }
    }

    @OnClick({R.id.country_rl, R.id.login_btn, R.id.login_to_register_rl,
            R.id.forgot_pwd_tv, R.id.pwd_rl, R.id.account_rl, R.id.login_pwd_state,
            R.id.service_protocol_tv, R.id.private_protocol_tv, R.id.login_country_iv})
    public void onClicked(View view) {
        // The country row and the flag icon share one case, and both protocol links share another.
        switch (view.getId()) {
            case R.id.country_rl:
            case R.id.login_country_iv:
                Intent intentCur = new Intent(this, OAMobileCountrySelectorActivity.class);
                // Request code 20 is matched in onActivityResult to read the chosen country.
                startActivityForResult(intentCur, 20);
                break;
            case R.id.account_rl:
                EditTextUtil.showSoftInputFromWindow(loginAccountEt);
                break;
            case R.id.pwd_rl:
                EditTextUtil.showSoftInputFromWindow(loginPwdEt);
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.login_pwd_state:
                // Toggles between visible and masked password input and swaps the eye icon to
                // match.
                if (!mPasswordShow) {
                    mPasswordShow = true;
                    pwdStateIv.setImageResource(R.drawable.ali_pwd_visiable);
                    loginPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mPasswordShow = false;
                    pwdStateIv.setImageResource(R.drawable.ali_pwd_invisable);
                    loginPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end. The
                // trimmed length never exceeds the text length, so the index stays in range.
                loginPwdEt.setSelection(loginPwdEt.getText().toString().trim().length());
                break;
            case R.id.forgot_pwd_tv:
                // The current country code is passed on as the "code" extra.
                String code = countryCodeTv.getText().toString().trim();
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                intent.putExtra("code", code);
                startActivity(intent);
                break;
            case R.id.login_to_register_rl:
                String codeRegister = countryCodeTv.getText().toString().trim();
                Intent intentReg = new Intent(this, LdRegisterActivity.class);
                intentReg.putExtra("code", codeRegister);
                startActivity(intentReg);
                break;
            case R.id.service_protocol_tv:
            case R.id.private_protocol_tv:
                Intent intentProtocol = new Intent(this, ProtocolActivity.class);
                if (mProtocolBean != null) {
                    intentProtocol.putExtra(ProtocolActivity.PROTOCOL_BEAN, mProtocolBean);
                    intentProtocol.putExtra("SHOW_AGREE", true);
                }
                startActivityForResult(intentProtocol, ProtocolActivity.REQUEST_AGREE_CODE);
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result or missing extras leave the country code as it was. Otherwise setting the
        // chosen code fires the country watcher, and focus moves to the account field with the
        // cursor at its end.
        if (requestCode == 20) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    countryCodeTv.setText(extras.getString("countryCode"));
                    EditTextUtil.showSoftInputFromWindow(loginAccountEt);
                    loginAccountEt.setSelection(loginAccountEt.getText().toString().trim().length());
                }

            }
        } else if (requestCode == ProtocolActivity.REQUEST_AGREE_CODE && resultCode == ProtocolActivity.AGREE_CODE) {
            // Only an AGREE_CODE result from the protocol page ticks the box; if it was unticked,
            // its listener then accepts the agreement.
            cbLogin.setChecked(true);
        }
    }

    /**
     * Reached only from the login button, which setBtnEable keeps disabled while the account is
     * empty. The password is checked here with the true flag, and a failing password or an empty
     * country code returns before any request or loading indicator.
     */
    private void login() {
        String pwd = loginPwdEt.getText().toString().trim();
        String account = loginAccountEt.getText().toString().trim();
        String code = countryCodeTv.getText().toString().trim();
        if (!EditTextUtil.checkPassword(pwd, true)) {
            return;
        }
        if (StringUtil.isEmpty(code)) {
            Toast.makeText(this, getString(R.string.register_country_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingProgressFor(-1L);
        // The app's version code is sent as a decimal string alongside the account, password and
        // country code.
        sendRequestWithFlag(mLoginApiManager.login(account, pwd, code, "" + PkgUtils.getVersonCode(LdLoginActivity.this)), true);
    }

    /**
     * Enables the button only when the account is non-empty, the password passes checkPassword
     * with false, and the agreement box is ticked.
     */
    private void setBtnEable() {
        String code = countryCodeTv.getText().toString().trim();
        String account = loginAccountEt.getText().toString().trim();
        String pwd = loginPwdEt.getText().toString().trim();
        if (!"".equals(account) && EditTextUtil.checkPassword(pwd, false) && cbLogin.isChecked()) {
            loginBtn.setEnabled(true);
        } else {
            loginBtn.setEnabled(false);
        }
    }
}
