/*
 * Shows a set of protocol documents as tabs. initView2 inflates the layout, binds tab and vp and,
 * when the "SHOW_AGREE" extra is true, adds a right button. initData reads a ProtocolBean from the
 * PROTOCOL_BEAN extra, builds one page fragment and one tab title per content entry, and hands
 * both lists to the ViewPager adapter and the TabLayout. Tapping the right button returns
 * AGREE_CODE as the activity result and closes the screen.
 */
package com.aliyun.iot.ilop.demo.login;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.BaseFragment;
import com.aliyun.iot.ilop.demo.javabean.ProtocolBean;
import com.aliyun.iot.ilop.demo.login.adapter.ProtocolVpAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ProtocolActivity extends BaseActivity {
    @BindView(R.id.tab)
    public TabLayout tab;
    @BindView(R.id.vp)
    public ViewPager vp;
    public static final int REQUEST_AGREE_CODE = 8899;
    /**
     * Result code set by onRightButtonClick when the user taps the agree button shown for
     * SHOW_AGREE.
     */
    public static final int AGREE_CODE = 7788;
    public static String PROTOCOL_BEAN = "protocol_bean";
    private ProtocolBean mProtocolBeam;
    private boolean showAgree = false;

    @Override
    public void initData(Bundle savedInstanceState) {
        mProtocolBeam = getIntent().getParcelableExtra(PROTOCOL_BEAN);
        // With no bean in the intent, no adapter is set and the pager stays empty. A bean whose
        // content is null gives an adapter with zero pages.
        if (mProtocolBeam != null) {
            List<BaseFragment> fragmentList = new ArrayList<>();
            List<String> titleList = new ArrayList<>();
            List<ProtocolBean.ContentBean> contentList = mProtocolBeam.getContent();
            if (contentList != null) {
                for (ProtocolBean.ContentBean contentBean : contentList) {
                    // Fragment and title are appended in the same iteration, so index i in both
                    // lists refers to the same content entry. For example, three entries give
                    // three tabs in content order.
                    fragmentList.add(FragmentFactory.getInstant(contentBean.getUrl()));
                    titleList.add(contentBean.getTitle());
                }
            }
            ProtocolVpAdapter vpAdapter = new ProtocolVpAdapter(getSupportFragmentManager(), fragmentList, titleList);
            vp.setAdapter(vpAdapter);
            tab.setupWithViewPager(vp);
        }
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitle(R.string.protocol_title);
        addContentLayout(R.layout.activity_protocol);
        ButterKnife.bind(this);
        showAgree = getIntent().getBooleanExtra("SHOW_AGREE", false);
        if (showAgree) {
            setRightButton(R.string.share_init);
        }
    }

    @Override
    public void onRightButtonClick(View view) {
        super.onRightButtonClick(view);
        // This screen only reports the agreement; acting on AGREE_CODE is left to whoever started
        // it for a result.
        setResult(AGREE_CODE);
        finish();
    }
}
