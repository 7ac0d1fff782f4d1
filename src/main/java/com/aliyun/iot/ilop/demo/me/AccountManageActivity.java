/*
 * Shows the signed-in account and routes each row tap. initView2 adds the layout and wires five
 * views to this activity's onClick, initData takes the UserData held by MyApplication, and
 * onResume writes its nickname, e-mail, phone and avatar into the views. Taps open the nickname or
 * e-mail editor, the phone screen or the unregister screen, or show a confirm dialog whose confirm
 * runs logout. logout shows a loading indicator and calls LoginBusiness.logout; on success it
 * leaves through Logout.exit2Login, and on failure it stays here with a toast.
 */
package com.aliyun.iot.ilop.demo.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.pop.DialogUtils;
import com.aliyun.iot.ilop.demo.base.pop.IDialogLisenter;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.module.myaccount.EditUserNameOrEmailActivity;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.aliyun.iot.ilop.demo.util.Logout;
import com.aliyun.iot.ilop.demo.util.StringUtil;
import com.hjq.toast.ToastUtils;

/**
 * 账号管理: shows the signed-in account (avatar, nickname, e-mail, phone) and leads to editing the
 * nickname or e-mail, the phone screen, account cancellation and log out.
 */
public class AccountManageActivity extends BaseActivity {

    private ImageView avatarIv;
    private TextView nickTv;
    private TextView emailTv;
    private TextView phoneTv;
    /**
     * Taken once in initData and read again on every resume, so onResume needs it non-null. A
     * change made elsewhere shows here only if it updates this same object.
     */
    private UserData mUserData;

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitleText(R.string.account_manage_title);
        addContentLayout(R.layout.activity_account_manage);
        avatarIv = findViewById(R.id.account_avatar_iv);
        nickTv = findViewById(R.id.account_nick_tv);
        emailTv = findViewById(R.id.account_email_tv);
        phoneTv = findViewById(R.id.account_phone_tv);
        findViewById(R.id.account_nick_rl).setOnClickListener(this);
        findViewById(R.id.account_email_rl).setOnClickListener(this);
        findViewById(R.id.account_phone_rl).setOnClickListener(this);
        findViewById(R.id.account_unregister_rl).setOnClickListener(this);
        findViewById(R.id.account_logout_tv).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mUserData = MyApplication.getInstance().getUserData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so an edit made on the nickname or e-mail screen shows on return.
        nickTv.setText(showOrUnset(mUserData.getNickName()));
        emailTv.setText(showOrUnset(mUserData.getEmail()));
        phoneTv.setText(showOrUnset(mUserData.getPhone()));
        String avatar = mUserData.getAvatar();
        // With no avatar URL the image view keeps whatever it already shows; nothing is cleared.
        if (!StringUtil.isEmpty(avatar)) {
            new GlideUtils().setImagePic(this, avatar, avatarIv);
        }
    }

    /**
     * Maps a value that StringUtil.isEmpty judges empty to the account_not_set text, so a missing
     * phone shows that label instead of a blank row.
     */
    private String showOrUnset(String value) {
        return StringUtil.isEmpty(value) ? getString(R.string.account_not_set) : value;
    }

    @Override
    public void onClick(View view) {
        // The base class sees the click first; the switch then routes by view id, and any id not
        // listed falls through to default.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.account_nick_rl: {
                Intent intent = new Intent(this, EditUserNameOrEmailActivity.class);
                intent.putExtra(EditUserNameOrEmailActivity.TYPE_EDIT, EditUserNameOrEmailActivity.TYPE_EDIT_USER_NAME);
                startActivity(intent);
                break;
            }
            case R.id.account_email_rl: {
                Intent intent = new Intent(this, EditUserNameOrEmailActivity.class);
                intent.putExtra(EditUserNameOrEmailActivity.TYPE_EDIT, EditUserNameOrEmailActivity.TYPE_EDIT_EMAIL);
                // true when an e-mail is already bound, so the screen changes it instead of adding one
                intent.putExtra("IsBindEmail", !StringUtil.isEmpty(mUserData.getEmail()));
                startActivity(intent);
                break;
            }
            case R.id.account_phone_rl:
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
            case R.id.account_unregister_rl:
                startActivity(new Intent(this, UnregisterActivity.class));
                break;
            case R.id.account_logout_tv:
                // Only onConfirm acts; onCancle does nothing, so cancelling leaves the account
                // signed in. The title passed is empty.
                DialogUtils.showDialog(this, new IDialogLisenter() {
                    @Override
                    public void onConfirm() {
                        logout();
                    }

                    @Override
                    public void onCancle() {

                    }
                }, "", getString(R.string.account_logout_tips), getString(R.string.confirm), getString(R.string.cancel));
                break;
            default:
                break;
        }
    }

    /**
     * Signs out of the cloud account, then clears the local session and returns to the login screen.
     */
    private void logout() {
        // Both callbacks dismiss the loading indicator first, so it is taken down on either
        // outcome.
        showLoadingProgress();
        LoginBusiness.logout(new ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                dismissLoadingProgress();
                Logout.exit2Login(AccountManageActivity.this, false);
            }

            @Override
            public void onLogoutFailed(int code, String msg) {
                dismissLoadingProgress();
                // On failure the local session is kept and the msg from the callback is shown as a
                // toast.
                ToastUtils.show(msg);
            }
        });
    }
}
