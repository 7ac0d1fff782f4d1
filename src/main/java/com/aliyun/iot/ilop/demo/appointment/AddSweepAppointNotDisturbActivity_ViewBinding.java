/*
 * Connects AddSweepAppointNotDisturbActivity's public view fields to their layout views and routes
 * clicks on the save button to the activity's onClick; unbind reverses both. The one-argument
 * constructor searches the activity window's whole decor view.
 */
package com.aliyun.iot.ilop.demo.appointment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.widget.wheelview.WheelView;

public class AddSweepAppointNotDisturbActivity_ViewBinding implements Unbinder {
  private AddSweepAppointNotDisturbActivity target;

  private View saveClickView;

  @UiThread
  public AddSweepAppointNotDisturbActivity_ViewBinding(AddSweepAppointNotDisturbActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddSweepAppointNotDisturbActivity_ViewBinding(final AddSweepAppointNotDisturbActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong class, so the layout must
    // contain every one of these ids.
    target.hourStart = Utils.findRequiredViewAsType(source, R.id.hour_start, "field 'hourStart'", WheelView.class);
    target.minStart = Utils.findRequiredViewAsType(source, R.id.min_start, "field 'minStart'", WheelView.class);
    target.hourEnd = Utils.findRequiredViewAsType(source, R.id.hour_end, "field 'hourEnd'", WheelView.class);
    target.minEnd = Utils.findRequiredViewAsType(source, R.id.min_end, "field 'minEnd'", WheelView.class);
    target.llayoutNotDisturb = Utils.findRequiredViewAsType(source, R.id.llayout_not_disturb, "field 'llayoutNotDisturb'", LinearLayout.class);
    // The save view is also kept in saveClickView so unbind can still detach its listener after
    // the activity field has been cleared.
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onClick'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", Button.class);
    saveClickView = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap does not run onClick twice.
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
    AddSweepAppointNotDisturbActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hourStart = null;
    target.minStart = null;
    target.hourEnd = null;
    target.minEnd = null;
    target.llayoutNotDisturb = null;
    target.save = null;

    saveClickView.setOnClickListener(null);
    saveClickView = null;
  }
}
