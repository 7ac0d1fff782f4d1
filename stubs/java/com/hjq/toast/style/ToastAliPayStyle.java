// Stand-in for the Toast library (com.hjq.toast, not served on Maven Central): only the members this app calls.
package com.hjq.toast.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.hjq.toast.IToastStyle;

/** White text on a dark rounded box, in the middle of the screen. */
public class ToastAliPayStyle implements IToastStyle {

    private final float density;

    public ToastAliPayStyle(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public TextView createView(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(14);
        view.setGravity(Gravity.CENTER);
        int h = (int) (24 * density);
        int v = (int) (16 * density);
        view.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xEE333333);
        background.setCornerRadius(10 * density);
        view.setBackground(background);
        return view;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
