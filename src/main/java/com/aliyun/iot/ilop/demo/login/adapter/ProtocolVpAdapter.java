/*
 * Supplies a fragment pager with a fixed list of pages and a title for each page; it holds the
 * given lists by reference and does not copy them.
 */
package com.aliyun.iot.ilop.demo.login.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.aliyun.iot.ilop.demo.base.BaseFragment;

import java.util.List;

public class ProtocolVpAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mFragments;
    private List<String> mTitles;

    public ProtocolVpAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public int getCount() {
        // A null fragment list counts as zero pages, so the pager has no position to request.
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments != null ? mFragments.get(position) : null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are matched to fragments by position, so the title list needs an entry for every
        // fragment position.
        return mTitles.get(position);
    }
}
