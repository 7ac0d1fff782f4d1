/*
 * Connects the views of BleSelectWiFiActivity's layout to its public fields and forwards clicks on
 * the next button and the Wi-Fi settings icon to target.onClick. The constructor fills every field
 * and attaches the listeners. unbind nulls the fields, removes the listeners and may be called
 * once per binding.
 */
package com.aliyun.iot.ilop.demo.ble.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class BleSelectWiFiActivity_ViewBinding implements Unbinder {
  private BleSelectWiFiActivity target;

  private View btnNextView;
  private View btnWiFiShowView;

  @UiThread
  public BleSelectWiFiActivity_ViewBinding(BleSelectWiFiActivity target) {
    // Uses the window's decor view as the root that the views are searched under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleSelectWiFiActivity_ViewBinding(final BleSelectWiFiActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type makes the lookup throw, naming the field in the
    // message.
    target.edtSSID = Utils.findRequiredViewAsType(source, R.id.edt_SSID, "field 'edtSSID'", TextView.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    target.btnPasswordShow = Utils.findRequiredViewAsType(source, R.id.btn_password_show, "field 'btnPasswordShow'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    // The views are kept so that unbind can remove their click listeners.
    btnNextView = view;
    // The debouncing listener ignores repeat clicks that arrive together before passing one on to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_WiFi_show, "field 'btnWiFiShow' and method 'onClick'");
    target.btnWiFiShow = Utils.castView(view, R.id.btn_WiFi_show, "field 'btnWiFiShow'", ImageView.class);
    btnWiFiShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.wifiNameLl = Utils.findRequiredViewAsType(source, R.id.wifi_name_Ll, "field 'wifiNameLl'", LinearLayout.class);
    target.remenberCb = Utils.findRequiredViewAsType(source, R.id.remenber_pwd_cb, "field 'remenberCb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleSelectWiFiActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSSID = null;
    target.edtPassword = null;
    target.btnPasswordShow = null;
    target.btnNext = null;
    target.btnWiFiShow = null;
    target.wifiNameLl = null;
    target.remenberCb = null;

    // Removing the listeners drops their references to the activity.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnWiFiShowView.setOnClickListener(null);
    btnWiFiShowView = null;
  }
}
