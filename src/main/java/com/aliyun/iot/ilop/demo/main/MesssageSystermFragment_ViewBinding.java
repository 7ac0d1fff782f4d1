/*
 * Connects MesssageSystermFragment's three view fields to views found by id in the given layout,
 * and clears them again on unbind.
 */
package com.aliyun.iot.ilop.demo.main;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MesssageSystermFragment_ViewBinding implements Unbinder {
  private MesssageSystermFragment target;

  @UiThread
  public MesssageSystermFragment_ViewBinding(MesssageSystermFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or the view has another type, with
    // the field name placed in the error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.noDateLl = Utils.findRequiredViewAsType(source, R.id.no_date_ll, "field 'noDateLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MesssageSystermFragment target = this.target;
    // A second unbind throws; clearing target first means the fields are only nulled once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
    target.noDateLl = null;
  }
}
