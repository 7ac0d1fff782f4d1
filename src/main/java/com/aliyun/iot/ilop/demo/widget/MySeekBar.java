package com.aliyun.iot.ilop.demo.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

/**
 * A slide-to-confirm bar: a drag counts only when it starts on the thumb, so a tap on the track
 * can not jump straight to the end.
 */
public class MySeekBar extends SeekBar {

    private boolean mDragging = false;

    public MySeekBar(Context context) {
        this(context, null);
    }

    public MySeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDragging = isOnThumb(event.getX(), event.getY());
            if (!mDragging) {
                return false;
            }
        } else if (!mDragging) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            boolean handled = super.onTouchEvent(event);
            mDragging = false;
            return handled;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOnThumb(float x, float y) {
        Drawable thumb = getThumb();
        if (thumb == null) {
            return true;
        }
        Rect bounds = thumb.getBounds();
        // The thumb is drawn shifted by the left padding less its offset, and by the top padding.
        int left = bounds.left + getPaddingLeft() - getThumbOffset();
        int top = bounds.top + getPaddingTop();
        int slop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        return x >= left - slop && x <= left + bounds.width() + slop
                && y >= top - slop && y <= top + bounds.height() + slop;
    }
}
