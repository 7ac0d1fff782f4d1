/*
 * Lets the signed-in user change their nickname or set an email address, with the mode picked by
 * an int intent extra read in initView2. initView2 sets the title and input type, and shows the
 * verification-code row only in email mode. onClick checks the trimmed input and sends a request,
 * and onHttpData reacts to each result by its action name. A nickname change also goes to
 * AliApi.modifyAccount and updates the cached UserData. An email code request starts a countdown
 * that re-posts CODE_TIMER messages to onHandlerMessage once a second.
 */
package com.aliyun.iot.ilop.demo.module.myaccount;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.LoginApiManager;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.UserDataApiManager;
import com.aliyun.iot.ilop.demo.util.EditTextUtil;
import com.hjq.toast.ToastUtils;

/**
 *  修改昵称/添加邮箱
 */
public class EditUserNameOrEmailActivity extends BaseActivity {


    public static final int TYPE_EDIT_USER_NAME = 1;//修改昵称
    public static final int TYPE_EDIT_EMAIL = 2; //添加邮箱
    /**
     * Intent extra key whose int value selects the mode; values other than the two constants leave
     * the layout as inflated, and confirm then takes the nickname request path.
     */
    public static final String TYPE_EDIT = "type_edit";
    @BindView(R.id.editText_input)
    public EditText editTextInput;
    @BindView(R.id.btn_confirm)
    public Button btnConfirm;
    @BindView(R.id.edt_verification_code)
    public EditText edtVerificationCode;
    @BindView(R.id.btn_verification_code)
    public Button btnVerificationCode;
    @BindView(R.id.verify_parent_ll)
    public LinearLayout verifyParentLl;
    /**
     * Nickname mode is the default when the launching intent has no TYPE_EDIT extra.
     */
    private int mType = TYPE_EDIT_USER_NAME;
    private static final int CODE_TIMER = 100;
    /**
     * Seconds left before another code may be requested; set to 180 by a successful code request
     * and lowered by one per tick.
     */
    private int code_timer;
    /**
     * Captured at every click and reused by onHttpData, so the value stored is what the field held
     * at the last click, not at response time.
     */
    private String inputString;
    private boolean isBindEmail;//判断是修改邮箱还是绑定邮箱
    private LoginApiManager mLoginApiManager;
    /**
     * Taken from MyApplication in initView2; its user id goes with both edit requests, so it must
     * be present before confirm is pressed.
     */
    private UserData mUserData;
    @Override
    public void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        if (msg.what == CODE_TIMER) {
            if (code_timer == 0) {
                btnVerificationCode.setText(getResources().getString(R.string.login_send_verification_code));
                btnVerificationCode.setEnabled(true);
                handler.removeMessages(CODE_TIMER);
            } else {
                code_timer--;
                btnVerificationCode.setText(code_timer + "s");
                btnVerificationCode.setEnabled(false);
                // Clearing pending ticks before posting keeps exactly one tick queued, even if a
                // second countdown was started meanwhile.
                handler.removeMessages(CODE_TIMER);
                handler.sendEmptyMessageDelayed(CODE_TIMER, 1000);
            }
        }
    }

    @Override
    @OnClick({R.id.btn_confirm, R.id.btn_verification_code})
    public void onClick(View view) {
        super.onClick(view);
        // Read once for both buttons; in email mode this is the address, in nickname mode the new
        // name.
        inputString = editTextInput.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btn_confirm://确定
                // Empty input stops confirm in both modes, but only nickname mode shows a toast;
                // email mode returns silently.
                if (inputString.isEmpty()) {
                    if (mType == TYPE_EDIT_USER_NAME)
                        ToastUtils.show(R.string.user_name_null);
                    return;
                }
                // Email mode sends the address with the code typed in the second field; any other
                // mode sends editUserInfo with an empty third argument.
                sendHttpRequest(mType == TYPE_EDIT_EMAIL ? UserDataApiManager.editEmailInfo(inputString, edtVerificationCode.getText().toString().trim(), mUserData.getUserId()) : UserDataApiManager.editUserInfo(mUserData.getUserId(), inputString, ""));
                break;
            case R.id.btn_verification_code:
                if (inputString.isEmpty()) {
                    return;
                }
                // checkEmail gets the activity as context; a false result ends the click with no
                // request.
                if (!EditTextUtil.checkEmail(this, inputString)) {
                    return;
                }
                // Without user data in the application, no code request is sent.
                UserData userData = this.application.getUserData();
                if (userData != null) {
                    userData.getUserId();
                    sendHttpRequest(mLoginApiManager.getVerifyEmailCode(inputString, "3", "86"));
                }
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run before any click, since the verification-code branch calls this manager.
        mLoginApiManager = new LoginApiManager();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // The layout has to be added before ButterKnife.bind so the annotated views exist to be
        // found.
        addContentLayout(R.layout.activity_edit_username);
        ButterKnife.bind(this);
        mType = getIntent().getIntExtra(TYPE_EDIT, TYPE_EDIT_USER_NAME);
        mUserData = MyApplication.getInstance().getUserData();
        switch (mType) {
            case TYPE_EDIT_USER_NAME:
                setTitle(R.string.account_change_name);
                editTextInput.setInputType(InputType.TYPE_CLASS_TEXT);
                editTextInput.setHint(R.string.device_add_share_username);
                verifyParentLl.setVisibility(View.GONE);
                break;
            case TYPE_EDIT_EMAIL:
                setTitle(R.string.account_email_label);
                editTextInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                verifyParentLl.setVisibility(View.VISIBLE);
                isBindEmail = getIntent().getBooleanExtra("IsBindEmail", false);
                break;
        }
    }

    @Override
    public <T> void onHttpData(T data, String action) {
        super.onHttpData(data, action);
        // Results are matched by action name; any other action is left to the base class.
        switch (action) {
            case "editUserInfo":
                // Runs without waiting for modifyAccount's callbacks, so the local nickname is
                // saved and the screen closes whatever the remote result.
                AliApi.modifyAccount(IoTCredentialManageImpl.getInstance(getApplication()).getIoTIdentity(), inputString, mUserData.getPhone(), mUserData.getEmail(), getApplicationContext(), new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest request, Exception e) {

                    }

                    @Override
                    public void onResponse(IoTRequest request, IoTResponse response) {

                    }
                });
                mUserData.setNickName(inputString);
                mUserData.saveToSharePreferences(this);
                ToastUtils.show(R.string.dialog_edit_success);
                finish();
                break;

            case "verifyEmailCode":
                ToastUtils.show(R.string.get_email_code);
                // A successful code request starts the countdown at 180 seconds.
                code_timer = 180;
                btnVerificationCode.setText(code_timer + "s");
                handler.sendEmptyMessageDelayed(CODE_TIMER, 1000);//请求成功 开始倒计时
                break;
            case "editUserEmail":
                // Unlike the nickname branch, nothing is written to shared preferences here.
                application.getUserData().setEmail(inputString);//存储用户修改的邮箱自短暂存储里
                finish();
                break;

        }
    }

}
