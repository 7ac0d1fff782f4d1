/*
 * Attached popup that shows a list of Wi-Fi SSIDs in a vertical RecyclerView backed by
 * WiFiSelectAdapter. The list can be supplied before or after the popup is created. onCreate hands
 * the adapter whatever list is stored at that moment, and later calls to setSSIDArrayList push the
 * new list into the existing adapter. The stored click listener is not handed to the adapter here.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.adapter.WiFiSelectAdapter;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.ArrayList;

public class WifiListAttachPopup extends AttachPopupView {

    /**
     * Starts empty, so onCreate always has a list to give the adapter even if none was set.
     */
    private ArrayList<String> mSSIDArrayList = new ArrayList<>();
    private RecyclerView recyclerView;

    private WiFiSelectAdapter mWiFiSelectAdapter;
    private IPopuClickLisenter mIPopuLisenter;
    private Context mContext;

    public WifiListAttachPopup(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popupwindow_wifi_select;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is created here rather than in the constructor, which is why
        // setSSIDArrayList has to check for null.
        mWiFiSelectAdapter = new WiFiSelectAdapter(mContext);
        mWiFiSelectAdapter.setSSIDArrayList(mSSIDArrayList);
        recyclerView.setAdapter(mWiFiSelectAdapter);

    }

    public void setIPopuLisenter(IPopuClickLisenter IPopuLisenter) {
        mIPopuLisenter = IPopuLisenter;
    }

    /**
     * The given list reference is stored directly; before onCreate it is only saved, and onCreate
     * passes it to the adapter.
     */
    public void setSSIDArrayList(ArrayList<String> SSIDArrayList) {
        this.mSSIDArrayList = SSIDArrayList;
        // the adapter only exists once the popup has been created
        if (mWiFiSelectAdapter != null) {
            mWiFiSelectAdapter.setSSIDArrayList(SSIDArrayList);
        }
    }
}
