/*
 * Connects LdRegisterActivity to its layout. Each bound field is filled by looking up its id in a
 * source view and casting the result to the field's type. Nine clickable views also get a listener
 * that forwards the click to the activity's onClicked. References to those nine views are kept so
 * that unbind can detach their listeners. unbind clears every field and listener and works only
 * once per binding; a second call throws.
 */
package com.aliyun.iot.ilop.demo.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

public class LdRegisterActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated unbind is detected.
   */
  private LdRegisterActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on each of these views.
   */
  private View goToRegisterView;
  private View countryCodeView;
  private View securityTimeView;
  private View loginBtnView;
  private View securityLlView;
  private View registerCountryView;
  private View serviceProtocolView;
  private View accountRlView;
  private View privateProtocolView;

  @UiThread
  public LdRegisterActivity_ViewBinding(LdRegisterActivity target) {
    // Given only the activity, lookups start from its window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LdRegisterActivity_ViewBinding(final LdRegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing from the layout. The same
    // view object is then cast to the field's type.
    view = Utils.findRequiredView(source, R.id.go_to_register, "field 'goToRegister' and method 'onClicked'");
    target.goToRegister = Utils.castView(view, R.id.go_to_register, "field 'goToRegister'", TextView.class);
    goToRegisterView = view;
    // DebouncingOnClickListener ignores clicks that follow in quick succession, so a double tap
    // reaches onClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // Views that are only read or styled go through findRequiredViewAsType, which looks up and
    // casts in one step and attaches no listener.
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
    target.loginToRegisterRl = Utils.findRequiredViewAsType(source, R.id.login_to_register_rl, "field 'loginToRegisterRl'", RelativeLayout.class);
    target.loginCountryTag = Utils.findRequiredViewAsType(source, R.id.login_country_tag, "field 'loginCountryTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.country_code_tv, "field 'countryCodeTv' and method 'onClicked'");
    target.countryCodeTv = Utils.castView(view, R.id.country_code_tv, "field 'countryCodeTv'", TextView.class);
    countryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.loginCountryIv = Utils.findRequiredViewAsType(source, R.id.login_country_iv, "field 'loginCountryIv'", ImageView.class);
    target.loginAccoutTag = Utils.findRequiredViewAsType(source, R.id.login_accout_tag, "field 'loginAccoutTag'", TextView.class);
    target.loginAccountEt = Utils.findRequiredViewAsType(source, R.id.login_account_et, "field 'loginAccountEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.security_ll, "field 'securityLl' and method 'onClicked'");
    target.securityLl = Utils.castView(view, R.id.security_ll, "field 'securityLl'", LinearLayout.class);
    securityLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // This is the send-code control. The countdown disables it, and a disabled view receives no
    // clicks, so this listener stays quiet until the countdown ends.
    view = Utils.findRequiredView(source, R.id.security_time_tv, "field 'securityTimeTv' and method 'onClicked'");
    target.securityTimeTv = Utils.castView(view, R.id.security_time_tv, "field 'securityTimeTv'", TextView.class);
    securityTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.loginSecurityEt = Utils.findRequiredViewAsType(source, R.id.login_security_et, "field 'loginSecurityEt'", EditText.class);
    target.loginSecurityTagTv = Utils.findRequiredViewAsType(source, R.id.login_security_tag, "field 'loginSecurityTagTv'", TextView.class);
    // The submit button's clicks reach onClicked only while setBtnEable keeps it enabled.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.cbLogin = Utils.findRequiredViewAsType(source, R.id.cb_login, "field 'cbLogin'", CheckBox.class);
    target.loginProtocolRl = Utils.findRequiredViewAsType(source, R.id.login_protocol_rl, "field 'loginProtocolRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.register_account_rl, "field 'accountRl' and method 'onClicked'");
    target.accountRl = Utils.castView(view, R.id.register_account_rl, "field 'accountRl'", RelativeLayout.class);
    accountRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.logoIv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'logoIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.register_country_rl, "field 'registerCountryRl' and method 'onClicked'");
    target.registerCountryRl = Utils.castView(view, R.id.register_country_rl, "field 'registerCountryRl'", RelativeLayout.class);
    registerCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.private_protocol_tv, "field 'privateProtocolTv' and method 'onClicked'");
    target.privateProtocolTv = Utils.castView(view, R.id.private_protocol_tv, "field 'privateProtocolTv'", TextView.class);
    privateProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_protocol_tv, "field 'serviceProtocolTv' and method 'onClicked'");
    target.serviceProtocolTv = Utils.castView(view, R.id.service_protocol_tv, "field 'serviceProtocolTv'", TextView.class);
    serviceProtocolView = view;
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
    LdRegisterActivity target = this.target;
    // Because target is cleared first, a second call fails here instead of touching fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the activity no longer holds its views after unbinding.
    target.goToRegister = null;
    target.tag = null;
    target.loginToRegisterRl = null;
    target.loginCountryTag = null;
    target.countryCodeTv = null;
    target.loginCountryIv = null;
    target.loginAccoutTag = null;
    target.loginAccountEt = null;
    target.securityLl = null;
    target.securityTimeTv = null;
    target.loginSecurityEt = null;
    target.loginSecurityTagTv = null;
    target.loginBtn = null;
    target.cbLogin = null;
    target.loginProtocolRl = null;
    target.accountRl = null;
    target.logoIv = null;
    target.registerCountryRl = null;
    target.privateProtocolTv = null;
    target.serviceProtocolTv = null;

    // Each listener captures target, so it is removed from its view before that view reference is
    // dropped.
    goToRegisterView.setOnClickListener(null);
    goToRegisterView = null;
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
    securityTimeView.setOnClickListener(null);
    securityTimeView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    securityLlView.setOnClickListener(null);
    securityLlView = null;
    registerCountryView.setOnClickListener(null);
    registerCountryView = null;
    serviceProtocolView.setOnClickListener(null);
    serviceProtocolView = null;
    accountRlView.setOnClickListener(null);
    accountRlView = null;
    privateProtocolView.setOnClickListener(null);
    privateProtocolView = null;
  }
}
