/*
 * Binds AppUpdataActivity's views and click handlers. The two-argument constructor looks up each
 * view by id in the given root and fails on a missing or wrongly typed one. It wires the update
 * button and back icon to the activity's onClick through debounced listeners; the one-argument
 * form uses the window's decor view as root. unbind clears the fields and listeners and may be
 * called only once.
 */
package com.aliyun.iot.ilop.demo.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class AppUpdataActivity_ViewBinding implements Unbinder {
  private AppUpdataActivity target;

  /**
   * Kept so unbind can remove the click listener from the update button.
   */
  private View viewBtnUpdata;

  private View viewIvBack;

  @UiThread
  public AppUpdataActivity_ViewBinding(AppUpdataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppUpdataActivity_ViewBinding(final AppUpdataActivity target, View source) {
    this.target = target;

    View view;
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    target.tvLatestVersion = Utils.findRequiredViewAsType(source, R.id.tv_latest_version, "field 'tvLatestVersion'", TextView.class);
    target.tvUpdataContent = Utils.findRequiredViewAsType(source, R.id.tv_updata_content, "field 'tvUpdataContent'", TextView.class);
    // Found as a plain View first so the same reference can take the click listener and then be
    // cast into the button field.
    view = Utils.findRequiredView(source, R.id.btn_updata, "field 'btnUpdata' and method 'onClick'");
    target.btnUpdata = Utils.castView(view, R.id.btn_updata, "field 'btnUpdata'", Button.class);
    viewBtnUpdata = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.topIv = Utils.findRequiredViewAsType(source, R.id.update_top_iv, "field 'topIv'", ImageView.class);
    target.noDateLl = Utils.findRequiredViewAsType(source, R.id.no_update_ui_ll, "field 'noDateLl'", LinearLayout.class);
    target.updateLl = Utils.findRequiredViewAsType(source, R.id.update_ui_ll, "field 'updateLl'", LinearLayout.class);
    target.curVersionTv = Utils.findRequiredViewAsType(source, R.id.new_cur_version_tv, "field 'curVersionTv'", TextView.class);
    target.newVersiontTv = Utils.findRequiredViewAsType(source, R.id.new_version_tv, "field 'newVersiontTv'", TextView.class);
    // The back icon has no field on the activity; it is held only here so its listener can be
    // attached and later detached.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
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
    AppUpdataActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentVersion = null;
    target.tvLatestVersion = null;
    target.tvUpdataContent = null;
    target.btnUpdata = null;
    target.statusTv = null;
    target.topIv = null;
    target.noDateLl = null;
    target.updateLl = null;
    target.curVersionTv = null;
    target.newVersiontTv = null;

    // Listeners are removed so the views no longer hold a reference to the activity through these
    // callbacks.
    viewBtnUpdata.setOnClickListener(null);
    viewBtnUpdata = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
