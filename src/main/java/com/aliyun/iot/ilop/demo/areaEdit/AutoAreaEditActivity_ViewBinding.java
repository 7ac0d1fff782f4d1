/*
 * Wires AutoAreaEditActivity's layout to its fields: the constructor finds each view by id under
 * source, casts it to the field's type and stores it in the activity. It gives each clickable view
 * a debouncing listener that passes the view to target.onClick, where the view's id tells which
 * control was hit. The clickable views are also kept here so unbind can remove their listeners.
 * The binding works once: unbind nulls every field and listener, and a second unbind throws.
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

/**
 * Binds AutoAreaEditActivity's views by id from its layout; clickable views forward to target.onClick.
 */
public class AutoAreaEditActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; null after unbind, which is how a repeated unbind is detected.
     */
    private AutoAreaEditActivity target;

    /**
     * Clickable views kept so unbind can detach their listeners; the activity keeps its own
     * references for most of them.
     */
    private View cleanTimeTvView;
    private View showNameTvView;
    private View renameSaveIvView;
    private View autoSplitCancelView;
    private View autoAqIvView;
    private View autoAreaClearView;
    private View autoAreaView;
    private View autoSplitView;
    private View autoRenameView;
    private View autoMergeView;
    private View autoSplitEnterView;
    private View autoRenameEnterView;
    private View autoMergerView;
    private View saveView;
    private View editNameTvView;
    private View ivBackView;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set or
     * the required lookups fail.
     */
    @UiThread
    public AutoAreaEditActivity_ViewBinding(AutoAreaEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Must run on the UI thread; each required lookup throws IllegalStateException naming the
     * field when the id is absent from source, and castView throws when the view is of another
     * type.
     */
    @UiThread
    public AutoAreaEditActivity_ViewBinding(final AutoAreaEditActivity target, View source) {
        // Stored first so unbind can reach the activity's fields later.
        this.target = target;

        // Reused holder for each clickable view between its lookup, its cast and its listener.
        View view;
        // Views with no click handling are looked up and cast in one call.
        target.flayoutMap = Utils.findRequiredViewAsType(source, R.id.flayout_map, "field 'flayoutMap'", FrameLayout.class);
        target.renamrLl = Utils.findRequiredViewAsType(source, R.id.area_name_ll, "field 'renamrLl'", LinearLayout.class);
        target.renameRl = Utils.findRequiredViewAsType(source, R.id.rename_rl, "field 'renameRl'", RelativeLayout.class);
        target.renameEt = Utils.findRequiredViewAsType(source, R.id.area_name_et, "field 'renameEt'", EditText.class);
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.edit_name_et, "field 'nameEt'", EditText.class);
        target.numTv = Utils.findRequiredViewAsType(source, R.id.area_sweep_num_tv, "field 'numTv'", TextView.class);
        target.bottomTopLL = Utils.findRequiredViewAsType(source, R.id.bottom_top_cmd, "field 'bottomTopLL'", RelativeLayout.class);
        target.titleLl = Utils.findRequiredViewAsType(source, R.id.title_ll, "field 'titleLl'", LinearLayout.class);
        target.tipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTv'", TextView.class);
        target.editNameLL = Utils.findRequiredViewAsType(source, R.id.edit_name_ll, "field 'editNameLL'", LinearLayout.class);
        target.splitLl = Utils.findRequiredViewAsType(source, R.id.split_ll, "field 'splitLl'", RelativeLayout.class);
        target.msTitleTv = Utils.findRequiredViewAsType(source, R.id.merge_split_title, "field 'msTitleTv'", TextView.class);
        target.tvAreaNum = Utils.findRequiredViewAsType(source, R.id.tv_area_num, "field 'tvAreaNum'", TextView.class);
        target.tvRobotName = Utils.findRequiredViewAsType(source, R.id.tv_robot_name, "field 'tvRobotName'", TextView.class);
        // The description names both the field and the method, so a missing view is reported for
        // both uses.
        view = Utils.findRequiredView(source, R.id.clean_time_tv, "field 'clearTimeTv' and method 'onClick'");
        target.clearTimeTv = Utils.castView(view, R.id.clean_time_tv, "field 'clearTimeTv'", TextView.class);
        // The same view is kept here and in target.clearTimeTv; unbind clears both.
        cleanTimeTvView = view;
        // DebouncingOnClickListener ignores a second tap that arrives before clicks are re-enabled
        // after the first, so onClick does not run twice for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every control goes to the same onClick, which must tell them apart by p0's id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.show_name_tv, "field 'showTipTv' and method 'onClick'");
        target.showTipTv = Utils.castView(view, R.id.show_name_tv, "field 'showTipTv'", TextView.class);
        showNameTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rename_save_iv, "field 'saveNameIv' and method 'onClick'");
        target.saveNameIv = Utils.castView(view, R.id.rename_save_iv, "field 'saveNameIv'", ImageView.class);
        renameSaveIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The cast type must match the view in the layout, here a RelativeLayout, so changing the
        // layout element means changing the field's type too.
        view = Utils.findRequiredView(source, R.id.auto_split_cancel, "field 'autoSpliteCancleTv' and method 'onClick'");
        target.autoSpliteCancleTv = Utils.castView(view, R.id.auto_split_cancel, "field 'autoSpliteCancleTv'", RelativeLayout.class);
        autoSplitCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.auto_aq_iv, "field 'autoAqIv' and method 'onClick'");
        target.autoAqIv = Utils.castView(view, R.id.auto_aq_iv, "field 'autoAqIv'", ImageView.class);
        autoAqIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.auto_area_clear, "field 'autoAreaClearTv' and method 'onClick'");
        target.autoAreaClearTv = Utils.castView(view, R.id.auto_area_clear, "field 'autoAreaClearTv'", TextView.class);
        autoAreaClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.auto_area, "field 'autoTv' and method 'onClick'");
        target.autoTv = Utils.castView(view, R.id.auto_area, "field 'autoTv'", TextView.class);
        autoAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.auto_split, "field 'autoSplitTv' and method 'onClick'");
        target.autoSplitTv = Utils.castView(view, R.id.auto_split, "field 'autoSplitTv'", RelativeLayout.class);
        autoSplitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.auto_rename, "field 'autoRenameRl' and method 'onClick'");
        target.autoRenameRl = Utils.castView(view, R.id.auto_rename, "field 'autoRenameRl'", RelativeLayout.class);
        autoRenameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.auto_merge, "field 'autoMergeTv' and method 'onClick'");
        target.autoMergeTv = Utils.castView(view, R.id.auto_merge, "field 'autoMergeTv'", TextView.class);
        autoMergeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // No lookup depends on another, so a new view can be bound anywhere in the constructor as
        // long as unbind clears it too.
        view = Utils.findRequiredView(source, R.id.auto_split_enter, "field 'enterSplitTv' and method 'onClick'");
        target.enterSplitTv = Utils.castView(view, R.id.auto_split_enter, "field 'enterSplitTv'", TextView.class);
        autoSplitEnterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view has only a click handler and no field in the activity, so only this binding
        // holds it.
        view = Utils.findRequiredView(source, R.id.auto_rename_enter, "method 'onClick'");
        autoRenameEnterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // mergerRl binds auto_merger, a separate view from autoMergeTv on auto_merge above; both
        // reach onClick.
        view = Utils.findRequiredView(source, R.id.auto_merger, "field 'mergerRl' and method 'onClick'");
        target.mergerRl = Utils.castView(view, R.id.auto_merger, "field 'mergerRl'", RelativeLayout.class);
        // Each clickable view gets its own listener instance; they are identical, so a control is
        // added by copying one block and adding its field and unbind lines.
        autoMergerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.save, "field 'saveIv' and method 'onClick'");
        target.saveIv = Utils.castView(view, R.id.save, "field 'saveIv'", ImageView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_name_tv, "field 'editNameTv' and method 'onClick'");
        target.editNameTv = Utils.castView(view, R.id.edit_name_tv, "field 'editNameTv'", TextView.class);
        editNameTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Same for the back view: click only, no field.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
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
        AutoAreaEditActivity target = this.target;
        // A second unbind finds target null and throws, so the activity's teardown must call it
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the work makes the guard above trip on any later call.
        this.target = null;

        // Nulls every bound field so the destroyed activity's views are not reached through it;
        // code run after unbind must not use these fields.
        target.flayoutMap = null;
        target.renamrLl = null;
        target.renameRl = null;
        target.renameEt = null;
        target.nameEt = null;
        target.numTv = null;
        target.saveNameIv = null;
        target.bottomTopLL = null;
        target.titleLl = null;
        target.tipTv = null;
        target.autoAqIv = null;
        target.editNameTv = null;
        target.editNameLL = null;
        target.clearTimeTv = null;
        target.showTipTv = null;
        target.splitLl = null;
        target.autoSplitTv = null;
        target.autoRenameRl = null;
        target.mergerRl = null;
        target.autoSpliteCancleTv = null;
        target.enterSplitTv = null;
        target.autoAreaClearTv = null;
        target.autoTv = null;
        target.autoMergeTv = null;
        target.msTitleTv = null;
        target.tvAreaNum = null;
        // tvAreaNum and tvRobotName have no listener, so they are cleared only here.
        target.tvRobotName = null;
        target.saveIv = null;

        // Listeners are removed before the references are dropped; each inner listener holds the
        // activity, so leaving it on the view would keep the activity reachable from the view.
        this.cleanTimeTvView.setOnClickListener(null);
        this.cleanTimeTvView = null;
        // Every stored view is non-null here, since the constructor would have thrown otherwise;
        // unbind relies on that and does not check.
        this.showNameTvView.setOnClickListener(null);
        this.showNameTvView = null;
        this.renameSaveIvView.setOnClickListener(null);
        this.renameSaveIvView = null;
        this.autoSplitCancelView.setOnClickListener(null);
        this.autoSplitCancelView = null;
        this.autoAqIvView.setOnClickListener(null);
        this.autoAqIvView = null;
        this.autoAreaClearView.setOnClickListener(null);
        this.autoAreaClearView = null;
        this.autoAreaView.setOnClickListener(null);
        this.autoAreaView = null;
        this.autoSplitView.setOnClickListener(null);
        this.autoSplitView = null;
        this.autoRenameView.setOnClickListener(null);
        this.autoRenameView = null;
        this.autoMergeView.setOnClickListener(null);
        this.autoMergeView = null;
        this.autoSplitEnterView.setOnClickListener(null);
        this.autoSplitEnterView = null;
        this.autoRenameEnterView.setOnClickListener(null);
        this.autoRenameEnterView = null;
        this.autoMergerView.setOnClickListener(null);
        this.autoMergerView = null;
        this.saveView.setOnClickListener(null);
        this.saveView = null;
        this.editNameTvView.setOnClickListener(null);
        this.editNameTvView = null;
        // Views with only a click handler are cleared here too, though the activity holds no field
        // for them.
        this.ivBackView.setOnClickListener(null);
        this.ivBackView = null;
    }
}
