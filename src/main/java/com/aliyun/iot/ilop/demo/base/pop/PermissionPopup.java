package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Center popup that only inflates pop_permission; it wires no clicks and has no callback, so any
 * handling comes from its layout or its caller.
 */
public class PermissionPopup extends CenterPopupView {
    public PermissionPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_permission;
    }
}
