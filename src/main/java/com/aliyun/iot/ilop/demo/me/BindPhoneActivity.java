/*
 * Shows the phone binding screen with two rows, unbind and update, and enables the unbind row only
 * when the current user has both a phone and an email. initData reads the unbindPhoneRl field, so
 * it relies on initView2 having bound the views first.
 */
package com.aliyun.iot.ilop.demo.me;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.login.bean.UserData;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.unbind_phone_rl)
    public RelativeLayout unbindPhoneRl;
    @BindView(R.id.update_phone_rl)
    public RelativeLayout updatePhoneRl;
    private UserData mUserData;

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitle(R.string.bind_update_phone);
        addContentLayout(R.layout.activity_bind_update_phone);
        ButterKnife.bind(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mUserData = MyApplication.getInstance().getUserData();
        // Only null disables the row, so an empty phone or email string still counts as present.
        if(mUserData.getPhone()!=null && mUserData.getEmail() != null){
            unbindPhoneRl.setEnabled(true);
        }else{
            unbindPhoneRl.setEnabled(false);
        }

    }

    /**
     * The view binding routes clicks on both rows to this handler.
     */
    @OnClick({R.id.unbind_phone_rl, R.id.update_phone_rl})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        view.getId();
    }
}
