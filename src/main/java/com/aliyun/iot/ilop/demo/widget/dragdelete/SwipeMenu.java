/*
 * Holds the ordered buttons for one side of an item. The list view makes a left and a right menu
 * for each showing, lets the creator fill them, and shows the chosen side only if it has items.
 */
package com.aliyun.iot.ilop.demo.widget.dragdelete;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons on one side of a list item.
 */
public class SwipeMenu {

    private final int mDirection;
    private final List<SwipeMenuItem> mMenuItems = new ArrayList<>();

    SwipeMenu(int direction) {
        this.mDirection = direction;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mMenuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mMenuItems;
    }

    public boolean hasMenuItems() {
        return !mMenuItems.isEmpty();
    }

    /**
     * SwipeMenuRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION.
     */
    public int getDirection() {
        return mDirection;
    }
}
