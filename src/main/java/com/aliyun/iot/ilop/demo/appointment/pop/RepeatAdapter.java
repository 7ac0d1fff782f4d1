/*
 * Shows a single-choice list of RepeatBean rows where a check mark image is visible only on
 * selected rows, and reports row clicks through an IRvItemListener. The adapter never changes a
 * selection itself: the listener, RepeatPop in this package, updates the beans and then refreshes
 * the adapter.
 */
package com.aliyun.iot.ilop.demo.appointment.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;

import java.util.List;

public class RepeatAdapter extends RecyclerView.Adapter<RepeatAdapter.RepeatViewHolder> {


    private List<RepeatBean> mDatas;

    private Context mContext;

    private IRvItemListener mIRvItemListener;


    public RepeatAdapter(List<RepeatBean> datas,Context context) {
        mDatas = datas;
        mContext = context;
    }



    @Override
    public void onBindViewHolder(@NonNull RepeatViewHolder holder, final int position) {
        final RepeatBean bean = mDatas.get(position);
        holder.mRepeatType.setText(bean.getTitle());
        // Both branches are needed because holders are recycled: a row that showed the check mark
        // must hide it again when it is bound to an unselected bean.
        if(bean.isSelect()){
            holder.mGou.setVisibility(View.VISIBLE);
        }else{
            holder.mGou.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks are ignored.
                if(mIRvItemListener!=null){
                    // Passes the position and the bean captured when this row was bound.
                    mIRvItemListener.onItemClick(position,bean);
                }
            }
        });

    }

    @NonNull
    @Override
    public RepeatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RepeatViewHolder holder = new RepeatViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_appoint_repeat, parent, false));
        return holder;
    }

    @Override
    public int getItemCount() {
        if(mDatas!=null){
            return mDatas.size();
        }
        return 0;
    }

    /**
     * May be called before or after the adapter is attached, since the click handler reads the
     * field on each click.
     */
    public void setIRvItemListener(IRvItemListener listener){
        mIRvItemListener = listener;
    }

    public static class RepeatViewHolder extends RecyclerView.ViewHolder {

        public ImageView mGou;
        public TextView mRepeatType;
        public RepeatViewHolder(@NonNull View itemView) {
            super(itemView);
            mGou = (ImageView) itemView.findViewById(R.id.gou);
            mRepeatType = (TextView) itemView.findViewById(R.id.appoint_repeat_type_tv);
        }
    }


}
