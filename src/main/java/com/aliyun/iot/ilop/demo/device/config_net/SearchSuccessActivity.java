/*
 * Shows the device found by the search and lets the user pick another from the found list before
 * moving on to ConnectingRobotActivity. initData reads the Wi-Fi name and password extras, the
 * product and the device list from the intent, and shows the first device's name. The switch icon
 * opens a popup over the list, and the next button passes on the Wi-Fi extras, the product and the
 * shown name. startScanDevice merges newly discovered local devices into the list, and onDestroy
 * stops discovery.
 */
package com.aliyun.iot.ilop.demo.device.config_net;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.appointment.pop.IPopuPostionLisenter;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.pop.WifiListCenterPopup;
import com.aliyun.iot.ilop.demo.device.adapter.ProductInfoBean;
import com.aliyun.iot.ilop.demo.javabean.MyDeviceInfo;
import com.aliyun.iot.ilop.demo.morefunction.MoreFunctionActivity;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.EnumSet;
import java.util.List;

public class SearchSuccessActivity extends BaseActivity {
    @BindView(R.id.device_wifi_tv)
    public TextView deviceWifiTv;
    @BindView(R.id.switch_wifi_iv)
    public ImageView switchWifiIv;
    @BindView(R.id.btn_next)
    public Button btnNext;
    /**
     * Devices passed in through the "bundle_list" bundle; stays null when that bundle is absent.
     */
    private List<MyDeviceInfo> mWifiList;
    /**
     * The selected device: the first list entry at start, then whichever index the popup reports.
     */
    private MyDeviceInfo mDeviceInfo;
    private String mWifiPwd;
    private String mWifiName;
    private ProductInfoBean mDevice_info;
    /**
     * Key of the device list inside the "bundle_list" bundle.
     */
    public static String WIFI_LIST = "wifi_list";

