/*
 * Screen shown when a search finds nothing. Its one button starts a new search by reopening
 * SearchingRobotActivity with the same extras this screen received, then closes itself.
 */
package com.aliyun.iot.ilop.demo.device.config_net;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;

public class SearchFailActivity extends BaseActivity {
    @BindView(R.id.time_down_tv)
    public TextView timeDownTv;
    @BindView(R.id.btn_next)
    public Button btnNext;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitle(R.string.scaning);
        setTitleBarColor(R.color.color_f7f6fd);
        addContentLayout(R.layout.activity_search_fail);
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this,R.color.color_f7f6fd);
    }
    @OnClick({R.id.btn_next})
    public void onClicked(View v) {
        // The base class handler runs first for every click.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next://重新搜索
                // putExtras copies all of this intent's extras, so whatever data was passed here
                // reaches the new search unchanged; finish takes this screen off the back stack.
                startActivity(new Intent(SearchFailActivity.this, SearchingRobotActivity.class).putExtras(getIntent()));
                finish();
                break;
        }
    }
}
