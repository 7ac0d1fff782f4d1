/*
 * Hosts the device-message screen: a ViewPager of MesssageDeviceFragment pages, plus two tab
 * labels and underline views that follow the selected page. initView2 inflates the layout, binds
 * the views through ButterKnife and attaches the adapter and page listener. initData then fills
 * the fragment list and asks the adapter to refresh, so initView2 must run first or the adapter is
 * still null. Tab taps and swipes both change the pager's current item, and onPageSelected
 * restyles the tabs from that position.
 */
package com.aliyun.iot.ilop.demo.device;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.BaseFragment;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.main.MesssageDeviceFragment;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

public class NotificationFragmentActivity extends BaseActivity {
    /**
     * FragmentList
     **/
    private ArrayList<BaseFragment> mFragmentArrayList;
    /**
     * Created in initView2 and refreshed by initData; its pages come straight from
     * mFragmentArrayList.
     */
    private MyViewPaperAdapter mMyViewPaperAdapter;
    private UserData mUserData;

    @Override
    public void initData(Bundle savedInstanceState) {
        mUserData = MyApplication.getInstance().getUserData();
        mFragmentArrayList = new ArrayList<>();
        // The loop runs once, so the list ends up with a single fragment at page 0 whose NOTICE
        // argument is NOTICE_DEVICE.
        for (int i = 0; i < 1; i++) {
            BaseFragment mDeviceListFragment = new MesssageDeviceFragment();
            Bundle bundle = new Bundle();
            String data = null;
            switch (i) {
                case 0:
                    data = MesssageDeviceFragment.NOTICE_DEVICE;
                    break;
            }
            // The fragment gets its notice type through arguments, which Android keeps when it
            // recreates the fragment.
            bundle.putString(MesssageDeviceFragment.NOTICE, data);
            mDeviceListFragment.setArguments(bundle);
            mFragmentArrayList.add(mDeviceListFragment);
        }
        // The adapter was attached while the list was still null and reported a count of 0, so it
        // must be told the data changed.
        mMyViewPaperAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitle(R.string.device_msg);
        // The layout must be added before ButterKnife.bind so that every bound id exists in the
        // view tree.
        addContentLayout(R.layout.activity_notification);
        ButterKnife.bind(this);
        mMyViewPaperAdapter = new MyViewPaperAdapter(getSupportFragmentManager());
        viewPaper.setAdapter(mMyViewPaperAdapter);
        viewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {//页面滑动监听事件
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 highlights the device tab and its underline, and position 1 the
                // server tab; any other position leaves the styling unchanged.
                switch (position) {
                    case 0:
                        tvDevice.setTextColor(getResources().getColor(R.color.skin_color));
                        tvServer.setTextColor(getResources().getColor(R.color.font_666666));
                        viewLineDevice.setVisibility(View.VISIBLE);
                        viewLineServer.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        tvDevice.setTextColor(getResources().getColor(R.color.font_666666));
                        tvServer.setTextColor(getResources().getColor(R.color.skin_color));
                        viewLineDevice.setVisibility(View.INVISIBLE);
                        viewLineServer.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public class MyViewPaperAdapter extends FragmentPagerAdapter {

        public MyViewPaperAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reports 0 while the list is null, so before initData runs the pager has no pages and
            // never calls getItem.
            if (mFragmentArrayList != null) {
                return mFragmentArrayList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Fragment getItem(int position) {
            if (mFragmentArrayList != null) {
                return mFragmentArrayList.get(position);
            } else {
                return null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state held for this activity once the base teardown is done.
        ImmersionBar.with(this).destroy();
    }

    @OnClick({R.id.iv_back, R.id.tv_device, R.id.tv_server})
    @Override
    public void onClick(View view) {
        // The base class handles the click first; the switch then sends back to finish and the two
        // tabs to pages 0 and 1.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_device:
                viewPaper.setCurrentItem(0);
                break;
            case R.id.tv_server:
                viewPaper.setCurrentItem(1);
                break;
        }
    }

    /**
     * Filled by ButterKnife.bind in initView2; these fields cannot be private because the binding
     * class assigns them directly.
     */
    @BindView(R.id.tv_device)
    public TextView tvDevice;
    @BindView(R.id.tv_server)
    public TextView tvServer;
    @BindView(R.id.viewPaper)
    public ViewPager viewPaper;
    @BindView(R.id.view_line_device)
    public View viewLineDevice;
    @BindView(R.id.view_line_server)
    public View viewLineServer;
}
