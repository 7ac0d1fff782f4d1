/*
 * Binds DescriptionOpenActivity's fields, including the tip text view, to views found by id, and
 * forwards confirm-button clicks to the activity's onClick. unbind undoes each assignment and
 * removes the click listener. It may be called only once.
 */
package com.aliyun.iot.ilop.demo.device.config_net;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class DescriptionOpenActivity_ViewBinding implements Unbinder {
  private DescriptionOpenActivity target;

  /**
   * Keeps the confirm button after its field on the activity is cleared, so its listener can still
   * be removed.
   */
  private View view7f0900d3;

  @UiThread
  public DescriptionOpenActivity_ViewBinding(DescriptionOpenActivity target) {
    // Uses the decor view as the search root, so this works only after the activity's content view
    // has been added.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DescriptionOpenActivity_ViewBinding(final DescriptionOpenActivity target,
      View source) {
    this.target = target;

    View view;
    target.configPicIv = Utils.findRequiredViewAsType(source, R.id.config_pic_iv, "field 'configPicIv'", ImageView.class);
    target.tagTv = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'tagTv'", TextView.class);
    // The tip view is required, so a layout without config_tip fails here rather than later in
    // initView2.
    target.configTip = Utils.findRequiredViewAsType(source, R.id.config_tip, "field 'configTip'", TextView.class);
    target.deviceOnCb = Utils.findRequiredViewAsType(source, R.id.device_on_cb, "field 'deviceOnCb'", CheckBox.class);
    // Looked up as a plain View first, so the same reference can be cast for the field and kept
    // for the listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    view7f0900d3 = view;
    // Rapid repeat taps are suppressed before reaching onClick, which avoids launching the Wi-Fi
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    DescriptionOpenActivity target = this.target;
    // A second call finds target already null and throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.configPicIv = null;
    target.tagTv = null;
    target.configTip = null;
    target.deviceOnCb = null;
    target.btnConfirm = null;

    view7f0900d3.setOnClickListener(null);
    view7f0900d3 = null;
  }
}
