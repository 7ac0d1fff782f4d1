/*
 * Lets the user choose which Wi-Fi network to hand to the device. The list shows a fixed "other
 * Wi-Fi" entry first, marked with rssid -1, followed by any WifiBean list passed in the
 * "wifi_list" extra. Tapping a listed network, or the current-Wi-Fi row, forwards this screen's
 * own intent with all its extras to BleSelectWiFiActivity and adds an "ssid" extra. Tapping the -1
 * entry opens the system Wi-Fi settings instead. When the user comes back, onResume reads the
 * current SSID again and refreshes the current-Wi-Fi row.
 */
package com.aliyun.iot.ilop.demo.ble.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.ble.adapter.BleWifiListAdapter;
import com.aliyun.iot.ilop.demo.javabean.WifiBean;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.widget.MyClassicsHeader;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class BleRecommendWifiListActivity extends BaseActivity {
    private ArrayList<WifiBean> wifiList = new ArrayList<>();
    private BleWifiListAdapter bleDeviceListAdapter;
    @BindView(R.id.recyclerView)
    public SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.refresh)
    public SmartRefreshLayout refresh;
    @BindView(R.id.time_down_tv)
    public TextView timeDownTv;
    @BindView(R.id.ll_searching)
    public LinearLayout llSearching;
    @BindView(R.id.tv_search_failed)
    public TextView tvSearchFailed;
    @BindView(R.id.rl_search_finish)
    public RelativeLayout rlSearchFinish;
    @BindView(R.id.tv_current_wifi)
    public TextView tvCurrentWifi;


    private WifiBean mWifiBean;
    private String wifiName;
    private String wifiPassword;

    private void setCurrentSsid() {
        // The SSID of the network the phone is on now. It can be null, which is handled below.
        wifiName = AddDeviceBiz.getInstance().getCurrentSsid(this);
        Logutils.e("ssid===" + wifiName);
        if (wifiName != null) {
            // A value containing "unknown ssid" shows as blank, the same as null. wifiName is
            // then treated as null, so no placeholder is passed on when the current-Wi-Fi row is tapped.
            if (wifiName.contains("unknown ssid")) {
                wifiName = null;
                setCurrentWifiText("");
            } else {
                setCurrentWifiText(wifiName);
            }
        } else {
            setCurrentWifiText("");
        }
    }

    private void setCurrentWifiText(String currentWiFi) {
        // The label is the use_current_wifi string with the SSID appended, so an empty SSID shows
        // only the label.
        tvCurrentWifi.setText(getString(R.string.use_current_wifi) + currentWiFi);
    }

    @OnClick(R.id.tv_search_failed)
    public void onViewClicked() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //set the default Other Wifi
        WifiBean w = new WifiBean();
        w.setSsid(getString(R.string.other_wifi));
        // -1 marks this entry as the settings shortcut. The click listener checks for this value,
        // so real networks must never carry it.
        w.setRssid(-1);
        wifiList.add(w);

        // The extra must be an ArrayList of WifiBean. It is null when absent, and then only the
        // "other Wi-Fi" entry is listed.
        ArrayList<WifiBean> wl = (ArrayList<WifiBean>) getIntent().getSerializableExtra("wifi_list");
        if (wl != null) {
            wifiList.addAll(wl);
        }
        bleDeviceListAdapter = new BleWifiListAdapter(this, wifiList);
        bleDeviceListAdapter.setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's onBindViewHolder set the tag to the row's WifiBean.
                mWifiBean = (WifiBean) v.getTag();
                Logutils.e("wifiBean：" + mWifiBean.getSsid());
                if (mWifiBean.getRssid() == -1) {
                    //进入系统设置wifi里面选择其他Wifi
                    Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    // Returning from settings triggers onResume, which reads the current SSID
                    // again.
                    startActivityForResult(intent, 10123);
                } else {
                    wifiName = mWifiBean.getSsid();
                    // setClass changes this activity's own intent object, so every incoming extra
                    // goes along with it, and the "ssid" extra also stays on that intent
                    // afterwards.
                    startActivity(getIntent().setClass(BleRecommendWifiListActivity.this, BleSelectWiFiActivity.class)
                            .putExtra("ssid", wifiName));
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(bleDeviceListAdapter);
        refresh.setRefreshHeader(new MyClassicsHeader(this));
        // Load-more and pull-to-refresh are both turned off, so the list does not react to pulls.
        refresh.setEnableLoadmore(false);
        refresh.setEnableRefresh(false);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitle(R.string.select_wifi);
        addContentLayout(R.layout.activity_search_wifi_list);
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The SSID is read on every resume, so a network just chosen in system settings shows up.
        setCurrentSsid();
    }

    @OnClick({R.id.tv_current_wifi, R.id.time_down_tv, R.id.tv_search_failed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_current_wifi:
                // wifiName is null when no usable SSID was read, and the "ssid" extra is then
                // null.
                startActivity(getIntent().setClass(BleRecommendWifiListActivity.this, BleSelectWiFiActivity.class).putExtra("ssid", wifiName));
                break;
            case R.id.time_down_tv:
                break;
            case R.id.tv_search_failed:
                break;
        }
    }

}
