// Stand-in for Banner 1.x (com.youth.banner, not served on Maven Central): only the members this app calls.
package com.youth.banner.listener;

/** Told which image (0-based) was tapped. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
