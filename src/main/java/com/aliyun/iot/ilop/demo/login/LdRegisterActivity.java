/*
 * Drives a two-step sign-up screen: the user picks a country code, enters a phone number or an
 * email, requests a verification code, and then submits that code to be checked before moving on
 * to SetPwdActivity. Whether the account contains "@" picks the email or the phone variant of each
 * LoginApiManager call. onHttpData reacts to each result by its api name. A Handler-driven
 * countdown keeps the resend control disabled for about a minute after a code is sent. Text
 * watchers and the agreement checkbox keep the submit button enabled only while the account, the
 * code and the agreement are all filled in.
 */
package com.aliyun.iot.ilop.demo.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.javabean.ProtocolBean;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.LoginApiManager;
import com.aliyun.iot.ilop.demo.util.EditTextUtil;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.aliyun.iot.ilop.demo.util.StringUtil;
import com.aliyun.iot.ilop.demo.util.WriteLogUtil;
import com.aliyun.iot.oa.page.OAMobileCountrySelectorActivity;
import com.hjq.toast.ToastUtils;

public class LdRegisterActivity extends BaseActivity {

    @BindView(R.id.go_to_register)
    public TextView goToRegister;
    @BindView(R.id.tag)
    public TextView tag;
    @BindView(R.id.login_to_register_rl)
    public RelativeLayout loginToRegisterRl;
    @BindView(R.id.login_country_tag)
    public TextView loginCountryTag;
    @BindView(R.id.country_code_tv)
    public TextView countryCodeTv;
    @BindView(R.id.login_country_iv)
    public ImageView loginCountryIv;
    @BindView(R.id.login_accout_tag)
    public TextView loginAccoutTag;
    @BindView(R.id.login_account_et)
    public EditText loginAccountEt;
    @BindView(R.id.security_ll)
    public LinearLayout securityLl;
    @BindView(R.id.security_time_tv)
    public TextView securityTimeTv;
    @BindView(R.id.login_security_et)
    public EditText loginSecurityEt;
    @BindView(R.id.login_security_tag)
    public TextView loginSecurityTagTv;
    @BindView(R.id.login_btn)
    public Button loginBtn;
    @BindView(R.id.cb_login)
    public CheckBox cbLogin;
    @BindView(R.id.login_protocol_rl)
    public RelativeLayout loginProtocolRl;
    @BindView(R.id.register_account_rl)
    public RelativeLayout accountRl;
    @BindView(R.id.logo_iv)
    public ImageView logoIv;
    @BindView(R.id.register_country_rl)
    public RelativeLayout registerCountryRl;
    @BindView(R.id.private_protocol_tv)
    public TextView privateProtocolTv;
    @BindView(R.id.service_protocol_tv)
    public TextView serviceProtocolTv;

    /**
     * Built in initData; every request this screen sends goes through it, and each result comes
     * back through onHttpData.
     */
    public LoginApiManager mLoginApiManager;
    private String mInputAccount;
    /**
     * The account captured at the submit click; onHttpData forwards it to SetPwdActivity after a
     * successful check.
     */
    private String mAccount;
    /**
     * Written by both the code request and the submit click, so it holds the value from whichever
     * of the two ran last.
     */
    private String mCountryCode;
    /**
     * Seconds left before another code can be requested; onHttpData sets it to 60 and handler
     * counts it down.
     */
    private int code_timer;
    /**
     * Application-wide user data; getSercurityCode stores the entered account in it through
     * setEmail, whether that account is an email or a phone number.
     */
    private UserData mUserData;
    /**
     * The Message.what value that marks a countdown tick.
     */
    private static final int CODE_TIMER = 100;

    /**
     * Filled asynchronously by the getProtocolUrl callback in initData; until then it is null, and
     * the protocol page opens without extras.
     */
    private ProtocolBean mProtocolBean;

