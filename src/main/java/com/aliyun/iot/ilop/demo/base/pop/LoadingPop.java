/*
 * Center popup that shows the progress_bar_anim_new frame animation as the background of an image
 * view; the caller runs it with start() and stop().
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Center popup holding a frame animation. start and stop do nothing until onCreate() has loaded it.
 */
public class LoadingPop extends CenterPopupView {
    private AnimationDrawable mDrawable;
    public LoadingPop(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.loading;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ImageView iv = findViewById(R.id.loading_iv);
        Drawable drawable = getResources().getDrawable(R.drawable.progress_bar_anim_new);
        // The cast requires that drawable resource to be an animation-list; any other type throws
        // ClassCastException here.
        mDrawable = (AnimationDrawable) drawable;
        iv.setBackground(drawable);
    }

    public void start(){
        if(mDrawable != null) mDrawable.start();
    }

    public void stop(){
        if(mDrawable != null) mDrawable.stop();
    }
}
