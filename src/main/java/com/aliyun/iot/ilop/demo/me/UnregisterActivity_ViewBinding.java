/*
 * Finds the password field, the show-password checkbox and the logout text in a view tree of
 * UnregisterActivity and assigns them to the activity's fields. Clicks on the logout text go to
 * the activity's onClick through a debouncing listener. Only the logout view gets a listener, so
 * only that view is kept in a field for unbind to detach. unbind clears the activity's fields and
 * throws if it is called a second time.
 */
package com.aliyun.iot.ilop.demo.me;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class UnregisterActivity_ViewBinding implements Unbinder {
    private UnregisterActivity target;

    private View view7f0902a7;

    @UiThread
    public UnregisterActivity_ViewBinding(UnregisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UnregisterActivity_ViewBinding(final UnregisterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType both finds and casts the view, and throws when the id is missing
        // or the view has another type.
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
        target.btnPasswordShow = Utils.findRequiredViewAsType(source, R.id.btn_password_show, "field 'btnPasswordShow'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.logout_tv, "field 'logoutTv' and method 'onClick'");
        target.logoutTv = Utils.castView(view, R.id.logout_tv, "field 'logoutTv'", TextView.class);
        // This view is kept so that unbind can remove its click listener.
        view7f0902a7 = view;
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
        UnregisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtPassword = null;
        target.btnPasswordShow = null;
        target.logoutTv = null;

        view7f0902a7.setOnClickListener(null);
        view7f0902a7 = null;
    }
}
