/*
 * Fills a ControlActivity's view fields from its layout and sends clicks on six views (btn_sweep,
 * charge_tv, wind_tv, home_back_iv, camera_tv, water_tv) to the activity's shared onClick. The
 * other views, including the four direction buttons, get no listener here. The constructor throws
 * on the first missing or mistyped view. unbind nulls every field and detaches the six listeners,
 * and it can run only once because it clears target first.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.view.View;
import android.widget.ImageButton;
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

public class ControlActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets this to null, which makes a repeated unbind throw.
     */
    private ControlActivity target;

    /**
     * Each of these keeps one clickable view (btn_sweep, wind_tv, home_back_iv, charge_tv,
     * camera_tv, water_tv) so unbind can still reach it after the activity's fields are nulled.
     */
    private View view7f0900e0;
    private View view7f09051c;
    private View view7f090222;
    private View view7f09010a;
    private View view7f0900e9;
    private View view7f0904fe;

    @UiThread
    public ControlActivity_ViewBinding(ControlActivity target) {
        // The decor view is the search root, so the whole window is searched. The activity's
        // content must already be set, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ControlActivity_ViewBinding(final ControlActivity target, View source) {
        this.target = target;

        View view;
        target.tvRobotName = Utils.findRequiredViewAsType(source, R.id.tv_robot_name, "field \'tvRobotName\'", TextView.class);
        target.tvRobotStatus = Utils.findRequiredViewAsType(source, R.id.tv_robot_status, "field \'tvRobotStatus\'", TextView.class);
        // The view is fetched untyped first so the same object can be cast into the field and also
        // be given the listener.
        view = Utils.findRequiredView(source, R.id.btn_sweep, "field \'btnSweep\' and method \'onClick\'");
        target.btnSweep = Utils.castView(view, R.id.btn_sweep, "field \'btnSweep\'", ImageButton.class);
        view7f0900e0 = view;
        // Each click listener is debounced, so a click that comes right after another is dropped
        // until the main thread re-enables it. All six views share onClick, which must switch on
        // the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The direction buttons are only stored. Any touch or click handling for them must be
        // attached by the activity itself.
        target.btnControlForward = Utils.findRequiredViewAsType(source, R.id.btn_control_forward, "field \'btnControlForward\'", ImageButton.class);
        target.btnControlBack = Utils.findRequiredViewAsType(source, R.id.btn_control_back, "field \'btnControlBack\'", ImageButton.class);
        target.btnControlLeft = Utils.findRequiredViewAsType(source, R.id.btn_control_left, "field \'btnControlLeft\'", ImageButton.class);
        target.btnControlRight = Utils.findRequiredViewAsType(source, R.id.btn_control_right, "field \'btnControlRight\'", ImageButton.class);
        target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field \'bottomLl\'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.charge_tv, "field \'tvCharge\' and method \'onClick\'");
        target.tvCharge = Utils.castView(view, R.id.charge_tv, "field \'tvCharge\'", TextView.class);
        view7f09010a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wind_tv, "field \'windTv\' and method \'onClick\'");
        target.windTv = Utils.castView(view, R.id.wind_tv, "field \'windTv\'", TextView.class);
        view7f09051c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_back_iv, "field \'homeBackIv\' and method \'onClick\'");
        target.homeBackIv = Utils.castView(view, R.id.home_back_iv, "field \'homeBackIv\'", ImageView.class);
        view7f090222 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_tv, "field \'cameraTv\' and method \'onClick\'");
        target.cameraTv = Utils.castView(view, R.id.camera_tv, "field \'cameraTv\'", TextView.class);
        view7f0900e9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tagRl = Utils.findRequiredViewAsType(source, R.id.tag_rl, "field \'tagRl\'", RelativeLayout.class);
        // The moreIv field is found under the id home_page_more, not under an id that matches the
        // field name.
        target.moreIv = Utils.findRequiredViewAsType(source, R.id.home_page_more, "field \'moreIv\'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.water_tv, "field \'waterTv\' and method \'onClick\'");
        target.waterTv = Utils.castView(view, R.id.water_tv, "field \'waterTv\'", TextView.class);
        view7f0904fe = view;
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
        ControlActivity target = this.target;
        // Throwing here stops a double unbind from running on references that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field releases the views. Any activity code that touches these fields
        // after unbind will see null.
        target.tvRobotName = null;
        target.tvRobotStatus = null;
        target.btnSweep = null;
        target.btnControlForward = null;
        target.btnControlBack = null;
        target.btnControlLeft = null;
        target.btnControlRight = null;
        target.bottomLl = null;
        target.tvCharge = null;
        target.windTv = null;
        target.homeBackIv = null;
        target.cameraTv = null;
        target.tagRl = null;
        target.moreIv = null;
        target.waterTv = null;

        // The saved views are used because the matching activity fields were nulled just above.
        // Removing each listener also drops its reference to the activity.
        view7f0900e0.setOnClickListener(null);
        view7f0900e0 = null;
        view7f09010a.setOnClickListener(null);
        view7f09010a = null;
        view7f09051c.setOnClickListener(null);
        view7f09051c = null;
        view7f090222.setOnClickListener(null);
        view7f090222 = null;
        view7f0900e9.setOnClickListener(null);
        view7f0900e9 = null;
        view7f0904fe.setOnClickListener(null);
        view7f0904fe = null;
    }
}
