/*
 * Lists device messages with a day header, a time and the message body. Each row compares its own
 * formatted creation date with the previous row's, so a day header appears only where the day
 * changes. The grouping works on list order, so messages of one day share a header only when they
 * are adjacent.
 */
package com.aliyun.iot.ilop.demo.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.javabean.MsgDeviceBean;
import com.aliyun.iot.ilop.demo.util.TimestampTool;

import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.MsgViewHolder> {
    private Context mContext;
    private List<MsgDeviceBean> mMsgDeviceBeans;
    /**
     * Set by setDeviceNotice and read only in onBindViewHolder, where both values set the body
     * text.
     */
    private boolean isDeviceNotice = false;

    public MsgAdapter(Context context, List<MsgDeviceBean> msgDeviceBeans) {
        this.mContext = context;
        this.mMsgDeviceBeans = msgDeviceBeans;
    }

    @Override
    public int getItemCount() {
        if(mMsgDeviceBeans==null){
            return 0;
        }
        return mMsgDeviceBeans.size();
    }

    public void setDeviceNotice(boolean deviceNotice) {
        isDeviceNotice = deviceNotice;
    }

    /**
     * Replaces the list and rebinds every row; each header depends on the row before it, so
     * changed neighbours must rebind too.
     */
    public void setMsgDeviceBeans(List<MsgDeviceBean> msgDeviceBeans) {
        mMsgDeviceBeans = msgDeviceBeans;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MsgViewHolder holder, int position) {
        MsgDeviceBean messageCenterBean = mMsgDeviceBeans.get(position);
        MsgViewHolder msgViewHolder = holder;
        String date1 = null;
        // gmtCreate is divided by 1000 before formatting. The first row has no previous date, so
        // its day header is always shown.
        if (position != 0) {
            date1 = TimestampTool.getDate(mMsgDeviceBeans.get(position - 1).getGmtCreate() / 1000, null);
        }
        String date = null;
        String[] lastTime = null;
        if (date1 != null) {
            lastTime = date1.split(" ");
        }
        String[] nowTime = null;
        date = TimestampTool.getDate(messageCenterBean.getGmtCreate() / 1000, null);
        if (date != null) {
            nowTime = date.split(" ");
        }
        // The formatted date is split at spaces: part 0 is the day and part 1 the time. If it
        // yields fewer than two parts, none of the row's views are set.
        if (nowTime != null && nowTime.length >= 2) {
            msgViewHolder.mDayTv.setText(nowTime[0]);
            // Example: a previous row with the same day part hides this header; a previous date
            // that cannot be split into two parts leaves it shown.
            if (lastTime != null && lastTime.length >= 2 && lastTime[0].equals(nowTime[0])) {//同一天 不显示
                msgViewHolder.mDayTv.setVisibility(View.GONE);
            } else {
                msgViewHolder.mDayTv.setVisibility(View.VISIBLE);
            }
            msgViewHolder.hourTv.setText(nowTime[1]);
            // Every branch below shows the message body unchanged; the nickname and isDeviceNotice
            // only choose which branch runs.
            MsgDeviceBean.ExtDataBean.DeviceBean deviceBean = messageCenterBean.getExtData().getDevice();
            String contentStr = messageCenterBean.getBody();
            if (deviceBean != null) {
                String nickName = deviceBean.getNickName();
                if (nickName != null) {
                    if (isDeviceNotice) {
                        msgViewHolder.contentTv.setText(contentStr);
                    } else {
                        msgViewHolder.contentTv.setText(contentStr);
                    }
                } else {//没有nickName
                    if (isDeviceNotice) {
                        msgViewHolder.contentTv.setText(contentStr);
                    } else {
                        msgViewHolder.contentTv.setText(contentStr);
                    }
                }

            } else {
                msgViewHolder.contentTv.setText(contentStr);
            }
        }
    }

    @NonNull
    @Override
    public MsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the adapter's context, against the parent but not attached to it.
        return new MsgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_msg_device, parent, false));
    }

    public static class MsgViewHolder extends RecyclerView.ViewHolder {
        public TextView mDayTv;
        public TextView contentTv;
        public TextView hourTv;

        public MsgViewHolder(@NonNull View itemView) {
            super(itemView);
            mDayTv = itemView.findViewById(R.id.time_day_tv);
            contentTv = itemView.findViewById(R.id.msg_content_tv);
            hourTv = itemView.findViewById(R.id.time_hour_tv);
        }
    }
}
