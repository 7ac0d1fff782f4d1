/*
 * Base drawable holding the shared fill Paint, which stays grey until setColor is called.
 * Subclasses draw with it, and every setter calls invalidateSelf so the view showing it redraws.
 */
package com.aliyun.iot.ilop.demo.widget;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * A drawable that paints its shape with one anti-aliased Paint; subclasses only draw.
 */
public abstract class PaintDrawable extends Drawable {

    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PaintDrawable() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffaaaaaa);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because a drawn shape need not cover its bounds and its alpha
        // can be lowered.
        return PixelFormat.TRANSLUCENT;
    }
}
