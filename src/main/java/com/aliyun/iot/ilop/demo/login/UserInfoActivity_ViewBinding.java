/*
 * Connects UserInfoActivity's layout views to its public fields, sends clicks on four of them to
 * onClicked, and undoes both in unbind. The one-argument constructor searches the activity's decor
 * view, so it must run after the content layout is set. Each lookup throws when its id is missing
 * or the view has the wrong type. The four clickable views are kept here so unbind can detach
 * their listeners.
 */
package com.aliyun.iot.ilop.demo.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private UserInfoActivity target;

    private View viewUserImage;
    private View viewClearNick;
    private View viewRegisterBtn;
    private View viewDeleteRl;

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserInfoActivity_ViewBinding(final UserInfoActivity activity, View source) {
        this.target = activity;

        // The description string names the field and the method, for use in the exception raised
        // when the view is missing.
        View view =
                Utils.findRequiredView(source, R.id.user_image, "field 'userImage' and method 'onClicked'");
        activity.userImage = Utils.castView(view, R.id.user_image, "field 'userImage'", ImageView.class);
        this.viewUserImage = view;
        // ButterKnife's debouncing listener ignores a click that comes right after one it has just
        // handled, so a rapid double tap reaches onClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onClicked(clicked);
            }
        });
        view =
                Utils.findRequiredView(source, R.id.clear_nick, "field 'clearNick' and method 'onClicked'");
        activity.clearNick = Utils.castView(view, R.id.clear_nick, "field 'clearNick'", ImageView.class);
        this.viewClearNick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onClicked(clicked);
            }
        });

        // The nickname field is only bound; it has no click handler, so no view is stored for it.
        activity.userNick = Utils.findRequiredViewAsType(source, R.id.user_nick, "field 'userNick'",
                EditText.class);

        view =
                Utils.findRequiredView(source, R.id.register_compplete_btn,
                        "field 'registerComppleteBtn' and method 'onClicked'");
        activity.registerComppleteBtn =
                Utils.castView(view, R.id.register_compplete_btn, "field 'registerComppleteBtn'",
                        Button.class);
        this.viewRegisterBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onClicked(clicked);
            }
        });

        view =
                Utils.findRequiredView(source, R.id.user_delete_rl, "field 'deleteRl' and method 'onClicked'");
        activity.deleteRl =
                Utils.castView(view, R.id.user_delete_rl, "field 'deleteRl'", RelativeLayout.class);
        this.viewDeleteRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoActivity target = this.target;
        // A second call fails loudly here instead of passing as a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to the views once binding is
        // released.
        target.userImage = null;
        target.clearNick = null;
        target.userNick = null;
        target.registerComppleteBtn = null;
        target.deleteRl = null;

        // Listeners are removed so the views stop holding the anonymous listeners, which reference
        // the activity.
        viewUserImage.setOnClickListener(null);
        this.viewUserImage = null;
        viewClearNick.setOnClickListener(null);
        this.viewClearNick = null;
        viewRegisterBtn.setOnClickListener(null);
        this.viewRegisterBtn = null;
        viewDeleteRl.setOnClickListener(null);
        this.viewDeleteRl = null;
    }
}
