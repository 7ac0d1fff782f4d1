/*
 * Shows a centered confirmation popup built from the delete_map_popup layout, with a cancel button
 * and a confirm button. Cancel only closes the popup. Confirm closes it and then passes the click
 * to a listener registered through setIPopuClickLisenter, if one is set. The width and height
 * overrides return 0, and the other overrides defer to the base popup.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;

public class DeleteMapPopup extends CenterPopupView {

    /**
     * Optional; when it is null, the confirm button only dismisses the popup.
     */
    private IPopuClickLisenter mIPopuClickLisenter;

    public DeleteMapPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.delete_map_popup;
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public int getPopupHeight() {
        return 0;
    }

    @Override
    public int getPopupWidth() {
        return 0;
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the listener, so the listener is called while the popup is
                // closing, and it receives the clicked confirm view.
                dismiss();
                if (mIPopuClickLisenter != null) {
                    mIPopuClickLisenter.onClick(v);
                }
            }
        });
    }

    /**
     * The field is read when confirm is clicked, not in onCreate, so the listener can be set at
     * any time before that click.
     */
    public void setIPopuClickLisenter(IPopuClickLisenter lisenter) {
        this.mIPopuClickLisenter = lisenter;
    }
}
