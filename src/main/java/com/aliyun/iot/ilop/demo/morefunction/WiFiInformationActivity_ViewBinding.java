/*
 * Binds the fifteen view fields of WiFiInformationActivity to views by resource id, and nulls them
 * again on unbind, as ButterKnife's Unbinder. The one-argument constructor searches the activity
 * window's decor view, and the two-argument form searches any view tree it is given. Every lookup
 * is required, so a missing id or a view of the wrong class makes construction fail. The binding
 * holds the target only until unbind clears it.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class WiFiInformationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks that the bindings have already been
   * cleared.
   */
  private WiFiInformationActivity target;

  @UiThread
  public WiFiInformationActivity_ViewBinding(WiFiInformationActivity target) {
    // The decor view is the window's root, so any view the activity has added can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WiFiInformationActivity_ViewBinding(WiFiInformationActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message raised when this lookup fails.
    target.tvConnectedName = Utils.findRequiredViewAsType(source, R.id.tv_connected_name, "field 'tvConnectedName'", TextView.class);
    target.tvConnectedIp = Utils.findRequiredViewAsType(source, R.id.tv_connected_ip, "field 'tvConnectedIp'", TextView.class);
    target.tvConnectedSignal = Utils.findRequiredViewAsType(source, R.id.tv_connected_signal, "field 'tvConnectedSignal'", TextView.class);
    target.tvMcu = Utils.findRequiredViewAsType(source, R.id.tv_mcu, "field 'tvMcu'", TextView.class);
    target.tvCompileVer = Utils.findRequiredViewAsType(source, R.id.tv_compileVer, "field 'tvCompileVer'", TextView.class);
    target.compileLL = Utils.findRequiredViewAsType(source, R.id.wifi_info_compile_ll, "field 'compileLL'", RelativeLayout.class);
    target.wifiInfoRssiTv = Utils.findRequiredViewAsType(source, R.id.wifi_info_rssi_tv, "field 'wifiInfoRssiTv'", TextView.class);
    target.wifiInfoRssiLl = Utils.findRequiredViewAsType(source, R.id.wifi_info_rssi_ll, "field 'wifiInfoRssiLl'", RelativeLayout.class);
    target.wifiInfoChannelTv = Utils.findRequiredViewAsType(source, R.id.wifi_info_channel_tv, "field 'wifiInfoChannelTv'", TextView.class);
    target.wifiInfoChannelLl = Utils.findRequiredViewAsType(source, R.id.wifi_info_channel_ll, "field 'wifiInfoChannelLl'", RelativeLayout.class);
    target.wifiInfoMacTv = Utils.findRequiredViewAsType(source, R.id.wifi_info_mac_tv, "field 'wifiInfoMacTv'", TextView.class);
    target.wifiInfoMacLl = Utils.findRequiredViewAsType(source, R.id.wifi_info_mac_ll, "field 'wifiInfoMacLl'", RelativeLayout.class);
    target.wifiInfoBandTv = Utils.findRequiredViewAsType(source, R.id.wifi_info_band_tv, "field 'wifiInfoBandTv'", TextView.class);
    target.wifiInfoBandLl = Utils.findRequiredViewAsType(source, R.id.wifi_info_band_ll, "field 'wifiInfoBandLl'", RelativeLayout.class);
    target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'deviceNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WiFiInformationActivity target = this.target;
    // A second unbind throws rather than doing nothing, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so the check above catches any later call.
    this.target = null;

    // Nulling each field drops the activity's references to views that belong to the torn-down
    // window.
    target.tvConnectedName = null;
    target.tvConnectedIp = null;
    target.tvConnectedSignal = null;
    target.tvMcu = null;
    target.tvCompileVer = null;
    target.compileLL = null;
    target.wifiInfoRssiTv = null;
    target.wifiInfoRssiLl = null;
    target.wifiInfoChannelTv = null;
    target.wifiInfoChannelLl = null;
    target.wifiInfoMacTv = null;
    target.wifiInfoMacLl = null;
    target.wifiInfoBandTv = null;
    target.wifiInfoBandLl = null;
    target.deviceNameTv = null;
  }
}
