/*
 * Connects the views of a MyAccountFragment layout to that fragment using ButterKnife. The
 * constructor looks up each required view in the source view. It stores ten of them in the
 * fragment's fields and gives twelve a click listener that forwards to the fragment's single
 * onClick(View). Each clicked view is also kept in a click field so that unbind() can later detach
 * its listener. The constructor runs on the UI thread before the fragment reads these fields, and
 * unbind() may run only once afterwards, because a second call throws.
 */
package com.aliyun.iot.ilop.demo.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.widget.CommentView;

/**
 * Holds the fragment until unbind() clears it, plus one reference per click-bound view, because
 * the fragment itself keeps only the views it needs as fields.
 */
public class MyAccountFragment_ViewBinding implements Unbinder {
  private MyAccountFragment target;

  private View clickAvatar;

  private View clickName;

  private View clickProductShop;

  private View clickAppUpdate;

  private View clickSwithLanguage;

  private View clickAboutUs;

  private View clickHandlerGuide;

  private View clickUserBack;

  /**
   * The last four click views have no matching fragment field, so these references are the only
   * handle unbind() has for detaching their listeners.
   */
  private View clickVoiceManager;
  private View clickDayNightMode;
  private View clickVoiceManagerUnbind;
  private View clickVoiceManagerInstruction;

  @UiThread
  public MyAccountFragment_ViewBinding(MyAccountFragment target, View source) {
    this.target = target;

    // findRequiredView throws an IllegalStateException naming the quoted field or method when the
    // id is absent from source. A layout missing any of these ids therefore fails during
    // construction rather than at first use, and views found before the failure stay assigned.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_user_avatar, "field 'ivUserAvatar' and method 'onClick'");
    target.ivUserAvatar = Utils.castView(view, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
    clickAvatar = view;
    // DebouncingOnClickListener ignores clicks arriving in quick succession. Every listener here
    // calls the same target.onClick, so the fragment must tell the views apart by id. The
    // anonymous class captures the constructor's target parameter, not the field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onClick'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    clickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_shop, "field 'productShop' and method 'onClick'");
    target.productShop = Utils.castView(view, R.id.product_shop, "field 'productShop'", CommentView.class);
    clickProductShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_update, "field 'appUpdate' and method 'onClick'");
    target.appUpdate = Utils.castView(view, R.id.app_update, "field 'appUpdate'", CommentView.class);
    clickAppUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.swith_language, "field 'swithLanguage' and method 'onClick'");
    target.swithLanguage = Utils.castView(view, R.id.swith_language, "field 'swithLanguage'", CommentView.class);
    clickSwithLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us, "field 'aboutUs' and method 'onClick'");
    target.aboutUs = Utils.castView(view, R.id.about_us, "field 'aboutUs'", CommentView.class);
    clickAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a field only, with no click listener, so unbind() just clears it.
    target.llayoutChangeAvatar = Utils.findRequiredViewAsType(source, R.id.llayout_change_avatar, "field 'llayoutChangeAvatar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.handler_guide_cv, "field 'handlerGuideCv' and method 'onClick'");
    target.handlerGuideCv = Utils.castView(view, R.id.handler_guide_cv, "field 'handlerGuideCv'", CommentView.class);
    clickHandlerGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_back_cv, "field 'userBackCv' and method 'onClick'");
    target.userBackCv = Utils.castView(view, R.id.user_back_cv, "field 'userBackCv'", CommentView.class);
    clickUserBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_bg_top = Utils.findRequiredViewAsType(source, R.id.iv_bg_top, "field 'iv_bg_top'", ImageView.class);
    // From here on the views are looked up for clicks only and never assigned to the fragment.
    clickVoiceManager = Utils.findRequiredView(source, R.id.voice_manager, "method 'onClick'");
    clickVoiceManager.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickDayNightMode = Utils.findRequiredView(source, R.id.cv_day_night_mode, "method 'onClick'");
    clickDayNightMode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickVoiceManagerUnbind = Utils.findRequiredView(source,R.id.voice_manager_unbind,"method 'onClick'");
    clickVoiceManagerUnbind.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickVoiceManagerInstruction = Utils.findRequiredView(source, R.id.voice_manager_instruction, "method 'onClick'");
    clickVoiceManagerInstruction.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountFragment target = this.target;
    // this.target doubles as the bound flag: null means unbind() already ran, so a second call
    // throws instead of calling setOnClickListener on the nulled click fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserAvatar = null;
    target.tvName = null;
    target.productShop = null;
    target.appUpdate = null;
    target.swithLanguage = null;
    target.aboutUs = null;
    target.llayoutChangeAvatar = null;
    target.handlerGuideCv = null;
    target.userBackCv = null;
    target.iv_bg_top = null;

    // Removing the listeners drops the views' references to the fragment held by the anonymous
    // listeners, which nulling this.target alone would not do.
    clickAvatar.setOnClickListener(null);
    clickAvatar = null;
    clickName.setOnClickListener(null);
    clickName = null;
    clickProductShop.setOnClickListener(null);
    clickProductShop = null;
    clickAppUpdate.setOnClickListener(null);
    clickAppUpdate = null;
    clickSwithLanguage.setOnClickListener(null);
    clickSwithLanguage = null;
    clickAboutUs.setOnClickListener(null);
    clickAboutUs = null;
    clickHandlerGuide.setOnClickListener(null);
    clickHandlerGuide = null;
    clickUserBack.setOnClickListener(null);
    clickUserBack = null;
    clickVoiceManager.setOnClickListener(null);
    clickVoiceManager = null;
    clickDayNightMode.setOnClickListener(null);
    clickDayNightMode = null;
    clickVoiceManagerUnbind.setOnClickListener(null);
    clickVoiceManagerUnbind = null;
    clickVoiceManagerInstruction.setOnClickListener(null);
    clickVoiceManagerInstruction = null;
  }
}
