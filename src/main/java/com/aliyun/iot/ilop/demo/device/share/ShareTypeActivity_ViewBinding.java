/*
 * Binds ShareTypeActivity's views into its fields and sends clicks on the two add-share entries
 * and the ownership button to onClicke, as ButterKnife's Unbinder. The constructor resolves each
 * view under the root and fails if one is missing or has the wrong type. unbind reverses this by
 * nulling the fields and removing the three click listeners. Unbinding works once per instance.
 */
package com.aliyun.iot.ilop.demo.device.share;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.widget.CommentView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShareTypeActivity_ViewBinding implements Unbinder {
  private ShareTypeActivity target;

  /**
   * Kept so unbind can remove the listeners this binding installed.
   */
  private View shareAccountCvClickable;
  private View shareScanCvClickable;
  private View changeOwnedBtnClickable;

  @UiThread
  public ShareTypeActivity_ViewBinding(ShareTypeActivity target) {
    // Roots the lookup at the decor view, which holds the activity's views only after its layout
    // has been added.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareTypeActivity_ViewBinding(final ShareTypeActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception raised when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.share_account_cv, "field 'shareAccountCv' and method 'onClicke'");
    target.shareAccountCv = Utils.castView(view, R.id.share_account_cv, "field 'shareAccountCv'", CommentView.class);
    shareAccountCvClickable = view;
    // All three clickable views share onClicke, which tells them apart by view id; the debouncing
    // listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicke(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_scan_cv, "field 'shareScanCv' and method 'onClicke'");
    target.shareScanCv = Utils.castView(view, R.id.share_scan_cv, "field 'shareScanCv'", CommentView.class);
    shareScanCvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicke(v);
      }
    });
    target.shareDeleteCb = Utils.findRequiredViewAsType(source, R.id.share_delete_cb, "field 'shareDeleteCb'", CheckBox.class);
    target.shareNumTv = Utils.findRequiredViewAsType(source, R.id.share_num_tv, "field 'shareNumTv'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.change_owned_btn, "field 'changeOwnedBtn' and method 'onClicke'");
    target.changeOwnedBtn = Utils.castView(view, R.id.change_owned_btn, "field 'changeOwnedBtn'", Button.class);
    changeOwnedBtnClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicke(v);
      }
    });
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareTypeActivity target = this.target;
    // Calling unbind twice throws, since the first call nulls target right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareAccountCv = null;
    target.shareScanCv = null;
    target.shareDeleteCb = null;
    target.shareNumTv = null;
    target.rv = null;
    target.changeOwnedBtn = null;
    target.refresh = null;

    // The listeners capture the activity, so they are removed so that the views no longer
    // reference it.
    shareAccountCvClickable.setOnClickListener(null);
    shareAccountCvClickable = null;
    shareScanCvClickable.setOnClickListener(null);
    shareScanCvClickable = null;
    changeOwnedBtnClickable.setOnClickListener(null);
    changeOwnedBtnClickable = null;
  }
}
