/*
 * Attach popup listing SweepArea items in a vertical RecyclerView through SimpleAdapter. Item
 * clicks go to the listener passed in, and the list is forced to the given width. The
 * four-argument constructor stores what onCreate later uses. The one-argument form leaves the
 * list, listener and width unset.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.adapter.SimpleAdapter;
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.aliyun.iot.ilop.demo.javabean.SweepArea;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.List;

public class AreaListPopup extends AttachPopupView {

    private Context mContext;
    private List<SweepArea> mStrings;
    private RecyclerView mAreaRv;
    private SimpleAdapter mAdapter;
    private IRvItemListener IRvItemListener;
    private int width;

    public AreaListPopup(@NonNull Context context, List<SweepArea> strings, int width, IRvItemListener iRvItemListener) {
        this(context);
        mContext = context;
        mStrings = strings;
        this.width = width;
        IRvItemListener = iRvItemListener;
    }

    public AreaListPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.area_list_popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAreaRv = (RecyclerView) findViewById(R.id.area_rv);
        mAreaRv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built on the caller's list, and the click listener is attached before the
        // adapter is set on the view.
        mAdapter = new SimpleAdapter(mStrings, mContext);
        mAdapter.setIRvItemListener(IRvItemListener);
        mAreaRv.setAdapter(mAdapter);
        // The cast needs the RecyclerView's parent to give it LinearLayout.LayoutParams, or it
        // throws ClassCastException. Only the width is changed; the height comes from the layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAreaRv.getLayoutParams();
        layoutParams.width = width;
        mAreaRv.setLayoutParams(layoutParams);
    }
}
