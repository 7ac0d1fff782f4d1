/*
 * Looks up the multi-map screen's views in a given root, stores them in the activity's fields, and
 * sends clicks on the save control and the add control to the activity's onClicked method. Butter
 * Knife's Utils helpers throw if a required view is missing or has the wrong type. The constructor
 * does every lookup and attaches both listeners. A single later unbind call clears the fields and
 * removes the listeners.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class LocalMultiMapActivity_ViewBinding implements Unbinder {
  private LocalMultiMapActivity target;

  private View saveMapView;

  private View addMultiMapView;

  @UiThread
  public LocalMultiMapActivity_ViewBinding(LocalMultiMapActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalMultiMapActivity_ViewBinding(final LocalMultiMapActivity activity, View source) {
    this.target = activity;

    activity.flayoutMap = Utils.findRequiredViewAsType(source, R.id.flayout_map, "field 'flayoutMap'", FrameLayout.class);
    // One lookup serves both the field and the click binding, and the view is kept so that unbind
    // can remove its listener.
    View view = Utils.findRequiredView(source, R.id.save_map_iv, "field 'saveMapBtn' and method 'onClicked'");
    activity.saveMapBtn = Utils.castView(view, R.id.save_map_iv, "field 'saveMapBtn'", TextView.class);
    saveMapView = view;
    // Both controls share onClicked, which receives the clicked view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClicked(p0);
      }
    });
    activity.bottomRl = Utils.findRequiredViewAsType(source, R.id.bottom_rl, "field 'bottomRl'", RelativeLayout.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // add_multi_map has no field on the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.add_multi_map, "method 'onClicked'");
    addMultiMapView = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalMultiMapActivity target = this.target;
    // A second unbind call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flayoutMap = null;
    target.saveMapBtn = null;
    target.bottomRl = null;
    target.recyclerView = null;
    // Removing the listeners drops their captured reference to the activity.
    saveMapView.setOnClickListener(null);
    saveMapView = null;

    addMultiMapView.setOnClickListener(null);
    addMultiMapView = null;
  }
}
