/*
 * Binds the countdown text and searching image of SearchingRobotActivity by id, looking them up in
 * the window's decor view unless another root is given, and clears both fields in unbind.
 * findRequiredViewAsType fails when an id is missing or its view is of another type.
 */
package com.aliyun.iot.ilop.demo.device.config_net;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class SearchingRobotActivity_ViewBinding implements Unbinder {
  private SearchingRobotActivity target;

  @UiThread
  public SearchingRobotActivity_ViewBinding(SearchingRobotActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchingRobotActivity_ViewBinding(SearchingRobotActivity target, View source) {
    this.target = target;

    target.timeDownTv = Utils.findRequiredViewAsType(source, R.id.time_down_tv, "field 'timeDownTv'", TextView.class);
    target.searchingIv = Utils.findRequiredViewAsType(source, R.id.searching_iv, "field 'searchingIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchingRobotActivity target = this.target;
    // Unbinding works once: target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeDownTv = null;
    target.searchingIv = null;
  }
}
