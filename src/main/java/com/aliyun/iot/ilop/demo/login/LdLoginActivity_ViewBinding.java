/*
 * Binds the login activity's view fields to the views found by id under a root view, and routes
 * clicks on ten of them to the activity's single onClicked method. The constructor does all
 * lookups and listener wiring at once. unbind reverses both: it clears the activity's fields,
 * detaches each listener it set and marks the binding as cleared. Construction must come after the
 * layout is in place, and unbind may run only once per binding object.
 */
package com.aliyun.iot.ilop.demo.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class LdLoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null here marks the binding as cleared, which is checked
   * before any teardown.
   */
  private LdLoginActivity target;

  /**
   * The raw views that received click listeners are kept here so unbind can detach the listeners
   * after the activity's typed fields have been nulled.
   */
  private View loginToRegisterRlView;
  private View loginCountryIvView;
  private View forgotPwdTvView;
  private View loginBtnView;
  private View accountRlView;
  private View pwdRlView;
  private View pwdStateIvView;
  private View countryRlView;
  private View privateProtocolTvView;
  private View serviceProtocolTvView;

  @UiThread
  public LdLoginActivity_ViewBinding(LdLoginActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LdLoginActivity_ViewBinding(final LdLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step; the quoted description is only used in
    // the error raised when the view is absent or of the wrong type.
    target.goToRegister = Utils.findRequiredViewAsType(source, R.id.go_to_register, "field 'goToRegister'", TextView.class);
    // Views that need a listener are found once uncast, cast separately for the typed field, and
    // the uncast reference is stored for unbind.
    view = Utils.findRequiredView(source, R.id.login_to_register_rl, "field 'loginToRegisterRl' and method 'onClicked'");
    target.loginToRegisterRl = Utils.castView(view, R.id.login_to_register_rl, "field 'loginToRegisterRl'", RelativeLayout.class);
    loginToRegisterRlView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // re-enabled, so a quick double tap reaches onClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same onClicked with the clicked view, so the activity tells the
        // ten sources apart by the view's id.
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_country_iv, "field 'loginCountryIv' and method 'onClicked'");
    target.loginCountryIv = Utils.castView(view, R.id.login_country_iv, "field 'loginCountryIv'", ImageView.class);
    loginCountryIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_pwd_tv, "field 'forgotPwdTv' and method 'onClicked'");
    target.forgotPwdTv = Utils.castView(view, R.id.forgot_pwd_tv, "field 'forgotPwdTv'", TextView.class);
    forgotPwdTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    // These two fields are only looked up; no listener is attached, so they are not tracked for
    // unbind.
    target.countryCodeTv = Utils.findRequiredViewAsType(source, R.id.country_code_tv, "field 'countryCodeTv'", TextView.class);
    target.loginAccountEt = Utils.findRequiredViewAsType(source, R.id.login_account_et, "field 'loginAccountEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.loginPwdEt = Utils.findRequiredViewAsType(source, R.id.login_pwd_et, "field 'loginPwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.account_rl, "field 'accountRl' and method 'onClicked'");
    target.accountRl = Utils.castView(view, R.id.account_rl, "field 'accountRl'", RelativeLayout.class);
    accountRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_rl, "field 'pwdRl' and method 'onClicked'");
    target.pwdRl = Utils.castView(view, R.id.pwd_rl, "field 'pwdRl'", RelativeLayout.class);
    pwdRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    // Ids and field names do not always match (login_pwd_state feeds pwdStateIv, login_country_tag
    // feeds codeTipTv); layout id changes must follow the ids used here.
    view = Utils.findRequiredView(source, R.id.login_pwd_state, "field 'pwdStateIv' and method 'onClicked'");
    target.pwdStateIv = Utils.castView(view, R.id.login_pwd_state, "field 'pwdStateIv'", ImageView.class);
    pwdStateIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.codeTipTv = Utils.findRequiredViewAsType(source, R.id.login_country_tag, "field 'codeTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.country_rl, "field 'countryRl' and method 'onClicked'");
    target.countryRl = Utils.castView(view, R.id.country_rl, "field 'countryRl'", RelativeLayout.class);
    countryRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.accountTagTv = Utils.findRequiredViewAsType(source, R.id.login_accout_tag, "field 'accountTagTv'", TextView.class);
    target.pwdTagTv = Utils.findRequiredViewAsType(source, R.id.login_pwd_tip, "field 'pwdTagTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.private_protocol_tv, "field 'privateProtocolTv' and method 'onClicked'");
    target.privateProtocolTv = Utils.castView(view, R.id.private_protocol_tv, "field 'privateProtocolTv'", TextView.class);
    privateProtocolTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_protocol_tv, "field 'serviceProtocolTv' and method 'onClicked'");
    target.serviceProtocolTv = Utils.castView(view, R.id.service_protocol_tv, "field 'serviceProtocolTv'", TextView.class);
    serviceProtocolTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    // The last three lookups bind fields only and take no click handling.
    target.cbLogin = Utils.findRequiredViewAsType(source, R.id.cb_login, "field 'cbLogin'", CheckBox.class);
    target.logoIv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'logoIv'", ImageView.class);
    target.loginProtocolRl = Utils.findRequiredViewAsType(source, R.id.login_protocol_rl, "field 'loginProtocolRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity is read into a local and the field nulled first, so a later call fails the
    // check below instead of touching released views.
    LdLoginActivity target = this.target;
    // A second unbind on the same binding throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty fields set by the constructor are nulled, including those without listeners, so
    // the activity stops holding references to the views.
    target.goToRegister = null;
    target.loginToRegisterRl = null;
    target.loginCountryIv = null;
    target.forgotPwdTv = null;
    target.countryCodeTv = null;
    target.loginAccountEt = null;
    target.loginBtn = null;
    target.loginPwdEt = null;
    target.accountRl = null;
    target.pwdRl = null;
    target.pwdStateIv = null;
    target.codeTipTv = null;
    target.countryRl = null;
    target.accountTagTv = null;
    target.pwdTagTv = null;
    target.privateProtocolTv = null;
    target.serviceProtocolTv = null;
    target.cbLogin = null;
    target.logoIv = null;
    target.loginProtocolRl = null;

    // Each listener is removed before its reference is dropped, since the anonymous listeners hold
    // the activity and would otherwise keep it reachable from the views.
    loginToRegisterRlView.setOnClickListener(null);
    loginToRegisterRlView = null;
    loginCountryIvView.setOnClickListener(null);
    loginCountryIvView = null;
    forgotPwdTvView.setOnClickListener(null);
    forgotPwdTvView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    accountRlView.setOnClickListener(null);
    accountRlView = null;
    pwdRlView.setOnClickListener(null);
    pwdRlView = null;
    pwdStateIvView.setOnClickListener(null);
    pwdStateIvView = null;
    countryRlView.setOnClickListener(null);
    countryRlView = null;
    privateProtocolTvView.setOnClickListener(null);
    privateProtocolTvView = null;
    serviceProtocolTvView.setOnClickListener(null);
    serviceProtocolTvView = null;
  }
}
