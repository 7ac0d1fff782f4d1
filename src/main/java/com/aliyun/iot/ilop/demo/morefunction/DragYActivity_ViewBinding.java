/*
 * Binds DragYActivity's start_y_btn into the startYBtn field and sends its debounced clicks to the
 * activity's onClick. unbind nulls the field and removes the listener, and a second call throws.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class DragYActivity_ViewBinding implements Unbinder {
    private DragYActivity target;

    /**
     * Holds the start_y_btn view so unbind can remove its listener after startYBtn is nulled.
     */
    private View view7f0903ff;

    @UiThread
    public DragYActivity_ViewBinding(DragYActivity target) {
        // The window's decor view is the search root, so the activity's content layout must
        // already be added.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DragYActivity_ViewBinding(final DragYActivity target, View source) {
        this.target = target;

        View view;
        // This throws if start_y_btn is absent. The untyped view is kept so the listener can be
        // attached.
        view = Utils.findRequiredView(source, R.id.start_y_btn, "field \'startYBtn\' and method \'onClick\'");
        target.startYBtn = Utils.castView(view, R.id.start_y_btn, "field \'startYBtn\'", Button.class);
        view7f0903ff = view;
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
        DragYActivity target = this.target;
        // target is cleared first, so calling unbind again throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.startYBtn = null;

        view7f0903ff.setOnClickListener(null);
        view7f0903ff = null;
    }
}
