/*
 * Binds six fields of a SetPwdActivity. Four of them (the button, the clear icon and the two
 * labels) also get a click listener that forwards to onClicked; the two EditTexts get none. The
 * four clickable views are kept in fields so unbind can detach their listeners after clearing the
 * activity's fields. When only the activity is given, views are looked up in the window's decor
 * view.
 */
package com.aliyun.iot.ilop.demo.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class SetPwdActivity_ViewBinding implements Unbinder {
  private SetPwdActivity target;

  private View loginBtnView;
  private View clearPwdIvView;
  private View pwdTagView;
  private View pwdAgainTagView;

  @UiThread
  public SetPwdActivity_ViewBinding(SetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPwdActivity_ViewBinding(final SetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.setPwdEt = Utils.findRequiredViewAsType(source, R.id.set_pwd_et, "field 'setPwdEt'", EditText.class);
    target.setPwdAgainEt = Utils.findRequiredViewAsType(source, R.id.set_pwd_again_et, "field 'setPwdAgainEt'", EditText.class);
    // The view is found once, cast into the field, and then given the listener, so the field and
    // the click handler refer to the same view. The description string names both for the error if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    // ButterKnife's debouncing wrapper drops a click that follows another too quickly. onClicked
    // applies its own double-click check on top of it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_pwd_iv, "field 'clearPwdIv' and method 'onClicked'");
    target.clearPwdIv = Utils.castView(view, R.id.clear_pwd_iv, "field 'clearPwdIv'", ImageView.class);
    clearPwdIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_pwd_tag, "field 'pwdTagTv' and method 'onClicked'");
    target.pwdTagTv = Utils.castView(view, R.id.set_pwd_tag, "field 'pwdTagTv'", TextView.class);
    pwdTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_pwd_again_tag, "field 'pwdAgainTagTv' and method 'onClicked'");
    target.pwdAgainTagTv = Utils.castView(view, R.id.set_pwd_again_tag, "field 'pwdAgainTagTv'", TextView.class);
    pwdAgainTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPwdActivity target = this.target;
    // target is cleared before anything else, so a second call throws instead of unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setPwdEt = null;
    target.setPwdAgainEt = null;
    target.loginBtn = null;
    target.clearPwdIv = null;
    target.pwdTagTv = null;
    target.pwdAgainTagTv = null;

    // Detaching the listeners stops the views from calling onClicked on the activity after unbind.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    clearPwdIvView.setOnClickListener(null);
    clearPwdIvView = null;
    pwdTagView.setOnClickListener(null);
    pwdTagView = null;
    pwdAgainTagView.setOnClickListener(null);
    pwdAgainTagView = null;
  }
}
