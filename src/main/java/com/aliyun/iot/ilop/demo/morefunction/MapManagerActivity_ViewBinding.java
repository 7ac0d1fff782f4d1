/*
 * Looks up four views of the map manager screen, from the decor view or from a given root, and
 * stores them in the activity's fields. No click handlers are attached. A single later unbind call
 * sets all four fields back to null.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MapManagerActivity_ViewBinding implements Unbinder {
  private MapManagerActivity target;

  @UiThread
  public MapManagerActivity_ViewBinding(MapManagerActivity target) {
    // Expects the activity's content view to be set already, since the lookup starts from the
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapManagerActivity_ViewBinding(MapManagerActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The view is cast to SmartRefreshLayout, so a refresh view of a different type makes binding
    // throw.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.startRefreshBtn = Utils.findRequiredViewAsType(source, R.id.start_refresh_btn, "field 'startRefreshBtn'", Button.class);
    // The no_data_ll view is stored in noDataIv and must be a LinearLayout.
    target.noDataIv = Utils.findRequiredViewAsType(source, R.id.no_data_ll, "field 'noDataIv'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapManagerActivity target = this.target;
    // Refuses a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
    target.startRefreshBtn = null;
    target.noDataIv = null;
  }
}
