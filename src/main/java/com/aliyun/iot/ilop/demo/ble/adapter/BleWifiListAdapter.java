/*
 * Supplies a RecyclerView with one row per WifiBean, each showing its SSID, and reuses the
 * item_ble_device_list row layout. Each bound row carries its WifiBean as the view tag, and all
 * rows share the one listener given to setItemClick, which reads the tag to learn which network
 * was tapped. The constructor keeps the caller's ArrayList by reference, so entries the caller
 * adds later appear only after the adapter is notified.
 */
package com.aliyun.iot.ilop.demo.ble.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.javabean.WifiBean;
import com.aliyun.iot.ilop.demo.widget.CommentView;

import java.util.ArrayList;
import java.util.List;

public class BleWifiListAdapter extends RecyclerView.Adapter<BleWifiListAdapter.ViewHolder> {
    private List<WifiBean> wifiList;
    private Context mContext;
    private View.OnClickListener itemClick;

    public BleWifiListAdapter(Context context, ArrayList<WifiBean> listBleDevice) {
        this.wifiList = listBleDevice;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        return wifiList == null ? 0 : wifiList.size();
    }

    public void setItemClick(View.OnClickListener itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.cvDevice.setText(wifiList.get(position).getSsid());
        holder.itemView.setTag(wifiList.get(position));
        // This is set on every bind because rows are reused, so a listener set later reaches each
        // row on its next bind.
        holder.itemView.setOnClickListener(itemClick);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_ble_device_list, parent, false));
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv_device)
        public CommentView cvDevice;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
