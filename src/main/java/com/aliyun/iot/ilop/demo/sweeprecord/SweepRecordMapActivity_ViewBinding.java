/*
 * Connects SweepRecordMapActivity's annotated fields and click handlers to the views in its
 * layout. ButterKnife.bind(activity) finds this class by its name and calls the two-argument
 * constructor with the window's decor view. The constructor looks up each required view by id and
 * assigns it to the activity's public fields. It routes clicks on map_restore and iv_back to the
 * activity's onClick. unbind clears all of it once, and a second call throws.
 */
package com.aliyun.iot.ilop.demo.sweeprecord;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class SweepRecordMapActivity_ViewBinding implements Unbinder {
  private SweepRecordMapActivity target;

  /**
   * Kept so unbind can remove the click listener from this view later.
   */
  private View mapRestoreView;

  private View backView;

  @UiThread
  public SweepRecordMapActivity_ViewBinding(SweepRecordMapActivity target) {
    // Searches the whole window, through its decor view, for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SweepRecordMapActivity_ViewBinding(final SweepRecordMapActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type, and the error message names the
    // field.
    target.flayoutMap = Utils.findRequiredViewAsType(source, R.id.flayout_map, "field 'flayoutMap'", FrameLayout.class);
    target.ivSurfaceView = Utils.findRequiredViewAsType(source, R.id.iv_surfaceView, "field 'ivSurfaceView'", ImageView.class);
    target.tvSweepTime = Utils.findRequiredViewAsType(source, R.id.tv_sweep_time, "field 'tvSweepTime'", TextView.class);
    target.tvSweepArea = Utils.findRequiredViewAsType(source, R.id.tv_sweep_area, "field 'tvSweepArea'", TextView.class);
    target.tvSweepStartTime = Utils.findRequiredViewAsType(source, R.id.tv_sweep_start_time, "field 'tvSweepStartTime'", TextView.class);
    // The view is fetched once and cast separately because it serves both as a field and as a
    // click target.
    view = Utils.findRequiredView(source, R.id.map_restore, "field 'restoreMap' and method 'onClick'");
    target.restoreMap = Utils.castView(view, R.id.map_restore, "field 'restoreMap'", TextView.class);
    mapRestoreView = view;
    // The debouncing listener drops a repeated tap that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.daySplitTv = Utils.findRequiredViewAsType(source, R.id.time_day_split_tv, "field 'daySplitTv'", TextView.class);
    target.recordStuasTv = Utils.findRequiredViewAsType(source, R.id.record_staus_tv, "field 'recordStuasTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SweepRecordMapActivity target = this.target;
    // The target is cleared first, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flayoutMap = null;
    target.ivSurfaceView = null;
    target.tvSweepTime = null;
    target.tvSweepArea = null;
    target.tvSweepStartTime = null;
    target.restoreMap = null;
    target.pb = null;
    target.daySplitTv = null;
    target.recordStuasTv = null;

    // Removing the listeners drops their references to the activity.
    mapRestoreView.setOnClickListener(null);
    mapRestoreView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
