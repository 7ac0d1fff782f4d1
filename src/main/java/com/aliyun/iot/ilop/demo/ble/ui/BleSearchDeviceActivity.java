/*
 * Scans for Bluetooth LE devices, lists each address once, and on a tap connects over GATT, asks
 * the device for its Wi-Fi list and opens the recommend-Wi-Fi screen with that list. Results from
 * either scan callback go through handlerScanResult into deviceList, which the adapter shows. When
 * the connection reports state 4, scanning stops and the get_wifi_list command is sent on a
 * background thread. Replies reach handleData, which decrypts, parses and sorts them. initData
 * uses views that initView2 binds, so initView2 must run first.
 */
package com.aliyun.iot.ilop.demo.ble.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.ble.AttConstant;
import com.aliyun.iot.ilop.demo.ble.BleCallBack;
import com.aliyun.iot.ilop.demo.ble.BluetoothUtils;
import com.aliyun.iot.ilop.demo.ble.LDGattCallBack;
import com.aliyun.iot.ilop.demo.ble.adapter.BleDeviceListAdapter;
import com.aliyun.iot.ilop.demo.javabean.WifiBean;
import com.aliyun.iot.ilop.demo.util.AES;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.widget.MyClassicsHeader;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * 用于搜索蓝牙设备的页面
 */
public class BleSearchDeviceActivity extends BaseActivity {

