/*
 * Layout container that inflates the app_spanner layout into itself; each constructor chains to
 * the three-argument one, so init runs exactly once per instance.
 */
package com.aliyun.iot.ilop.demo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.aliyun.iot.ilop.demo.R;

public class AppSpanner extends RelativeLayout {

    public AppSpanner(Context context) {
        this(context, null);
    }

    private void init(Context context){
        // Passing this as the parent attaches the inflated views as its children.
        View.inflate(context, R.layout.app_spanner, this);
    }

    public AppSpanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppSpanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


}
