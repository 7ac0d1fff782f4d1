// Stand-in for SmartRefreshLayout 1.0.x (not served on Maven Central): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** A header shown above the content while it is pulled down or refreshing. */
public interface RefreshHeader {

    /** The view to place in the layout; by default the header itself when it is a View. */
    default View getView() {
        return this instanceof View ? (View) this : null;
    }

    /**
     * Told when the pull state changes: pulling (not yet far enough), ready to release,
     * refreshing, or idle again after a finish.
     */
    default void onStateChanged(RefreshState state) {
    }

    enum RefreshState { None, PullDownToRefresh, ReleaseToRefresh, Refreshing }
}
