/*
 * Wires ConnectSuccessActivity's views. It binds the name field and the Next button from a root
 * view and routes Next clicks through a debouncing listener to onClick. unbind clears the fields
 * and the listener, and it may run only once.
 */
package com.aliyun.iot.ilop.demo.device.config_net;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class ConnectSuccessActivity_ViewBinding implements Unbinder {
  private ConnectSuccessActivity target;

  private View btnNextView;

  @UiThread
  public ConnectSuccessActivity_ViewBinding(ConnectSuccessActivity target) {
    // The window's decor view serves as the root, so the views must already be in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectSuccessActivity_ViewBinding(final ConnectSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.deviceNameEt = Utils.findRequiredViewAsType(source, R.id.device_name_et, "field 'deviceNameEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    // The button is kept so that unbind can remove its listener after the activity's field has
    // been nulled.
    btnNextView = view;
    // Rapid repeat taps are dropped, so onClick runs once for a double tap and the rename and
    // navigation are not repeated.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectSuccessActivity target = this.target;
    // Calling unbind again throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceNameEt = null;
    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
