/*
 * Shows a list of language names with a check mark on each LangBean marked selected, and reports
 * taps on unselected rows to the listener set with setIRvItemListener. The adapter never changes a
 * bean's selection itself; the listener's owner must update the beans and refresh the list for the
 * mark to move.
 */
package com.aliyun.iot.ilop.demo.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.appointment.pop.IPopuPostionLisenter;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LangViewHolder> {
    private Context mContext;
    private List<LangBean> mDatas;
    /**
     * Optional; while it is null, taps do nothing.
     */
    private IPopuPostionLisenter mIPopuPostionLisenter;

    public LanguageAdapter(Context context, List<LangBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getItemCount() {
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    public void setIRvItemListener(IPopuPostionLisenter IRvItemListener) {
        mIPopuPostionLisenter = IRvItemListener;
    }

    @Override
    public void onBindViewHolder(@NonNull LangViewHolder holder, final int position) {
        final LangBean langBean = mDatas.get(position);
        holder.languageTv.setText(langBean.getLangName());
        // Both branches set visibility because rows are recycled; a row reused from a selected one
        // would otherwise keep its check mark.
        if (langBean.isSelect()) {
            holder.confirmIv.setVisibility(View.VISIBLE);
        } else {
            holder.confirmIv.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already-selected language is ignored. The position passed is the one
                // captured when the row was bound.
                if (!langBean.isSelect() && mIPopuPostionLisenter != null) {
                    mIPopuPostionLisenter.onClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public LangViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached to it, as RecyclerView requires.
        LangViewHolder holder = new LangViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_general_language, parent, false));
        return holder;
    }

    public static class LangViewHolder extends RecyclerView.ViewHolder {
        public TextView languageTv;
        public ImageView confirmIv;

        public LangViewHolder(@NonNull View itemView) {
            super(itemView);
            languageTv = itemView.findViewById(R.id.languageTextView);
            confirmIv = itemView.findViewById(R.id.confrimImageView);
        }
    }
}
