/*
 * Drives a password-reset screen. initData fills the area code from the "code" extra or from a
 * location lookup, falling back to 65. initView2 attaches watchers that recolor each label and
 * re-evaluate the submit button. Tapping the code label requests a code by email or phone and
 * starts a 180-second countdown driven by CODE_TIMER handler messages. The submit button checks
 * that the two passwords match, sends forgetPassword, and a successful result from that or a code
 * check opens LdLoginActivity.
 */
package com.aliyun.iot.ilop.demo.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.LoginApiManager;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.UserDataApiManager;
import com.aliyun.iot.ilop.demo.util.EditTextUtil;
import com.aliyun.iot.oa.page.OAMobileCountrySelectorActivity;
import com.aliyun.iot.oa.page.data.LocationBack;
import com.aliyun.iot.oa.page.data.LocationManager;
import com.hjq.toast.ToastUtils;

public class ForgetPwdActivity extends BaseActivity {
    @BindView(R.id.login_country_tag)
    public TextView loginCountryTag;
    @BindView(R.id.country_code_tv)
    public TextView countryCodeTv;
    @BindView(R.id.country_iv)
    public ImageView countryIv;
    @BindView(R.id.login_accout_tag)
    public TextView loginAccoutTag;
    @BindView(R.id.login_account_et)
    public EditText loginAccountEt;
    @BindView(R.id.register_account_rl)
    public RelativeLayout registerAccountRl;
    @BindView(R.id.security_time_tv)
    public TextView securityTimeTv;
    @BindView(R.id.login_security_et)
    public EditText loginSecurityEt;
    @BindView(R.id.security_ll)
    public LinearLayout securityLl;
    @BindView(R.id.set_pwd_et)
    public EditText setPwdEt;
    @BindView(R.id.set_pwd_again_et)
    public EditText setPwdAgainEt;
    @BindView(R.id.clear_pwd_iv)
    public ImageView clearPwdIv;
    @BindView(R.id.login_btn)
    public Button loginBtn;
    @BindView(R.id.country_rl)
    public RelativeLayout countryRl;
    @BindView(R.id.pwd_ll)
    public LinearLayout pwdLl;
    @BindView(R.id.pwd_again_tv)
    public TextView pwdAgainTv;
    @BindView(R.id.login_security_tag)
    public TextView securityTagTv;
    @BindView(R.id.set_pwd_tag)
    public TextView pwdTagTv;

    private String mAreaCode;
    /**
     * Both of these are filled by getSercurityCode from the trimmed account and area-code fields
     * at the moment a code is requested.
     */
    private String phoneOrEmail;
    private String mInputAccount;
    private LoginApiManager mLoginApiManager;
    /**
     * Shared user data taken from MyApplication; an email account is written into it and persisted
     * when an email code is requested.
     */
    private UserData mUserData;

    private String verifyCode;
    private String email;
    private int type;
    /**
     * Seconds left before another code may be requested; set to 180 in onApiResult and decremented
     * once per CODE_TIMER message.
     */
    private int code_timer;
    /**
     * The msg.what value that onHandlerMessage reacts to; every countdown tick is posted with it.
     */
    private static final int CODE_TIMER = 100;

    @Override
    public void initData(Bundle savedInstanceState) {
        mLoginApiManager = new LoginApiManager();
        mUserData = MyApplication.getInstance().getUserData();
        String areaCode = getIntent().getStringExtra("code");
        // With no area code passed in, the lookup below runs asynchronously and fills
        // countryCodeTv when LocationBack.result fires.
        if (areaCode == null || "".equals(areaCode)) {
            LocationManager manger = new LocationManager();
            manger.setLocationBack(new LocationBack() {
                @Override
                public void result(IoTSmart.Country country) {
                    // A resolved country is shown and also registered with IoTSmart; the set
                    // callback's result is ignored.
                    if (country != null) {
                        countryCodeTv.setText(country.code);
                        IoTSmart.setCountry(country, new IoTSmart.ICountrySetCallBack() {
                            @Override
                            public void onCountrySet(boolean b) {

                            }
                        });
                    } else {
                        // When no country resolves, the screen falls back to area code 65 and
                        // registers a hand-built Country with these fields.
                        countryCodeTv.setText("65");
                        IoTSmart.Country country1 = new IoTSmart.Country();
                        country1.areaName = "新加坡";
                        country1.code = "65";
                        country1.pinyin = "XinJiaPo";
                        country1.domainAbbreviation = "SG";
                        country1.isoCode = "SGP";
                        IoTSmart.setCountry(country1, new IoTSmart.ICountrySetCallBack() {
                            @Override
                            public void onCountrySet(boolean b) {

                            }
                        });
                    }
                }
            });
            // Starts the lookup; the result arrives later in the LocationBack set just above.
            manger.getCountryCode(this);
        } else {
            countryCodeTv.setText(areaCode);
        }
    }

