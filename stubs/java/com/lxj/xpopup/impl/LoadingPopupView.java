// Stand-in for XPopup 2.x (not served on Maven Central): only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/** A centred spinner with a line of text (XPopup.Builder.asLoading). Built in code, no layout. */
public class LoadingPopupView extends CenterPopupView {

    private CharSequence title;
    private TextView titleView;

    public LoadingPopupView(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        // Returns 0 here, while XPopup's LoadingPopupView returns its own loading layout; this
        // stub builds its content in code in onCreate instead.
        return 0;
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getContext();
        int pad = XPopupUtils.dp2px(context, 20);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(XPopupUtils.dp2px(context, 8));
        box.setBackground(background);
        box.addView(new ProgressBar(context));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(title);
        box.addView(titleView);
        implContainer.addView(box);
    }
}
