/*
 * Shows the failure screen after device setup, with optional error text taken from the launching
 * intent. The Next button and closing the screen both open DescriptionActivity with every extra of
 * the incoming intent and then finish. The manual-connect button opens ConnectUserActivity with
 * the same extras and keeps this screen on the stack.
 */
package com.aliyun.iot.ilop.demo.device.config_net;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;

public class ConnectFailActivity extends BaseActivity {

    @BindView(R.id.btn_next)
    public Button btnNext;
    @BindView(R.id.error_tip_tv)
    public TextView errorTipTv;
    @BindView(R.id.connect_by_user)
    public Button connectByUser;
    /**
     * This is the extra key under which callers pass the error text to display.
     */
    public static String  ERROR_STR = "error_str";

    @Override
    public void initData(Bundle savedInstanceState) {
        String errorStr = getIntent().getStringExtra(ERROR_STR);
        // A missing or empty extra keeps the layout's default text. Setting the text relies on
        // errorTipTv already being bound, which ButterKnife.bind does in initView2.
        if (errorStr != null && !"".equals(errorStr)) {
            errorTipTv.setText(errorStr);
        }

    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitle(R.string.connect_fail);
        setTitleBarColor(R.color.color_f7f6fd);
        addContentLayout(R.layout.activity_connect_fail);
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this,R.color.color_f7f6fd);
    }
    @Override
    public void closeActivity() {
        super.closeActivity();
        // Copying all incoming extras lets DescriptionActivity receive the same setup data this
        // screen was started with.
        Intent intent = new Intent(this, DescriptionActivity.class).putExtras(getIntent());
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.btn_next,R.id.connect_by_user})
    public void onClicked(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                Intent intent = new Intent(this, DescriptionActivity.class).putExtras(getIntent());
                startActivity(intent);
                finish();
                break;
            case R.id.connect_by_user:
                // This screen is not finished here, so going back returns to it.
                startActivity(new Intent(this,ConnectUserActivity.class).putExtras(getIntent()));
                break;
            default:
                break;
        }
    }
}
