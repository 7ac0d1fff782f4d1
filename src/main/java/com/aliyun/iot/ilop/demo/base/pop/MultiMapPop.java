/*
 * Center popup with three choice rows and a cancel row. Each choice passes its clicked view to the
 * IPopuClickLisenter, which tells the rows apart by id and must dismiss the popup itself if it
 * should close. Cancel dismisses without notifying the listener.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.lxj.xpopup.core.CenterPopupView;

public class MultiMapPop extends CenterPopupView {
    private IPopuClickLisenter mIPopuClickLisenter;
    public MultiMapPop(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_mutil_map;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // While no listener is set, choice clicks are ignored and the popup stays open.
        findViewById(R.id.tv_00).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIPopuClickLisenter != null)mIPopuClickLisenter.onClick(v);
            }
        });
        findViewById(R.id.tv_01).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIPopuClickLisenter != null)mIPopuClickLisenter.onClick(v);
            }
        });
        findViewById(R.id.tv_02).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIPopuClickLisenter != null)mIPopuClickLisenter.onClick(v);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * May be set before or after the popup is shown, because each click reads the field when it
     * happens.
     */
    public void setIPopuClickLisenter(IPopuClickLisenter lisenter){
        this.mIPopuClickLisenter = lisenter;
    }

}
