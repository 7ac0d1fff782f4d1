/*
 * Binds ProductListActivity's RecyclerView from a view tree and clears it again on unbind; the
 * one-argument constructor uses the activity's decor view as the tree.
 */
package com.aliyun.iot.ilop.demo.device.config_net;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class ProductListActivity_ViewBinding implements Unbinder {
  private ProductListActivity target;

  @UiThread
  public ProductListActivity_ViewBinding(ProductListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductListActivity_ViewBinding(ProductListActivity target, View source) {
    this.target = target;

    // Throws if device_list_rv is missing or is not a RecyclerView, so the layout must contain it.
    target.deviceListRv = Utils.findRequiredViewAsType(source, R.id.device_list_rv, "field 'deviceListRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceListRv = null;
  }
}