    @Override
    public void initData(Bundle savedInstanceState) {
        // Name, password and product are only logged and passed on to the next screen.
        mWifiName = getIntent().getStringExtra(MoreFunctionActivity.WIFI_NAME);
        mWifiPwd = getIntent().getStringExtra(MoreFunctionActivity.WIFI_PWD);
        mDevice_info = getIntent().getParcelableExtra("product_info");
        Logutils.e("bean===88===" + mDevice_info);
        Bundle data = this.getIntent().getBundleExtra("bundle_list");
        if (data != null) {
            // Unchecked cast: the bundle must hold a List of MyDeviceInfo under WIFI_LIST.
            mWifiList = (List<MyDeviceInfo>) data.getSerializable(WIFI_LIST);
        }

        // An empty or missing list leaves deviceWifiTv at its layout text, and btn_next later
        // sends that text as "ssid". The view is written here, so ButterKnife.bind in initView2
        // must already have run.
        if (mWifiList != null && mWifiList.size() > 0) {
            mDeviceInfo = mWifiList.get(0);
            // A non-empty SSID is shown as is. Otherwise the name is built from the device info,
            // using deviceName when it is present and id when it is not; for example, productKey
            // pk and id 7 give ROBOCAT_pk_7.
            if (mDeviceInfo.getSsid() != null && !"".equals(mDeviceInfo.getSsid())) {
                deviceWifiTv.setText(mDeviceInfo.getSsid());
            } else {
                DeviceInfo info = mDeviceInfo.getDeviceInfo();
                String name;
                if (info.deviceName == null) {
                    name = "ROBOCAT_" + info.productKey + "_" + info.id;
                } else {
                    name = "ROBOCAT_" + info.productKey + "_" + info.deviceName;
                }
                deviceWifiTv.setText(name);
            }
        }

    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitle(R.string.searching_result);
        setTitleBarColor(R.color.color_ABFFF1A8);
        addContentLayout(R.layout.activity_searching_result);
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this, R.color.color_ABFFF1A8);
    }

    @Override
    @OnClick({R.id.switch_wifi_iv, R.id.btn_next})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.switch_wifi_iv://弹出弹窗
                final String oldSsid = deviceWifiTv.getText().toString().trim();
                final WifiListCenterPopup popup = new WifiListCenterPopup(SearchSuccessActivity.this, mWifiList, oldSsid);
                // The text always takes the popup's target SSID, while mDeviceInfo changes only
                // when the callback argument is an Integer, which is used as an index into
                // mWifiList.
                popup.setIPopuPostionLisenter(new IPopuPostionLisenter() {
                    @Override
                    public void onClick(Object o) {
                        String newSsid = popup.getTargetSsid();
                        deviceWifiTv.setText(newSsid);
                        if (o instanceof Integer) {
                            int index = (int) o;
                            mDeviceInfo = mWifiList.get(index);
                        }
                    }
                });
                // The popup is capped at 320 by 327 dp, converted to pixels for this screen's
                // density.
                new XPopup.Builder(this)
                        .maxHeight(XPopupUtils.dp2px(this, 320))
                        .maxWidth(XPopupUtils.dp2px(this, 327))
                        .asCustom(popup)
                        .show();
                break;
            case R.id.btn_next:
                // The shown text, trimmed, goes on as "ssid"; mDeviceInfo itself is not passed.
                String newSsid = deviceWifiTv.getText().toString().trim();
                Intent intent = new Intent(SearchSuccessActivity.this, ConnectingRobotActivity.class);
                intent.putExtra(MoreFunctionActivity.WIFI_NAME, mWifiName);
                intent.putExtra(MoreFunctionActivity.WIFI_PWD, mWifiPwd);
                intent.putExtra("product_info", mDevice_info);
                Logutils.e("bean===99===" + mDevice_info);
                intent.putExtra("ssid", newSsid);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Starts discovery for every DiscoveryType and merges each reported device into mWifiList if
     * it is not already there.
     */
    private void startScanDevice() {
        EnumSet<DiscoveryType> discoveryTypeSet = EnumSet.allOf(DiscoveryType.class);
        LocalDeviceMgr.getInstance().startDiscovery(this, discoveryTypeSet, null, new IDeviceDiscoveryListener() {
            @Override
            public void onDeviceFound(DiscoveryType discoveryType, List<DeviceInfo> list) {
                // 返回发现的附近设备列表
                Logutils.e("device===" + JSON.toJSONString(list));
                // Each device gets a key of "adh_" + productKey + "_" + deviceName, or id when
                // deviceName is null; for example, pk with id 7 gives adh_pk_7.
                for (DeviceInfo collect : list) {
                    String deviceName = collect.deviceName;
                    if (null == deviceName) {
                        deviceName = "adh_" + collect.productKey + "_" + collect.id;
                    } else {
                        deviceName = "adh_" + collect.productKey + "_" + collect.deviceName;
                    }
                    // i ends equal to the list size only when no entry has the same key.
                    int i = 0;
                    for (; i < mWifiList.size(); i++) {
                        // 列表项按 DeviceInfo 读取
                        DeviceInfo item = mWifiList.get(i);
                        String tp = item.deviceName;
                        if (tp == null) {
                            tp = "adh_" + item.productKey + "_" + item.id;
                        } else {
                            tp = "adh_" + item.productKey + "_" + item.deviceName;
                        }
                        if (deviceName.equals(tp)) {
                            break;
                        }
                    }
                    if (i == mWifiList.size()) {
                        MyDeviceInfo info = new MyDeviceInfo();
                        info.setDeviceInfo(collect);
                        info.setDiscoveryType(discoveryType);
                        if (mWifiList != null) {
                            if (mWifiList.size() == 0) {
                                mWifiList.add(info);
                            } else {
                                // A second check skips the device if any entry shares its id or
                                // its deviceName, so one matching field is enough to count it as
                                // already present.
                                int ii = 0;
                                for (; ii < mWifiList.size(); ii++) {
                                    DeviceInfo item = mWifiList.get(ii);
                                    if (item.id != null && item.id.equals(collect.id)) {
                                        break;
                                    }
                                    if (item.deviceName != null && item.deviceName.equals(collect.deviceName)) {
                                        break;
                                    }
                                }
                                if (mWifiList.size() == ii) {
                                    mWifiList.add(info);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止发现设备
        LocalDeviceMgr.getInstance().stopDiscovery();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
