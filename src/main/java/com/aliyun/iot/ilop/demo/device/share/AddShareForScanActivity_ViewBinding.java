/*
 * Binds the QR image and name label of AddShareForScanActivity by id, from the window's decor view
 * unless another root is passed, and nulls both in unbind. findRequiredViewAsType fails if either
 * view is missing or of another type.
 */
package com.aliyun.iot.ilop.demo.device.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class AddShareForScanActivity_ViewBinding implements Unbinder {
  private AddShareForScanActivity target;

  @UiThread
  public AddShareForScanActivity_ViewBinding(AddShareForScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddShareForScanActivity_ViewBinding(AddShareForScanActivity target, View source) {
    this.target = target;

    target.scanIv = Utils.findRequiredViewAsType(source, R.id.scan_iv, "field 'scanIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddShareForScanActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanIv = null;
    target.nameTv = null;
  }
}
