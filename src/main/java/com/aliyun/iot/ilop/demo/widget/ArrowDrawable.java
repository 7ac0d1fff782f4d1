/*
 * Drawable that fills a downward-pointing arrow outline with paint. It builds the path from its
 * bounds and reuses it until the width or height changes.
 */
package com.aliyun.iot.ilop.demo.widget;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

public class ArrowDrawable extends PaintDrawable {

    private int mWidth = 0;
    private int mHeight = 0;
    private Path mPath = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = this.getBounds();
        int w = rect.width();
        int h = rect.height();
        if(mWidth != w || mHeight != h){
            int oriOri = 30;
            int oriSideLen = 225;
            // Shaft thickness scales with width, from 30 at 225 px: w=90 gives 12 by integer
            // division, so up_down_p is about 8.49 and left_right_p about 16.97.
            int newOri = w * oriOri / oriSideLen;
            mPath.reset();
            float up_down_p = (float)(Math.sin(Math.PI / 4) * newOri);
            float left_right_p = (float)(newOri / Math.sin(Math.PI / 4));
            // The outline starts at the bottom-center tip, runs up the left head edge and the
            // shaft to the top, then comes back down the right side.
            mPath.moveTo(w/2, h);
            mPath.lineTo(0, h/2);
            mPath.lineTo(up_down_p, h/2 - up_down_p);
            mPath.lineTo(w/2 - newOri / 2, h - left_right_p - newOri / 2);
            mPath.lineTo(w/2 - newOri / 2, 0);
            mPath.lineTo(w/2 + newOri / 2, 0);
            mPath.lineTo(w/2 + newOri / 2, h - left_right_p - newOri / 2);
            mPath.lineTo(w - up_down_p, h/2 - up_down_p);
            mPath.lineTo(w, h/2);
            mPath.close();
            mWidth = w;
            mHeight = h;
        }
        canvas.drawPath(mPath, paint);
    }

}
