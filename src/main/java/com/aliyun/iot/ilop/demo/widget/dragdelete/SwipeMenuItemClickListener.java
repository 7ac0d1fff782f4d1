package com.aliyun.iot.ilop.demo.widget.dragdelete;

/**
 * Told which menu button of which item was tapped.
 */
public interface SwipeMenuItemClickListener {

    void onItemClick(SwipeMenuBridge menuBridge);
}
