/*
 * Supplies a RecyclerView with one row per BluetoothDevice, each showing the device name. Rows are
 * inflated from item_ble_device_list, and the ViewHolder looks up its CommentView through
 * ButterKnife. Each bound row carries its device as the view tag and shares the single listener
 * given to setItemClick, so that listener calls v.getTag() to learn which device was tapped. The
 * constructor keeps the caller's list by reference, so later changes to that list are what the
 * adapter reads.
 */
package com.aliyun.iot.ilop.demo.ble.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.widget.CommentView;

import java.util.List;

public class BleDeviceListAdapter extends RecyclerView.Adapter<BleDeviceListAdapter.ViewHolder> {
    private List<BluetoothDevice> devices;
    private Context mContext;
    private View.OnClickListener itemClick;

    public BleDeviceListAdapter(Context context, List<BluetoothDevice> devices) {
        this.devices = devices;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows instead of an exception.
        return devices == null ? 0 : devices.size();
    }

    public void setItemClick(View.OnClickListener itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.cvDevice.setText(devices.get(position).getName());
        holder.itemView.setTag(devices.get(position));
        // This is set again on every bind because rows are reused. A listener set after rows are
        // bound reaches a row only when that row is next bound.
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
            // This fills cvDevice from itemView, so onBindViewHolder can use it straight away.
            ButterKnife.bind(this, itemView);
        }
    }
}
