/*
 * Attach popup that shows the auto-area tip layout, with a helper to resize its container.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.widget.FrameLayout;

import com.aliyun.iot.ilop.demo.R;
import com.lxj.xpopup.core.AttachPopupView;

public class AutoAreaTipsPopup extends AttachPopupView {

    private Context mContext;
    private IPopuClickLisenter mIPopuLisenter;

    public AutoAreaTipsPopup(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.auto_area_tip_popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    public void setIPopuLisenter(IPopuClickLisenter IPopuLisenter) {
        mIPopuLisenter = IPopuLisenter;
    }

    // 宽高为0时保留原有尺寸
    public void setLayoutParamsByUser(int width, int height) {
        // The cast needs the container to hold FrameLayout.LayoutParams. For example,
        // setLayoutParamsByUser(300, 0) sets the width to 300 pixels and leaves the height as it
        // was.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)attachPopupContainer.getLayoutParams();
        if (width!=0)layoutParams.width=width;
        if (height!=0)layoutParams.height=height;
        attachPopupContainer.setLayoutParams(layoutParams);
    }
}
