package com.aliyun.iot.ilop.demo.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide.
 */
public class GlideUtils {

    public GlideUtils() {
    }

    /** Loads the image at url into iv; a null or empty url clears it. */
    public void setImagePic(Context ctx, String url, ImageView iv) {
        if (ctx == null || iv == null) {
            return;
        }
        Glide.with(ctx).load(url).into(iv);
    }

    /** As setImagePic(Context, ...), tied to the fragment's lifecycle. */
    public void setImagePic(Fragment f, String url, ImageView iv) {
        if (f == null || iv == null || f.getContext() == null) {
            return;
        }
        Glide.with(f).load(url).into(iv);
    }

    /** Shows the drawable with its corners rounded by radiusDp. */
    public static void setRoundImage(Context ctx, int radiusDp, int drawableRes, ImageView iv) {
        if (ctx == null || iv == null) {
            return;
        }
        Glide.with(ctx).load(drawableRes)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(Math.max(1, DensityUtil.dip2px(radiusDp)))))
                .into(iv);
    }
}
