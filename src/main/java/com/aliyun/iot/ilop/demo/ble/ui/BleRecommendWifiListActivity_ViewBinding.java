/*
 * Connects the Wi-Fi choice screen's views and click handlers. The constructor finds each required
 * view, casts it into the activity's field, and for tv_current_wifi, time_down_tv and
 * tv_search_failed also sets a DebouncingOnClickListener that calls back into the activity. Those
 * three views are kept in fields of their own so that unbind can remove the listeners. unbind
 * nulls the target's fields, then detaches and drops the kept views. It works only once, because
 * the target is cleared on the first call.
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

public class BleRecommendWifiListActivity_ViewBinding implements Unbinder {
  private BleRecommendWifiListActivity target;

  /**
   * This field is kept only so that unbind can remove the listener it sets. The next two fields
   * serve the same purpose.
   */
  private View tvCurrentWifiView;

  private View timeDownTvView;

  private View tvSearchFailedView;

  @UiThread
  public BleRecommendWifiListActivity_ViewBinding(BleRecommendWifiListActivity target) {
    // The decor view covers the whole window, so the content layout must already be added when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleRecommendWifiListActivity_ViewBinding(final BleRecommendWifiListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView and castView are two separate steps, so that the same view can be stored in
    // the field and also given a click listener.
    view = Utils.findRequiredView(source, R.id.tv_current_wifi, "field 'tvCurrentWifi' and method 'onViewClicked'");
    target.tvCurrentWifi = Utils.castView(view, R.id.tv_current_wifi, "field 'tvCurrentWifi'", TextView.class);
    tvCurrentWifiView = view;
    // The debouncing listener passes only one tap through to doClick when several arrive at once,
    // so onViewClicked does not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_down_tv, "field 'timeDownTv' and method 'onViewClicked'");
    target.timeDownTv = Utils.castView(view, R.id.time_down_tv, "field 'timeDownTv'", TextView.class);
    timeDownTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSearching = Utils.findRequiredViewAsType(source, R.id.ll_searching, "field 'llSearching'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search_failed, "field 'tvSearchFailed', method 'onViewClicked', and method 'onViewClicked'");
    target.tvSearchFailed = Utils.castView(view, R.id.tv_search_failed, "field 'tvSearchFailed'", TextView.class);
    tvSearchFailedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // A tap on tv_search_failed runs both handlers, first the one with no arguments and then
        // the one that takes the View.
        target.onViewClicked();
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.rlSearchFinish = Utils.findRequiredViewAsType(source, R.id.rl_search_finish, "field 'rlSearchFinish'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleRecommendWifiListActivity target = this.target;
    // A second unbind finds the target already null and throws, before any view field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentWifi = null;
    target.timeDownTv = null;
    target.llSearching = null;
    target.tvSearchFailed = null;
    target.recyclerView = null;
    target.refresh = null;
    target.rlSearchFinish = null;

    // Removing the listeners drops their references to the target activity, after which the kept
    // views are released.
    tvCurrentWifiView.setOnClickListener(null);
    tvCurrentWifiView = null;
    timeDownTvView.setOnClickListener(null);
    timeDownTvView = null;
    tvSearchFailedView.setOnClickListener(null);
    tvSearchFailedView = null;
  }
}
