/*
 * Attached popup with three rows, phone, email and user id, each carrying a marker image that
 * shows which row is chosen. The constructor's input type decides which row is marked when
 * onCreate() runs. Clicking a row forwards the view to the listener and then moves the marker to
 * that row. While no listener is set, clicks change nothing, not even the marker.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.lxj.xpopup.core.AttachPopupView;

public class ShareAttachPopup extends AttachPopupView {
    /**
     * Input types the constructor accepts; any other value leaves all three markers hidden.
     */
    private static final int INPUT_USERNAME = 1;
    private static final int INPUT_PHONE = 2;
    private static final int INPUT_EMAIL = 3;

    private int mInputType;
    private IPopuClickLisenter mIPopuLisenter;

    public ShareAttachPopup(@NonNull Context context,int inputtype) {
        super(context);
        this.mInputType = inputtype;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_share;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        ImageView phoneIv = findViewById(R.id.phone_iv);
        ImageView emailIv = findViewById(R.id.email_iv);
        ImageView userIdIv = findViewById(R.id.user_id_iv);
        // All markers are hidden first so that at most one is visible after the switch.
        phoneIv.setVisibility(View.GONE);
        emailIv.setVisibility(View.GONE);
        userIdIv.setVisibility(View.GONE);
        switch (mInputType){
            case INPUT_USERNAME:
                userIdIv.setVisibility(View.VISIBLE);
                break;
            case INPUT_PHONE:
                phoneIv.setVisibility(View.VISIBLE);
                break;
            case INPUT_EMAIL:
                emailIv.setVisibility(View.VISIBLE);
                break;
        }

        findViewById(R.id.phone_rl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the marker moves, so during the callback the layout
                // still shows the previous choice.
                if(mIPopuLisenter != null){
                    mIPopuLisenter.onClick(v);
                    phoneIv.setVisibility(View.VISIBLE);
                    emailIv.setVisibility(View.GONE);
                    userIdIv.setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.email_rl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIPopuLisenter != null){
                    mIPopuLisenter.onClick(v);
                    phoneIv.setVisibility(View.GONE);
                    emailIv.setVisibility(View.VISIBLE);
                    userIdIv.setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.user_id_rl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIPopuLisenter != null){
                    mIPopuLisenter.onClick(v);
                    phoneIv.setVisibility(View.GONE);
                    emailIv.setVisibility(View.GONE);
                    userIdIv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setIPopuLisenter(IPopuClickLisenter lisenter){
        this.mIPopuLisenter = lisenter;
    }
}
