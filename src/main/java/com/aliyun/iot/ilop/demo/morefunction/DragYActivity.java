/*
 * A screen with one button, start_y_btn, whose clicks go to onClick.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;

public class DragYActivity extends BaseActivity {


    @BindView(R.id.start_y_btn)
    public Button startYBtn;


    @Override
    public void initView2(Bundle savedInstanceState) {

        setTitle(R.string.more_func_y);
        addContentLayout(R.layout.activity_y_drag);
        // bind must follow addContentLayout so that start_y_btn is already in the tree it
        // searches.
        ButterKnife.bind(this);

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    @OnClick({R.id.start_y_btn})
    @Override
    public void onClick(View v) {
        // The base class handles every click before the id switch.
        super.onClick(v);
        switch (v.getId()) {
            // This case takes no action.
            case R.id.start_y_btn:

                break;


        }

    }
}
