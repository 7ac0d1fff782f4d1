/*
 * Connects HandleGuideActivity's views for ButterKnife: the constructor finds normol_cv and
 * device_list_rv, stores them in the activity's fields and routes taps on normol_cv to onClick,
 * and unbind clears those references.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.widget.CommentView;

public class HandleGuideActivity_ViewBinding implements Unbinder {
    private HandleGuideActivity target;

    private View normolCvView;

    @UiThread
    public HandleGuideActivity_ViewBinding(HandleGuideActivity target) {
        // Uses the window's decor view as the root for the view lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HandleGuideActivity_ViewBinding(final HandleGuideActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.normol_cv, "field 'normolCv' and method 'onClick'");
        target.normolCv = Utils.castView(view, R.id.normol_cv, "field 'normolCv'", CommentView.class);
        normolCvView = view;
        // The debouncing listener drops repeated taps that arrive in quick succession before
        // forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.deviceListRv = Utils.findRequiredViewAsType(source, R.id.device_list_rv, "field 'deviceListRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HandleGuideActivity target = this.target;
        // A second unbind throws, since target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.normolCv = null;
        target.deviceListRv = null;

        // Removes the click listener so the view no longer refers to the activity.
        normolCvView.setOnClickListener(null);
        normolCvView = null;
    }
}