    /**
     * Each CODE_TIMER tick either ends the countdown or lowers it by one and reposts itself one
     * second later. Trace from 60: the label shows 59s, 58s and so on down to 0s, and the tick
     * after 0s restores the send text and re-enables the control, so there are 61 ticks in all.
     * Calling removeMessages before reposting folds any duplicate ticks queued by onHttpData into
     * a single one at the next tick.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CODE_TIMER) {
                if (getCodeTimer() == 0) {
                    securityTimeTv.setText(getResources().getString(R.string.login_send_verification_code));
                    securityTimeTv.setEnabled(true);
                    removeMessages(CODE_TIMER);
                } else {
                    decrementCodeTimer();
                    securityTimeTv.setText(getString(R.string.wait) + getCodeTimer() + "s" + getString(R.string.again));
                    removeMessages(CODE_TIMER);
                    sendEmptyMessageDelayed(CODE_TIMER, 1000);
                }
            }
        }
    };

    private int getCodeTimer() {
        return code_timer;
    }

    /**
     * This is a post-decrement, so it returns the value from before the step; the only caller
     * ignores the return.
     */
    private int decrementCodeTimer() {
        return code_timer--;
    }

    @OnClick({R.id.go_to_register, R.id.country_code_tv, R.id.security_time_tv, R.id.login_btn,
            R.id.security_ll, R.id.register_country_rl, R.id.service_protocol_tv,
            R.id.register_account_rl, R.id.private_protocol_tv})
    public void onClicked(View view) {
        // Handles every id listed in @OnClick; the binding class forwards each of these views
        // here.
        switch (view.getId()) {
            case R.id.country_code_tv:
            case R.id.register_country_rl:
                Intent intent_country = new Intent(this, OAMobileCountrySelectorActivity.class);
                // onActivityResult matches request code 20 to read back the chosen country code.
                startActivityForResult(intent_country, 20);
                break;
            case R.id.security_time_tv://获取验证码
                getSercurityCode();
                break;
            case R.id.go_to_register:
                finish();
                break;
            case R.id.login_btn://注册
                // Reads fresh field values at click time; the results are kept in mAccount and
                // mCountryCode for onHttpData.
                String code = loginSecurityEt.getText().toString().trim();
                mAccount = loginAccountEt.getText().toString().trim();
                mCountryCode = countryCodeTv.getText().toString().trim();
                if (StringUtil.isEmpty(mCountryCode)) {
                    Toast.makeText(this, getString(R.string.register_country_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                // With an empty code nothing is sent and no message is shown; setBtnEable normally
                // keeps the button disabled in that case.
                if (!"".equals(code)) {
                    if (mAccount.contains("@")){
                        WriteLogUtil.getInstance().testWrite(getClass().getName()+"：通过邮箱检查验证码："+mCountryCode);
                        sendRequest(mLoginApiManager.checkSucurityCodeByEmail(mAccount,code,mCountryCode));
                    }else {
                        WriteLogUtil.getInstance().testWrite(getClass().getName()+"：通过手机号检查验证码："+mCountryCode);
                        sendRequest(mLoginApiManager.checkSucurityCodeByPhone(mAccount,code,mCountryCode));
                    }

                }

                break;
            case R.id.private_protocol_tv:
            case R.id.service_protocol_tv: {
                Intent intent = new Intent(this, ProtocolActivity.class);
                if(mProtocolBean != null) {
                    intent.putExtra(ProtocolActivity.PROTOCOL_BEAN, mProtocolBean);
                    intent.putExtra("SHOW_AGREE", true);
                }
                // Request code REQUEST_AGREE_CODE with result code AGREE_CODE ticks the agreement
                // checkbox in onActivityResult.
                startActivityForResult(intent, ProtocolActivity.REQUEST_AGREE_CODE);
                break;
            }

            case R.id.register_account_rl:
                // Tapping the row around a field focuses that field and shows the keyboard, as the
                // security_ll case does for the code field.
                EditTextUtil.showSoftInputFromWindow(loginAccountEt);
                break;

            case R.id.security_ll:
                EditTextUtil.showSoftInputFromWindow(loginSecurityEt);

                break;
        }

    }

    /**
     * Requests a verification code for the account. As in the register click, the
     * account is trimmed here.
     */
    private void getSercurityCode() {
        mInputAccount = loginAccountEt.getText().toString().trim();
        mCountryCode = countryCodeTv.getText().toString().trim();
        // An empty account stops here with a prompt, before anything is stored or sent.
        if (mInputAccount.isEmpty()) {
            ToastUtils.show(R.string.security_pre);
            return;
        }
        // The account is saved to shared preferences before the request goes out, so it stays
        // saved even if the request fails.
        mUserData.setEmail(mInputAccount);
        mUserData.saveToSharePreferences(this);
        if (mInputAccount.contains("@")) {
            WriteLogUtil.getInstance().testWrite(getClass().getName()+"：通过邮箱获取验证码："+mCountryCode);
            // The argument order differs between the two calls: the email variant takes "1" before
            // the country code, and the phone variant takes it after.
            sendRequest(mLoginApiManager.getVerifyEmailCode(mInputAccount,"1",mCountryCode));
        } else {
            WriteLogUtil.getInstance().testWrite(getClass().getName()+"：通过手机号获取验证码："+mCountryCode);
            sendRequest(mLoginApiManager.getVerificationCode(mInputAccount, mCountryCode, "1"));
        }

    }

    /**
     * Enables submit only when the trimmed account and the trimmed code are both non-empty and the
     * agreement box is checked.
     */
    private void setBtnEable() {
        String countryCode = countryCodeTv.getText().toString().trim();
        String account = loginAccountEt.getText().toString().trim();
        String security = loginSecurityEt.getText().toString().trim();
        if (!"".equals(account) && !"".equals(security) && cbLogin.isChecked()){
            loginBtn.setEnabled(true);
        }else {
            loginBtn.setEnabled(false);
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Relies on initView2 having already bound the views, because countryCodeTv and the other
        // fields are used below.
        mLoginApiManager = new LoginApiManager();
        mUserData = MyApplication.getInstance().getUserData();
        String countryCode = getIntent().getStringExtra("code");
        WriteLogUtil.getInstance().testWrite(getClass().getName()+"：拿到的区号："+countryCode);
        // A non-empty "code" extra wins. Otherwise the field defaults to 86 and the SDK country is
        // set to the matching mainland China record, and the callback only logs its success flag.
        if (countryCode != null && !"".equals(countryCode)) {
            countryCodeTv.setText(countryCode);
        } else {
            countryCodeTv.setText("86");
            IoTSmart.Country country = new IoTSmart.Country();
            country.areaName = "中国大陆";
            country.code = "86";
            country.pinyin = "ZhongGuoDaLu";
            country.domainAbbreviation = "CN";
            country.isoCode = "CHN";
            IoTSmart.setCountry(country, new IoTSmart.ICountrySetCallBack() {
                @Override
                public void onCountrySet(boolean b) {
                    WriteLogUtil.getInstance().testWrite(getClass().getName()+"：设置国家码2："+b);
                }
            });
        }
        // Each of the three watchers switches its label's color between empty and non-empty text,
        // then re-evaluates the submit button.
        countryCodeTv.addTextChangedListener(new TextWatcherWrap(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if("".equals(s.toString())){
                    loginCountryTag.setTextColor(getResources().getColor(R.color.color_658dc2));
                }else{
                    loginCountryTag.setTextColor(getResources().getColor(R.color.color_213b5c));
                }
                refreshBtnEnable(LdRegisterActivity.this);
            }
        });
        loginAccountEt.addTextChangedListener(new TextWatcherWrap(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if("".equals(s.toString())){
                    loginAccoutTag.setTextColor(getResources().getColor(R.color.color_658dc2));
                }else{
                    loginAccoutTag.setTextColor(getResources().getColor(R.color.color_213b5c));
                }
                refreshBtnEnable(LdRegisterActivity.this);
            }
        });
        loginSecurityEt.addTextChangedListener(new TextWatcherWrap(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if("".equals(s.toString())){
                    loginSecurityTagTv.setTextColor(getResources().getColor(R.color.color_658dc2));
                }else{
                    loginSecurityTagTv.setTextColor(getResources().getColor(R.color.color_213b5c));
                }
                refreshBtnEnable(LdRegisterActivity.this);
            }
        });
        // Toggling the agreement, including the tick set in code by onActivityResult, also
        // re-evaluates the button.
        cbLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                refreshBtnEnable(LdRegisterActivity.this);
            }
        });

        LdLoginBusiness busniess = new LdLoginBusiness();
        busniess.getProtocolUrl(new LdLoginBusiness.LdLoginCallBack() {
            @Override
            public void result(ProtocolBean protocolBean) {
                mProtocolBean = protocolBean;
            }
        });
    }

    /**
     * Static entry point that the listeners above use to reach setBtnEable.
     */
    public static void refreshBtnEnable(LdRegisterActivity activity) {
        activity.setBtnEable();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ld_register);
        // Fills the @BindView fields and wires onClicked; this must happen before initData touches
        // any view.
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this, R.color.color_FFDC45);
        GlideUtils.setRoundImage(this, 8, R.drawable.ali_ld_logo, logoIv);
    }

    @Override
    public <T> void onHttpData(T data, String apiName) {
        super.onHttpData(data, apiName);
        WriteLogUtil.getInstance().testWrite(getClass().getName()+"："+apiName+"，请求结果："+mAccount+"，"+mCountryCode);
        // Dispatches on the api name passed in with each successful result; names not listed here
        // are ignored.
        switch (apiName){
            case "verifyPhoneCode"://获取手机号验证码
                ToastUtils.show(R.string.get_verfication_code);
                // Both send-code results start the same countdown: the control is disabled, shows
                // 60s at once, and the handler takes over after one second.
                code_timer = 60;
                securityTimeTv.setEnabled(false);
                securityTimeTv.setText(getString(R.string.wait) + code_timer + "s" + getString(R.string.again));
                handler.sendEmptyMessageDelayed(CODE_TIMER, 1000);
                break;
            case "verifyEmailCode"://获取邮箱验证码
                ToastUtils.show(R.string.get_email_code);
                code_timer = 60;
                securityTimeTv.setEnabled(false);
                securityTimeTv.setText(getString(R.string.wait) + code_timer + "s" + getString(R.string.again));
                handler.sendEmptyMessageDelayed(CODE_TIMER, 1000);
                break;
            case "checkPhoneCode"://检查手机号验证码
            case "checkEmailCode"://检查邮箱验证码
                // Both successful checks continue to password setup, carrying the account and
                // country code captured at the submit click.
                Intent intent = new Intent(this,SetPwdActivity.class);
                intent.putExtra(SetPwdActivity.ACCOUNT,mAccount);
                intent.putExtra(SetPwdActivity.COUNTRY_CODE,mCountryCode);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending countdown ticks so the handler does not update views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Country selector result: the chosen code replaces the field text, which fires its
        // watcher, and focus then moves to the account field. A missing intent or missing extras
        // leave the field unchanged.
        if (requestCode == 20) {
            if(data!=null){
                Bundle bundle = data.getExtras();
                if(bundle!=null){
                    String areaCode = bundle.getString("countryCode");
                    countryCodeTv.setText(areaCode);
                    EditTextUtil.showSoftInputFromWindow(loginAccountEt);
                }
            }
        }else if(requestCode == ProtocolActivity.REQUEST_AGREE_CODE &&
                resultCode == ProtocolActivity.AGREE_CODE ){
            cbLogin.setChecked(true);
        }
    }
}
