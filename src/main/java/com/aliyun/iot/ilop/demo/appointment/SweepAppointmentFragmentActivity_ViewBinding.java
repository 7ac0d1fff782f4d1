/*
 * Looks up the activity's tab labels, underlines and ViewPager by id under a root view. It stores
 * them in the activity's fields and routes taps on both labels to target.onClick through
 * debouncing listeners. unbind reverses this by nulling the fields and removing both click
 * listeners; a second unbind throws IllegalStateException.
 */
package com.aliyun.iot.ilop.demo.appointment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class SweepAppointmentFragmentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here is how a repeated unbind is detected.
   */
  private SweepAppointmentFragmentActivity target;

  /**
   * Kept only so unbind can remove the listener it set.
   */
  private View tvSweepClickView;

  private View tvNoSweepClickView;

  @UiThread
  public SweepAppointmentFragmentActivity_ViewBinding(SweepAppointmentFragmentActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SweepAppointmentFragmentActivity_ViewBinding(final SweepAppointmentFragmentActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message if R.id.tv_sweep is not in the
    // layout.
    view = Utils.findRequiredView(source, R.id.tv_sweep, "field 'tvSweep' and method 'onClick'");
    target.tvSweep = Utils.castView(view, R.id.tv_sweep, "field 'tvSweep'", TextView.class);
    tvSweepClickView = view;
    // Both labels share target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewLineSweep = Utils.findRequiredView(source, R.id.view_line_sweep, "field 'viewLineSweep'");
    view = Utils.findRequiredView(source, R.id.tv_no_sweep, "field 'tvNoSweep' and method 'onClick'");
    target.tvNoSweep = Utils.castView(view, R.id.tv_no_sweep, "field 'tvNoSweep'", TextView.class);
    tvNoSweepClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewLineNoSweep = Utils.findRequiredView(source, R.id.view_line_no_sweep, "field 'viewLineNoSweep'");
    target.viewPaper = Utils.findRequiredViewAsType(source, R.id.viewPaper, "field 'viewPaper'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SweepAppointmentFragmentActivity target = this.target;
    // Clears the target reference first, so any later call fails fast instead of touching a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSweep = null;
    target.viewLineSweep = null;
    target.tvNoSweep = null;
    target.viewLineNoSweep = null;
    target.viewPaper = null;

    tvSweepClickView.setOnClickListener(null);
    tvSweepClickView = null;
    tvNoSweepClickView.setOnClickListener(null);
    tvNoSweepClickView = null;
  }
}
