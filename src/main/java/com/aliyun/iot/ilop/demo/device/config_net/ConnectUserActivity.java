/*
 * Guides the user to join the robot's hotspot by hand. It shows the expected SSID prefix, then
 * opens the system Wi-Fi settings with request code 100. When that returns, it checks that the
 * phone's current SSID starts with "ROBOCAT_" plus the product key. On a match it starts
 * ConnectingRobotActivity in AP mode with the product, the SSID and the home Wi-Fi credentials
 * received earlier. Otherwise it shows a toast and stays on this screen.
 */
package com.aliyun.iot.ilop.demo.device.config_net;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.device.adapter.ProductInfoBean;
import com.aliyun.iot.ilop.demo.morefunction.MoreFunctionActivity;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.hjq.toast.ToastUtils;

public class ConnectUserActivity extends BaseActivity {

    @BindView(R.id.handle_by_user_tip_tv)
    public TextView tipTv;

    @BindView(R.id.device_ssid_tv)
    public TextView deviceSsidTv;

    @BindView(R.id.btn_next)
    public Button btnNext;
    public static final int CODE_CONFIGURE_SUCCESS = 50;

    private ProductInfoBean mDeviceInfo;

    /**
     * The home Wi-Fi name and password arrive under MoreFunctionActivity's keys and are passed on
     * unchanged.
     */
    private String mWifiName;
    private String mWifiPwd;

    @Override
    public void initData(Bundle savedInstanceState) {
        mWifiName = getIntent().getStringExtra(MoreFunctionActivity.WIFI_NAME);
        mWifiPwd = getIntent().getStringExtra(MoreFunctionActivity.WIFI_PWD);

        // When this extra is absent, no SSID or tip is shown and the check after returning from
        // settings always fails.
        mDeviceInfo = getIntent().getParcelableExtra("product_info");


        if (mDeviceInfo != null) {
            // The displayed name ends in the literal "_xxx", so product key "pk" shows as
            // "ROBOCAT_pk_xxx". Setting the text relies on the views being bound, which
            // ButterKnife.bind does in initView2.
            String ssid = "ROBOCAT_" + mDeviceInfo.getProductKey() + "_xxx";
            deviceSsidTv.setText(ssid);

            // Every "Robot-LeDong-xxx" in the resource text is swapped for the displayed SSID, and
            // text without that phrase is left as is.
            String tip = getResources().getString(R.string.connect_use_tip).replace("Robot-LeDong-xxx",ssid);
            tipTv.setText(tip);
        }
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitle(R.string.handle_by_user);
        setTitleBarColor(R.color.color_f7f6fd);
        addContentLayout(R.layout.activity_connect_use);
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this, R.color.color_f7f6fd);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0 (Activity.RESULT_CANCELED) is handled, and any other result is
        // ignored.
        if (resultCode == 0) {
            switch (requestCode) {
                // Request code 100 matches the one used when opening the Wi-Fi settings from
                // onClick.
                case 100:
                    String ssid = AddDeviceBiz.getInstance().getCurrentSsid(this);
                    // The live SSID must start with "ROBOCAT_" plus the product key, e.g.
                    // "ROBOCAT_a1…", the displayed name. The Wi-Fi credentials received earlier
                    // are passed on.
                    if (mDeviceInfo != null && ssid != null && ssid.startsWith("ROBOCAT_" + mDeviceInfo.getProductKey())) {
                        // This screen is not finished, so going back from the connecting screen
                        // returns here.
                        Intent intent = new Intent(this, ConnectingRobotActivity.class);
                        intent.putExtra("product_info", mDeviceInfo);
                        intent.putExtra(InputHomeWiFiActivity.CONFIG_TYPE, InputHomeWiFiActivity.CONFIG_AP);
                        intent.putExtra("ssid", ssid);
                        intent.putExtra(MoreFunctionActivity.WIFI_NAME, mWifiName);
                        intent.putExtra(MoreFunctionActivity.WIFI_PWD, mWifiPwd);
                        startActivity(intent);
                    } else {
                        // The toast also shows when the SSID could not be read (null), and the
                        // user can tap Next to try again.
                        ToastUtils.show("请连接扫地机热点");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    @OnClick(R.id.btn_next)
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                // The request code must stay 100, because onActivityResult handles only that case.
                startActivityForResult(intent,100);
                break;
            default:
                break;
        }
    }
}