    /**
     * Fields stay public because the generated binding class assigns them directly on the
     * activity.
     */
    @BindView(R.id.time_down_tv)
    public TextView timeDownTv;
    @BindView(R.id.tv_search_failed)
    public TextView tvSearchFailed;
    @BindView(R.id.ll_searching)
    public LinearLayout llSearching;
    @BindView(R.id.rl_search_finish)
    public RelativeLayout rlSearchFinish;
    @BindView(R.id.recyclerView)
    public SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.refresh)
    public SmartRefreshLayout refresh;

    private BleDeviceListAdapter bleDeviceListAdapter;
    /**
     * Shared with the adapter as its backing list, so every change here must be followed by a
     * notify call for the list to redraw.
     */
    private List<BluetoothDevice> deviceList = new ArrayList<>();
    /**
     * Last tapped device; the field is read again below to look the device up by address.
     */
    private BluetoothDevice bluetoothDevice;

    private String token;
    private String wifiName;
    private String wifiPassword;

    /**
     * Most recent sorted Wi-Fi list, handed to the next screen as the "wifi_list" extra.
     */
    private ArrayList<WifiBean> wifiBean;

    @Override
    public void initData(Bundle savedInstanceState) {
        bleDeviceListAdapter = new BleDeviceListAdapter(this, deviceList);
        bleDeviceListAdapter.setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter stores the device in the clicked view's tag.
                bluetoothDevice = (BluetoothDevice) v.getTag();
                Logutils.e("Mac地址：" + bluetoothDevice);
                // This local shadows the field; the callback below captures the local, so a
                // reconnect in state 2 targets the device from this lookup.
                BluetoothDevice bluetoothDevice = BluetoothUtils.getInstance(BleSearchDeviceActivity.this).getBluetoothDevice(BleSearchDeviceActivity.this.bluetoothDevice.getAddress());
                // If no device is found for the address, the tap is ignored and no loading is
                // shown.
                if (bluetoothDevice == null) {
                    return;
                }
                // Installed before connectBle so that state changes and data from this connection
                // reach this handler.
                bleConnectListener.setBleCallBack(new BleCallBack() {
                    @Override
                    public void onConnectState(int state) {
                        Logutils.e("setBleCallBack.onConnectState：" + state);
                        // Codes not listed here, such as 0, are ignored.
                        switch (state) {
                            case 1:
                                // 已断开
                                ToastUtils.show(getString(R.string.ble_disconnect));
                                finish();
                                break;

                            case 2:
                                // 重新连接
                                connectBle(bluetoothDevice);
                                break;

                            case 3:
                                // 连接失败
                                ToastUtils.show(getString(R.string.ble_connect_failed));
                                finish();
                                break;

                            case 4:
                                // 停止扫描，发送指令给设备
                                BluetoothUtils.getInstance(BleSearchDeviceActivity.this).stopScan(mScanCall, mLeScanCallBack);

                                Logutils.e("线程2：" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
                                // sendData runs on a new thread, not on the thread that delivered
                                // the state callback.
                                new Thread(sendDataRunnable).start();

                                break;
                        }
                    }

                    @Override
                    public void onReceiver(String data) {
                        handleData(data);
                    }
                });
                connectBle(bluetoothDevice);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(bleDeviceListAdapter);

        refresh.setRefreshHeader(new MyClassicsHeader(this));
        // 禁用上拉加载
        refresh.setEnableLoadmore(false);
        // Pulling down restarts the scan; the header closes after 1500 ms whether or not the scan
        // has found anything.
        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(1500);
                startScanBle();
            }
        });

        startScanBle();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitleText(R.string.searching);
        addContentLayout(R.layout.activity_search_ble_device);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_search_failed)
    public void onViewClicked() {
    }

    /**
     * Both this and mLeScanCallBack are passed to BluetoothUtils, and either one can feed results
     * into handlerScanResult.
     */
    private ScanCallback mScanCall = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // Only error code -1 switches to the finished view. The switch is posted to the UI
            // thread because it touches views.
            if (errorCode == -1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handlerFinish();
                    }
                });
            }
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            handlerScanResult(result.getDevice());
        }
    };

    private BluetoothAdapter.LeScanCallback mLeScanCallBack = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            handlerScanResult(device);
        }
    };

    /**
     * 用扫描得到的设备集合替换列表内容
     */
    private void doAfterScan(HashSet<BluetoothDevice> devices) {
        // A null set leaves the current list untouched; otherwise the list is fully replaced, so
        // devices missing from the set disappear.
        if (devices != null) {
            deviceList.clear();
            for (BluetoothDevice device : devices) {
                deviceList.add(device);
            }
            bleDeviceListAdapter.notifyDataSetChanged();
        }
    }

    private Runnable sendDataRunnable = new Runnable() {
        @Override
        public void run() {
            // 发送指令，获取wifi列表
            BluetoothUtils.getInstance(BleSearchDeviceActivity.this).sendData(AttConstant.getCmdStr("get_wifi_list", ""));
        }
    };

    /**
     * A single GATT callback is shared by every connection attempt; each tap installs a new
     * BleCallBack on it.
     */
    private LDGattCallBack bleConnectListener = new LDGattCallBack() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
        }
    };

    /**
     * Expects a JSON object whose "data" string is AES-encrypted JSON carrying a "cmd" field.
     */
    private void handleData(String data) {
        if (data == null) {
            return;
        }

        JsonElement jsonElement = JsonParser.parseString(data);
        if (jsonElement == null) {
            return;
        }
        // Gson throws IllegalStateException here if the reply is not a JSON object.
        JsonObject monitorObj = jsonElement.getAsJsonObject();

        JsonElement dataElem = monitorObj.get("data");
        if (dataElem == null) {
            return;
        }
        Logutils.e("接收的原始数据：" + data);

        String s = AES.desEncrypt(dataElem.getAsString(), "YOUR_AES_KEY", "YOUR_AES_IV");
        Logutils.e("解密后的数据：" + s);
        // A decrypted text with no closing brace cannot hold an object, so it is dropped.
        if (s == null || s.lastIndexOf("}") < 0) {
            return;
        }
        // Cuts off everything after the last brace, such as trailing padding. For example,
        // "{\"cmd\":\"a\"}xyz" keeps "{\"cmd\":\"a\"}".
        String newDataStr = s.substring(0, s.lastIndexOf("}") + 1);

        JsonObject newObj = JsonParser.parseString(newDataStr).getAsJsonObject();

        JsonElement cmdElem = newObj.get("cmd");
        if (cmdElem == null) {
            return;
        }

        // Only "upload_wifi_list" leads to any action; the other listed commands and any unknown
        // ones do nothing.
        switch (cmdElem.getAsString()) {
            case "config_wifi":
                break;

            case "upload_wifi_list":

                JsonElement listElem = newObj.get("value");
                if (listElem == null) {
                    return;
                }

                JsonArray array = listElem.getAsJsonArray();
                if (array == null) {
                    return;
                }
                ArrayList<WifiBean> wifiList = new ArrayList<>();
                for (JsonElement element : array) {
                    JsonObject object = element.getAsJsonObject();
                    if (object == null) {
                        continue;
                    }
                    String str = String.valueOf(object);
                    // Parses the entry again from its string form, which yields an equal object.
                    JsonObject info = new com.google.gson.JsonParser().parse(str).getAsJsonObject();

                    JsonElement ssidElem = info.get("ssid");
                    JsonElement rssidElem = info.get("rssi");
                    // Entries missing either ssid or rssi are skipped instead of failing the whole
                    // list.
                    if (ssidElem == null || rssidElem == null) {
                        continue;
                    }

                    WifiBean wifiBean = new WifiBean();
                    wifiBean.setSsid(ssidElem.getAsString());
                    wifiBean.setRssid(rssidElem.getAsInt());
                    wifiList.add(wifiBean);
                }

                // Sorts by ascending rssi. For -40 and -70, compare gives -70 - (-40) = -30, so
                // the weaker -70 network comes first.
                Collections.sort(wifiList, new Comparator<WifiBean>() {
                    @Override
                    public int compare(WifiBean o1, WifiBean o2) {
                        return o1.getRssid() - o2.getRssid();
                    }
                });
                Logutils.printList(wifiList);

                // 得到wifi列表，就停止蓝牙连接页的loading
                dismissLoadingProgress();
                wifiBean = wifiList;
                // Reuses this activity's own intent, so its existing extras carry over. Only the
                // target class changes and "wifi_list" is added, which goes through the
                // Serializable overload of putExtra.
                startActivity(getIntent().setClass(BleSearchDeviceActivity.this, BleRecommendWifiListActivity.class).putExtra("wifi_list", wifiBean));

                break;

            case "upload_wifi_state":
                break;
        }
    }

    /**
     * Leaves the searching state; the failure text shows only when no device has been found.
     */
    private void handlerFinish() {
        llSearching.setVisibility(View.GONE);
        rlSearchFinish.setVisibility(View.VISIBLE);
        if (deviceList.size() > 0) {
            tvSearchFailed.setVisibility(View.GONE);
        } else {
            tvSearchFailed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes duplicates by MAC address with a linear scan. Each new device also calls
     * handlerFinish, so the first device found already hides the searching view.
     */
    private void handlerScanResult(BluetoothDevice device) {
        if (device == null)
            return;
        for (BluetoothDevice d : deviceList) {
            if (TextUtils.equals(d.getAddress(), device.getAddress()))
                return;
        }

        deviceList.add(device);
        bleDeviceListAdapter.notifyDataSetChanged();
        handlerFinish();
    }

    private void startScanBle() {
        llSearching.setVisibility(View.VISIBLE);
        rlSearchFinish.setVisibility(View.GONE);
        // Stopping first means a refresh during a running scan does not register the same
        // callbacks twice.
        BluetoothUtils.getInstance(this).stopScan(mScanCall, mLeScanCallBack);
        // 2 * 60 * 1000 = 120000 ms, two minutes, is passed to startScan.
        BluetoothUtils.getInstance(this).startScan(mScanCall, mLeScanCallBack, 2 * 60 * 1000);
    }

    private void connectBle(BluetoothDevice device) {
        Logutils.e("线程1：" + (Thread.currentThread() == Looper.getMainLooper().getThread()));

        // The loading shown here is hidden by handleData once the Wi-Fi list arrives. The failure
        // and disconnect states call finish() instead.
        showLoadingProgress();
        BluetoothUtils.getInstance(this).connectGatt(this, device, bleConnectListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops scanning and disconnects so that neither outlives the screen.
        BluetoothUtils.getInstance(this).stopScan(mScanCall, mLeScanCallBack);
        BluetoothUtils.getInstance(this).disconnect();
    }
}
