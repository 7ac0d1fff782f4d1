/*
 * Wires the three row views of an appointment-select list item into its ViewHolder fields, and
 * clears them again on unbind. The constructor looks up each view by id in the inflated row and
 * fails if one is missing or has another type. unbind may run only once, because a second call
 * finds the target already cleared and throws.
 */
package com.aliyun.iot.ilop.demo.appointment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class AppointmentSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppointmentSelectAdapter.ViewHolder target;

  @UiThread
  public AppointmentSelectAdapter$ViewHolder_ViewBinding(AppointmentSelectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rlayout = Utils.findRequiredViewAsType(source, R.id.rlayout, "field 'rlayout'", RelativeLayout.class);
    target.textview = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textview'", TextView.class);
    target.ivTick = Utils.findRequiredViewAsType(source, R.id.iv_tick, "field 'ivTick'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentSelectAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlayout = null;
    target.textview = null;
    target.ivTick = null;
  }
}
