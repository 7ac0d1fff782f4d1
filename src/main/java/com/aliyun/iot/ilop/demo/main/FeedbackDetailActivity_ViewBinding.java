/*
 * Binds the views of a FeedbackDetailActivity's layout to its fields, and clears them again on
 * unbind. The one-argument constructor searches the activity's whole window. The two-argument
 * constructor looks up each view by resource id and casts it to its field's type. Through
 * ButterKnife's required-view lookup, a view that is missing or of another type fails binding at
 * once. unbind works once per binding: it drops the target and nulls every field it set, and a
 * second call throws.
 */
package com.aliyun.iot.ilop.demo.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class FeedbackDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are set. It is null after unbind, which is how a repeated unbind
     * is detected.
     */
    private FeedbackDetailActivity target;

    @UiThread
    public FeedbackDetailActivity_ViewBinding(FeedbackDetailActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackDetailActivity_ViewBinding(FeedbackDetailActivity target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of another class stops binding with an
        // error that names the quoted field.
        target.feedbackTitleTv = Utils.findRequiredViewAsType(source, R.id.feedback_title_tv, "field 'feedbackTitleTv'", TextView.class);
        target.feedbackRouteType = Utils.findRequiredViewAsType(source, R.id.feedback_route_type, "field 'feedbackRouteType'", TextView.class);
        target.feedbackContact = Utils.findRequiredViewAsType(source, R.id.feedback_contact, "field 'feedbackContact'", TextView.class);
        target.feedbackRobotType = Utils.findRequiredViewAsType(source, R.id.feedback_robot_type, "field 'feedbackRobotType'", TextView.class);
        target.feedbackRespEt = Utils.findRequiredViewAsType(source, R.id.feedback_resp_et, "field 'feedbackRespEt'", EditText.class);
        target.feedbackBtnSend = Utils.findRequiredViewAsType(source, R.id.feedback_btn_send, "field 'feedbackBtnSend'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvTitlebarBack = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_back, "field 'tvTitlebarBack'", TextView.class);
        target.ivTitlebarBack = Utils.findRequiredViewAsType(source, R.id.iv_titlebar_back, "field 'ivTitlebarBack'", ImageView.class);
        target.tvTitlebarTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitlebarTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackDetailActivity target = this.target;
        // Reads and checks the target before clearing it, so the first call succeeds and any later
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to these views once the binding is
        // released.
        target.feedbackTitleTv = null;
        target.feedbackRouteType = null;
        target.feedbackContact = null;
        target.feedbackRobotType = null;
        target.feedbackRespEt = null;
        target.feedbackBtnSend = null;
        target.recyclerView = null;
        target.tvTitlebarBack = null;
        target.ivTitlebarBack = null;
        target.tvTitlebarTitle = null;
    }
}