    @Override
    public void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        if (msg.what == CODE_TIMER) {
            // At zero the label is restored and re-enabled, and no further tick is posted, which
            // ends the countdown.
            if (code_timer == 0) {
                securityTimeTv.setText(getResources().getString(R.string.login_send_verification_code));
                securityTimeTv.setEnabled(true);
                handler.removeMessages(CODE_TIMER);
            } else {
                // Example: starting at 180, the first tick shows 179 and later ticks count down to
                // 0, roughly one second apart. Removing pending messages before re-posting keeps
                // only one tick queued at a time.
                code_timer--;
                securityTimeTv.setText(getString(R.string.wait) + code_timer + "s" + getString(R.string.again));
                handler.removeMessages(CODE_TIMER);
                handler.sendEmptyMessageDelayed(CODE_TIMER, 1000);
            }

        }
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitle(R.string.find_pwd);
        addContentLayout(R.layout.activity_forgot_password);
        // Binding must follow addContentLayout, because the views are looked up in the window and
        // the fields used below must be set before listeners are attached.
        ButterKnife.bind(this);
        // Every watcher goes through setTagColorFromEditable into changeTextColor, so any edit
        // both recolors its own label and rechecks the submit button.
        countryCodeTv.addTextChangedListener(new TextWatcherWrap(){
            @Override
            public void afterTextChanged(Editable editable) {
                setTagColorFromEditable( ForgetPwdActivity.this, editable, loginCountryTag);
            }
        });
        loginAccountEt.addTextChangedListener(new TextWatcherWrap(){
            @Override
            public void afterTextChanged(Editable editable) {
                setTagColorFromEditable( ForgetPwdActivity.this, editable, loginAccoutTag);
            }
        });
        loginSecurityEt.addTextChangedListener(new TextWatcherWrap(){
            @Override
            public void afterTextChanged(Editable editable) {
                setTagColorFromEditable( ForgetPwdActivity.this, editable, securityTagTv);
            }
        });
        setPwdEt.addTextChangedListener(new TextWatcherWrap(){
            @Override
            public void afterTextChanged(Editable editable) {
                setTagColorFromEditable( ForgetPwdActivity.this, editable, pwdTagTv);
            }
        });
        setPwdAgainEt.addTextChangedListener(new TextWatcherWrap(){
            @Override
            public void afterTextChanged(Editable editable) {
                setTagColorFromEditable( ForgetPwdActivity.this, editable, pwdAgainTv);
            }
        });

    }

    @Override
    public <T> void onApiResult(T result, String api) {
        super.onApiResult(result, api);
        switch (api) {
            case "verifyEmailCode":
            case "verifyPhoneCode":
                ToastUtils.show(R.string.get_verfication_code);
                // A 180-second wait. removeCallbacksAndMessages(null) clears every pending message
                // on the handler, so a resend restarts the countdown instead of running two ticks
                // in parallel.
                code_timer = 180;
                securityTimeTv.setEnabled(false);
                securityTimeTv.setText(getString(R.string.wait) + code_timer + "s" + getString(R.string.again));
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(CODE_TIMER, 1000);
                break;
            // A success on any of these three APIs leads to the same screen change.
            case "forgetPassword":
            case "checkEmailCode":
            case "checkPhoneCode":
                startChangePwdActivity();
                break;
        }
    }

    /**
     * An empty field gives its label color_658dc2 and any text gives color_213b5c; the button
     * state is then recomputed from all five fields.
     */
    private void changeTextColor(Editable editable, TextView textView) {
        if ("".equals(editable.toString())) {
            textView.setTextColor(getResources().getColor(R.color.color_658dc2));
        } else {
            textView.setTextColor(getResources().getColor(R.color.color_213b5c));
        }
        setBtnEable();
    }

    /**
     * 当有输入框为空时，登录按钮设为不可用
     */
    private void setBtnEable() {
        String area = countryCodeTv.getText().toString().trim();
        String accout = loginAccountEt.getText().toString().trim();
        String sercurity = loginSecurityEt.getText().toString().trim();
        String pwd = setPwdEt.getText().toString().trim();
        String pwdAgain = setPwdAgainEt.getText().toString().trim();
        // Both passwords must pass EditTextUtil.checkPassword(…, false) here, but whether they are
        // equal is only checked when the button is clicked.
        if (!"".equals(area) && !"".equals(accout) && !"".equals(sercurity)
                && EditTextUtil.checkPassword(pwd, false)
                && EditTextUtil.checkPassword(pwdAgain, false)) {
            loginBtn.setEnabled(true);
        } else {
            loginBtn.setEnabled(false);
        }
    }

    @Override
    @OnClick({R.id.country_iv, R.id.register_account_rl, R.id.pwd_again_tv, R.id.security_time_tv
            , R.id.pwd_ll, R.id.login_btn, R.id.country_rl, R.id.security_ll, R.id.clear_pwd_iv})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.country_iv:
            case R.id.country_rl:
                Intent intent = new Intent(this, OAMobileCountrySelectorActivity.class);
                // Request code 20 is matched in onActivityResult to read the chosen country code.
                startActivityForResult(intent, 20);
                break;
            case R.id.register_account_rl:
                EditTextUtil.showSoftInputFromWindow(loginAccountEt);
                break;
            case R.id.pwd_again_tv:
                EditTextUtil.showSoftInputFromWindow(setPwdAgainEt);
                break;
            case R.id.security_ll:
                EditTextUtil.showSoftInputFromWindow(loginSecurityEt);
                break;
            case R.id.pwd_ll:
                EditTextUtil.showSoftInputFromWindow(setPwdEt);
                break;
            case R.id.security_time_tv:
                getSercurityCode();
                break;
            case R.id.clear_pwd_iv:
                // Only the second password field is cleared; the first keeps its text.
                setPwdAgainEt.setText("");
                break;
            case R.id.login_btn:
                String phoneAreaCode  = countryCodeTv.getText().toString().trim();
                String account = loginAccountEt.getText().toString().trim();
                String securityCode = loginSecurityEt.getText().toString().trim();
                String pwd = setPwdEt.getText().toString().trim();
                String pwd2 = setPwdAgainEt.getText().toString().trim();
                // Mismatched passwords show a toast and send nothing.
                if (!pwd.equals(pwd2)) {
                    ToastUtils.show(R.string.pwd_no_equel);
                    return;
                }
                //找回密码类型 1- 通过邮箱找回 2-通过手机号找回
                sendRequest(UserDataApiManager.forgetPassword(phoneAreaCode, pwd, account.contains("@") ? "1" : "2", account, securityCode));
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取手机的区号
        if (requestCode == 20 && data != null) {
            Bundle result = data.getExtras();
            if (result != null) {
                String re = result.getString("countryCode");
                countryCodeTv.setText(re);
                EditTextUtil.showSoftInputFromWindow(loginAccountEt);
            }
        }
    }

    private void getSercurityCode() {
        // The account is trimmed like the other fields, so an empty or blank entry stops the
        // request.
        mInputAccount = loginAccountEt.getText().toString().trim();
        mAreaCode = countryCodeTv.getText().toString().trim();
        if (mInputAccount.isEmpty()) {
            return;
        }
        // An account containing '@' is handled as an email. Both calls pass "2", but in a
        // different argument position, and only the email branch stores and persists the account
        // in mUserData.
        if (mInputAccount.contains("@")) {
            sendRequest(mLoginApiManager.getVerifyEmailCode(mInputAccount, "2", mAreaCode));
            mUserData.setEmail(mInputAccount);
            mUserData.saveToSharePreferences(this);
        } else {
            sendRequest(mLoginApiManager.getVerificationCode(mInputAccount, mAreaCode, "2"));
        }
    }

    /**
     * A static bridge that lets the anonymous watchers reach the private changeTextColor on the
     * given activity.
     */
    public static void setTagColorFromEditable(ForgetPwdActivity activity, Editable s, TextView editTextTag) {
            activity.changeTextColor(s, editTextTag);
    }

    /**
     * Opens LdLoginActivity without finishing this one, so the reset screen stays on the back
     * stack.
     */
    private void startChangePwdActivity () {
        Intent intent = new Intent(this, LdLoginActivity.class);
        startActivity(intent);
    }
}
