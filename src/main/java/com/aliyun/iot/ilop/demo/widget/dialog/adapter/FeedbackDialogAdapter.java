/*
 * Binds a list of DeviceListBean to rows: setData hands over the list, onBindViewHolder picks each
 * row's label, and each row's tap passes its own bean to the listener set by
 * setOnItemClickListener. The list and the listener are only held, so their owner decides when the
 * rows change.
 */
package com.aliyun.iot.ilop.demo.widget.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.main.multitype.DeviceListBean;
import com.aliyun.iot.ilop.demo.util.StringUtil;

import java.util.List;

/**
 * Rows of the feedback device picker: one per bound device (its nickname, else its device name),
 * plus the trailing "other" entry the dialog appends. A tap reports the row's bean.
 */
public class FeedbackDialogAdapter extends RecyclerView.Adapter<FeedbackDialogAdapter.DeviceViewHolder> {

    public interface OnItemClickListener {
        void onClick(DeviceListBean item);
    }

    /**
     * Used only to get the inflater for new rows.
     */
    private Context mContext;
    private List<DeviceListBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public FeedbackDialogAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list itself; call notifyDataSetChanged after changing it.
     */
    public void setData(List<DeviceListBean> data) {
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_feedback_dialog_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        // RecyclerView asks only for positions below getItemCount(), so when rows exist mData is
        // set and position is in range.
        final DeviceListBean bean = mData.get(position);
        String name = bean.getNickName();
        // A nickname that StringUtil.isEmpty rejects falls back to the device name: nickname ""
        // with device name "lamp01" shows "lamp01".
        if (StringUtil.isEmpty(name)) {
            name = bean.getDeviceName();
        }
        holder.mNameTv.setText(name);
        // A new listener is set on each bind because a recycled view still carries the previous
        // row's listener. The bean it captures is the one bound now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so one set after binding still gets
                // the tap. With no listener set, taps do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before setData, or after setData(null), the list shows no rows.
        return mData != null ? mData.size() : 0;
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView mNameTv;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row layout item_feedback_dialog_device must contain this id.
            mNameTv = itemView.findViewById(R.id.feedback_dialog_device_tv);
        }
    }
}
