package com.aliyun.iot.ilop.demo.widget.dragdelete;

/**
 * Which button was tapped: the menu's side, the item's adapter position and the button's index.
 */
public class SwipeMenuBridge {

    private final SwipeMenuRecyclerView mRecyclerView;
    private final int mDirection;
    private final int mAdapterPosition;
    private final int mPosition;

    SwipeMenuBridge(SwipeMenuRecyclerView recyclerView, int direction, int adapterPosition, int position) {
        this.mRecyclerView = recyclerView;
        this.mDirection = direction;
        this.mAdapterPosition = adapterPosition;
        this.mPosition = position;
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

    /**
     * Index of the tapped button in its menu.
     */
    public int getPosition() {
        return mPosition;
    }
}
