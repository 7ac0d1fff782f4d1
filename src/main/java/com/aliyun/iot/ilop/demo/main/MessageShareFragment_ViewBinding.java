/*
 * Connects a MessageShareFragment to its inflated layout. The constructor looks up each required
 * child view by id and stores it in the fragment's fields. It also attaches click listeners that
 * send taps on the share tab, the receiver tab and the image to the fragment's single onClick. The
 * three clickable views are also kept here so that unbind can later detach their listeners. unbind
 * clears the fragment's view fields and listeners, and a second call throws.
 */
package com.aliyun.iot.ilop.demo.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageShareFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private MessageShareFragment target;

  /**
   * Kept only so unbind can remove the click listener set on the share tab.
   */
  private View view7f0902dc;

  /**
   * Kept only so unbind can remove the click listener set on the receiver tab.
   */
  private View view7f0902db;

  /**
   * Kept only so unbind can remove the click listener set on the image.
   */
  private View view7f090235;

  @UiThread
  public MessageShareFragment_ViewBinding(final MessageShareFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    // findRequiredView fails when the id is absent, so the layout must contain every one of these
    // views. This view serves both as a field and as a click source.
    view = Utils.findRequiredView(source, R.id.my_share_tv, "field 'shareTv' and method 'onClick'");
    target.shareTv = Utils.castView(view, R.id.my_share_tv, "field 'shareTv'", TextView.class);
    view7f0902dc = view;
    // The debouncing listener ignores rapid repeat taps. The same onClick receives all three
    // views, so it must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_receiver_tv, "field 'receiverTv' and method 'onClick'");
    target.receiverTv = Utils.castView(view, R.id.my_receiver_tv, "field 'receiverTv'", TextView.class);
    view7f0902db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.shareLine = Utils.findRequiredView(source, R.id.view_line_share, "field 'shareLine'");
    target.receiverLine = Utils.findRequiredView(source, R.id.view_line_receiver, "field 'receiverLine'");
    target.noDateLL = Utils.findRequiredViewAsType(source, R.id.no_date_ll, "field 'noDateLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.image_iv, "field 'imageIv' and method 'onClick'");
    target.imageIv = Utils.castView(view, R.id.image_iv, "field 'imageIv'", ImageView.class);
    view7f090235 = view;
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
    MessageShareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind hits the exception above instead of touching
    // released views.
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.shareTv = null;
    target.receiverTv = null;
    target.shareLine = null;
    target.receiverLine = null;
    target.noDateLL = null;
    target.imageIv = null;

    // Listeners are removed so these views stop calling back into the fragment.
    view7f0902dc.setOnClickListener(null);
    view7f0902dc = null;
    view7f0902db.setOnClickListener(null);
    view7f0902db = null;
    view7f090235.setOnClickListener(null);
    view7f090235 = null;
  }
}
