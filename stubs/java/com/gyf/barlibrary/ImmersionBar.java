// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary, not served on Maven Central): only the members this app calls.
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;

/**
 * Collects status bar settings and applies what plain Android offers on init(): the status bar
 * colour, dark status bar icons, fitsSystemWindows on the content root and adjust-resize for the
 * keyboard. fullScreen, titleBar, autoDarkModeEnable and navigationBarEnable change nothing.
 */
public class ImmersionBar {

    private final Activity mActivity;
    private Integer mStatusBarColorRes;
    private boolean mDarkFont;
    private Boolean mFitsSystemWindows;
    private boolean mKeyboardEnable;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** For a fragment: its host activity's bar (the fragment must be attached). */
    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.requireActivity());
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        mDarkFont = isDarkFont;
        return this;
    }

    /** The alpha is for devices that cannot draw dark icons; every supported API level can. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mDarkFont = isDarkFont;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    /** A colour resource id. */
    public ImmersionBar statusBarColor(int statusBarColorRes) {
        mStatusBarColorRes = statusBarColorRes;
        return this;
    }

    public ImmersionBar fullScreen(boolean isFullScreen) {
        return this;
    }

    public ImmersionBar titleBar(View view) {
        return this;
    }

    public ImmersionBar autoDarkModeEnable(boolean enable) {
        return this;
    }

    public ImmersionBar navigationBarEnable(boolean enable) {
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        if (mStatusBarColorRes != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(mActivity, mStatusBarColorRes));
        }
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(mDarkFont);
        if (mFitsSystemWindows != null) {
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(mFitsSystemWindows);
            }
        }
        if (mKeyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /** Nothing is held beyond this object, so there is nothing to release. */
    public void destroy() {
    }
}
