/*
 * Connects AppointmentSelectActivity's recyclerViewDevices field to its layout view and clears it
 * again on unbind; the one-argument constructor searches the activity window's decor view.
 */
package com.aliyun.iot.ilop.demo.appointment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class AppointmentSelectActivity_ViewBinding implements Unbinder {
  private AppointmentSelectActivity target;

  @UiThread
  public AppointmentSelectActivity_ViewBinding(AppointmentSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointmentSelectActivity_ViewBinding(AppointmentSelectActivity target, View source) {
    this.target = target;

    // Throws if the layout has no recyclerView_devices view or that view is not a RecyclerView.
    target.recyclerViewDevices = Utils.findRequiredViewAsType(source, R.id.recyclerView_devices, "field 'recyclerViewDevices'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentSelectActivity target = this.target;
    // Unbinding twice throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewDevices = null;
  }
}
