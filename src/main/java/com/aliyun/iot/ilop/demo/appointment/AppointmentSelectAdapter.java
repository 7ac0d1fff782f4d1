/*
 * Shows labelled rows, each with a tick for whether it is chosen, and lets taps toggle the ticks.
 * setStrings supplies the labels and a parallel flag array. setType picks the selection mode.
 * getBooleans returns that same array, which taps change in place. Mode 1 toggles each row on its
 * own, while mode 2 keeps row 0 exclusive of every other row.
 */
package com.aliyun.iot.ilop.demo.appointment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iot.ilop.demo.R;

public class AppointmentSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context          mContext;
    private LayoutInflater   mLayoutInflater;
    private String[] mStrings;
    private boolean[] mBooleans;
    /**
     * Selection mode: 1, the default, toggles rows independently, 2 makes row 0 exclusive of the
     * rest, and any other value ignores taps.
     */
    private int mType = 1;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rlayout)
        public RelativeLayout rlayout;
        @BindView(R.id.textview)
        public TextView       textview;
        @BindView(R.id.iv_tick)
        public ImageView ivTick;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public AppointmentSelectAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.recyclerview_item_appointment_select,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        ViewHolder appointmentViewHolder = (ViewHolder)viewHolder;

        appointmentViewHolder.textview.setText(mStrings[i]);
        // Rows beyond the end of the flag array still get their label, but their tick visibility
        // is not set here, and taps on them return early.
        if (i < mBooleans.length){
            boolean isTick = mBooleans[i];
            if (isTick) {
                appointmentViewHolder.ivTick.setVisibility(View.VISIBLE);
            }else {
                appointmentViewHolder.ivTick.setVisibility(View.GONE);
            }
        }
        appointmentViewHolder.rlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (i >= mBooleans.length) {
                    return;
                }
                switch (mType){
                    case 1:
                        mBooleans[i] = !mBooleans[i];
                        notifyItemChanged(i);
                        break;
                    // Example with four flags, all false: tapping row 0 gives [T,F,F,F]; then
                    // tapping row 2 gives [F,F,T,F] because row 0 is cleared.
                    case 2:
                        mBooleans[i] = !mBooleans[i];
                        if (i == 0){
                            if (mBooleans[i] && mBooleans.length > 1){
                                for (int j = 1; j<mBooleans.length; j++){
                                    mBooleans[j] = false;
                                }
                            }
                        }else{
                            if (mBooleans[i]){
                                mBooleans[0] = false;
                            }
                        }
                        // Redraws the whole list because one tap can change flags in rows other
                        // than the one tapped.
                        notifyDataSetChanged();
                        break;
                        default:
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStrings != null ? mStrings.length : 0;
    }

    /**
     * Keeps references to both arrays, so taps write into the caller's flag array, and the row
     * count follows the label array. No refresh is posted here.
     */
    public void setStrings(String[] mString, boolean[] booleans) {
        this.mStrings = mString;
        this.mBooleans = booleans;
    }

    public void setType(int type){
        this.mType = type;
    }

    public boolean[] getBooleans(){
        return mBooleans;
    }
}
