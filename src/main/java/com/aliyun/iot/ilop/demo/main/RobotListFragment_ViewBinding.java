/*
 * Connects the views of a RobotListFragment layout to that fragment using ButterKnife. The
 * constructor finds eight required views, assigns them to the fragment's fields and gives four of
 * them debounced click listeners that all call the fragment's onClick(View). The click fields keep
 * those four views so unbind() can detach the listeners after clearing the fragment fields and its
 * own target. A second unbind() throws.
 */
package com.aliyun.iot.ilop.demo.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RobotListFragment_ViewBinding implements Unbinder {
  private RobotListFragment target;

  private View clickMainRobotAdd;

  private View clickUserImage;

  private View clickMainRobotAddScan;

  private View clickAddDevice;

  @UiThread
  public RobotListFragment_ViewBinding(RobotListFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException with the quoted description if the id is missing
    // from source. mainRobotTitle is filled from the main_user_name id, so renaming that id in the
    // layout breaks this line.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.mainRobotTitle = Utils.findRequiredViewAsType(source, R.id.main_user_name, "field 'mainRobotTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.main_robot_add, "field 'mainRobotAdd' and method 'onClick'");
    target.mainRobotAdd = Utils.castView(view, R.id.main_robot_add, "field 'mainRobotAdd'", ImageView.class);
    clickMainRobotAdd = view;
    // All listeners call the same target.onClick, so the fragment distinguishes the views by id,
    // and quick repeated clicks are dropped by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_image_iv, "field 'userImageIv' and method 'onClick'");
    target.userImageIv = Utils.castView(view, R.id.user_image_iv, "field 'userImageIv'", ImageView.class);
    clickUserImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_robot_add_scan, "field 'mainRobotAddScan' and method 'onClick'");
    target.mainRobotAddScan = Utils.castView(view, R.id.main_robot_add_scan, "field 'mainRobotAddScan'", ImageView.class);
    clickMainRobotAddScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // addDeviceRl gets no listener, and taps meant to add a device are handled here only through
    // add_device_tv below.
    target.addDeviceRl = Utils.findRequiredViewAsType(source, R.id.add_device_rl, "field 'addDeviceRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.add_device_tv, "field 'addDevicetv' and method 'onClick'");
    target.addDevicetv = Utils.castView(view, R.id.add_device_tv, "field 'addDevicetv'", TextView.class);
    clickAddDevice = view;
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
    RobotListFragment target = this.target;
    // A null target means bindings were already cleared, and throwing here avoids calling
    // setOnClickListener on the nulled click fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
    target.mainRobotTitle = null;
    target.mainRobotAdd = null;
    target.userImageIv = null;
    target.mainRobotAddScan = null;
    target.addDeviceRl = null;
    target.addDevicetv = null;

    // Detaching the listeners releases the fragment captured by each anonymous listener, which
    // would otherwise outlive the field clearing above.
    clickMainRobotAdd.setOnClickListener(null);
    clickMainRobotAdd = null;
    clickUserImage.setOnClickListener(null);
    clickUserImage = null;
    clickMainRobotAddScan.setOnClickListener(null);
    clickMainRobotAddScan = null;
    clickAddDevice.setOnClickListener(null);
    clickAddDevice = null;
  }
}
