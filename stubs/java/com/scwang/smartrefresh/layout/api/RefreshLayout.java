// Stand-in for SmartRefreshLayout 1.0.x (not served on Maven Central): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/** The refresh container as seen by its listeners. */
public interface RefreshLayout {

    /** Ends the running refresh now. */
    RefreshLayout finishRefresh();

    /** Ends the running refresh after the given delay in milliseconds. */
    RefreshLayout finishRefresh(int delayed);

    /** Ends the running load-more now. */
    RefreshLayout finishLoadmore();
}
