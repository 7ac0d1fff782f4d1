/*
 * Shows one step of the device network-setup instructions and only lets the user continue once
 * they tick the checkbox. initView2 reads the setup type and product info from the launching
 * Intent, picks the title and binds the views. initData then wires the checkbox to enable or
 * disable the confirm button. Confirm passes both values on to DescriptionOpenActivity. initData
 * reads deviceOnCb, so it relies on initView2 having bound the views first.
 */
package com.aliyun.iot.ilop.demo.device.config_net;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.device.adapter.ProductInfoBean;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;

public class DescriptionActivity extends BaseActivity {
    @BindView(R.id.config_pic_iv)
    public ImageView configPicIv;
    @BindView(R.id.tag_tv)
    public TextView tagTv;
    @BindView(R.id.device_on_cb)
    public CheckBox deviceOnCb;
    @BindView(R.id.btn_confirm)
    public Button btnConfirm;
    private int mConfigType;
    /**
     * May be null when the launching Intent carries no "product_info" extra, and is then forwarded
     * as null.
     */
    private ProductInfoBean mDevice_info;

    @Override
    public void initData(Bundle savedInstanceState) {

        // The checkbox state alone drives whether confirm is enabled: ticking enables it,
        // unticking disables it.
        deviceOnCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnConfirm.setEnabled(true);
                } else {
                    btnConfirm.setEnabled(false);
                }
            }
        });
    }


    @Override
    public void initView2(Bundle savedInstanceState) {
        // A missing extra yields 0, so an Intent without a setup type still gets a title from
        // whichever branch matches.
        mConfigType = getIntent().getIntExtra(InputHomeWiFiActivity.CONFIG_TYPE, 0);
        mDevice_info = getIntent().getParcelableExtra("product_info");
        if (mConfigType == InputHomeWiFiActivity.CONFIG_AP) {
            setTitle(R.string.ap_net_tip);
        } else if (mConfigType == InputHomeWiFiActivity.CONFIG_ONE_KEY) {
            setTitle(R.string.config_net_smart);
        } else {
            // Any type other than the two known ones falls back to the same title as AP setup.
            setTitle(R.string.ap_net_tip);
        }
        setTitleBarColor(R.color.color_ABFFF1A8);
        // The content layout must be added before ButterKnife.bind, because every bound view is
        // looked up as required.
        addContentLayout(R.layout.activity_description);
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this, R.color.color_ABFFF1A8);
    }

    @Override
    @OnClick({R.id.btn_confirm})
    public void onClick(View view) {
        // The base class handles the click first, so this override only adds the confirm
        // navigation.
        super.onClick(view);
        if (view.getId() == R.id.btn_confirm) {
            Intent intent1 = new Intent();
            // Forwarding the same two extras lets the next screen repeat the setup-type branching.
            intent1.putExtra("product_info", mDevice_info);
            intent1.putExtra(InputHomeWiFiActivity.CONFIG_TYPE, mConfigType);
            intent1.setClass(this, DescriptionOpenActivity.class);
            startActivity(intent1);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unticking fires the listener and disables confirm again. getIntent() is not replaced
        // here, so the setup type and product info from the first launch stay in use.
        deviceOnCb.setChecked(false);
    }
}
