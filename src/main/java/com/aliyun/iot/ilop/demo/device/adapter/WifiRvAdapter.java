/*
 * Lists device hotspots wrapped in MyDeviceInfo, showing each one as an SSID built as "ROBOCAT_" +
 * productKey + "_" + deviceName, or the device id when the name is null. The row whose built SSID
 * equals targetSsid gets a visible selection mark. Tapping a row reports its position to the item
 * listener.
 */
package com.aliyun.iot.ilop.demo.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.aliyun.iot.ilop.demo.javabean.MyDeviceInfo;

import java.util.List;

public class WifiRvAdapter extends RecyclerView.Adapter<WifiRvAdapter.WifiViewHolder> {
    /**
     * This must be non-null, because every bind calls equals on it. The match is exact and
     * case-sensitive.
     */
    private String targetSsid;

    /**
     * The listener is a raw type and receives the row's position, not the item.
     */
    private IRvItemListener mIRvItemListener;//条目监听器
    private List<MyDeviceInfo> mDeviceInfos;//数据源
    private Context mContext;


    public WifiRvAdapter(List<MyDeviceInfo> infoList,Context context,String mTargetSsid) {
        mDeviceInfos = infoList;
        mContext = context;
        targetSsid = mTargetSsid;
    }
    public void setIRvItemListener(IRvItemListener IRvItemListener) {
        mIRvItemListener = IRvItemListener;
    }

    @Override
    public int getItemCount() {
        return (mDeviceInfos == null) ? 0 : mDeviceInfos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull WifiViewHolder holder, int position) {
        // If a row's DeviceInfo is null, its text, selection mark and click handler are cleared.
        DeviceInfo deviceInfo = mDeviceInfos.get(position).getDeviceInfo();
        if (deviceInfo != null) {
            String ssid;
            // With productKey "pk" and deviceName "dev1" the SSID is "ROBOCAT_pk_dev1". With a
            // null deviceName and id "7" it is "ROBOCAT_pk_7". A null productKey appears as the
            // text "null".
            if (deviceInfo.deviceName == null) {
                ssid = "ROBOCAT_" + deviceInfo.productKey + "_" + deviceInfo.id;
            } else {
                ssid = "ROBOCAT_" + deviceInfo.productKey + "_" + deviceInfo.deviceName;
            }
            holder.mWifiSsidTv.setText(ssid);
            if (targetSsid.equals(ssid)) {
                holder.selectIv.setVisibility(View.VISIBLE);
            } else {
                holder.selectIv.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIRvItemListener != null) {
                        // Reports the position this row was bound with.
                        mIRvItemListener.onItemClick(v, position);
                    }
                }
            });
        } else {
            // A reused holder would otherwise keep the previous row's text, mark and click action.
            holder.mWifiSsidTv.setText(null);
            holder.selectIv.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent's layout params but is not attached, so RecyclerView
        // can attach it itself.
        return new WifiViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_wifi_list, parent, false));
    }

    public static class WifiViewHolder extends RecyclerView.ViewHolder {
        public TextView mWifiSsidTv;
        public ImageView selectIv;

        public WifiViewHolder(@NonNull View itemView) {
            super(itemView);
            mWifiSsidTv = itemView.findViewById(R.id.wifi_ssid_tv);
            selectIv = itemView.findViewById(R.id.wifi_select_iv);
        }
    }
}
