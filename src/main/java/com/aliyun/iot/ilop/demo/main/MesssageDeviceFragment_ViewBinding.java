/*
 * Binds a MesssageDeviceFragment to its layout. The constructor looks up the recycler view, the
 * refresh layout and the empty-data container by id and stores them in the fragment's public
 * fields, failing if any is missing. unbind nulls those fields and clears the stored target, so a
 * second call throws IllegalStateException.
 */
package com.aliyun.iot.ilop.demo.main;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MesssageDeviceFragment_ViewBinding implements Unbinder {
  private MesssageDeviceFragment target;

  @UiThread
  public MesssageDeviceFragment_ViewBinding(MesssageDeviceFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.noDateLl = Utils.findRequiredViewAsType(source, R.id.no_date_ll, "field 'noDateLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MesssageDeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind is caught by the check above.
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
    target.noDateLl = null;
  }
}
