/*
 * Fills LdMainActivity's three view fields from a root view, the activity's decor view by default,
 * and fails if a required view is absent or of the wrong type. unbind clears those fields, and a
 * second unbind throws IllegalStateException.
 */
package com.aliyun.iot.ilop.demo.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class LdMainActivity_ViewBinding implements Unbinder {
    private LdMainActivity target;

    @UiThread
    public LdMainActivity_ViewBinding(LdMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LdMainActivity_ViewBinding(LdMainActivity target, View source) {
        this.target = target;

        target.mainVp = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'mainVp'", ViewPager.class);
        target.mainBottom = Utils.findRequiredViewAsType(source, R.id.main_bottom, "field 'mainBottom'", LinearLayout.class);
        target.msgPointIv = Utils.findRequiredViewAsType(source, R.id.msg_point_iv, "field 'msgPointIv'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LdMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling the fields makes any later unbind fail fast at the check
        // above.
        this.target = null;

        target.mainVp = null;
        target.mainBottom = null;
        target.msgPointIv = null;
    }
}
