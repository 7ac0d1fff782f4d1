// Stand-in for SmartRefreshLayout 1.0.x (not served on Maven Central): only the members this app calls.
package com.scwang.smartrefresh.layout.listener;

/** Both callbacks at once: pull down refreshes, pull up loads more. */
public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
