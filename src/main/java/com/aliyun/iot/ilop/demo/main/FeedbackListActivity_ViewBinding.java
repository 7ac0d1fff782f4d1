/*
 * Binds the five views of FeedbackListActivity's layout, meaning its title bar, list and refresh
 * layout, to its public fields, and clears them on unbind. The one-argument constructor searches
 * the whole window. Each required lookup fails binding if its id is missing or its view has
 * another class. unbind may run only once, and it nulls every field it set.
 */
package com.aliyun.iot.ilop.demo.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FeedbackListActivity_ViewBinding implements Unbinder {
    /**
     * Set until unbind and null afterward. A null value marks bindings as already cleared.
     */
    private FeedbackListActivity target;

    @UiThread
    public FeedbackListActivity_ViewBinding(FeedbackListActivity target) {
        // The window's decor view is the search root, so every view in the content layout is
        // reachable.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackListActivity_ViewBinding(FeedbackListActivity target, View source) {
        this.target = target;

        // The quoted field name is used in the error raised when the view is absent or has the
        // wrong class.
        target.ivTitlebarBack = Utils.findRequiredViewAsType(source, R.id.iv_titlebar_back, "field 'ivTitlebarBack'", ImageView.class);
        target.ivTitlebarRightbutton = Utils.findRequiredViewAsType(source, R.id.iv_titlebar_rightbutton, "field 'ivTitlebarRightbutton'", ImageView.class);
        target.tvTitlebarTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitlebarTitle'", TextView.class);
        target.feedbackListRv = Utils.findRequiredViewAsType(source, R.id.feedback_list_rv, "field 'feedbackListRv'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackListActivity target = this.target;
        // The check comes before clearing, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the views so the activity holds no references to them after unbind.
        target.ivTitlebarBack = null;
        target.ivTitlebarRightbutton = null;
        target.tvTitlebarTitle = null;
        target.feedbackListRv = null;
        target.refresh = null;
    }
}
