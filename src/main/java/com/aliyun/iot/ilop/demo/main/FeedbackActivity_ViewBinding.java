/*
 * Connects the feedback form's views to FeedbackActivity's fields and sends clicks on the submit
 * button and the category text to its onClick, which switches on the view id. The constructor
 * fills the fields from the given root view. unbind nulls them and detaches both listeners, and it
 * throws if called a second time.
 */
package com.aliyun.iot.ilop.demo.main;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept so unbind can remove the submit button's listener. The edit texts have no listener, so
   * they need no such field.
   */
  private View commitBtnView;

  private View catTypeTxView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the decor view as the root, so the form layout must already be in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so a layout
    // change fails at bind time rather than later.
    target.problemDetailEt = Utils.findRequiredViewAsType(source, R.id.problem_detail_et, "field 'problemDetailEt'", EditText.class);
    target.catEt = Utils.findRequiredViewAsType(source, R.id.cat_et, "field 'catEt'", EditText.class);
    target.concatEt = Utils.findRequiredViewAsType(source, R.id.concat_et, "field 'concatEt'", EditText.class);
    target.productBrandEt = Utils.findRequiredViewAsType(source, R.id.product_brand_et, "field 'productBrandEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onClick'");
    target.commitBtn = Utils.castView(view, R.id.commit_btn, "field 'commitBtn'", Button.class);
    commitBtnView = view;
    // Debouncing collapses a quick double tap into a single onClick, so one tap cannot send the
    // feedback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cat_type_tx, "field 'catTypeTx' and method 'onClick'");
    target.catTypeTx = Utils.castView(view, R.id.cat_type_tx, "field 'catTypeTx'", TextView.class);
    catTypeTxView = view;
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
    FeedbackActivity target = this.target;
    // Nulling target first turns a repeated unbind into this exception instead of a null
    // dereference on the listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.problemDetailEt = null;
    target.catEt = null;
    target.concatEt = null;
    target.productBrandEt = null;
    target.commitBtn = null;
    target.catTypeTx = null;

    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
    catTypeTxView.setOnClickListener(null);
    catTypeTxView = null;
  }
}
