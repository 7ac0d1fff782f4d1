/*
 * A popup view that lists SweepArea items in a vertical RecyclerView through SimpleAdapter, with
 * the list width set by the caller. Item events go to the IRvItemListener passed in. Everything
 * happens during construction: BaseView inflates area_list_popup, then initRecyclerView wires the
 * layout manager, adapter, listener and width.
 */
package com.aliyun.iot.ilop.demo.widget.newpop;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.adapter.SimpleAdapter;
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.aliyun.iot.ilop.demo.javabean.SweepArea;

import java.util.List;

public class AreaListPopup1 extends BaseView {
    private RecyclerView mAreaRv;
    private List<SweepArea> mStrings;
    private SimpleAdapter mAdapter;
    private Context mContext;
    private int width;

    public AreaListPopup1(@NonNull Context context, List<SweepArea> strings, int width, IRvItemListener rvItemListener) {
        super(context);
        this.mContext = context;
        mStrings = strings;
        this.width = width;
        // Assigned before initRecyclerView, because the adapter takes the listener at that moment
        // and is not updated later.
        IRvItemListener = rvItemListener;
        initRecyclerView();

    }
    private IRvItemListener IRvItemListener;

    public void initRecyclerView() {
        mAreaRv = (RecyclerView) findViewById(R.id.area_rv);
        mAreaRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new SimpleAdapter(mStrings, mContext);
        mAdapter.setIRvItemListener(IRvItemListener);
        mAreaRv.setAdapter(mAdapter);
        // The cast requires the RecyclerView's parent in area_list_popup to be a LinearLayout. The
        // width is in pixels and replaces whatever the layout declares.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAreaRv.getLayoutParams();
        layoutParams.width = width;
        mAreaRv.setLayoutParams(layoutParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.area_list_popup;
    }
}
