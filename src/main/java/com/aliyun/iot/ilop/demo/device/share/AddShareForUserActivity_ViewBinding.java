/*
 * Binds the views of AddShareForUserActivity's layout into its fields and sends clicks on the
 * share button and the selection image to the activity's onClick, as ButterKnife's Unbinder. The
 * constructor looks up every view under the given root and fails fast if one is missing or of the
 * wrong type. unbind later clears those same fields and detaches the two click listeners. Each
 * instance binds one activity once and can be unbound only once.
 */
package com.aliyun.iot.ilop.demo.device.share;

import android.view.View;
import android.widget.Button;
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

public class AddShareForUserActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private AddShareForUserActivity target;

  /**
   * Kept only so unbind can detach the click listener it set on this view.
   */
  private View btnShareClickable;
  private View selectIvClickable;

  @UiThread
  public AddShareForUserActivity_ViewBinding(AddShareForUserActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddShareForUserActivity_ViewBinding(final AddShareForUserActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onClick'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
    btnShareClickable = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.productIv = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productIv'", ImageView.class);
    target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'deviceNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_iv, "field 'selectIv' and method 'onClick'");
    target.selectIv = Utils.castView(view, R.id.select_iv, "field 'selectIv'", ImageView.class);
    selectIvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.addShareLl = Utils.findRequiredViewAsType(source, R.id.add_share_ll, "field 'addShareLl'", LinearLayout.class);
    target.shareTypeTv = Utils.findRequiredViewAsType(source, R.id.share_type_tv, "field 'shareTypeTv'", TextView.class);
    target.accoutEt = Utils.findRequiredViewAsType(source, R.id.share_acount_et, "field 'accoutEt'", EditText.class);
    target.shareTypeIv = Utils.findRequiredViewAsType(source, R.id.share_type_image, "field 'shareTypeIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddShareForUserActivity target = this.target;
    // A second unbind throws here, because the first call nulls the target reference just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnShare = null;
    target.productIv = null;
    target.deviceNameTv = null;
    target.selectIv = null;
    target.addShareLl = null;
    target.shareTypeTv = null;
    target.accoutEt = null;
    target.shareTypeIv = null;

    btnShareClickable.setOnClickListener(null);
    btnShareClickable = null;
    selectIvClickable.setOnClickListener(null);
    selectIvClickable = null;
  }
}
