/*
 * Binds ForgetPwdActivity's annotated fields to its layout. The constructor finds each view by id
 * in source, checks its type, and stores it in the activity's public fields. Nine of these views
 * get a debouncing click listener that forwards to target.onClick, and those views are kept in
 * fields so their listeners can be removed later. unbind nulls every field and listener, and can
 * run only once.
 */
package com.aliyun.iot.ilop.demo.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private ForgetPwdActivity target;

  /**
   * Each of these nine click-view fields is kept only so unbind can detach its listener.
   */
  private View countryIvClickView;

  private View registerAccountRlClickView;

  private View securityTimeTvClickView;

  private View securityLlClickView;

  private View clearPwdIvClickView;

  private View loginBtnClickView;

  private View countryRlClickView;

  private View pwdLlClickView;

  private View pwdAgainTvClickView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Searches the activity's whole decor view, so the content layout must already be added when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // string names the field in that error.
    target.loginCountryTag = Utils.findRequiredViewAsType(source, R.id.login_country_tag, "field 'loginCountryTag'", TextView.class);
    target.countryCodeTv = Utils.findRequiredViewAsType(source, R.id.country_code_tv, "field 'countryCodeTv'", TextView.class);
    View view;
    // Clickable views are found and then cast in two steps, because the plain View is needed both
    // for the field and for the listener.
    view = Utils.findRequiredView(source, R.id.country_iv, "field 'countryIv' and method 'onClick'");
    target.countryIv = Utils.castView(view, R.id.country_iv, "field 'countryIv'", ImageView.class);
    countryIvClickView = view;
    // The debouncing listener keeps rapid repeat taps from reaching onClick more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners forward to the same onClick, which tells them apart with v.getId().
        target.onClick(v);
      }
    });
    target.loginAccoutTag = Utils.findRequiredViewAsType(source, R.id.login_accout_tag, "field 'loginAccoutTag'", TextView.class);
    target.loginAccountEt = Utils.findRequiredViewAsType(source, R.id.login_account_et, "field 'loginAccountEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_account_rl, "field 'registerAccountRl' and method 'onClick'");
    target.registerAccountRl = Utils.castView(view, R.id.register_account_rl, "field 'registerAccountRl'", RelativeLayout.class);
    registerAccountRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.security_time_tv, "field 'securityTimeTv' and method 'onClick'");
    target.securityTimeTv = Utils.castView(view, R.id.security_time_tv, "field 'securityTimeTv'", TextView.class);
    securityTimeTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.loginSecurityEt = Utils.findRequiredViewAsType(source, R.id.login_security_et, "field 'loginSecurityEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.security_ll, "field 'securityLl' and method 'onClick'");
    target.securityLl = Utils.castView(view, R.id.security_ll, "field 'securityLl'", LinearLayout.class);
    securityLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.setPwdEt = Utils.findRequiredViewAsType(source, R.id.set_pwd_et, "field 'setPwdEt'", EditText.class);
    target.setPwdAgainEt = Utils.findRequiredViewAsType(source, R.id.set_pwd_again_et, "field 'setPwdAgainEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_pwd_iv, "field 'clearPwdIv' and method 'onClick'");
    target.clearPwdIv = Utils.castView(view, R.id.clear_pwd_iv, "field 'clearPwdIv'", ImageView.class);
    clearPwdIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.country_rl, "field 'countryRl' and method 'onClick'");
    target.countryRl = Utils.castView(view, R.id.country_rl, "field 'countryRl'", RelativeLayout.class);
    countryRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_ll, "field 'pwdLl' and method 'onClick'");
    target.pwdLl = Utils.castView(view, R.id.pwd_ll, "field 'pwdLl'", LinearLayout.class);
    pwdLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_again_tv, "field 'pwdAgainTv' and method 'onClick'");
    target.pwdAgainTv = Utils.castView(view, R.id.pwd_again_tv, "field 'pwdAgainTv'", TextView.class);
    pwdAgainTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two labels have no click handler, so only their fields are set.
    target.securityTagTv = Utils.findRequiredViewAsType(source, R.id.login_security_tag, "field 'securityTagTv'", TextView.class);
    target.pwdTagTv = Utils.findRequiredViewAsType(source, R.id.set_pwd_tag, "field 'pwdTagTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the instance counts as unbound from this point
    // on.
    this.target = null;

    // Every bound field is nulled, so the activity no longer refers to these views after
    // unbinding.
    target.loginCountryTag = null;
    target.countryCodeTv = null;
    target.countryIv = null;
    target.loginAccoutTag = null;
    target.loginAccountEt = null;
    target.registerAccountRl = null;
    target.securityTimeTv = null;
    target.loginSecurityEt = null;
    target.securityLl = null;
    target.setPwdEt = null;
    target.setPwdAgainEt = null;
    target.clearPwdIv = null;
    target.loginBtn = null;
    target.countryRl = null;
    target.pwdLl = null;
    target.pwdAgainTv = null;
    target.securityTagTv = null;
    target.pwdTagTv = null;

    // Removing each listener stops these views from calling onClick on an activity that has been
    // unbound.
    countryIvClickView.setOnClickListener(null);
    countryIvClickView = null;
    registerAccountRlClickView.setOnClickListener(null);
    registerAccountRlClickView = null;
    securityTimeTvClickView.setOnClickListener(null);
    securityTimeTvClickView = null;
    securityLlClickView.setOnClickListener(null);
    securityLlClickView = null;
    clearPwdIvClickView.setOnClickListener(null);
    clearPwdIvClickView = null;
    loginBtnClickView.setOnClickListener(null);
    loginBtnClickView = null;
    countryRlClickView.setOnClickListener(null);
    countryRlClickView = null;
    pwdLlClickView.setOnClickListener(null);
    pwdLlClickView = null;
    pwdAgainTvClickView.setOnClickListener(null);
    pwdAgainTvClickView = null;
  }
}
