/*
 * Binds the search screen's views for ButterKnife. The constructor looks up each required view in
 * source, stores it in the activity's public fields, and routes clicks on tv_search_failed to
 * onViewClicked. unbind reverses this by clearing the fields and the listener, and it may run only
 * once per binding.
 */
package com.aliyun.iot.ilop.demo.ble.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 蓝牙搜索页面的视图绑定
 */
public class BleSearchDeviceActivity_ViewBinding implements Unbinder {
    private BleSearchDeviceActivity target;

    /**
     * Kept so unbind can detach the click listener after the activity's field has been cleared.
     */
    private View tvSearchFailedView;

    @UiThread
    public BleSearchDeviceActivity_ViewBinding(BleSearchDeviceActivity target) {
        // Binds against the window's decor view, which contains the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BleSearchDeviceActivity_ViewBinding(final BleSearchDeviceActivity activity, View source) {
        this.target = activity;

        activity.timeDownTv = Utils.findRequiredViewAsType(source, R.id.time_down_tv, "field 'timeDownTv'", TextView.class);
        // A missing view makes the lookup throw, with an error naming both the field and the click
        // method.
        View view = Utils.findRequiredView(source, R.id.tv_search_failed, "field 'tvSearchFailed' and method 'onViewClicked'");
        activity.tvSearchFailed = Utils.castView(view, R.id.tv_search_failed, "field 'tvSearchFailed'", TextView.class);
        tvSearchFailedView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so onViewClicked
        // is not run twice for one tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked();
            }
        });
        activity.llSearching = Utils.findRequiredViewAsType(source, R.id.ll_searching, "field 'llSearching'", LinearLayout.class);
        activity.rlSearchFinish = Utils.findRequiredViewAsType(source, R.id.rl_search_finish, "field 'rlSearchFinish'", RelativeLayout.class);
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeMenuRecyclerView.class);
        activity.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BleSearchDeviceActivity target = this.target;
        // target doubles as the "still bound" flag, so a second unbind throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timeDownTv = null;
        target.tvSearchFailed = null;
        target.llSearching = null;
        target.rlSearchFinish = null;
        target.recyclerView = null;
        target.refresh = null;

        // Detaching the listener stops later clicks on a detached view from reaching the activity.
        tvSearchFailedView.setOnClickListener(null);
        tvSearchFailedView = null;
    }
}
