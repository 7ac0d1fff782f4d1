/*
 * Connects the day/night mode screen's views to a DayNightModeActivity and sends clicks on the
 * follow-system switch and the two mode rows to its onViewClicked. The constructor finds each view
 * by id under the given root, stores it in the activity's fields and attaches a debouncing click
 * listener. unbind undoes this by nulling the activity fields and detaching the listeners. A
 * binding can be unbound only once, and a second call throws.
 */
package com.aliyun.iot.ilop.demo.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;
import com.kyleduo.switchbutton.SwitchButton;

public class DayNightModeActivity_ViewBinding implements Unbinder {
  private DayNightModeActivity target;

  /**
   * Kept only so unbind can detach the listener later. The activity field holds the same view,
   * typed as SwitchButton.
   */
  private View sbtnFollowSystemView;

  private View rlNormalView;

  private View rlDayNightView;

  @UiThread
  public DayNightModeActivity_ViewBinding(DayNightModeActivity target) {
    // Searches from the window's decor view, so the activity's layout must be set before this
    // runs. Otherwise findRequiredView throws for the missing id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DayNightModeActivity_ViewBinding(final DayNightModeActivity target, View source) {
    this.target = target;

    View view;
    // The description text only appears in the exception thrown when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.sbtn_follow_system, "field 'sbtnFollowSystem' and method 'onViewClicked'");
    target.sbtnFollowSystem = Utils.castView(view, R.id.sbtn_follow_system, "field 'sbtnFollowSystem'", SwitchButton.class);
    sbtnFollowSystemView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap gives a single
    // onViewClicked call. All three clickable views share that one handler, which tells them apart
    // by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Image views get no listener, so no extra reference is kept for them.
    target.ivNormal = Utils.findRequiredViewAsType(source, R.id.iv_normal, "field 'ivNormal'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_normal, "field 'rlNormal' and method 'onViewClicked'");
    target.rlNormal = Utils.castView(view, R.id.rl_normal, "field 'rlNormal'", RelativeLayout.class);
    rlNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivDayNight = Utils.findRequiredViewAsType(source, R.id.iv_day_night, "field 'ivDayNight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_day_night, "field 'rlDayNight' and method 'onViewClicked'");
    target.rlDayNight = Utils.castView(view, R.id.rl_day_night, "field 'rlDayNight'", RelativeLayout.class);
    rlDayNightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DayNightModeActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of touching the already
    // nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sbtnFollowSystem = null;
    target.ivNormal = null;
    target.rlNormal = null;
    target.ivDayNight = null;
    target.rlDayNight = null;

    // Removing the listeners drops the anonymous objects that hold the activity, so the views no
    // longer reference it.
    sbtnFollowSystemView.setOnClickListener(null);
    sbtnFollowSystemView = null;
    rlNormalView.setOnClickListener(null);
    rlNormalView = null;
    rlDayNightView.setOnClickListener(null);
    rlDayNightView = null;
  }
}
