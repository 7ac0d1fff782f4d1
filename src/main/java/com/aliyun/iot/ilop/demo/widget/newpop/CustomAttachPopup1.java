/*
 * Lays out an attached menu of four tappable entries that each pass the tapped view to one shared
 * listener, plus an indicator image shown when a flag says so. Only the two-argument constructor
 * calls initViews, so the one-argument form wires no clicks and leaves the indicator as the layout
 * defines it.
 */
package com.aliyun.iot.ilop.demo.widget.newpop;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.pop.IPopuClickLisenter;
import com.lxj.xpopup.util.XPopupUtils;

public class CustomAttachPopup1 extends BaseView {

    private boolean mHasFirUpdate;
    private Context mContext;

    private IPopuClickLisenter mIPopuLisenter;

    public CustomAttachPopup1(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public CustomAttachPopup1(@NonNull Context context, boolean b_hasFirUpdate) {
        super(context);

        mContext = context;
        mHasFirUpdate = b_hasFirUpdate;

        initViews();
    }

    /**
     * Width is the window width less 16 dp on each side plus 10 dp, a net 22 dp narrower. On a
     * 1080 px window at density 3 that is 1080 - 96 + 30 = 1014 px, with the height fixed at 98 dp
     * (294 px).
     */
    @Override
    public FrameLayout.LayoutParams createLayoutParams(Context context){
        int w = XPopupUtils.getWindowWidth(context) - XPopupUtils.dp2px(context,16)
                *2 +XPopupUtils.dp2px(context,10);
        int h = XPopupUtils.dp2px(context,98);
        return new FrameLayout.LayoutParams(w,h);
    }

    public void initViews(){

        ImageView moreIv = findViewById(R.id.more_point);
        if (mHasFirUpdate) {
            moreIv.setVisibility(View.VISIBLE);
        } else {
            moreIv.setVisibility(View.GONE);
        }

        // The listener field is read at tap time, so setIPopuLisenter may be called after
        // construction, and until then taps are ignored. Callers tell the four entries apart by
        // the view passed in.
        findViewById(R.id.light_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null){
                    mIPopuLisenter.onClick(v);
                }
            }
        });
        findViewById(R.id.find_robot_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null){
                    mIPopuLisenter.onClick(v);
                }
            }
        });
        findViewById(R.id.apponit_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null){
                    mIPopuLisenter.onClick(v);
                }
            }
        });

        findViewById(R.id.more_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null){
                    mIPopuLisenter.onClick(v);
                }
            }
        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.custom_attach_popup;
    }

    public void setIPopuLisenter(IPopuClickLisenter iPopuLisenter) {
        mIPopuLisenter = iPopuLisenter;
    }
}
