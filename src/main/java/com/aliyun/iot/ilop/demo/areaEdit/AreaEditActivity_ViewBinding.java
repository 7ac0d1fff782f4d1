/*
 * Connects the views of an area-editing activity to that activity's fields and click handler, and
 * later disconnects them. The constructor looks up each required view by id under a root view,
 * stores it in the matching activity field, and gives every clickable one a debounced listener
 * that calls the activity's single onClick. Views that are only clickable are also kept in this
 * binder's own fields so their listeners can be removed later. unbind clears the activity fields
 * and listeners and can succeed only once, because it nulls the stored target first.
 */
package com.aliyun.iot.ilop.demo.areaEdit;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.aliyun.iot.ilop.demo.widget.XCFlowLayout;

public class AreaEditActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that to reject a second call.
     */
    private AreaEditActivity target;

    /**
     * Raw references to each clickable view, kept only so unbind can detach their listeners.
     * ivBackView and tvSaveView have no matching activity field.
     */
    private View deleteIvView;
    private View addRectRlView;
    private View addNoRectRlView;
    private View showIvView;
    private View flowlayoutLlView;
    private View areaListTvView;
    private View sweepNumTvView;
    private View forbidAllRlView;
    private View forbidMopRlView;
    private View ivBackView;
    private View tvSaveView;

    @UiThread
    public AreaEditActivity_ViewBinding(AreaEditActivity target) {
        // Uses the window's decor view as the root to search. The activity's layout must already
        // be set, or the required-view lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AreaEditActivity_ViewBinding(final AreaEditActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the view by id and casts it. The quoted description is only
        // used in the error raised when the view is missing or has the wrong type.
        target.flayoutMap = Utils.findRequiredViewAsType(source, R.id.flayout_map, "field 'flayoutMap'", FrameLayout.class);
        View view;
        // Clickable views are found once, cast into the activity field, kept in a binder field for
        // unbind, and then given a listener.
        view = Utils.findRequiredView(source, R.id.delete_iv, "field 'btnEditDelete' and method 'onClick'");
        target.btnEditDelete = Utils.castView(view, R.id.delete_iv, "field 'btnEditDelete'", ImageView.class);
        deleteIvView = view;
        // Butter Knife's debouncing listener ignores further clicks until the main thread has run
        // its posted re-enable, so a quick double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every bound click goes to the same target.onClick, so that method has to tell
                // the views apart by the one it is passed.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_area_rect_rl, "field 'addRectRl' and method 'onClick'");
        target.addRectRl = Utils.castView(view, R.id.add_area_rect_rl, "field 'addRectRl'", RelativeLayout.class);
        addRectRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views from here to the next click binding are fields only, with no listener.
        target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", XCFlowLayout.class);
        target.targetLL = Utils.findRequiredViewAsType(source, R.id.target_ll, "field 'targetLL'", LinearLayout.class);
        target.autoAqIv = Utils.findRequiredViewAsType(source, R.id.auto_aq_iv, "field 'autoAqIv'", ImageView.class);
        target.robotNameTv = Utils.findRequiredViewAsType(source, R.id.tv_robot_name, "field 'robotNameTv'", TextView.class);
        target.areaNumTv = Utils.findRequiredViewAsType(source, R.id.tv_area_num, "field 'areaNumTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.add_area_no_rect, "field 'addNoRectRl' and method 'onClick'");
        target.addNoRectRl = Utils.castView(view, R.id.add_area_no_rect, "field 'addNoRectRl'", RelativeLayout.class);
        addNoRectRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.area_name_et, "field 'nameEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.show_iv, "field 'showTagIv' and method 'onClick'");
        target.showTagIv = Utils.castView(view, R.id.show_iv, "field 'showTagIv'", ImageView.class);
        showIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.flowlayout_ll, "field 'flowlayoutLL' and method 'onClick'");
        target.flowlayoutLL = Utils.castView(view, R.id.flowlayout_ll, "field 'flowlayoutLL'", LinearLayout.class);
        flowlayoutLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.area_list_tv, "field 'areaListTv' and method 'onClick'");
        target.areaListTv = Utils.castView(view, R.id.area_list_tv, "field 'areaListTv'", TextView.class);
        areaListTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.addRectIv = Utils.findRequiredViewAsType(source, R.id.add_rect_iv, "field 'addRectIv'", ImageView.class);
        target.addNoRectIv = Utils.findRequiredViewAsType(source, R.id.add_no_rect_iv, "field 'addNoRectIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.area_sweep_num_tv, "field 'sweepNumTv' and method 'onClick'");
        target.sweepNumTv = Utils.castView(view, R.id.area_sweep_num_tv, "field 'sweepNumTv'", TextView.class);
        sweepNumTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.forbidAllIv = Utils.findRequiredViewAsType(source, R.id.forbid_all_iv, "field 'forbidAllIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.forbid_all_rl, "field 'forbidAllRl' and method 'onClick'");
        target.forbidAllRl = Utils.castView(view, R.id.forbid_all_rl, "field 'forbidAllRl'", RelativeLayout.class);
        forbidAllRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.forbidMopIv = Utils.findRequiredViewAsType(source, R.id.forbid_mop_iv, "field 'forbidMopIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.forbid_mop_rl, "field 'forbidMopRl' and method 'onClick'");
        target.forbidMopRl = Utils.castView(view, R.id.forbid_mop_rl, "field 'forbidMopRl'", RelativeLayout.class);
        forbidMopRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.forbidTypeLl = Utils.findRequiredViewAsType(source, R.id.forbid_type_ll, "field 'forbidTypeLl'", LinearLayout.class);
        // The back button is bound for clicks only; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Like the back button, the save text is bound only to route its clicks to onClick.
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
        tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears the activity fields and removes every click listener this binder added. Calling it a
     * second time throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        AreaEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before any other work, so a repeated call fails at the check above
        // instead of acting on nulled fields.
        this.target = null;

        // Nulls each bound activity field so the activity no longer points at these views after
        // unbinding.
        target.flayoutMap = null;
        target.btnEditDelete = null;
        target.addRectRl = null;
        target.flowlayout = null;
        target.targetLL = null;
        target.autoAqIv = null;
        target.robotNameTv = null;
        target.areaNumTv = null;
        target.addNoRectRl = null;
        target.nameEt = null;
        target.showTagIv = null;
        target.flowlayoutLL = null;
        target.areaListTv = null;
        target.addRectIv = null;
        target.addNoRectIv = null;
        target.sweepNumTv = null;
        target.forbidAllIv = null;
        target.forbidAllRl = null;
        target.forbidMopIv = null;
        target.forbidMopRl = null;
        target.forbidTypeLl = null;

        // Each listener captures the activity, so it is detached before the view reference is
        // dropped. This relies on every clickable view having been bound in the constructor.
        this.deleteIvView.setOnClickListener(null);
        this.deleteIvView = null;
        this.addRectRlView.setOnClickListener(null);
        this.addRectRlView = null;
        this.addNoRectRlView.setOnClickListener(null);
        this.addNoRectRlView = null;
        this.showIvView.setOnClickListener(null);
        this.showIvView = null;
        this.flowlayoutLlView.setOnClickListener(null);
        this.flowlayoutLlView = null;
        this.areaListTvView.setOnClickListener(null);
        this.areaListTvView = null;
        this.sweepNumTvView.setOnClickListener(null);
        this.sweepNumTvView = null;
        this.forbidAllRlView.setOnClickListener(null);
        this.forbidAllRlView = null;
        this.forbidMopRlView.setOnClickListener(null);
        this.forbidMopRlView = null;
        this.ivBackView.setOnClickListener(null);
        this.ivBackView = null;
        this.tvSaveView.setOnClickListener(null);
        this.tvSaveView = null;
    }
}
