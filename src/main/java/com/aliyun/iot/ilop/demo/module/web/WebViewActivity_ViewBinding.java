/*
 * Connects WebViewActivity to its layout: the constructor looks up the WebView, the title, the
 * bottom bar and three clickable views by id, stores each in the activity's public fields, and
 * routes taps on reject, agree and back to the activity's onClick. unbind clears every field and
 * removes the three listeners. The WebView, title and bottom bar get no listener.
 */
package com.aliyun.iot.ilop.demo.module.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as already cleared.
   */
  private WebViewActivity target;

  /**
   * Kept only so unbind can detach the listener from the reject text.
   */
  private View protoclRejectView;

  /**
   * Kept only so unbind can detach the listener from the agree text.
   */
  private View protocolAgreeView;

  /**
   * Kept only so unbind can detach the listener from the back icon.
   */
  private View ivBackView;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Uses the window's decor view as the root, so the ids must be in the activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    // A required lookup fails with the given description if the id is missing, so a layout without
    // one of these views fails here rather than later.
    view = Utils.findRequiredView(source, R.id.protocl_reject, "field 'protoclReject' and method 'onClick'");
    target.protoclReject = Utils.castView(view, R.id.protocl_reject, "field 'protoclReject'", TextView.class);
    protoclRejectView = view;
    // Debouncing drops a tap that arrives while another is still being handled, so reject or agree
    // cannot run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol_agree, "field 'protocolAgree' and method 'onClick'");
    target.protocolAgree = Utils.castView(view, R.id.protocol_agree, "field 'protocolAgree'", TextView.class);
    protocolAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.centerTitle = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'centerTitle'", TextView.class);
    target.protoclBottomLl = Utils.findRequiredViewAsType(source, R.id.protocl_bottom_ll, "field 'protoclBottomLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.protoclReject = null;
    target.protocolAgree = null;
    target.ivBack = null;
    target.centerTitle = null;
    target.protoclBottomLl = null;

    // Removing the listeners drops their references to the activity held by the views.
    protoclRejectView.setOnClickListener(null);
    protoclRejectView = null;
    protocolAgreeView.setOnClickListener(null);
    protocolAgreeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
