/*
 * Finds the two rows of BindPhoneActivity in a view tree and stores them in the activity's fields.
 * It also sends their clicks to the activity's onClick through debouncing listeners. The two view
 * fields keep the clicked views so that unbind can detach those listeners later. unbind may run
 * only once, because a second call throws.
 */
package com.aliyun.iot.ilop.demo.me;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    private BindPhoneActivity target;

    private View view7f0904ad;
    private View view7f0904ba;

    @UiThread
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
        // With no explicit root, the activity's decor view is searched, which covers the whole
        // window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and its message names the field and method
        // that need the view.
        view = Utils.findRequiredView(source, R.id.unbind_phone_rl, "field 'unbindPhoneRl' and method 'onClick'");
        target.unbindPhoneRl = Utils.castView(view, R.id.unbind_phone_rl, "field 'unbindPhoneRl'", RelativeLayout.class);
        // The view is kept here so that unbind can clear its listener later.
        view7f0904ad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.update_phone_rl, "field 'updatePhoneRl' and method 'onClick'");
        target.updatePhoneRl = Utils.castView(view, R.id.update_phone_rl, "field 'updatePhoneRl'", RelativeLayout.class);
        view7f0904ba = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BindPhoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes any later unbind call fail the null check
        // above.
        this.target = null;

        target.unbindPhoneRl = null;
        target.updatePhoneRl = null;

        view7f0904ad.setOnClickListener(null);
        view7f0904ad = null;
        view7f0904ba.setOnClickListener(null);
        view7f0904ba = null;
    }
}
