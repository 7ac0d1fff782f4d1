/*
 * Wires ConnectFailActivity's views. It looks up each required view in a root view, casts it into
 * the activity's fields, and routes clicks on both buttons to onClicked through debouncing
 * listeners. unbind reverses this by nulling the fields and removing the listeners, and it can run
 * only once.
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

public class ConnectFailActivity_ViewBinding implements Unbinder {
  private ConnectFailActivity target;

  private View btnNextView;
  private View connectByUserView;

  @UiThread
  public ConnectFailActivity_ViewBinding(ConnectFailActivity target) {
    // Uses the window's decor view as the root, so every bound view must be in the activity's
    // current layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectFailActivity_ViewBinding(final ConnectFailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    // The view is kept here because the activity's field is nulled in unbind, and the listener
    // still has to be removed afterwards.
    btnNextView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap calls onClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_by_user, "field 'connectByUser' and method 'onClicked'");
    target.connectByUser = Utils.castView(view, R.id.connect_by_user, "field 'connectByUser'", Button.class);
    connectByUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.errorTipTv = Utils.findRequiredViewAsType(source, R.id.error_tip_tv, "field 'errorTipTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectFailActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.connectByUser = null;
    target.errorTipTv = null;

    // Removing the listeners stops them from calling back into the released activity.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    connectByUserView.setOnClickListener(null);
    connectByUserView = null;
  }
}
