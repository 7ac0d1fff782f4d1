/*
 * Connects DescriptionActivity's annotated fields to views in its layout and routes confirm-button
 * clicks to its onClick. The constructor looks up each view by id and assigns it to the activity's
 * public fields. unbind reverses this by clearing those fields and detaching the click listener.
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

public class DescriptionActivity_ViewBinding implements Unbinder {
  private DescriptionActivity target;

  /**
   * Holds the confirm button so unbind can detach its listener after the target's fields are
   * cleared.
   */
  private View view7f0900d3;

  @UiThread
  public DescriptionActivity_ViewBinding(DescriptionActivity target) {
    // Searches the window's decor view, so the activity's content must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DescriptionActivity_ViewBinding(final DescriptionActivity target, View source) {
    this.target = target;

    View view;
    target.configPicIv = Utils.findRequiredViewAsType(source, R.id.config_pic_iv, "field 'configPicIv'", ImageView.class);
    target.tagTv = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'tagTv'", TextView.class);
    target.deviceOnCb = Utils.findRequiredViewAsType(source, R.id.device_on_cb, "field 'deviceOnCb'", CheckBox.class);
    // The description string goes into the error raised when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    view7f0900d3 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap starts only
    // one Activity.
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
    DescriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call fail the null check above.
    this.target = null;

    target.configPicIv = null;
    target.tagTv = null;
    target.deviceOnCb = null;
    target.btnConfirm = null;

    view7f0900d3.setOnClickListener(null);
    view7f0900d3 = null;
  }
}
