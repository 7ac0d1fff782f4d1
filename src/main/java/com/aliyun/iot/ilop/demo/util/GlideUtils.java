package com.aliyun.iot.ilop.demo.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.aliyun.iot.ilop.demo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide.
 */
public class GlideUtils {

    public GlideUtils() {
    }

    /** Loads the image at url into iv; while it loads, and with a null, empty or failing url, iv shows its layout's picture. */
    public void setImagePic(Context ctx, String url, ImageView iv) {
        if (ctx == null || iv == null) {
            return;
        }
        Glide.with(ctx).load(url).placeholder(layoutPic(iv)).into(iv);
    }

    /** As setImagePic(Context, ...), tied to the fragment's lifecycle. */
    public void setImagePic(Fragment f, String url, ImageView iv) {
        if (f == null || iv == null || f.getContext() == null) {
            return;
        }
        Glide.with(f).load(url).placeholder(layoutPic(iv)).into(iv);
    }

    /** The picture iv had before its first load here (its layout's), kept on the view for its later loads. */
    private static Drawable layoutPic(ImageView iv) {
        if (iv.getTag(R.id.layout_pic) == null) {
            iv.setTag(R.id.layout_pic, new Drawable[]{iv.getDrawable()});
        }
        return ((Drawable[]) iv.getTag(R.id.layout_pic))[0];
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
