/*
 * Binds the views of InputHomeWiFiActivity's content into its public fields, and throws if an id
 * is missing or has the wrong view type. It sends clicks on next and on the Wi-Fi button to
 * target.onClick through debouncing listeners. unbind may run only once; it clears every field and
 * both listeners.
 */
package com.aliyun.iot.ilop.demo.device.config_net;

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

public class InputHomeWiFiActivity_ViewBinding implements Unbinder {
  private InputHomeWiFiActivity target;

  /**
   * Kept so unbind can remove the click listeners from the same views.
   */
  private View btnNextView;
  private View btnWiFiShowView;

  @UiThread
  public InputHomeWiFiActivity_ViewBinding(InputHomeWiFiActivity target) {
    // Looks up views from the window's decor view, so the content layout must already be added
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputHomeWiFiActivity_ViewBinding(final InputHomeWiFiActivity target, View source) {
    this.target = target;

    View view;
    target.edtSSID = Utils.findRequiredViewAsType(source, R.id.edt_SSID, "field 'edtSSID'", TextView.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    target.btnPasswordShow = Utils.findRequiredViewAsType(source, R.id.btn_password_show, "field 'btnPasswordShow'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before onClick is reached; onClick
    // also applies its own fast-double-click check for next.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_WiFi_show, "field 'btnWiFiShow' and method 'onClick'");
    target.btnWiFiShow = Utils.castView(view, R.id.btn_WiFi_show, "field 'btnWiFiShow'", ImageView.class);
    btnWiFiShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.wifiNameLl = Utils.findRequiredViewAsType(source, R.id.wifi_name_Ll, "field 'wifiNameLl'", LinearLayout.class);
    target.remenberCb = Utils.findRequiredViewAsType(source, R.id.remenber_pwd_cb, "field 'remenberCb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputHomeWiFiActivity target = this.target;
    // A second call throws, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSSID = null;
    target.edtPassword = null;
    target.btnPasswordShow = null;
    target.btnNext = null;
    target.btnWiFiShow = null;
    target.wifiNameLl = null;
    target.remenberCb = null;

    // Removing the listeners stops the views from keeping the activity reachable through their
    // click callbacks.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnWiFiShowView.setOnClickListener(null);
    btnWiFiShowView = null;
  }
}
