package com.aliyun.iot.ilop.demo.widget.dragdelete;

/**
 * Fills the menus of one list item each time they are about to show.
 */
public interface SwipeMenuCreator {

    /**
     * @param leftMenu  shown by swiping the item to the right
     * @param rightMenu shown by swiping the item to the left, or by a long press
     * @param viewType  the adapter's view type of the item
     */
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
