/*
 * Binds SearchFailActivity's text view and next button from a view tree, sends button clicks to
 * onClicked, and undoes both on unbind. The button view is kept in a field only so that unbind can
 * remove its click listener.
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

public class SearchFailActivity_ViewBinding implements Unbinder {
  private SearchFailActivity target;

  private View btnNextView;

  @UiThread
  public SearchFailActivity_ViewBinding(SearchFailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchFailActivity_ViewBinding(final SearchFailActivity target, View source) {
    this.target = target;

    View view;
    target.timeDownTv = Utils.findRequiredViewAsType(source, R.id.time_down_tv, "field 'timeDownTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // The debouncing listener drops repeated clicks until the main thread has processed the
    // previous one, so a fast double tap opens the next screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFailActivity target = this.target;
    // Unbinding twice throws; the fields are nulled only after target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeDownTv = null;
    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
