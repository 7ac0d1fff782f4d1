/*
 * Decodes a drawable resource at reduced size. A bounds-only pass reads the raw dimensions, a
 * power-of-two sample factor is chosen from them, and a second decode then produces a mutable
 * bitmap, optionally reusing a caller-supplied one.
 */
package com.aliyun.iot.ilop.demo.bitmapcache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageResize {

    private static int calcuteInSampleSize(int rawWidth, int rawHeight, int reqWidth, int reqHeight) {
        int samplesize = 1;
        // If either side is already at or below the requested size, no subsampling is applied and
        // 1 is returned.
        if (rawWidth > reqWidth
                && rawHeight > reqHeight) {
            samplesize = 2;
            // Doubles while both scaled sides still exceed the request. For example, raw 1000x800
            // with request 200x200: factor 2 gives 500x400, so it doubles to 4, which gives
            // 250x200; 200 is not greater than 200, so 4 is returned.
            while (rawWidth / samplesize > reqWidth
                    && rawHeight / samplesize > reqHeight) {
                samplesize *= 2;
            }
        }
        return samplesize;
    }

    public static Bitmap resizeBitmap(Context context, int resourceId,
                                      int reqWidth, int reqHeight, boolean hasAlpha, Bitmap inBitmap) {
        Resources res = context.getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource allocates no pixels and only fills outWidth
        // and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resourceId, options);
        options.inSampleSize = calcuteInSampleSize(options.outWidth,
                options.outHeight, reqWidth, reqHeight);
        // RGB_565 drops the alpha channel and uses two bytes per pixel instead of four.
        if (!hasAlpha) {
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        options.inJustDecodeBounds = false;
        options.inMutable = true;
        // A null value makes the decoder allocate a new bitmap instead of reusing one.
        options.inBitmap = inBitmap;
        Bitmap sameSize = BitmapFactory.decodeResource(res, resourceId,
                options);
        return sameSize;
    }
}
