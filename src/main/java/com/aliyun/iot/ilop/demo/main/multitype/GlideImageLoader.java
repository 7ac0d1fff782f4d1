/*
 * Lets the banner component load its images through Glide: whatever path object the banner passes
 * is loaded into the given view.
 */
package com.aliyun.iot.ilop.demo.main.multitype;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .into(imageView);
    }
}
