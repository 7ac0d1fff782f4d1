package com.aliyun.iot.ilop.demo.widget.dragdelete;

/**
 * Which button was tapped: the menu's side and the item's adapter position.
 */
public class SwipeMenuBridge {

    private final SwipeMenuRecyclerView mRecyclerView;
    private final int mDirection;
    private final int mAdapterPosition;

    SwipeMenuBridge(SwipeMenuRecyclerView recyclerView, int direction, int adapterPosition) {
        this.mRecyclerView = recyclerView;
        this.mDirection = direction;
        this.mAdapterPosition = adapterPosition;
    }

    /**
     * Hides the menu.
     */
    public void closeMenu() {
        mRecyclerView.closeMenu();
    }

    /**
     * SwipeMenuRecyclerView.RIGHT_DIRECTION (-1) or LEFT_DIRECTION (1).
     */
    public int getDirection() {
        return mDirection;
    }

    public int getAdapterPosition() {
        return mAdapterPosition;
    }
}
