/*
 * Shows a centered popup built from the find_robot_pop layout, displaying a robot name and closing
 * from its close view. onCreate binds the name text view and attaches the close handler, and
 * setName writes into that bound view.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.lxj.xpopup.core.CenterPopupView;

public class FindRobotCenterPop extends CenterPopupView {

    /**
     * Null until onCreate binds it.
     */
    private TextView mNameTv;

    private View closeIv;

    public FindRobotCenterPop(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.find_robot_pop;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNameTv = findViewById(R.id.find_robot_name_tv);
        closeIv = findViewById(R.id.find_robot_close);
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Does nothing until onCreate() has bound mNameTv, so a name set earlier is dropped rather than kept.
     */
    public void setName(String name){
        if (mNameTv != null) {
            mNameTv.setText(name);
        }
    }
}
