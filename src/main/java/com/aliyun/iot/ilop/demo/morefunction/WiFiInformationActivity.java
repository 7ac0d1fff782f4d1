/*
 * Shows Wi-Fi and firmware details for the current device, taken from the signed-in user's data
 * held by MyApplication. initView2 adds the content layout and binds the views with ButterKnife,
 * and those views must exist before initData and the HTTPS callback write into them. initData
 * shows the device name and requests the device properties over HTTPS. Only while the device is
 * online, it also sends a RequestWifiInfo call with no callback. A successful property reply is
 * parsed on the UI thread into a SweepStatus, whose values fill the text views.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.javabean.DataBean;
import com.aliyun.iot.ilop.demo.javabean.SweepStatus;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.util.DeviceStatusUtils;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

public class WiFiInformationActivity extends BaseActivity {
    /**
     * The view fields are public so the binding class can assign them directly; each one stays
     * null until ButterKnife.bind runs.
     */
    @BindView(R.id.tv_connected_name)
    public TextView tvConnectedName;
    @BindView(R.id.tv_connected_ip)
    public TextView tvConnectedIp;
    @BindView(R.id.tv_connected_signal)
    public TextView tvConnectedSignal;
    @BindView(R.id.tv_mcu)
    public TextView tvMcu;
    @BindView(R.id.tv_compileVer)
    public TextView tvCompileVer;
    @BindView(R.id.wifi_info_compile_ll)
    public RelativeLayout compileLL;
    @BindView(R.id.wifi_info_rssi_tv)
    public TextView wifiInfoRssiTv;
    @BindView(R.id.wifi_info_rssi_ll)
    public RelativeLayout wifiInfoRssiLl;
    @BindView(R.id.wifi_info_channel_tv)
    public TextView wifiInfoChannelTv;
    @BindView(R.id.wifi_info_channel_ll)
    public RelativeLayout wifiInfoChannelLl;
    @BindView(R.id.wifi_info_mac_tv)
    public TextView wifiInfoMacTv;
    @BindView(R.id.wifi_info_mac_ll)
    public RelativeLayout wifiInfoMacLl;
    @BindView(R.id.wifi_info_band_tv)
    public TextView wifiInfoBandTv;
    @BindView(R.id.wifi_info_band_ll)
    public RelativeLayout wifiInfoBandLl;
    @BindView(R.id.tv_device_name)
    public TextView deviceNameTv;
    @Override
    public void initView2(Bundle savedInstanceState) {
        // The content layout is added before bind because bind searches the window's views for
        // each required id, and any lookup that fails throws.
        setTitle(R.string.general_settings_device_wifi_information);
        addContentLayout(R.layout.activity_general_setting_wifi_information);
        ButterKnife.bind(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getUserData is used without a null check, so user data must already be set when this
        // screen opens.
        UserData userData = MyApplication.getInstance().getUserData();
        String deviceName = userData.getDeviceName();
        deviceNameTv.setText(deviceName);
        // The property query runs whatever the online state is; only the RequestWifiInfo call
        // below depends on isOnline.
        getDatas(userData);
        if (userData.isOnline()){
            // Because the callback is null, no reply to this request is handled on this screen.
            AliApi.RequestWifiInfo(userData.getNowSn(),"RequestWifiInfo", null);
        }
    }

    private void getDatas(UserData userData) {
        AliApi.getPropertiesByHttps(userData.getNowSn(), new IoTCallback() {
            // A failed request shows its error as a toast and leaves every field at its layout default.
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // Falls back to toString when the exception has no localized message, so the toast
                // always has some text.
                final String msg = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
                // The toast is posted to the UI thread because the callback is not guaranteed to
                // run there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(msg);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 200 fills the views, and any other code toasts the response's
                        // localized message. A 200 reply with null data, or whose JSON Gson turns
                        // into null, leaves the views unchanged.
                        if (response.getCode() == 200){
                            Object data = response.getData();
                            if (data != null){
                                // String.valueOf turns the data object into text, and Gson then
                                // reads that text as JSON for a DataBean.
                                DataBean dataBean = new Gson().fromJson(String.valueOf(data), DataBean.class);
                                if (dataBean != null){
                                    SweepStatus sweepStatus = DeviceStatusUtils.getSweepStatus(dataBean);
                                    tvConnectedName.setText(sweepStatus.getWIFI_AP_BSSID());
                                    tvConnectedIp.setText(sweepStatus.getWiFI_IP());
                                    // Adding an empty string makes sure setText receives a String;
                                    // an int argument would select the resource-id overload
                                    // instead.
                                    wifiInfoRssiTv.setText(sweepStatus.getWiFI_RSSI()+"");
                                    wifiInfoChannelTv.setText(sweepStatus.getWIFI_Channel()+"");
                                    wifiInfoMacTv.setText(sweepStatus.getMACAddress());
                                    wifiInfoBandTv.setText(sweepStatus.getWIFI_Band());
                                    tvMcu.setText(sweepStatus.getMcuVersion());
                                    tvCompileVer.setText(sweepStatus.getGitCnt()+"");
                                }
                            }
                        }else {
                            ToastUtils.show(response.getLocalizedMsg());
                        }
                    }
                });

            }
        });
    }
}
