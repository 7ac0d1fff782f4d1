/*
 * Deletes the signed-in user's account after the user types a password. The click handler checks
 * the password, shows a loading indicator and calls the platform unregister. On code 200 it logs
 * out, then passes a cancel request with the user id and password to the base activity's
 * sendRequest. A successful reply handled under the name cancelUserInfo shows the server message,
 * hides the loading indicator and exits the app a second later. The password field starts masked,
 * and a checkbox toggles it between hidden and visible.
 */
package com.aliyun.iot.ilop.demo.me;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.LoginApiManager;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpResponse;
import com.aliyun.iot.ilop.demo.util.Logout;
import com.hjq.toast.ToastUtils;

/**
 * 注销账户
 */
public class UnregisterActivity extends BaseActivity {

    @BindView(R.id.edt_password)
    public EditText edtPassword;
    @BindView(R.id.btn_password_show)
    public CheckBox btnPasswordShow;
    @BindView(R.id.logout_tv)
    public TextView logoutTv;

    /**
     * Both fields are set in initData and are read later by the callbacks of the click handler.
     */
    private UserData mUserData;
    private LoginApiManager mLoginApiManager;

    @Override
    public void initData(Bundle savedInstanceState) {
        mUserData = MyApplication.getInstance().getUserData();
        mLoginApiManager = new LoginApiManager();
        //默认隐藏密码
        edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        btnPasswordShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state, and true shows the password as plain text.
                if (b) {
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //否则隐藏密码
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                //切换显示和隐藏后，将光标移至文字结尾
                int selectionStart = edtPassword.getText().toString().trim().length();
                edtPassword.setSelection(selectionStart);
            }
        });
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitle(R.string.account_unregister);
        addContentLayout(R.layout.activity_unregister);
        ButterKnife.bind(this);

    }

    @OnClick({R.id.logout_tv})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.logout_tv:
                // Spaces are trimmed before both the empty check and the cancel request, so a
                // password made only of spaces counts as empty.
                final String password = edtPassword.getText().toString().trim();
                if ("".equals(password)) {
                    ToastUtils.show(R.string.login_input_password);
                    return;
                }
                // Each branch below either dismisses this indicator or hands off to the cancel
                // request, whose success reply dismisses it.
                showLoadingProgressFor(-1L);
                // Unregistering runs in steps: the platform account first, then logout, then the
                // server cancel request. Only code 200 moves on. Any other code shows the response
                // message and ends the loading.
                AliApi.unregister(new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest request, Exception e) {
                        dismissLoadingProgress();
                        ToastUtils.show(R.string.network_connect_fail);
                    }

                    @Override
                    public void onResponse(IoTRequest request, IoTResponse response) {
                        if(response.getCode() == 200){
                            //请求服务端，退出登录
                            LoginBusiness.logout(new ILogoutCallback() {
                                @Override
                                public void onLogoutSuccess() {
                                    // The nested callback captures the final password, and the
                                    // user id comes from the data read in initData.
                                    sendRequest(mLoginApiManager.sendCancleUserInfo(mUserData.getUserId(), password),true);

                                }

                                @Override
                                public void onLogoutFailed(int code, String msg) {
                                    // This failure stops the flow after the platform account has
                                    // already been unregistered, and only the logout message is
                                    // shown.
                                    dismissLoadingProgress();
                                    ToastUtils.show(msg);
                                }
                            });
                        } else {
                            dismissLoadingProgress();
                            ToastUtils.show(response.getLocalizedMsg());
                        }
                    }
                });

            default:
                break;
        }
    }

    @Override
    public void onHttpSuccess(HttpResponse responseData, String methodName) {
        super.onHttpSuccess(responseData, methodName);
        switch (methodName) {
            case "cancelUserInfo":
                // The toast goes through runOnUiThread. The exit is then delayed 1000 ms on the
                // base class's handler, after the loading indicator has been dismissed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(responseData.getMessage());
                    }
                });
                dismissLoadingProgress();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logout.exitApp(UnregisterActivity.this);
                    }
                }, 1000L);
                break;
        }
    }
}
