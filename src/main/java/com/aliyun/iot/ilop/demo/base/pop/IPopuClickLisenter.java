package com.aliyun.iot.ilop.demo.base.pop;

import android.view.View;

/**
 * Popups in this package pass it the clicked view, so implementers branch on its id.
 */
public interface IPopuClickLisenter {
    public void onClick(View view);
}
