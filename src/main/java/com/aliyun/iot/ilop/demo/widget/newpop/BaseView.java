/*
 * A FrameLayout base for the popups that inflates the layout from the overridable getLayoutId and
 * adds it as a child with wrap-content params from createLayoutParams. Both hooks run inside the
 * constructor, so subclasses find views and use their own fields only after super returns.
 */
package com.aliyun.iot.ilop.demo.widget.newpop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aliyun.iot.ilop.demo.R;

public class BaseView extends FrameLayout {

    public BaseView(Context context) {
        super(context);
        final int layoutId = getLayoutId();
        // No children exist yet, so this lookup yields null. inflate therefore returns the
        // layout's root unattached, ready for addView.
        ViewGroup content = findViewById(android.R.id.content);
        View view = inflate(context, layoutId, content);
        LayoutParams layoutParams = createLayoutParams(context);
        addView(view,layoutParams);
    }


    public FrameLayout.LayoutParams createLayoutParams(Context context) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }

    public int getLayoutId() {
        return R.layout.custom_attach_popup;
    }
}
