/*
 * ButterKnife view binding for FirmwareUpdataActivity. The constructor looks up each bound id in
 * the source view, stores it in the matching target field, and wires the update and back buttons
 * through debounced listeners to target.onClick. A missing id or wrong view type fails during
 * lookup. unbind reverses this by clearing the fields and listeners, and a second unbind throws.
 */
package com.aliyun.iot.ilop.demo.morefunction;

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

public class FirmwareUpdataActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private FirmwareUpdataActivity target;

  /**
   * Kept only so unbind can remove the listeners; the back button has no field of its own on the
   * activity.
   */
  private View viewBtnUpdata;

  private View viewIvBack;

  @UiThread
  public FirmwareUpdataActivity_ViewBinding(FirmwareUpdataActivity target) {
    // Binds against the window's decor view, so every id must be findable in the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirmwareUpdataActivity_ViewBinding(final FirmwareUpdataActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view isn't of the given class; the string
    // names the field in the error.
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    target.tvLatest = Utils.findRequiredViewAsType(source, R.id.tv_latest, "field 'tvLatest'", TextView.class);
    target.tvLatestVersion = Utils.findRequiredViewAsType(source, R.id.tv_latest_version, "field 'tvLatestVersion'", TextView.class);
    target.tvUpdataContent = Utils.findRequiredViewAsType(source, R.id.tv_updata_content, "field 'tvUpdataContent'", TextView.class);
    // The view is first fetched untyped because it is needed both as the field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.btn_updata, "field 'btnUpdata' and method 'onClick'");
    target.btnUpdata = Utils.castView(view, R.id.btn_updata, "field 'btnUpdata'", Button.class);
    viewBtnUpdata = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap doesn't start two
    // upgrade requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.updateTopIv = Utils.findRequiredViewAsType(source, R.id.update_top_iv, "field 'updateTopIv'", ImageView.class);
    target.noUpdateLl = Utils.findRequiredViewAsType(source, R.id.no_update_ui_ll, "field 'noUpdateLl'", LinearLayout.class);
    target.updateLl = Utils.findRequiredViewAsType(source, R.id.update_ui_ll, "field 'updateLl'", LinearLayout.class);
    target.curVersionTv = Utils.findRequiredViewAsType(source, R.id.new_cur_version_tv, "field 'curVersionTv'", TextView.class);
    target.newVersionTv = Utils.findRequiredViewAsType(source, R.id.new_version_tv, "field 'newVersionTv'", TextView.class);
    // Only the click is bound here; the activity has no field for this view.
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
    FirmwareUpdataActivity target = this.target;
    // A second unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentVersion = null;
    target.tvLatest = null;
    target.tvLatestVersion = null;
    target.tvUpdataContent = null;
    target.btnUpdata = null;
    target.tvVersionName = null;
    target.statusTv = null;
    target.updateTopIv = null;
    target.noUpdateLl = null;
    target.updateLl = null;
    target.curVersionTv = null;
    target.newVersionTv = null;

    viewBtnUpdata.setOnClickListener(null);
    viewBtnUpdata = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
