/*
 * Binds SearchSuccessActivity's name text, switch icon and next button from a view tree, sends
 * clicks on the icon and the button to the activity's single onClick, and undoes all of it on
 * unbind. The one-argument constructor binds against the activity's decor view.
 */
package com.aliyun.iot.ilop.demo.device.config_net;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class SearchSuccessActivity_ViewBinding implements Unbinder {
  private SearchSuccessActivity target;

  /**
   * The same view as the activity's switchWifiIv, kept here so unbind can remove its listener
   * after the activity field is nulled.
   */
  private View switchWifiIv;
  private View btnNextView;

  @UiThread
  public SearchSuccessActivity_ViewBinding(SearchSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchSuccessActivity_ViewBinding(final SearchSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.deviceWifiTv = Utils.findRequiredViewAsType(source, R.id.device_wifi_tv, "field 'deviceWifiTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_wifi_iv, "field 'switchWifiIv' and method 'onClick'");
    target.switchWifiIv = Utils.castView(view, R.id.switch_wifi_iv, "field 'switchWifiIv'", ImageView.class);
    switchWifiIv = view;
    // Both listeners call the same onClick, which tells the views apart by id; each one ignores
    // rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSuccessActivity target = this.target;
    // Unbind works only once: a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceWifiTv = null;
    target.switchWifiIv = null;
    target.btnNext = null;

    // The listeners are removed so the views no longer hold a reference to the activity through
    // them.
    switchWifiIv.setOnClickListener(null);
    switchWifiIv = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
