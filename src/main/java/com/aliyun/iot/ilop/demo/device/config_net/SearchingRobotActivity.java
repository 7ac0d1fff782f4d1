/*
 * Runs a device search screen: while a countdown ticks once a second from 60, local discovery of
 * soft-AP and beacon devices fills wifiList with distinct candidates. The screen then opens
 * SearchSuccessActivity with that list, the Wi-Fi name and password and the product info, or opens
 * SearchFailActivity once the count passes zero with nothing found. initData reads the intent
 * extras and starts the handler loop, onResume starts discovery and the animation, and onPause
 * stops both. The discovery listener writes wifiList and onHandlerMessage reads it, so the list is
 * the state the two share.
 */
package com.aliyun.iot.ilop.demo.device.config_net;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigCenter;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigParams;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.device.adapter.ProductInfoBean;
import com.aliyun.iot.ilop.demo.javabean.MyDeviceInfo;
import com.aliyun.iot.ilop.demo.morefunction.MoreFunctionActivity;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class SearchingRobotActivity extends BaseActivity {
    @BindView(R.id.time_down_tv)
    public TextView timeDownTv;
    @BindView(R.id.searching_iv)
    public ImageView searchingIv;
    /**
     * The what code of the self-rescheduling countdown message; onHandlerMessage ignores messages
     * with any other code.
     */
    private static final int SEARCHING_TIME = 0x2bc3;
    /**
     * Seconds left to display: set to 60 on start and on a new intent, decremented on each tick,
     * and a value below 0 sends the user to the failure screen.
     */
    private int mTimeDown;
    /**
     * Distinct devices found so far; cleared at every scan start, appended by the discovery
     * listener and handed to the success screen.
     */
    private List<MyDeviceInfo> wifiList = new ArrayList<>();
    /**
     * Product read from the intent; when it is present, only devices with its product key are
     * kept.
     */
    private ProductInfoBean mDevice_info;//设备信息

    private String mWifiName;
    private String mWifiPwd;
    private AnimationDrawable mDrawable;

    /**
     * Resets the candidate list, installs the soft-AP name prefixes in the provisioning config and
     * starts discovery; it runs on every onResume, so returning to the screen restarts collection
     * from an empty list.
     */
    private void startScanDevice() {

        if (wifiList != null) {
            wifiList.clear();
        }
        ProvisionConfigParams provisionConfigParams = new ProvisionConfigParams();
        provisionConfigParams.deviceApPrefixList = new ArrayList<String>();

        provisionConfigParams.deviceApPrefixList.add("ROBOCAT_");
        provisionConfigParams.deviceApPrefixList.add("adh_");

        provisionConfigParams.deviceApPrefixList.add("ThinkAirRV50_");
        provisionConfigParams.deviceApPrefixList.add("ROIDMI-ROBOT_");
        provisionConfigParams.deviceApPrefixList.add("XCLEA-ROBOT_");


        provisionConfigParams.deviceApPrefixList.add("Robot_");
        provisionConfigParams.deviceApPrefixList.add("robocat_");
        provisionConfigParams.ignoreSoftAPRecoverWiFi = true;
        // The configuration is set on the ProvisionConfigCenter singleton before discovery starts,
        // so the prefixes above apply to this scan.
        ProvisionConfigCenter.getInstance().setProvisionConfiguration(provisionConfigParams);

        /**添加监听**/
        EnumSet<DiscoveryType> discoveryTypes = EnumSet.of(DiscoveryType.SOFT_AP_DEVICE, DiscoveryType.BEACON_DEVICE);
        IDeviceDiscoveryListener deviceDiscoveryListener = new IDeviceDiscoveryListener() {

            @Override
            public void onDeviceFound(DiscoveryType discoveryType, List<DeviceInfo> deviceInfo) {
                Logutils.e("device===" + JSON.toJSONString(deviceInfo) + "====" + discoveryType);
                // Locally online devices are ignored; only the other discovery types are
                // collected.
                if (DiscoveryType.LOCAL_ONLINE_DEVICE.equals(discoveryType)) {
                } else {
                    for (DeviceInfo infoDevice : deviceInfo) {
                        // With a product set, devices of any other product key are skipped; with
                        // no product, every device passes.
                        if (getDeviceInfo(SearchingRobotActivity.this) != null
                                && !getDeviceInfo(SearchingRobotActivity.this).getProductKey().equals(infoDevice.productKey)
                        ) {
                            continue;
                        }

                        // The identity key is "ROBOCAT_" + productKey + "_" + deviceName, falling
                        // back to id when the name is null; e.g. productKey "pk", no name and id
                        // "7" give "ROBOCAT_pk_7".
                        String deviceName = null;
                        if (infoDevice.deviceName == null) {
                            deviceName = "ROBOCAT_" + infoDevice.productKey + "_" + infoDevice.id;
                        } else {
                            deviceName = "ROBOCAT_" + infoDevice.productKey + "_" + infoDevice.deviceName;
                        }
                        if (getWifiList(SearchingRobotActivity.this) != null) {
                            int i = 0;

                            // Linear scan for an entry with the same key; the loop leaves i equal
                            // to the size only when no entry matched.
                            for (i = 0; i < getWifiList(SearchingRobotActivity.this).size(); i++) {
                                DeviceInfo m = ((MyDeviceInfo) getWifiList(SearchingRobotActivity.this).get(i)).getDeviceInfo();
                                String aliId = "";
                                if (m.deviceName == null) {
                                    aliId = "ROBOCAT_" + m.productKey + "_" + m.id;
                                } else {
                                    aliId = "ROBOCAT_" + m.productKey + "_" + m.deviceName;
                                }
                                if (deviceName.equals(aliId)) {//设备名重复，跳过
                                    break;
                                }
                            }
                            if (i == getWifiList(SearchingRobotActivity.this).size()) {//设备名不重复
                                MyDeviceInfo item = new MyDeviceInfo();
                                item.setDeviceInfo(infoDevice);
                                item.setDiscoveryType(discoveryType);
                                if (getWifiList(SearchingRobotActivity.this) != null) {
                                    if (getWifiList(SearchingRobotActivity.this).size() == 0) {
                                        getWifiList(SearchingRobotActivity.this).add(item);
                                    } else {
                                        // Second check: an entry sharing the non-null id or the
                                        // non-null device name also counts as a duplicate, even
                                        // when its key differs.
                                        for (i = 0; i < getWifiList(SearchingRobotActivity.this).size(); i++) {
                                            DeviceInfo stored = ((MyDeviceInfo) getWifiList(SearchingRobotActivity.this).get(i)).getDeviceInfo();
                                            if (stored.id != null && stored.id.equals(infoDevice.id)) {
                                                break;
                                            }
                                            if (stored.deviceName != null && stored.deviceName.equals(infoDevice.deviceName)) {
                                                break;
                                            }
                                        }
                                        if (i == getWifiList(SearchingRobotActivity.this).size()) {
                                            getWifiList(SearchingRobotActivity.this).add(item);
                                        }

                                    }
                                }
                            }
                        }

                    }
                }

            }

        };


        LocalDeviceMgr.getInstance().startDiscovery(this, discoveryTypes, null, deviceDiscoveryListener);

    }

    /**
     * Static accessors let the anonymous listener read these fields through the activity;
     * getWifiList returns a raw List, hence the casts to MyDeviceInfo.
     */
    public static ProductInfoBean getDeviceInfo(SearchingRobotActivity device_info) {
        return device_info.mDevice_info;
    }

    public static List getWifiList(SearchingRobotActivity device_info) {
        return device_info.wifiList;
    }

    @Override
    public void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        if (msg.what == SEARCHING_TIME) {
            // Clears every pending message first, so if onNewIntent queued a second tick, only one
            // countdown chain stays alive.
            handler.removeCallbacksAndMessages(null);
            if (mTimeDown >= 0) {
                // Success needs at least one device and mTimeDown below 50, so the ticks showing
                // 60 down to 50 always run: a device found after 3 s still leaves on the twelfth
                // message, about 11 s in. With an empty list the ticks run down through 0, and the
                // next message, with mTimeDown at -1, takes the failure branch.
                if (wifiList == null || wifiList.size() <= 0 || mTimeDown >= 50) {
                    timeDownTv.setText(getString(R.string.searching_timedown) + mTimeDown + "s");
                    mTimeDown--;
                    handler.sendEmptyMessageDelayed(SEARCHING_TIME, 1000);
                } else {
                    // Neither exit branch posts another tick, so the countdown stops here.
                    handler.removeCallbacksAndMessages(null);
                    Intent intent = new Intent(this, SearchSuccessActivity.class);
                    intent.putExtra(MoreFunctionActivity.WIFI_NAME, mWifiName);
                    intent.putExtra(MoreFunctionActivity.WIFI_PWD, mWifiPwd);
                    intent.putExtra("product_info", mDevice_info);
                    Logutils.e("bean===77===" + mDevice_info);
                    Bundle bundle = new Bundle();
                    // The list travels as a Serializable inside a nested Bundle under
                    // "bundle_list", keyed by SearchSuccessActivity.WIFI_LIST.
                    bundle.putSerializable(SearchSuccessActivity.WIFI_LIST, (Serializable) wifiList);
                    intent.putExtra("bundle_list", bundle);
                    startActivity(intent);
                }
            } else {
                // Reuses the incoming intent retargeted to the failure screen, so that screen
                // receives the same Wi-Fi and product extras.
                startActivity(getIntent().setClass(this, SearchFailActivity.class));
            }
        }
    }

    @Override
    public void initData(Bundle bundle) {
        mWifiName = getIntent().getStringExtra(MoreFunctionActivity.WIFI_NAME);
        mWifiPwd = getIntent().getStringExtra(MoreFunctionActivity.WIFI_PWD);
        mDevice_info = getIntent().getParcelableExtra("product_info");
        Logutils.e("bean===66===" + mDevice_info);
        handler.sendEmptyMessage(SEARCHING_TIME);
        mTimeDown = 60;
        // The animation is attached here but started only in onResume and stopped in onPause.
        mDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.configing);
        searchingIv.setBackground(mDrawable);
    }

    @Override
    public void initView2(Bundle bundle) {
        setTitle(R.string.scaning);
        setTitleBarColor(R.color.color_ABFFF1A8);
        addContentLayout(R.layout.activity_searching_robot);
        ButterKnife.bind(this);

        ImmersionBarUtils.setImmersionBar(this, R.color.color_ABFFF1A8);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Restarts the countdown at 60; whichever pending tick is handled first clears the other,
        // see onHandlerMessage.
        handler.sendEmptyMessage(SEARCHING_TIME);
        mTimeDown = 60;
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalDeviceMgr.getInstance().stopDiscovery();
        // Null check because mDrawable is assigned only in initData.
        if (mDrawable != null) {
            mDrawable.stop();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        startScanDevice();
        if (mDrawable != null) {
            mDrawable.start();
        }
    }
}
