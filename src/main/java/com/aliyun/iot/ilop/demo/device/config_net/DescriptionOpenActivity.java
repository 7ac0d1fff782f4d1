/*
 * Shows the second instruction step, where the user confirms the device is ready before moving on
 * to Wi-Fi entry. initView2 binds the views first, then reads the setup type and product info from
 * the Intent. The type selects both the title and the tip text. initData wires the checkbox so
 * confirm is enabled only while it is ticked. Confirm forwards both values to
 * InputHomeWiFiActivity.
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

public class DescriptionOpenActivity extends BaseActivity {
    @BindView(R.id.config_pic_iv)
    public ImageView configPicIv;
    @BindView(R.id.tag_tv)
    public TextView tagTv;

    @BindView(R.id.device_on_cb)
    public CheckBox deviceOnCb;
    @BindView(R.id.btn_confirm)
    public Button btnConfirm;
    @BindView(R.id.config_tip)
    public TextView configTip;
    private int mConfigType;
    /**
     * May be null if the previous screen passed no "product_info"; it is forwarded unchanged.
     */
    private ProductInfoBean mDevice_info;

    @Override
    public void initData(Bundle savedInstanceState) {

        // Ticking enables confirm and unticking disables it; nothing else here changes the
        // button's enabled state.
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

        setTitleBarColor(R.color.color_ABFFF1A8);
        addContentLayout(R.layout.activity_description_open);
        // Binding happens before the Intent is read because the branches below write to configTip,
        // which must already be bound.
        ButterKnife.bind(this);
        // A missing extra reads as 0 and is then compared against the two known constants.
        mConfigType = getIntent().getIntExtra(InputHomeWiFiActivity.CONFIG_TYPE, 0);
        mDevice_info = getIntent().getParcelableExtra("product_info");
        if (mConfigType == InputHomeWiFiActivity.CONFIG_AP) {
            setTitle(R.string.ap_net_tip);
            configTip.setText(R.string.open_config_tip);
        } else if (mConfigType == InputHomeWiFiActivity.CONFIG_ONE_KEY) {
            setTitle(R.string.config_net_smart);
            configTip.setText(R.string.open_config_quick);
        } else {
            // For unknown types only the title is set, so configTip keeps whatever text the layout
            // gives it.
            setTitle(R.string.ap_net_tip);
        }
        ImmersionBarUtils.setImmersionBar(this, R.color.color_ABFFF1A8);
    }

    @Override
    @OnClick({R.id.btn_confirm})
    public void onClick(View view) {
        // The base class sees every click first; this override adds only the confirm navigation.
        super.onClick(view);
        if (view.getId() == R.id.btn_confirm) {
            Intent intent1 = new Intent();
            intent1.putExtra("product_info", mDevice_info);
            // InputHomeWiFiActivity receives the same setup type, so the flow stays on the AP or
            // one-key path chosen earlier.
            intent1.putExtra(InputHomeWiFiActivity.CONFIG_TYPE, mConfigType);
            intent1.setClass(this, InputHomeWiFiActivity.class);
            startActivity(intent1);
        }
    }


}
