/*
 * Callback interface that receives a resulting Bitmap through one method.
 */
package com.aliyun.iot.ilop.demo.base.sweep;

import android.graphics.Bitmap;

public interface BitmapLisenter {
    void onResultBitmap(Bitmap bitmap);
}
