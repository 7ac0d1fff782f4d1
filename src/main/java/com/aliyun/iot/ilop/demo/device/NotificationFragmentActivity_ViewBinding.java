/*
 * Connects NotificationFragmentActivity to its layout: the constructor looks up each required view
 * by id, stores it in the activity's fields, and wires three clickable views to the activity's
 * onClick through debounced listeners. The click views are kept here so unbind can detach their
 * listeners, and unbind clears the target so that a second call fails.
 */
package com.aliyun.iot.ilop.demo.device;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class NotificationFragmentActivity_ViewBinding implements Unbinder {
    private NotificationFragmentActivity target;

    private View viewTvDeviceClick;
    private View viewTvServerClick;
    private View viewIvBackClick;

    @UiThread
    public NotificationFragmentActivity_ViewBinding(NotificationFragmentActivity target) {
        // With no root given, views are searched from the window's decor view, so the activity's
        // content layout must already be in place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotificationFragmentActivity_ViewBinding(final NotificationFragmentActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an exception that names the quoted description when the
        // id is missing from the layout.
        target.viewPaper = Utils.findRequiredViewAsType(source, R.id.viewPaper, "field 'viewPaper'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tv_device, "field 'tvDevice' and method 'onClick'");
        target.tvDevice = Utils.castView(view, R.id.tv_device, "field 'tvDevice'", TextView.class);
        viewTvDeviceClick = view;
        // DebouncingOnClickListener ignores repeat taps that arrive in quick succession, so a
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_server, "field 'tvServer' and method 'onClick'");
        target.tvServer = Utils.castView(view, R.id.tv_server, "field 'tvServer'", TextView.class);
        viewTvServerClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.viewLineDevice = Utils.findRequiredView(source, R.id.view_line_device, "field 'viewLineDevice'");
        target.viewLineServer = Utils.findRequiredView(source, R.id.view_line_server, "field 'viewLineServer'");
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewIvBackClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationFragmentActivity target = this.target;
        // Clearing target first makes unbind one-shot: a second call finds null and throws instead
        // of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPaper = null;
        target.tvDevice = null;
        target.tvServer = null;
        target.viewLineDevice = null;
        target.viewLineServer = null;

        // Removing the listeners drops their references to the activity, so the views no longer
        // hold it after unbind.
        viewTvDeviceClick.setOnClickListener(null);
        viewTvDeviceClick = null;
        viewTvServerClick.setOnClickListener(null);
        viewTvServerClick = null;
        viewIvBackClick.setOnClickListener(null);
        viewIvBackClick = null;
    }
}
