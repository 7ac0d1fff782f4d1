/*
 * Looks up twenty views of MoreFunctionActivity by id under a source view and casts them into the
 * activity's fields. It gives each view a debounced click listener that calls target.onClick with
 * the tapped view. The view for each binding is also kept in a field here, so unbind can later
 * remove its listener. Call order matters: a constructor binds, and unbind clears the activity's
 * fields, detaches every listener and drops the views. A second unbind throws, because target is
 * already null.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.view.View;
import android.widget.TextView;
import com.aliyun.iot.ilop.demo.widget.CommentView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

/**
 * Binds MoreFunctionActivity's views by id from its layout; clickable views forward to target.onClick.
 */
public class MoreFunctionActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled first thing in unbind, which is how a repeat unbind is
     * detected.
     */
    private MoreFunctionActivity target;

    /**
     * Each of these twenty fields holds the same view as the matching activity field, typed only
     * as View. This lets unbind call setOnClickListener(null) on it after the activity fields are
     * gone.
     */
    private View controlCvView;
    private View voiceCvView;
    private View sweepHistoryCvView;
    private View resetCvView;
    private View mapManagerCvView;
    private View unbindCvView;
    private View localMultiMapCvView;
    private View deviceInfoCvView;
    private View deleteMapCvView;
    private View updateFirCvView;
    private View dragYCvView;
    private View collectionDustCvView;
    private View useCvView;
    private View libCvView;
    private View productCvView;
    private View shareCvView;
    private View houseManagerCvView;
    private View areaManagerCvView;
    private View deviceNickNameCvView;
    private View handleCvView;

    /**
     * Binds against the whole window: the decor view is the search root, so every id must already
     * be in the activity's content when this runs.
     */
    @UiThread
    public MoreFunctionActivity_ViewBinding(MoreFunctionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The source view is the root searched for every id; passing a narrower view makes any id
     * outside it fail at findRequiredView.
     */
    @UiThread
    public MoreFunctionActivity_ViewBinding(final MoreFunctionActivity target, View source) {
        // target is stored before any lookup. If a lookup throws partway, the fields bound so far
        // are already set on the activity, but this object is never returned.
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException with the quoted description when the id is
        // not under source, and castView throws likewise when the view is not of the requested
        // class. A layout that lacks or retypes any of these rows therefore fails at bind time,
        // not on first use.
        view = Utils.findRequiredView(source, R.id.control_cv, "field 'controlCv' and method 'onClick'");
        target.controlCv = Utils.castView(view, R.id.control_cv, "field 'controlCv'", CommentView.class);
        controlCvView = view;
        // DebouncingOnClickListener lets one click through and ignores further clicks on any
        // debounced view until the main thread has moved on, so a quick double tap reaches onClick
        // once. doClick forwards the tapped view, so the activity can tell rows apart by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Every block below repeats the same four steps for one row: find it, cast it into the
        // activity field, keep the view here and attach the forwarding listener.
        view = Utils.findRequiredView(source, R.id.voice_cv, "field 'voiceCv' and method 'onClick'");
        target.voiceCv = Utils.castView(view, R.id.voice_cv, "field 'voiceCv'", CommentView.class);
        voiceCvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sweep_history_cv, "field 'sweepHistoryCv' and method 'onClick'");
        target.sweepHistoryCv = Utils.castView(view, R.id.sweep_history_cv, "field 'sweepHistoryCv'", CommentView.class);
        sweepHistoryCvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.reset_cv, "field 'resetCv' and method 'onClick'");
        target.resetCv = Utils.castView(view, R.id.reset_cv, "field 'resetCv'", CommentView.class);
        resetCvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.map_manager_cv, "field 'mapManagerCv' and method 'onClick'");
        target.mapManagerCv = Utils.castView(view, R.id.map_manager_cv, "field 'mapManagerCv'", CommentView.class);
        mapManagerCvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.unbind_cv, "field 'unbindCv' and method 'onClick'");
        // This row is cast to TextView, unlike the CommentView rows, so the activity field must be
        // a TextView or a supertype of it.
        target.unbindCv = Utils.castView(view, R.id.unbind_cv, "field 'unbindCv'", TextView.class);
        unbindCvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The id local_multi_map_cv fills the field multiMapCv, while this class keeps the view as
        // localMultiMapCvView, so a rename has to follow both names.
        view = Utils.findRequiredView(source, R.id.local_multi_map_cv, "field 'multiMapCv' and method 'onClick'");
        target.multiMapCv = Utils.castView(view, R.id.local_multi_map_cv, "field 'multiMapCv'", CommentView.class);
        localMultiMapCvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_info_cv, "field 'deviceInfoCv' and method 'onClick'");
        target.deviceInfoCv = Utils.castView(view, R.id.device_info_cv, "field 'deviceInfoCv'", CommentView.class);
        deviceInfoCvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_map_cv, "field 'deleteMapCv' and method 'onClick'");
        target.deleteMapCv = Utils.castView(view, R.id.delete_map_cv, "field 'deleteMapCv'", CommentView.class);
        deleteMapCvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.update_fir_cv, "field 'updateFirCv' and method 'onClick'");
        target.updateFirCv = Utils.castView(view, R.id.update_fir_cv, "field 'updateFirCv'", CommentView.class);
        updateFirCvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.drag_y_cv, "field 'dragYCv' and method 'onClick'");
        target.dragYCv = Utils.castView(view, R.id.drag_y_cv, "field 'dragYCv'", CommentView.class);
        dragYCvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.collection_dust_cv, "field 'collectionDustCv' and method 'onClick'");
        target.collectionDustCv = Utils.castView(view, R.id.collection_dust_cv, "field 'collectionDustCv'", CommentView.class);
        collectionDustCvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.use_cv, "field 'useCv' and method 'onClick'");
        target.useCv = Utils.castView(view, R.id.use_cv, "field 'useCv'", CommentView.class);
        useCvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lib_cv, "field 'libCv' and method 'onClick'");
        target.libCv = Utils.castView(view, R.id.lib_cv, "field 'libCv'", CommentView.class);
        libCvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.product_cv, "field 'productCv' and method 'onClick'");
        target.productCv = Utils.castView(view, R.id.product_cv, "field 'productCv'", CommentView.class);
        productCvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_cv, "field 'shareCv' and method 'onClick'");
        target.shareCv = Utils.castView(view, R.id.share_cv, "field 'shareCv'", CommentView.class);
        shareCvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.house_manager_cv, "field 'houseManagerCv' and method 'onClick'");
        target.houseManagerCv = Utils.castView(view, R.id.house_manager_cv, "field 'houseManagerCv'", CommentView.class);
        houseManagerCvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.area_manager_cv, "field 'areaManagerCv' and method 'onClick'");
        target.areaManagerCv = Utils.castView(view, R.id.area_manager_cv, "field 'areaManagerCv'", CommentView.class);
        areaManagerCvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Likewise, device_nick_name_cv goes to deviceNickCv and is held here as
        // deviceNickNameCvView.
        view = Utils.findRequiredView(source, R.id.device_nick_name_cv, "field 'deviceNickCv' and method 'onClick'");
        target.deviceNickCv = Utils.castView(view, R.id.device_nick_name_cv, "field 'deviceNickCv'", CommentView.class);
        deviceNickNameCvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The last of the twenty bindings. A new row needs a field here, a block like this and
        // both clearing steps in unbind.
        view = Utils.findRequiredView(source, R.id.handle_cv, "field 'handleCv' and method 'onClick'");
        target.handleCv = Utils.castView(view, R.id.handle_cv, "field 'handleCv'", CommentView.class);
        handleCvView = view;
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
        MoreFunctionActivity target = this.target;
        // Copying target into a local first lets the fields below be cleared after this.target is
        // nulled; a second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The twenty activity fields are nulled in a different order than they were bound, but
        // each bound field appears once, so the activity keeps no view reference after unbind.
        target.controlCv = null;
        target.voiceCv = null;
        target.sweepHistoryCv = null;
        target.unbindCv = null;
        target.deleteMapCv = null;
        target.deviceInfoCv = null;
        target.resetCv = null;
        target.multiMapCv = null;
        target.updateFirCv = null;
        target.mapManagerCv = null;
        target.dragYCv = null;
        target.useCv = null;
        target.collectionDustCv = null;
        target.libCv = null;
        target.productCv = null;
        target.handleCv = null;
        target.shareCv = null;
        target.houseManagerCv = null;
        target.areaManagerCv = null;
        target.deviceNickCv = null;

        // Removing each listener drops the anonymous listener that captured target, so the views
        // no longer reach the activity through it; the kept view is then released.
        this.controlCvView.setOnClickListener(null);
        this.controlCvView = null;
        this.voiceCvView.setOnClickListener(null);
        this.voiceCvView = null;
        this.sweepHistoryCvView.setOnClickListener(null);
        this.sweepHistoryCvView = null;
        this.resetCvView.setOnClickListener(null);
        this.resetCvView = null;
        this.mapManagerCvView.setOnClickListener(null);
        this.mapManagerCvView = null;
        this.unbindCvView.setOnClickListener(null);
        this.unbindCvView = null;
        this.localMultiMapCvView.setOnClickListener(null);
        this.localMultiMapCvView = null;
        this.deviceInfoCvView.setOnClickListener(null);
        this.deviceInfoCvView = null;
        this.deleteMapCvView.setOnClickListener(null);
        this.deleteMapCvView = null;
        this.updateFirCvView.setOnClickListener(null);
        this.updateFirCvView = null;
        this.dragYCvView.setOnClickListener(null);
        this.dragYCvView = null;
        this.collectionDustCvView.setOnClickListener(null);
        this.collectionDustCvView = null;
        this.useCvView.setOnClickListener(null);
        this.useCvView = null;
        this.libCvView.setOnClickListener(null);
        this.libCvView = null;
        this.productCvView.setOnClickListener(null);
        this.productCvView = null;
        this.shareCvView.setOnClickListener(null);
        this.shareCvView = null;
        this.houseManagerCvView.setOnClickListener(null);
        this.houseManagerCvView = null;
        this.areaManagerCvView.setOnClickListener(null);
        this.areaManagerCvView = null;
        this.deviceNickNameCvView.setOnClickListener(null);
        this.deviceNickNameCvView = null;
        // A second unbind never gets this far, because the null check on target throws first, so
        // these fields are not dereferenced after being nulled.
        this.handleCvView.setOnClickListener(null);
        this.handleCvView = null;
    }
}
