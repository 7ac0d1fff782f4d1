/*
 * Lists voice packets by their description and marks the one whose name equals the current voice
 * name given at construction. Tapping a row reports its position to the listener, unless that row
 * is already the current voice. curVoice is assigned only in the constructor, so the marker and
 * the tap filter stay on that name for the adapter's lifetime.
 */
package com.aliyun.iot.ilop.demo.morefunction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.aliyun.iot.ilop.demo.javabean.VoiceBean;

import java.util.List;

public class VoiceListAdapter extends RecyclerView.Adapter<VoiceListAdapter.VoiceViewHolder> {

    /**
     * Held by reference and never copied, so changes made by the caller show up at the next bind.
     */
    private final List<VoiceBean.VoicePacketsBean.ListsBean> mDatas;
    private       Context                                    mContext;
    private       IRvItemListener                            mIRvItemListener;
    private String curVoice;

    public VoiceListAdapter(List<VoiceBean.VoicePacketsBean.ListsBean> mDatas, Context context, String curVoiceName) {
        this.mDatas = mDatas;
        mContext = context;
        curVoice = curVoiceName;
    }

    @NonNull
    @Override
    public VoiceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new VoiceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_voice_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VoiceViewHolder holder, int position) {
        VoiceBean.VoicePacketsBean.ListsBean bean = mDatas.get(position);
        if (bean == null) return;
        holder.mVoiceName.setText(bean.getDec());
        // A packet with a null name never matches and always shows the unselected background.
        if (bean.getName() != null && bean.getName().equals(curVoice)) {
            holder.mCheckBox.setBackgroundResource(R.drawable.login_select_wrap);
        } else {
            holder.mCheckBox.setBackgroundResource(R.drawable.login_unselect_wrap);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current voice does nothing, so the listener hears only about
                // switches to a different packet.
                if (bean.getName() != null && bean.getName().equals(curVoice)) return;

                if (mIRvItemListener != null) {
                    // Passes the position captured when the row was bound, not its current adapter
                    // position.
                    mIRvItemListener.onItemClick(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setIRvItemListener(IRvItemListener IRvItemListener) {
        mIRvItemListener = IRvItemListener;
    }

    /**
     * Looks up the description text and the selection marker image once per inflated row.
     */
    public static class VoiceViewHolder extends RecyclerView.ViewHolder {
        public TextView  mVoiceName;
        public ImageView mCheckBox;

        public VoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            mVoiceName = itemView.findViewById(R.id.voice_name);
            mCheckBox = itemView.findViewById(R.id.voice_tag);
        }
    }
}
