/*
 * Looks up the views of a ConsumableRecordActivity by id, stores them in the activity's fields,
 * and sends clicks on four of them (tv_buy, filter_rl, sider_brush_rl and main_brush_rl) to the
 * activity's single onClick. The constructor does every lookup at once, and it throws on the first
 * view that is missing or has the wrong type. unbind undoes the work: it nulls the activity's
 * fields and detaches the four listeners. unbind works only once, because it clears the target
 * reference first.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class ConsumableRecordActivity_ViewBinding implements Unbinder {
    /**
     * The activity being filled in. unbind sets this to null, and that is how a second unbind call
     * is detected.
     */
    private ConsumableRecordActivity target;

    /**
     * Each of these holds one clickable view (tv_buy, main_brush_rl, sider_brush_rl, filter_rl).
     * unbind can then remove the listeners even after the activity's own fields are nulled.
     */
    private View view7f090470;
    private View view7f0902ad;
    private View view7f0903d7;
    private View view7f0901dd;

    @UiThread
    public ConsumableRecordActivity_ViewBinding(ConsumableRecordActivity target) {
        // The search root is the window's decor view, so every id must exist in the activity's
        // full view tree. Call this only after the content view is in place, or the required
        // lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConsumableRecordActivity_ViewBinding(final ConsumableRecordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not under source, and the description string names
        // the field and method in that error. The raw View is kept before the cast so the listener
        // can be set on it.
        view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
        target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
        view7f090470 = view;
        // The debouncing listener ignores a click that comes right after another until the main
        // thread re-enables it, so a quick double tap reaches onClick once. onClick must tell
        // views apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This does the lookup and the cast in one step, and it throws if the view is missing or
        // is not a TextView.
        target.tvFilterh = Utils.findRequiredViewAsType(source, R.id.filter_remain_tv, "field 'tvFilterh'", TextView.class);
        target.tvSideBrush = Utils.findRequiredViewAsType(source, R.id.sider_brush_remain_tv, "field 'tvSideBrush'", TextView.class);
        target.tvMainBrush = Utils.findRequiredViewAsType(source, R.id.main_brush_remain_tv, "field 'tvMainBrush'", TextView.class);

        target.fitlerTagLl = Utils.findRequiredViewAsType(source, R.id.fitler_tag_ll, "field 'fitlerTagLl'", LinearLayout.class);
        target.fitlerTv = Utils.findRequiredViewAsType(source, R.id.fitler_tv, "field 'fitlerTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.filter_rl, "field 'filterRl' and method 'onClick'");
        target.filterRl = Utils.castView(view, R.id.filter_rl, "field 'filterRl'", RelativeLayout.class);
        view7f0901dd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.siderBrushTagLl = Utils.findRequiredViewAsType(source, R.id.sider_brush_tag_ll, "field 'siderBrushTagLl'", LinearLayout.class);
        target.siderBrushTv = Utils.findRequiredViewAsType(source, R.id.sider_brush_tv, "field 'siderBrushTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sider_brush_rl, "field 'siderBrushRl' and method 'onClick'");
        target.siderBrushRl = Utils.castView(view, R.id.sider_brush_rl, "field 'siderBrushRl'", RelativeLayout.class);
        view7f0903d7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mainBrushTagLl = Utils.findRequiredViewAsType(source, R.id.main_brush_tag_ll, "field 'mainBrushTagLl'", LinearLayout.class);
        target.mainBrushTv = Utils.findRequiredViewAsType(source, R.id.main_brush_tv, "field 'mainBrushTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.main_brush_rl, "field 'mainBrushRl' and method 'onClick'");
        target.mainBrushRl = Utils.castView(view, R.id.main_brush_rl, "field 'mainBrushRl'", RelativeLayout.class);
        view7f0902ad = view;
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
        ConsumableRecordActivity target = this.target;
        // A second unbind throws here instead of running on references that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be collected even while the activity is alive. Any
        // later use of these fields will see null.
        target.tvBuy = null;
        target.tvFilterh = null;
        target.tvSideBrush = null;
        target.tvMainBrush = null;

        target.fitlerTagLl = null;
        target.fitlerTv = null;
        target.filterRl = null;
        target.siderBrushTagLl = null;
        target.siderBrushTv = null;
        target.siderBrushRl = null;
        target.mainBrushTagLl = null;
        target.mainBrushTv = null;
        target.mainBrushRl = null;

        // Listeners are removed through the saved views because the activity fields above are
        // already null. This also breaks each listener's hold on the activity.
        view7f090470.setOnClickListener(null);
        view7f090470 = null;
        view7f0901dd.setOnClickListener(null);
        view7f0901dd = null;
        view7f0903d7.setOnClickListener(null);
        view7f0903d7 = null;
        view7f0902ad.setOnClickListener(null);
        view7f0902ad = null;
    }
}
