/*
 * View that draws one filled, antialiased circle. Its radius and starting color come from
 * circle_view_style attributes, and the color can be changed later by int or hex string.
 */
package com.aliyun.iot.ilop.demo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.aliyun.iot.ilop.demo.R;

public class CircleView extends View {
    private float mRadius = 5;
    private Paint mPaint;
    private int color;
    public CircleView(Context context) {
        this(context,null);
    }

    public CircleView(Context context, @Nullable  AttributeSet attrs){
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context,AttributeSet attrs){
        TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.circle_view_style);
        // index 1: radius, index 0: color
        mRadius=ta.getDimension(1,0);
        color=ta.getColor(0, 0xFFFF0000);
        ta.recycle();
        mPaint =new Paint();
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centering at (mRadius, mRadius) puts the circle in the top-left corner, touching the top
        // and left edges.
        canvas.drawCircle(mRadius,mRadius,mRadius, mPaint);
    }

    public  void setColor(int color){
        mPaint.setColor(color);
        invalidate();
    }

    public void setColor(String hexColor) {
        if (TextUtils.isEmpty(hexColor)) {
            return;
        }
        // The string is expected without a leading hash, such as "00FF00"; null or empty input is
        // ignored.
        mPaint.setColor(Color.parseColor("#" + hexColor));
        invalidate();
    }
}
