/*
 * Looks up the fragment's list, empty-state views and two add controls under the given root view
 * and stores them in the fragment's fields. Taps on btnAdd and addBtn both go to target.onClick
 * through debouncing listeners. There is no constructor that picks a root by itself; the caller
 * must pass the fragment's inflated view. unbind nulls the fields, removes both click listeners,
 * and throws IllegalStateException if it is called a second time.
 */
package com.aliyun.iot.ilop.demo.appointment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuRecyclerView;

public class SweepAppointmentFragment_ViewBinding implements Unbinder {
  private SweepAppointmentFragment target;

  /**
   * Kept so unbind can detach the btn_add listener.
   */
  private View btnAddClickView;

  /**
   * Kept so unbind can detach the add_appointment_btn listener.
   */
  private View addBtnClickView;

  @UiThread
  public SweepAppointmentFragment_ViewBinding(final SweepAppointmentFragment target, View source) {
    this.target = target;

    View view;
    // The RecyclerView is typed as SwipeMenuRecyclerView, so the layout's view must be that type
    // or the lookup throws.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", SwipeMenuRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", ImageView.class);
    btnAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.noDataLL = Utils.findRequiredViewAsType(source, R.id.no_data_ll, "field 'noDataLL'", LinearLayout.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tip_tv, "field 'noDataTv'", TextView.class);
    // The second add control shares target.onClick with btn_add; only the view id tells them
    // apart.
    view = Utils.findRequiredView(source, R.id.add_appointment_btn, "field 'addBtn' and method 'onClick'");
    target.addBtn = Utils.castView(view, R.id.add_appointment_btn, "field 'addBtn'", Button.class);
    addBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SweepAppointmentFragment target = this.target;
    // Once cleared, the binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.btnAdd = null;
    target.noDataLL = null;
    target.noDataTv = null;
    target.addBtn = null;

    btnAddClickView.setOnClickListener(null);
    btnAddClickView = null;
    addBtnClickView.setOnClickListener(null);
    addBtnClickView = null;
  }
}
