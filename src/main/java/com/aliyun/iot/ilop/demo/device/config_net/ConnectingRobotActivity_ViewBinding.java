/*
 * Connects a ConnectingRobotActivity to its layout. The constructor finds the shark image, four
 * step marker images, the tip button and a linear layout under a root view and writes them into
 * the activity's public fields. It also routes tip button clicks to the activity's onClick. unbind
 * clears those fields and the click listener, and throws if it is called a second time.
 */
package com.aliyun.iot.ilop.demo.device.config_net;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class ConnectingRobotActivity_ViewBinding implements Unbinder {
  private ConnectingRobotActivity target;

  private View tipBtnClickView;

  @UiThread
  public ConnectingRobotActivity_ViewBinding(ConnectingRobotActivity target) {
    // Each findRequired lookup throws if its id is missing under the decor view, so the layout
    // must already be in place; the activity binds only after addContentLayout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectingRobotActivity_ViewBinding(final ConnectingRobotActivity target, View source) {
    this.target = target;

    View view;
    target.sharkIv = Utils.findRequiredViewAsType(source, R.id.shark_iv, "field 'sharkIv'", ImageView.class);
    target.config01Iv = Utils.findRequiredViewAsType(source, R.id.config_01_iv, "field 'config01Iv'", ImageView.class);
    target.config02Iv = Utils.findRequiredViewAsType(source, R.id.config_02_iv, "field 'config02Iv'", ImageView.class);
    target.config03Iv = Utils.findRequiredViewAsType(source, R.id.config_03_iv, "field 'config03Iv'", ImageView.class);
    target.config04Iv = Utils.findRequiredViewAsType(source, R.id.config_04_iv, "field 'config04Iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tip_btn, "field 'tipBtn' and method 'onClick'");
    target.tipBtn = Utils.castView(view, R.id.tip_btn, "field 'tipBtn'", Button.class);
    tipBtnClickView = view;
    // Clicks pass through the debouncing listener, which ignores rapid repeats, before reaching
    // onClick, which applies its own fast double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.configAPLL = Utils.findRequiredViewAsType(source, R.id.config_ap_ll, "field 'configAPLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectingRobotActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sharkIv = null;
    target.config01Iv = null;
    target.config02Iv = null;
    target.config03Iv = null;
    target.config04Iv = null;
    target.tipBtn = null;
    target.configAPLL = null;

    // The stored click view lets unbind detach the listener after the tipBtn field has been
    // cleared.
    tipBtnClickView.setOnClickListener(null);
    tipBtnClickView = null;
  }
}
