/*
 * Final registration step: the user types a password twice for an account and country code handed
 * in through the intent. register checks that both entries match, then sends an email registration
 * when the account contains "@" and a phone registration otherwise. The response arrives in
 * onHttpData as LoginData. Its user data is saved and passed to aliLogin, which logs in to the SDK
 * with the returned token. On success aliLogin opens UserInfoActivity and finishes this screen.
 * Text watchers recolor the field labels and enable the button only while both fields pass the
 * password check. Equality itself is checked only on click.
 */
package com.aliyun.iot.ilop.demo.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.login.bean.LoginData;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.LoginApiManager;
import com.aliyun.iot.ilop.demo.util.CheckFastDoubleClick;
import com.aliyun.iot.ilop.demo.util.EditTextUtil;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.WriteLogUtil;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

public class SetPwdActivity extends BaseActivity {
    @BindView(R.id.set_pwd_et)
    public EditText setPwdEt;
    @BindView(R.id.set_pwd_again_et)
    public EditText setPwdAgainEt;
    @BindView(R.id.login_btn)
    public Button loginBtn;
    @BindView(R.id.clear_pwd_iv)
    public ImageView clearPwdIv;
    @BindView(R.id.set_pwd_tag)
    public TextView pwdTagTv;
    @BindView(R.id.set_pwd_again_tag)
    public TextView pwdAgainTagTv;
    private LoginApiManager mLoginApiManager;
    private String mAccount;
    private String mCountryCode;

    /**
     * Intent extra keys; initData reads both, and mAccount must not be null when register runs.
     */
    public static String ACCOUNT = "account";
    public static String COUNTRY_CODE = "countryCode";

    private void register() {
        String pwd = setPwdEt.getText().toString().trim();
        String againPwd = setPwdAgainEt.getText().toString().trim();
        // The comparison is on trimmed text, so "abc " and "abc" match, and the trimmed value is
        // what gets sent.
        if (!pwd.equals(againPwd)) {
            ToastUtils.show(R.string.pwd_no_equel);
            return;
        }
        // The progress shown here is dismissed only by the aliLogin callbacks.
        showLoadingProgress();
        // Any account containing "@" is registered as an email; anything else is registered as a
        // phone number.
        if (mAccount.contains("@")) {
            WriteLogUtil.getInstance().testWrite(getClass().getName() + "："
                    + "通过邮箱注册：" + mAccount + "，" + mCountryCode);
            sendRequestWithFlag(mLoginApiManager.registerByEmail(mAccount, pwd, mCountryCode, "", ""), true);
        } else {
            WriteLogUtil.getInstance().testWrite(getClass().getName() + "："
                    + "通过手机号注册：" + mAccount + "，" + mCountryCode);
            sendRequestWithFlag(mLoginApiManager.registerByPhone(mAccount, pwd, mCountryCode, "", ""), true);
        }
    }

    private void aliLogin(UserData userData) {
        // The token comes from the registration response. Success finishes this screen after
        // starting UserInfoActivity, so Back does not return here.
        LoginBusiness.authCodeLogin(userData.getAliAuthenticationToken(), new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                dismissLoading(SetPwdActivity.this);
                startActivity(new Intent(SetPwdActivity.this, UserInfoActivity.class));

                Logutils.e("authCodeLogin=================onLoginSuccess");
                finish();
            }

            @Override
            public void onLoginFailed(int i, String s) {
                dismissLoadingAfterFailure(SetPwdActivity.this);
                Logutils.e("authCodeLogin=================onLoginFailed" + i + s);
                ToastUtils.show(R.string.network_connect_fail);
            }
        });
    }

    @OnClick({R.id.clear_pwd_iv,
            R.id.set_pwd_tag,
            R.id.set_pwd_again_tag,
            R.id.login_btn})
    public void onClicked(View view) {
        // Repeated fast taps are dropped here, so a double tap on the button sends only one
        // registration.
        if (CheckFastDoubleClick.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.clear_pwd_iv:
                // The clear icon empties only the second password field. The watcher then recolors
                // its label and disables the button.
                setPwdAgainEt.setText("");
                break;
            case R.id.set_pwd_again_tag:
                EditTextUtil.showSoftInputFromWindow(setPwdAgainEt);
                break;
            case R.id.set_pwd_tag:
                EditTextUtil.showSoftInputFromWindow(setPwdEt);
                break;
            case R.id.login_btn:
                register();
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mAccount = getIntent().getStringExtra(ACCOUNT);
        mCountryCode = getIntent().getStringExtra(COUNTRY_CODE);
        mLoginApiManager = new LoginApiManager();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitle(R.string.confirm_pwd);
        addContentLayout(R.layout.activity_set_pwd);
        ButterKnife.bind(this);
        setPwdEt.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field gets one label color and a filled one another. Each edit then
                // re-evaluates the button.
                if ("".equals(editable.toString())) {
                    pwdTagTv.setTextColor(getResources().getColor(R.color.color_658dc2));
                } else {
                    pwdTagTv.setTextColor(getResources().getColor(R.color.color_213b5c));
                }
                refreshLoginButton(SetPwdActivity.this);
            }
        });
        setPwdAgainEt.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable editable) {
                if ("".equals(editable.toString())) {
                    pwdAgainTagTv.setTextColor(getResources().getColor(R.color.color_658dc2));
                } else {
                    pwdAgainTagTv.setTextColor(getResources().getColor(R.color.color_213b5c));
                }
                refreshLoginButton(SetPwdActivity.this);
            }
        });
    }

    @Override
    public <T> void onHttpData(T result, String tag) {
        super.onHttpData(result, tag);
        WriteLogUtil.getInstance().testWrite(getClass().getName() + "："
                + tag + "，" + "请求结果：" + new Gson().toJson(result));
        // All three tags are handled the same way, and the result is cast to LoginData, so any
        // request sent with one of these tags must yield a LoginData.
        switch (tag) {
            case "registerByPhone":
            case "registerByEmail":
            case "register":
                if (result != null) {
                    LoginData loginData = (LoginData) result;
                    // The user data is stored in preferences and on the application before
                    // aliLogin starts.
                    loginData.analysisLoginToken();
                    UserData userData = loginData.getUserInfo();
                    userData.saveToSharePreferences(SetPwdActivity.this);
                    MyApplication.getInstance().setUserData(userData);
                    aliLogin(userData);
                }


                break;
        }
    }

    private void setBtnEable() {
        String pwd = setPwdEt.getText().toString().trim();
        String againPwd = setPwdAgainEt.getText().toString().trim();
        // Each field is validated on its own by checkPassword. Whether they match is checked later
        // in register, so the button can be enabled for two different valid passwords.
        if (EditTextUtil.checkPassword(pwd, false) && EditTextUtil.checkPassword(againPwd, false)) {
            loginBtn.setEnabled(true);
        } else {
            loginBtn.setEnabled(false);
        }
    }

    /**
     * Static wrappers around instance methods, called from the anonymous watchers and login
     * callbacks with the activity passed in.
     */
    public static void refreshLoginButton(SetPwdActivity activity) {
        activity.setBtnEable();
    }

    public static void dismissLoading(SetPwdActivity activity) {
        activity.dismissLoadingProgress();
    }

    /**
     * Same action as dismissLoading; only the call site differs.
     */
    public static void dismissLoadingAfterFailure(SetPwdActivity activity) {
        activity.dismissLoadingProgress();
    }
}
