package com.aliyun.iot.ilop.demo.login;

import android.os.Bundle;

import com.aliyun.iot.ilop.demo.base.BaseFragment;

/**
 * Makes the pages of the protocol screen.
 */
public class FragmentFactory {

    /**
     * A page showing the web page at url (passed as the "url" argument).
     */
    public static BaseFragment getInstant(String url) {
        PrivateProtectionFragment fragment = new PrivateProtectionFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }
}
