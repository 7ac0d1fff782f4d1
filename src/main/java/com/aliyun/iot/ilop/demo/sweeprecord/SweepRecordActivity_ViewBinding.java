/*
 * Connects SweepRecordActivity to its layout: the constructor finds each required view in the
 * source, casts it into the activity's fields and gives the back view a click listener that
 * forwards to onClick. unbind clears those fields and the listener, and may be called only once
 * per binding.
 */
package com.aliyun.iot.ilop.demo.sweeprecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SweepRecordActivity_ViewBinding implements Unbinder {
    private SweepRecordActivity target;

    /**
     * Kept so unbind can remove the click listener from the back view.
     */
    private View view7f090249;

    @UiThread
    public SweepRecordActivity_ViewBinding(SweepRecordActivity target) {
        // By default views are looked up in the activity's window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SweepRecordActivity_ViewBinding(final SweepRecordActivity target, View source) {
        this.target = target;

        View view;
        target.tvSweepArea = Utils.findRequiredViewAsType(source, R.id.tv_sweep_area, "field 'tvSweepArea'", TextView.class);
        target.tvSweepTime = Utils.findRequiredViewAsType(source, R.id.tv_sweep_time, "field 'tvSweepTime'", TextView.class);
        target.tvSweepCount = Utils.findRequiredViewAsType(source, R.id.tv_sweep_count, "field 'tvSweepCount'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.layoutRecyclerviewRefresh = Utils.findRequiredViewAsType(source, R.id.layout_recyclerview_refresh, "field 'layoutRecyclerviewRefresh'", SmartRefreshLayout.class);
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
        // The back view is found once as a plain View, then cast for the field and reused for the
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'backIv' and method 'onClick'");
        target.backIv = Utils.castView(view, R.id.iv_back, "field 'backIv'", ImageView.class);
        view7f090249 = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so finish is
        // not triggered twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SweepRecordActivity target = this.target;
        // A second unbind throws because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSweepArea = null;
        target.tvSweepTime = null;
        target.tvSweepCount = null;
        target.recyclerView = null;
        target.layoutRecyclerviewRefresh = null;
        target.statusTv = null;
        target.backIv = null;

        // The listener is removed so the view no longer holds a reference to the activity.
        view7f090249.setOnClickListener(null);
        view7f090249 = null;
    }
}
