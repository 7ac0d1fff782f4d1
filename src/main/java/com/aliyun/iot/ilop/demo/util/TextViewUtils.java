package com.aliyun.iot.ilop.demo.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * TextView helpers.
 */
public class TextViewUtils {

    /**
     * Puts the drawable next to the text: position 0 left, 1 top, 2 right, 3 bottom. The other
     * sides are cleared.
     */
    public static void setTextViewDrawable(Context ctx, TextView tv, int drawableRes, int position) {
        Drawable drawable = ContextCompat.getDrawable(ctx, drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        tv.setCompoundDrawables(position == 0 ? drawable : null, position == 1 ? drawable : null,
                position == 2 ? drawable : null, position == 3 ? drawable : null);
    }
}
