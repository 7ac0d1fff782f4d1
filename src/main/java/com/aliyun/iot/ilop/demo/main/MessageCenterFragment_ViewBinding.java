/*
 * Connects MessageCenterFragment's three tab labels and its container to the views under a source
 * view, and routes each label's clicks to the fragment's onClick. unbind reverses this exactly
 * once: it nulls the fragment's view fields, removes the click listeners and drops its own
 * references.
 */
package com.aliyun.iot.ilop.demo.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class MessageCenterFragment_ViewBinding implements Unbinder {
  private MessageCenterFragment target;

  /**
   * Kept so that unbind can remove the listeners after the target's fields have already been
   * nulled.
   */
  private View msgDeviceTvView;
  private View msgSysTvView;
  private View msgShareTvView;

  @UiThread
  public MessageCenterFragment_ViewBinding(final MessageCenterFragment target, View source) {
    this.target = target;

    View view;
    // Fails, using this description in its error, if the layout lacks the id. The cast then checks
    // that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.msg_device_tv, "field 'msgDeviceTv' and method 'onClick'");
    target.msgDeviceTv = Utils.castView(view, R.id.msg_device_tv, "field 'msgDeviceTv'", TextView.class);
    msgDeviceTvView = view;
    // The debouncing listener suppresses rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_sys_tv, "field 'msgSysTv' and method 'onClick'");
    target.msgSysTv = Utils.castView(view, R.id.msg_sys_tv, "field 'msgSysTv'", TextView.class);
    msgSysTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_share_tv, "field 'msgShareTv' and method 'onClick'");
    target.msgShareTv = Utils.castView(view, R.id.msg_share_tv, "field 'msgShareTv'", TextView.class);
    msgShareTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container_fl, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCenterFragment target = this.target;
    // A second call throws, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgDeviceTv = null;
    target.msgSysTv = null;
    target.msgShareTv = null;
    target.fragmentContainer = null;

    // Listeners are removed so the views no longer hold a reference back to the fragment.
    msgDeviceTvView.setOnClickListener(null);
    msgDeviceTvView = null;
    msgSysTvView.setOnClickListener(null);
    msgSysTvView = null;
    msgShareTvView.setOnClickListener(null);
    msgShareTvView = null;
  }
}
