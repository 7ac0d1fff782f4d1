/*
 * Wires HomepageActivity to its layout: each annotated field is assigned the view found by id in
 * the source view, and seven views forward their clicks to target.onClick. The required lookups
 * fail with an exception that names the field or method when a view is missing or has the wrong
 * type. unbind undoes all of this in one pass and may run only once.
 */
package com.aliyun.iot.ilop.demo.device;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class HomepageActivity_ViewBinding implements Unbinder {
    private HomepageActivity target;

    /**
     * Views kept only so that unbind can remove their click listeners. Four of them (back,
     * message, area mode, function mode) have no field on the activity.
     */
    private View viewCharge;
    private View viewMore;
    private View viewStartSweep;
    private View viewBack;
    private View viewAreaMode;
    private View viewMsg;
    private View viewFunMode;

    @UiThread
    public HomepageActivity_ViewBinding(HomepageActivity target) {
        // Searches the window's decor view, so the activity's content view must already be set
        // when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomepageActivity_ViewBinding(final HomepageActivity target, View source) {
        this.target = target;

        View view;
        target.tvRobotStatus = Utils.findRequiredViewAsType(source, R.id.tv_robot_status, "field 'tvRobotStatus'", TextView.class);
        target.tvRobotName = Utils.findRequiredViewAsType(source, R.id.tv_robot_name, "field 'tvRobotName'", TextView.class);
        // The description text is used only in the exception message when the lookup fails.
        view = Utils.findRequiredView(source, R.id.home_page_more, "field 'btnMore' and method 'onClick'");
        // castView checks that the found view is an ImageView before assigning it. A different
        // widget type with this id fails here rather than later.
        target.btnMore = Utils.castView(view, R.id.home_page_more, "field 'btnMore'", ImageView.class);
        viewMore = view;
        // The debouncing listener drops repeated rapid taps, so one burst of taps reaches onClick
        // once. The same pattern is used for each clickable view below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.flayoutMap = Utils.findRequiredViewAsType(source, R.id.flayout_map, "field 'flayoutMap'", FrameLayout.class);
        target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
        target.tvSweepTime = Utils.findRequiredViewAsType(source, R.id.tv_sweep_time, "field 'tvSweepTime'", TextView.class);
        target.tvSweepArea = Utils.findRequiredViewAsType(source, R.id.tv_sweep_area, "field 'tvSweepArea'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_charge, "field 'ivCharge' and method 'onClick'");

        target.ivCharge = Utils.castView(view, R.id.btn_charge, "field 'ivCharge'", ImageView.class);
        viewCharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
        // These four mode toggles are bound as CheckBox fields but get no click listener here; any
        // handling is left to the activity.
        target.tvSweepPoint = Utils.findRequiredViewAsType(source, R.id.tv_sweep_point, "field 'tvSweepPoint'", CheckBox.class);
        target.tvSweepAreaBtn = Utils.findRequiredViewAsType(source, R.id.tv_sweep_area_btn, "field 'tvSweepAreaBtn'", CheckBox.class);
        target.tvSweepTotal = Utils.findRequiredViewAsType(source, R.id.tv_sweep_total, "field 'tvSweepTotal'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.btn_start_sweep, "field 'btnStartIv' and method 'onClick'");
        target.btnStartIv = Utils.castView(view, R.id.btn_start_sweep, "field 'btnStartIv'", ImageView.class);
        viewStartSweep = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvAutoHouse = Utils.findRequiredViewAsType(source, R.id.tv_sweep_house_btn, "field 'tvAutoHouse'", CheckBox.class);
        target.msgPointIv = Utils.findRequiredViewAsType(source, R.id.msg_point, "field 'msgPointIv'", ImageView.class);
        // The blank views are plain View fields and need no type check.
        target.blank03 = Utils.findRequiredView(source, R.id.blank03, "field 'blank03'");
        target.blank01 = Utils.findRequiredView(source, R.id.blank01, "field 'blank01'");
        target.blank02 = Utils.findRequiredView(source, R.id.blank02, "field 'blank02'");
        target.pagePointIv = Utils.findRequiredViewAsType(source, R.id.page_point, "field 'pagePointIv'", ImageView.class);

        // Bound only for clicks, so the activity has to tell them apart by view id inside onClick.
        view = Utils.findRequiredView(source, R.id.home_back_iv, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_page_msg, "method 'onClick'");
        viewMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.area_mode_iv, "method 'onClick'");
        viewAreaMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.fun_mode_iv, "method 'onClick'");
        viewFunMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        HomepageActivity target = this.target;
        // A second unbind, or an unbind after a failed binding, throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding's reference is cleared before the fields so the instance no longer holds the
        // activity.
        this.target = null;

        target.tvRobotStatus = null;
        target.tvRobotName = null;
        target.btnMore = null;
        target.flayoutMap = null;
        target.tvBattery = null;
        target.tvSweepTime = null;
        target.tvSweepArea = null;
        target.ivCharge = null;
        target.rootView = null;
        target.tvSweepPoint = null;
        target.tvSweepAreaBtn = null;
        target.tvSweepTotal = null;
        target.btnStartIv = null;
        target.tvAutoHouse = null;
        target.msgPointIv = null;
        target.blank03 = null;
        target.blank01 = null;
        target.blank02 = null;
        target.pagePointIv = null;

        // Removing the listeners stops views that outlive the activity from keeping it reachable
        // through target.
        viewMore.setOnClickListener(null);
        viewMore = null;
        viewCharge.setOnClickListener(null);
        viewCharge = null;
        viewStartSweep.setOnClickListener(null);
        viewStartSweep = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewMsg.setOnClickListener(null);
        viewMsg = null;
        viewAreaMode.setOnClickListener(null);
        viewAreaMode = null;
        viewFunMode.setOnClickListener(null);
        viewFunMode = null;
    }
}
