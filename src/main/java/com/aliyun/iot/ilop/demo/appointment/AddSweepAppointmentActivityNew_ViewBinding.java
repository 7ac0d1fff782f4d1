/*
 * Connects AddSweepAppointmentActivityNew's view fields to their layout ids. Clicks from six views
 * go to the activity's single onClick, which must tell them apart by view id: the start-time row,
 * repeat row, mode row, save button, and water and wind labels. Each clickable view is also held
 * in its own field here so unbind can remove its listener. unbind then clears every bound field
 * and the activity reference, and a second call throws.
 */
package com.aliyun.iot.ilop.demo.appointment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class AddSweepAppointmentActivityNew_ViewBinding implements Unbinder {
  private AddSweepAppointmentActivityNew target;

  /**
   * Clickable views are kept apart from the activity's fields because unbind nulls those fields
   * before it detaches the listeners.
   */
  private View startTimeClickView;

  private View repeatClickView;

  private View appointModeClickView;

  private View saveClickView;

  private View waterClickView;

  private View windClickView;

  @UiThread
  public AddSweepAppointmentActivityNew_ViewBinding(AddSweepAppointmentActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddSweepAppointmentActivityNew_ViewBinding(final AddSweepAppointmentActivityNew target,
      View source) {
    this.target = target;

    View view;
    // Lookups throw when an id is absent from the layout or the view has a different class, so all
    // fourteen ids are required.
    target.tagIv = Utils.findRequiredViewAsType(source, R.id.tag_iv, "field 'tagIv'", ImageView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    // Lookup is split into find and cast so the same View can fill the typed field and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.start_time_rl, "field 'startTimeRl' and method 'onClick'");
    target.startTimeRl = Utils.castView(view, R.id.start_time_rl, "field 'startTimeRl'", RelativeLayout.class);
    startTimeClickView = view;
    // Debouncing ignores a click that follows too soon after another, so one tap runs onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tagIv01 = Utils.findRequiredViewAsType(source, R.id.tag_iv_01, "field 'tagIv01'", ImageView.class);
    target.repeatTv = Utils.findRequiredViewAsType(source, R.id.repeat_tv, "field 'repeatTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.repeat_rl, "field 'repeatRl' and method 'onClick'");
    target.repeatRl = Utils.castView(view, R.id.repeat_rl, "field 'repeatRl'", RelativeLayout.class);
    repeatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tagIv02 = Utils.findRequiredViewAsType(source, R.id.tag_iv_02, "field 'tagIv02'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.appoint_mode_rl, "field 'appointModeRl' and method 'onClick'");
    target.appointModeRl = Utils.castView(view, R.id.appoint_mode_rl, "field 'appointModeRl'", RelativeLayout.class);
    appointModeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.flayoutMap = Utils.findRequiredViewAsType(source, R.id.flayout_map, "field 'flayoutMap'", FrameLayout.class);
    target.appointModeTv = Utils.findRequiredViewAsType(source, R.id.appoint_mode_tv, "field 'appointModeTv'", TextView.class);
    // The appoint_tip id fills the field appintTipTv; the names differ, so search by id when
    // changing the layout.
    target.appintTipTv = Utils.findRequiredViewAsType(source, R.id.appoint_tip, "field 'appintTipTv'", TextView.class);
    // The layout id save fills the field saveBtn.
    view = Utils.findRequiredView(source, R.id.save, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.save, "field 'saveBtn'", Button.class);
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.water_tv, "field 'waterTv' and method 'onClick'");
    target.waterTv = Utils.castView(view, R.id.water_tv, "field 'waterTv'", TextView.class);
    waterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wind_tv, "field 'windTv' and method 'onClick'");
    target.windTv = Utils.castView(view, R.id.wind_tv, "field 'windTv'", TextView.class);
    windClickView = view;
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
    AddSweepAppointmentActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagIv = null;
    target.tvStartTime = null;
    target.startTimeRl = null;
    target.tagIv01 = null;
    target.repeatTv = null;
    target.repeatRl = null;
    target.tagIv02 = null;
    target.appointModeRl = null;
    target.flayoutMap = null;
    target.appointModeTv = null;
    target.appintTipTv = null;
    target.saveBtn = null;
    target.waterTv = null;
    target.windTv = null;

    // Every one of the six held views loses its listener and is released, in the order the
    // listeners were set.
    startTimeClickView.setOnClickListener(null);
    startTimeClickView = null;
    repeatClickView.setOnClickListener(null);
    repeatClickView = null;
    appointModeClickView.setOnClickListener(null);
    appointModeClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
    waterClickView.setOnClickListener(null);
    waterClickView = null;
    windClickView.setOnClickListener(null);
    windClickView = null;
  }
}
