/*
 * Shows a list of SweepArea as rows of item_simple_area, binding each row's text to the area's tag
 * and its click to the optional IRvItemListener. The list given to the constructor is kept and
 * read on every bind and count.
 */
package com.aliyun.iot.ilop.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.aliyun.iot.ilop.demo.javabean.SweepArea;

import java.util.List;

/**
 * One text row per area, labelled with the area's name (its tag). A tap reports the row view and
 * the area.
 */
public class SimpleAdapter extends RecyclerView.Adapter<SimpleAdapter.SimpleViewHolder> {

    /**
     * Null counts as an empty list in getItemCount.
     */
    private List<SweepArea> mAreas;
    private Context mContext;
    /**
     * Optional: with no listener set, taps do nothing.
     */
    private IRvItemListener mIRvItemListener;

    public SimpleAdapter(List<SweepArea> areas, Context context) {
        mAreas = areas;
        mContext = context;
    }

    public void setIRvItemListener(IRvItemListener listener) {
        mIRvItemListener = listener;
    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_simple_area, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleViewHolder holder, int position) {
        final SweepArea area = mAreas.get(position);
        holder.mNameTv.setText(area.getTag());
        // Replaced on each bind so a recycled row reports the area it now shows; mIRvItemListener
        // is read at tap time, so a listener set after binding still receives the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIRvItemListener != null) {
                    mIRvItemListener.onItemClick(v, area);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAreas != null ? mAreas.size() : 0;
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public TextView mNameTv;

        public SimpleViewHolder(@NonNull View itemView) {
            super(itemView);
            // Found once per inflated row; binding only sets its text.
            mNameTv = itemView.findViewById(R.id.simple_area_name_tv);
        }
    }
}
