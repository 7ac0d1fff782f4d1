/*
 * Binds a list of SSID strings to rows of item_wifi_select and forwards a tapped row's SSID to the
 * listener set through setOnClickListener. The list can be swapped at any time with
 * setSSIDArrayList, which refreshes every row; until then the list is empty.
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

import java.util.ArrayList;

/**
 * List of Wi-Fi names (SSIDs). A tap reports the SSID of the row.
 */
public class WiFiSelectAdapter extends RecyclerView.Adapter<WiFiSelectAdapter.SSIDViewHolder> {

    /**
     * Receives the SSID string of the tapped row.
     */
    public interface OnClickListener {
        void onSelect(String ssid);
    }

    private Context mContext;
    private ArrayList<String> mSSIDArrayList;
    /**
     * May stay null; taps then do nothing.
     */
    private OnClickListener mOnClickListener;

    public WiFiSelectAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list (not a copy) and redraws the rows.
     */
    public void setSSIDArrayList(ArrayList<String> ssidArrayList) {
        mSSIDArrayList = ssidArrayList;
        // Refreshes all rows, since the new list may differ in size and content.
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @NonNull
    @Override
    public SSIDViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is used: a popup may hand over a null context.
        return new SSIDViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wifi_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SSIDViewHolder holder, int position) {
        final String ssid = mSSIDArrayList.get(position);
        holder.mSSIDTv.setText(ssid);
        // Set again on each bind so a recycled row reports the SSID it now shows; the listener is
        // looked up at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onSelect(ssid);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // 0 before setSSIDArrayList is called or when it is given null.
        return mSSIDArrayList != null ? mSSIDArrayList.size() : 0;
    }

    public static class SSIDViewHolder extends RecyclerView.ViewHolder {
        public TextView mSSIDTv;

        public SSIDViewHolder(@NonNull View itemView) {
            super(itemView);
            mSSIDTv = itemView.findViewById(R.id.wifi_select_ssid_tv);
        }
    }
}
