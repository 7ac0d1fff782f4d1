/*
 * Shows a list of CustomBean rows, each with a title and a check box, and writes every check box
 * change straight back into the bean at that row's position. The list passed to the constructor is
 * kept as the same reference, and getDatas returns that reference, so a caller reads the user's
 * choices from the beans after the list has been shown.
 */
package com.aliyun.iot.ilop.demo.appointment.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;

import java.util.ArrayList;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.RepeatViewHolder> {


    private ArrayList<CustomBean> mDatas;

    private Context mContext;

    public CustomAdapter(ArrayList<CustomBean> datas, Context context) {
        mDatas = datas;
        mContext = context;
    }



    @Override
    public void onBindViewHolder(@NonNull RepeatViewHolder holder, final int position) {
        CustomBean bean = mDatas.get(position);
        holder.mRepeatType.setText(bean.getTitle());
        // Detaching the listener first stops setChecked below from firing the previous binding's
        // listener; on a recycled holder, that listener would write this item's state into another
        // row's bean.
        holder.cb.setOnCheckedChangeListener(null);
        if(bean.isSelect()){
            holder.cb.setChecked(true);
        }else{
            holder.cb.setChecked(false);
        }
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mDatas.get(position).setSelect(isChecked);
            }

        });
    }

    @NonNull
    @Override
    public RepeatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RepeatViewHolder holder = new RepeatViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_appoint_custom, parent, false));
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list instead of a NullPointerException.
        if(mDatas!=null){
            return mDatas.size();
        }
        return 0;
    }

    /**
     * This is the same list the check box listeners edit, so it reflects every change made in the
     * UI.
     */
    public ArrayList<CustomBean> getDatas(){
        return mDatas;
    }


    public static class RepeatViewHolder extends RecyclerView.ViewHolder {

        public CheckBox cb;
        public TextView mRepeatType;
        public RepeatViewHolder(@NonNull View itemView) {
            super(itemView);
            cb = itemView.findViewById(R.id.cb);
            mRepeatType = (TextView) itemView.findViewById(R.id.appoint_repeat_type_tv);
        }
    }


}
