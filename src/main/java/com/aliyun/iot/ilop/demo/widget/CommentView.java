/*
 * Builds one tappable settings row in code: a horizontal LinearLayout gets four children in a
 * fixed order (icon, title, update dot and arrow), with the title stretched to push the last two
 * to the right end. The icon and title are read once from the XML attributes at construction;
 * afterwards setText and setUpdatePonitVisiable change only the title and the dot.
 */
package com.aliyun.iot.ilop.demo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * One settings row: an optional icon, the title, a red dot that marks an update, and an arrow.
 * In XML the title comes from android:text and the icon from android:src.
 */
public class CommentView extends LinearLayout {

    /**
     * Sorted ascending, as obtainStyledAttributes needs.
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private ImageView mIconIv;
    private TextView mTitleTv;
    private View mUpdatePoint;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        int padding = dp(16);
        // The default padding of 16dp at the sides and 14dp at top and bottom applies only when
        // the layout set neither left nor right padding.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(padding, dp(14), padding, dp(14));
        }

        // Indexes into the TypedArray follow ATTRS: 0 is src and 1 is text. The array is recycled
        // as soon as both are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, ATTRS);
        Drawable icon = ta.getDrawable(0);
        CharSequence title = ta.getText(1);
        ta.recycle();

        mIconIv = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
        iconParams.rightMargin = dp(12);
        mIconIv.setImageDrawable(icon);
        // Without a src the icon is GONE, so it takes no space and the title starts at the left
        // padding.
        mIconIv.setVisibility(icon == null ? GONE : VISIBLE);
        addView(mIconIv, iconParams);

        mTitleTv = new TextView(context);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleTv.setSingleLine(true);
        mTitleTv.setText(title);
        // Width 0 with weight 1 gives the title all the space left after the fixed-size dot and
        // arrow, so a long title is cut on its single line rather than pushing them out.
        addView(mTitleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mUpdatePoint = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mUpdatePoint.setBackground(dot);
        // Hidden at the start; only setUpdatePonitVisiable shows it.
        mUpdatePoint.setVisibility(GONE);
        LayoutParams dotParams = new LayoutParams(dp(8), dp(8));
        dotParams.rightMargin = dp(8);
        addView(mUpdatePoint, dotParams);

        TextView arrowTv = new TextView(context);
        arrowTv.setText("›");
        arrowTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        arrowTv.setTextColor(0xff999999);
        addView(arrowTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        mTitleTv.setText(text);
    }

    /**
     * Shows or hides the red dot that marks an available update.
     */
    public void setUpdatePonitVisiable(boolean visible) {
        mUpdatePoint.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Converts dp to pixels for this screen; the cast drops any fraction.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
