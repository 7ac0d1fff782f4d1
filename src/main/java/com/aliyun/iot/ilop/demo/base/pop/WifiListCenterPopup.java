/*
 * Shows a centered popup listing device entries in a RecyclerView through WifiRvAdapter, with this
 * popup as the adapter's item listener. A row click hands back its position; the popup takes that
 * entry's DeviceInfo, derives a target SSID from its product key plus device name or id, notifies
 * the optional position listener, then dismisses itself. Callers read the result afterwards
 * through getDeviceInfo and getTargetSsid.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.appointment.pop.IPopuPostionLisenter;
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.aliyun.iot.ilop.demo.device.adapter.WifiRvAdapter;
import com.aliyun.iot.ilop.demo.javabean.MyDeviceInfo;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 未配网设备列表
 */
public class WifiListCenterPopup extends CenterPopupView implements IRvItemListener {
    private List<MyDeviceInfo> mDeviceInfos = new ArrayList<>();
    private RecyclerView mWifiRv;
    private Context mContext;
    //选择的目标ssid
    private String mTargetSsid;
    private DeviceInfo mDeviceInfo;
    private IPopuPostionLisenter mIPopuPostionLisenter;
    public WifiListCenterPopup(@NonNull Context context) {
        super(context);
    }

    /**
     * The list is kept by reference, so positions reported by the adapter index this same list.
     * The context is stored for the layout manager and adapter, which the one-argument constructor
     * leaves null.
     */
    public WifiListCenterPopup(@NonNull Context context,List<MyDeviceInfo> deviceInfos,String targetSsid) {
        this(context);
        this.mDeviceInfos=deviceInfos;
        this.mContext=context;
        this.mTargetSsid=targetSsid;

    }
    /**
     * Stays null until a row whose entry has a non-null DeviceInfo is clicked.
     */
    public DeviceInfo getDeviceInfo(){
        return mDeviceInfo;
    }

    /**
     * Holds the SSID given at construction until a valid click replaces it.
     */
    public String getTargetSsid(){
        return mTargetSsid;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.wifi_list_center_pop;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mWifiRv = findViewById(R.id.wifi_rv);
        mWifiRv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives the current target SSID, which it can use when drawing the rows.
        WifiRvAdapter wifiRvAdapter = new WifiRvAdapter(mDeviceInfos, mContext,mTargetSsid);
        wifiRvAdapter.setIRvItemListener(this);
        mWifiRv.setAdapter(wifiRvAdapter);
    }

    @Override
    public void onItemClick(View view, Object item) {
        // Only Integer items are handled, as a row index into mDeviceInfos; any other item type is
        // ignored and the popup stays open.
        if(item instanceof Integer){
            int position = (int)item;
            MyDeviceInfo myDeviceInfo = mDeviceInfos.get(position);
            if(null!=myDeviceInfo&&null!=myDeviceInfo.getDeviceInfo()){
                mDeviceInfo = myDeviceInfo.getDeviceInfo();
                // Example: productKey "a1" with deviceName null and id "7" gives "ROBOCAT_a1_7";
                // with deviceName "d" it gives "ROBOCAT_a1_d".
                if(mDeviceInfo.deviceName==null){
                    mTargetSsid="ROBOCAT_"+mDeviceInfo.productKey+"_"+mDeviceInfo.id;
                }else{
                    mTargetSsid="ROBOCAT_"+mDeviceInfo.productKey+"_"+mDeviceInfo.deviceName;
                }
                if (null!=mIPopuPostionLisenter){
                    mIPopuPostionLisenter.onClick(position);
                }
            }
            // Dismisses even when the entry or its DeviceInfo is null, leaving the earlier device
            // and SSID unchanged.
            dismiss();
        }
    }

    /**
     * 获取当前点击的pos
     * @param iPopuPostionLisenter
     */
    public void setIPopuPostionLisenter(IPopuPostionLisenter iPopuPostionLisenter){
        this.mIPopuPostionLisenter=iPopuPostionLisenter;
    }
}
