/*
 * Connects a ConnectUserActivity to its layout. The constructor finds the next button and two text
 * views under a root view and stores them in the activity's fields. It also routes the button's
 * clicks to the activity's onClick. unbind reverses all of this and works only once per binding.
 */
package com.aliyun.iot.ilop.demo.device.config_net;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class ConnectUserActivity_ViewBinding implements Unbinder {
  private ConnectUserActivity target;

  private View btnNextClickView;

  @UiThread
  public ConnectUserActivity_ViewBinding(ConnectUserActivity target) {
    // With no root given, the search starts at the window's decor view, so the activity's content
    // must already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectUserActivity_ViewBinding(final ConnectUserActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.deviceSsidTv = Utils.findRequiredViewAsType(source, R.id.device_ssid_tv, "field 'deviceSsidTv'", TextView.class);
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.handle_by_user_tip_tv, "field 'tipTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectUserActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.deviceSsidTv = null;
    target.tipTv = null;

    btnNextClickView.setOnClickListener(null);
    btnNextClickView = null;
  }
}
