/*
 * Connects ConsumDetailActivity's public view fields and its click handler to the inflated layout.
 * The constructor looks up each required id under the given root, casts it and stores it in the
 * activity. It gives the buy and reset views debouncing listeners that forward to the activity's
 * onClick. unbind reverses all of this, and it can run only once.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class ConsumDetailActivity_ViewBinding implements Unbinder {
  private ConsumDetailActivity target;

  private View buyTvView;
  private View resetTvView;

  @UiThread
  public ConsumDetailActivity_ViewBinding(ConsumDetailActivity target) {
    // Uses the activity's decor view as the root in which the ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsumDetailActivity_ViewBinding(final ConsumDetailActivity target, View source) {
    this.target = target;

    View view;
    target.detailTypeTv = Utils.findRequiredViewAsType(source, R.id.detail_type_tv, "field 'detailTypeTv'", TextView.class);
    target.remainTv = Utils.findRequiredViewAsType(source, R.id.remain_tv, "field 'remainTv'", TextView.class);
    target.fitlerTagLl = Utils.findRequiredViewAsType(source, R.id.fitler_tag_ll, "field 'fitlerTagLl'", LinearLayout.class);
    target.detailTv = Utils.findRequiredViewAsType(source, R.id.detail_tv, "field 'detailTv'", TextView.class);
    target.filterRl = Utils.findRequiredViewAsType(source, R.id.filter_rl, "field 'filterRl'", RelativeLayout.class);
    target.consumTipTv = Utils.findRequiredViewAsType(source, R.id.consum_tip_tv, "field 'consumTipTv'", TextView.class);
    // Both click targets are also kept in this class's fields, so that unbind can detach their
    // listeners later.
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    buyTvView = view;
    // The debouncing listener forwards the click to the activity's onClick, whose switch on the
    // view id decides between buy and reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_tv, "field 'resetTv' and method 'onClick'");
    target.resetTv = Utils.castView(view, R.id.reset_tv, "field 'resetTv'", TextView.class);
    resetTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.consum_image_iv, "field 'imageIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumDetailActivity target = this.target;
    // A second call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the activity's views be released.
    target.detailTypeTv = null;
    target.remainTv = null;
    target.fitlerTagLl = null;
    target.detailTv = null;
    target.filterRl = null;
    target.consumTipTv = null;
    target.tvBuy = null;
    target.resetTv = null;
    target.imageIv = null;

    buyTvView.setOnClickListener(null);
    buyTvView = null;
    resetTvView.setOnClickListener(null);
    resetTvView = null;
  }
}
