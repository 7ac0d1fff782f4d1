/*
 * Connects a device-list row holder to its row layout. The constructor finds the cv_device view in
 * the row and stores it as a CommentView in the holder's cvDevice field. unbind clears that field
 * and this binding's target, and it can succeed only once.
 */
package com.aliyun.iot.ilop.demo.ble.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.widget.CommentView;

public class BleDeviceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BleDeviceListAdapter.ViewHolder target;

  @UiThread
  public BleDeviceListAdapter$ViewHolder_ViewBinding(BleDeviceListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.cvDevice = Utils.findRequiredViewAsType(source, R.id.cv_device, "field 'cvDevice'", CommentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleDeviceListAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding is released at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvDevice = null;
  }
}
