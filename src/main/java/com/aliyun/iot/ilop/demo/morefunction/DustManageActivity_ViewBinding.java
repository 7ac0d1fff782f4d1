/*
 * Connects DustManageActivity to its layout. The constructor finds each annotated view by id under
 * the source view, casts it to its field type and stores it on the activity. The four option rows
 * and the start button also get a debouncing click listener that calls the activity's onClick.
 * unbind reverses this by clearing the fields and the listeners, and it may run only once.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class DustManageActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here means the bindings were
   * already cleared.
   */
  private DustManageActivity target;

  /**
   * The clickable views are kept here so that unbind can still remove their listeners after the
   * activity's fields are nulled.
   */
  private View smallCustomRlView;
  private View middleCustomRlView;
  private View bigCustomRlView;
  private View neverCustomRlView;
  private View dustStartBtnView;

  @UiThread
  public DustManageActivity_ViewBinding(DustManageActivity target) {
    // With no source given, the window's decor view is searched, so the content layout must
    // already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DustManageActivity_ViewBinding(final DustManageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found, and the description text names the field and
    // the method in that error.
    view = Utils.findRequiredView(source, R.id.small_custom_rl, "field 'smallCustomRl' and method 'onClick'");
    target.smallCustomRl = Utils.castView(view, R.id.small_custom_rl, "field 'smallCustomRl'", RelativeLayout.class);
    smallCustomRlView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views need no listener, so findRequiredViewAsType finds and casts each of them
    // in one step.
    target.smallTv = Utils.findRequiredViewAsType(source, R.id.small_tv, "field 'smallTv'", TextView.class);
    target.smallIv = Utils.findRequiredViewAsType(source, R.id.small_iv, "field 'smallIv'", ImageView.class);
    target.middleTv = Utils.findRequiredViewAsType(source, R.id.middle_tv, "field 'middleTv'", TextView.class);
    target.middleIv = Utils.findRequiredViewAsType(source, R.id.middle_iv, "field 'middleIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.middle_custom_rl, "field 'middleCustomRl' and method 'onClick'");
    target.middleCustomRl = Utils.castView(view, R.id.middle_custom_rl, "field 'middleCustomRl'", RelativeLayout.class);
    middleCustomRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bigTv = Utils.findRequiredViewAsType(source, R.id.big_tv, "field 'bigTv'", TextView.class);
    target.bigIv = Utils.findRequiredViewAsType(source, R.id.big_iv, "field 'bigIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.big_custom_rl, "field 'bigCustomRl' and method 'onClick'");
    target.bigCustomRl = Utils.castView(view, R.id.big_custom_rl, "field 'bigCustomRl'", RelativeLayout.class);
    bigCustomRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.neverTv = Utils.findRequiredViewAsType(source, R.id.never_tv, "field 'neverTv'", TextView.class);
    target.neverIv = Utils.findRequiredViewAsType(source, R.id.never_iv, "field 'neverIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.never_custom_rl, "field 'neverCustomRl' and method 'onClick'");
    target.neverCustomRl = Utils.castView(view, R.id.never_custom_rl, "field 'neverCustomRl'", RelativeLayout.class);
    neverCustomRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_dust_btn, "field 'dustStartBtn' and method 'onClick'");
    target.dustStartBtn = Utils.castView(view, R.id.start_dust_btn, "field 'dustStartBtn'", Button.class);
    dustStartBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.smallRoomTv = Utils.findRequiredViewAsType(source, R.id.small_room_tv, "field 'smallRoomTv'", TextView.class);
    target.midRoomTv = Utils.findRequiredViewAsType(source, R.id.mid_room_tv, "field 'midRoomTv'", TextView.class);
    target.bigRoomTv = Utils.findRequiredViewAsType(source, R.id.big_room_tv, "field 'bigRoomTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DustManageActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smallCustomRl = null;
    target.smallTv = null;
    target.smallIv = null;
    target.middleTv = null;
    target.middleIv = null;
    target.middleCustomRl = null;
    target.bigTv = null;
    target.bigIv = null;
    target.bigCustomRl = null;
    target.neverTv = null;
    target.neverIv = null;
    target.neverCustomRl = null;
    target.dustStartBtn = null;
    target.smallRoomTv = null;
    target.midRoomTv = null;
    target.bigRoomTv = null;

    // Removing the listeners means the detached views no longer hold callbacks into the activity.
    smallCustomRlView.setOnClickListener(null);
    smallCustomRlView = null;
    middleCustomRlView.setOnClickListener(null);
    middleCustomRlView = null;
    bigCustomRlView.setOnClickListener(null);
    bigCustomRlView = null;
    neverCustomRlView.setOnClickListener(null);
    neverCustomRlView = null;
    dustStartBtnView.setOnClickListener(null);
    dustStartBtnView = null;
  }
}
