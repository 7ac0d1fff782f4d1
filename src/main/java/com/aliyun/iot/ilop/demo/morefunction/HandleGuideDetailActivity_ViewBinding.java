/*
 * Wires the activity's image, name and list fields to their layout views by ID and clears them
 * again on unbind. The one-argument constructor looks the views up under the window's decor view,
 * so the layout must already be set when binding happens. Any missing view fails at bind time
 * rather than later.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class HandleGuideDetailActivity_ViewBinding implements Unbinder {
  private HandleGuideDetailActivity target;

  @UiThread
  public HandleGuideDetailActivity_ViewBinding(HandleGuideDetailActivity target) {
    // Uses the window's decor view as the root under which all three IDs are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HandleGuideDetailActivity_ViewBinding(HandleGuideDetailActivity target, View source) {
    this.target = target;

    // A required lookup, so it throws if the ID is absent or the view is of another type.
    target.productImageIv = Utils.findRequiredViewAsType(source, R.id.product_image_iv, "field 'productImageIv'", ImageView.class);
    target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'deviceNameTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HandleGuideDetailActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productImageIv = null;
    target.deviceNameTv = null;
    target.recyclerView = null;
  }
}
