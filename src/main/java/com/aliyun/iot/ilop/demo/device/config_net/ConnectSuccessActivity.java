/*
 * Shows the success screen after setup and lets the user name the device. On Next it takes the
 * typed name, or falls back to the name passed in the intent, and sends it both as the "Nickname"
 * robot property and as the device nickname for mIotId. It then opens LdMainActivity and finishes
 * without looking at either result.
 */
package com.aliyun.iot.ilop.demo.device.config_net;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.main.LdMainActivity;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;

public class ConnectSuccessActivity extends BaseActivity {

    @BindView(R.id.device_name_et)
    public EditText deviceNameEt;
    @BindView(R.id.btn_next)
    public Button btnNext;
    private String  mDevcieName;
    private String  mIotId;

    @Override
    public void initData(Bundle savedInstanceState) {
        mIotId = getIntent().getStringExtra("iotId");
        // The key is spelled "devcieName", so the sender must use exactly the same spelling.
        mDevcieName = getIntent().getStringExtra("devcieName");
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitle(R.string.config_connect_success);
        setTitleBarColor(R.color.color_ABFFF1A8);
        addContentLayout(R.layout.activity_connect_success);
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this,R.color.color_ABFFF1A8);
    }

    @Override
    @OnClick({R.id.btn_next})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                // Surrounding spaces are removed, so "  Kitchen  " becomes "Kitchen". Input of
                // only spaces becomes "" and takes the fallback below.
                String deviceName = deviceNameEt.getText().toString().trim();

                if ("".equals(deviceName)) {
                    // This is null when the intent had no "devcieName" extra.
                    deviceName = mDevcieName;
                }

                // The property request is sent with a null callback, so its outcome is not
                // observed.
                AliApi.setRobotProperty("Nickname",deviceName,mIotId,null);
                // Both callback methods are empty, so success and failure lead to the same next
                // step.
                AliApi.setDeviceNickName(mIotId,deviceName,new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {

                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                    }
                });

                // Navigation does not depend on either request, and finishing removes this screen
                // from the back stack.
                Intent intent = new Intent(this, LdMainActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
