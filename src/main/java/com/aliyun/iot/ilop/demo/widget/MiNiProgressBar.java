/*
 * Draws a standard horizontal progress bar and then the whole-number percentage at its right end.
 * Extra right padding keeps the bar from running under the text, and onMeasure makes the view at
 * least as tall as that text.
 */
package com.aliyun.iot.ilop.demo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

/**
 * A thin horizontal progress bar with the percentage written at its right end, used for the app
 * download.
 */
public class MiNiProgressBar extends ProgressBar {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MiNiProgressBar(Context context) {
        this(context, null);
    }

    public MiNiProgressBar(Context context, @Nullable AttributeSet attrs) {
        // Passing the horizontal style as the default attribute gives a bar instead of a spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        mTextPaint.setColor(0xff2b2721);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // Reserves the width of the widest label, 100%, plus a 6dp gap.
        int textWidth = (int) mTextPaint.measureText("100%") + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + textWidth, getPaddingBottom());
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Text height plus vertical padding is the least height; a shorter measured bar is raised
        // to it within what the parent allows.
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        if (getMeasuredHeight() < textHeight) {
            setMeasuredDimension(getMeasuredWidth(), resolveSize(textHeight, heightMeasureSpec));
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = getMax();
        // Integer division rounds down, e.g. progress 37 of max 200 gives 18%; a max of 0 shows
        // 0%.
        int percent = max > 0 ? getProgress() * 100 / max : 0;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so this baseline centres the text vertically; right alignment at
        // getWidth() puts the text's right edge on the view's right edge.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(percent + "%", getWidth(), baseline, mTextPaint);
    }
}
