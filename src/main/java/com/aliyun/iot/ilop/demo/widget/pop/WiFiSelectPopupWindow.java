/*
 * Shows Wi-Fi network names in a drop-down popup and reports the one the user taps. The
 * constructor inflates the layout, gives the list to a WiFiSelectAdapter on a vertical
 * RecyclerView, and registers the popup as its own dismiss listener. As a result, every close,
 * whether after a selection or from a tap outside, reaches OnSelectListener.onDismiss.
 */
package com.aliyun.iot.ilop.demo.widget.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.adapter.WiFiSelectAdapter;

import java.util.ArrayList;

public class WiFiSelectPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    public interface OnSelectListener {
        void onSelect(String ssid);
        void onDismiss();
    }

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private ArrayList<String> mSSIDArrayList;
    private OnSelectListener mOnSelectListener;
    private WiFiSelectAdapter mWiFiSelectAdapter;
    private RecyclerView recyclerView;
    private View rootView;

    public WiFiSelectPopupWindow(Context context, ArrayList<String> ssidArrayList) {
        super(context);
        mContext = context;
        mSSIDArrayList = ssidArrayList;
        mLayoutInflater = LayoutInflater.from(mContext);
        rootView = mLayoutInflater.inflate(R.layout.popupwindow_wifi_select, null);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mWiFiSelectAdapter = new WiFiSelectAdapter(mContext);
        mWiFiSelectAdapter.setSSIDArrayList(ssidArrayList);
        recyclerView.setAdapter(mWiFiSelectAdapter);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.view_input_background_white));
        // Being outside-touchable and focusable lets a tap outside the popup, or the back key,
        // close it.
        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(rootView);
        setOnDismissListener(this);
        // Without a listener, tapping a name neither reports it nor closes the popup. With one,
        // onSelect runs before dismiss, so the caller receives onSelect and then onDismiss.
        mWiFiSelectAdapter.setOnClickListener(new WiFiSelectAdapter.OnClickListener() {
            @Override
            public void onSelect(String ssid) {
                if(mOnSelectListener != null) {
                    mOnSelectListener.onSelect(ssid);
                    WiFiSelectPopupWindow.this.dismiss();
                }
            }
        });
    }

    /**
     * Call this after the names behind the adapter change, so that the list redraws.
     */
    public void notifyDataSetChanged() {
        mWiFiSelectAdapter.notifyDataSetChanged();
    }

    /**
     * Anchors the popup just below the given view.
     */
    public void show(View view) {
        showAsDropDown(view);
    }

    @Override
    public void onDismiss() {
        if(mOnSelectListener != null) {
            mOnSelectListener.onDismiss();
        }
    }

    public void setOnSelectStatusListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

}
