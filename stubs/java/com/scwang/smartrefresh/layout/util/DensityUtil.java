// Stand-in for SmartRefreshLayout 1.0.x (not served on Maven Central): only the members this app calls.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

/** dp/px conversion with the system display density. */
public class DensityUtil {

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dp(int pxValue) {
        return pxValue / Resources.getSystem().getDisplayMetrics().density;
    }
}
