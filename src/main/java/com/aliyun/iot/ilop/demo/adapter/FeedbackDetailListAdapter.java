/*
 * Shows a feedback's replies as a chat list: setData hands over the list, getItemCount reports its
 * size (0 until one is set), and onBindViewHolder fills each recycled row with the reply's text,
 * its creation time and the side it sits on. The holder finds the row's three views once, so
 * binding only sets values.
 */
package com.aliyun.iot.ilop.demo.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.javabean.FeedbackMessageBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The replies of one feedback as a conversation: the user's own messages (type 1, as sent by
 * addNewFeedback) on the right, the service's answers on the left, each with its time.
 */
public class FeedbackDetailListAdapter extends RecyclerView.Adapter<FeedbackDetailListAdapter.ReplyViewHolder> {
    /**
     * Reply type of a message the user wrote.
     */
    private static final int TYPE_USER = 1;

    private Context mContext;
    /**
     * Null until setData runs; getItemCount then reports 0, so no row is bound.
     */
    private List<FeedbackMessageBean.FeedBackReplyListBean> mData;

    public FeedbackDetailListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list itself; call notifyDataSetChanged after it.
     */
    public void setData(List<FeedbackMessageBean.FeedBackReplyListBean> data) {
        mData = data;
    }

    @NonNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row its layout parameters.
        return new ReplyViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_feedback_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
        FeedbackMessageBean.FeedBackReplyListBean reply = mData.get(position);
        holder.mContentTv.setText(reply.getContent());
        // gmtCreate is read as epoch milliseconds; a value of 0 or below leaves the time empty, so
        // a reply without a time shows no date.
        holder.mTimeTv.setText(reply.getGmtCreate() > 0
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(reply.getGmtCreate())) : "");
        // Set on every bind, since a recycled row that last held a user message would otherwise
        // keep END for a service reply.
        holder.mReplyLl.setGravity(reply.getType() == TYPE_USER ? Gravity.END : Gravity.START);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public static class ReplyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mReplyLl;
        public TextView mContentTv;
        public TextView mTimeTv;

        public ReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            mReplyLl = itemView.findViewById(R.id.feedback_reply_ll);
            mContentTv = itemView.findViewById(R.id.feedback_reply_content_tv);
            mTimeTv = itemView.findViewById(R.id.feedback_reply_time_tv);
        }
    }
}
