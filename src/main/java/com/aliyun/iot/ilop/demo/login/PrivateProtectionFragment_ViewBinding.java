/*
 * Binds the webView field in the style of ButterKnife: the constructor looks the view up under
 * source and assigns it, and unbind clears it again.
 */
package com.aliyun.iot.ilop.demo.login;

import android.view.View;
import com.aliyun.iot.ilop.demo.widget.ProgressWebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

/**
 * Binds PrivateProtectionFragment's views by id from its layout.
 */
public class PrivateProtectionFragment_ViewBinding implements Unbinder {
    private PrivateProtectionFragment target;

    @UiThread
    public PrivateProtectionFragment_ViewBinding(final PrivateProtectionFragment target, View source) {
        this.target = target;

        // Throws if source has no R.id.webview view or that view is not a ProgressWebView. The
        // quoted field name appears in the error message.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", ProgressWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivateProtectionFragment target = this.target;
        // target is nulled on the first unbind, so a second call fails here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
