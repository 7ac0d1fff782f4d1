/*
 * Connects EditUserNameOrEmailActivity to its layout: the constructor looks up each view by id
 * under the source view, casts it into the matching public field of the activity, and gives the
 * confirm and verification-code buttons listeners that forward to the activity's onClick. unbind
 * reverses this by clearing the fields and the listeners. The activity's onClick tells the two
 * buttons apart by view id.
 */
package com.aliyun.iot.ilop.demo.module.myaccount;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class EditUserNameOrEmailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as already cleared.
   */
  private EditUserNameOrEmailActivity target;

  /**
   * Kept only so unbind can detach the listener from the confirm button.
   */
  private View confirmView;

  /**
   * Kept only so unbind can detach the listener from the verification-code button.
   */
  private View verificationCodeView;

  @UiThread
  public EditUserNameOrEmailActivity_ViewBinding(EditUserNameOrEmailActivity target) {
    // Uses the window's decor view as the root, so every bound id must be somewhere in the
    // activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserNameOrEmailActivity_ViewBinding(final EditUserNameOrEmailActivity target,
      View source) {
    this.target = target;

    View view;
    target.editTextInput = Utils.findRequiredViewAsType(source, R.id.editText_input, "field 'editTextInput'", EditText.class);
    // A required lookup fails with the given description if the id is missing, rather than leaving
    // the field null.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    confirmView = view;
    // The debouncing listener drops clicks that arrive while an earlier one is still being
    // handled, so one tap sends at most one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.edtVerificationCode = Utils.findRequiredViewAsType(source, R.id.edt_verification_code, "field 'edtVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verification_code, "field 'btnVerificationCode' and method 'onClick'");
    target.btnVerificationCode = Utils.castView(view, R.id.btn_verification_code, "field 'btnVerificationCode'", Button.class);
    verificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.verifyParentLl = Utils.findRequiredViewAsType(source, R.id.verify_parent_ll, "field 'verifyParentLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserNameOrEmailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextInput = null;
    target.btnConfirm = null;
    target.edtVerificationCode = null;
    target.btnVerificationCode = null;
    target.verifyParentLl = null;

    // Detaching listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    confirmView.setOnClickListener(null);
    confirmView = null;
    verificationCodeView.setOnClickListener(null);
    verificationCodeView = null;
  }
}
