/*
 * Connects the connecting screen's views to its fields. The one-argument constructor searches the
 * window's decor view, and the two-argument one searches any given root for iv_connecting,
 * time_down_tv and ll_searching, casting each to its field type. unbind nulls all three fields and
 * the target, and it works only once.
 */
package com.aliyun.iot.ilop.demo.ble.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class BleConnectingRobotActivity_ViewBinding implements Unbinder {
  private BleConnectingRobotActivity target;

  @UiThread
  public BleConnectingRobotActivity_ViewBinding(BleConnectingRobotActivity target) {
    // The decor view is the whole window, so this works only after the activity's layout has been
    // added.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleConnectingRobotActivity_ViewBinding(BleConnectingRobotActivity target, View source) {
    this.target = target;

    target.ivConnecting = Utils.findRequiredViewAsType(source, R.id.iv_connecting, "field 'ivConnecting'", ImageView.class);
    target.timeDownTv = Utils.findRequiredViewAsType(source, R.id.time_down_tv, "field 'timeDownTv'", TextView.class);
    target.llSearching = Utils.findRequiredViewAsType(source, R.id.ll_searching, "field 'llSearching'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleConnectingRobotActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivConnecting = null;
    target.timeDownTv = null;
    target.llSearching = null;
  }
}
