package com.aliyun.iot.ilop.demo.widget.dragdelete;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView whose items can show a menu of buttons (e.g. delete): swipe an item to the left
 * for its right menu, to the right for its left menu, or long-press it for its right menu. The
 * menu shows over the item's end; tapping a button tells the SwipeMenuItemClickListener. Without a
 * SwipeMenuCreator it is a plain list.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public static final int RIGHT_DIRECTION = -1;
    public static final int LEFT_DIRECTION = 1;

    private SwipeMenuCreator mSwipeMenuCreator;
    private SwipeMenuItemClickListener mSwipeMenuItemClickListener;
    /**
     * Gap in px left free under the menu, for items laid out with a bottom spacing.
     */
    private int mBottomMargin = 0;
    private PopupWindow mMenuPopup;

    public SwipeMenuRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnItemTouchListener(new MenuTouchListener(context));
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.mSwipeMenuCreator = swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener swipeMenuItemClickListener) {
        this.mSwipeMenuItemClickListener = swipeMenuItemClickListener;
    }

    /**
     * The space, in dp, that the menu leaves free at the bottom of an item.
     */
    public void setBottomMagin(int bottomMarginDp) {
        this.mBottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomMarginDp,
                getResources().getDisplayMetrics());
    }

    /**
     * Hides the menu if one shows.
     */
    public void closeMenu() {
        if (mMenuPopup != null) {
            mMenuPopup.dismiss();
            mMenuPopup = null;
        }
    }

    /**
     * Items with a menu can be swiped sideways, so a parent that pages sideways (a ViewPager)
     * leaves a horizontal drag on this list to it.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return mSwipeMenuCreator != null || super.canScrollHorizontally(direction);
    }

    @Override
    protected void onDetachedFromWindow() {
        closeMenu();
        super.onDetachedFromWindow();
    }

    /**
     * Shows the menu of the given side for the item view; returns false when that side has none.
     * A direction of 0 takes the right menu, or the left one if the right is empty.
     */
    private boolean showMenu(View itemView, int direction) {
        if (mSwipeMenuCreator == null || itemView == null || getAdapter() == null) {
            return false;
        }
        final int adapterPosition = getChildAdapterPosition(itemView);
        if (adapterPosition == NO_POSITION) {
            return false;
        }
        SwipeMenu leftMenu = new SwipeMenu(LEFT_DIRECTION);
        SwipeMenu rightMenu = new SwipeMenu(RIGHT_DIRECTION);
        mSwipeMenuCreator.onCreateMenu(leftMenu, rightMenu, getAdapter().getItemViewType(adapterPosition));
        SwipeMenu menu;
        if (direction == 0) {
            menu = rightMenu.hasMenuItems() ? rightMenu : leftMenu;
        } else {
            menu = direction == RIGHT_DIRECTION ? rightMenu : leftMenu;
        }
        if (!menu.hasMenuItems()) {
            return false;
        }
        closeMenu();

        int menuHeight = Math.max(1, itemView.getHeight() - mBottomMargin);
        LinearLayout menuLayout = new LinearLayout(getContext());
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        int totalWidth = 0;
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            if (item.getBackground() != 0) {
                button.setBackgroundResource(item.getBackground());
            }
            if (item.getText() != 0) {
                button.setText(item.getText());
            }
            button.setTextColor(item.getTextColor());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            button.setPadding(padding, 0, padding, 0);
            int width = item.getWidth();
            if (width <= 0) {
                button.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(menuHeight, MeasureSpec.EXACTLY));
                width = button.getMeasuredWidth();
            }
            int height = item.getHeight() > 0 ? Math.min(item.getHeight(), menuHeight) : menuHeight;
            totalWidth += width;
            final int menuDirection = menu.getDirection();
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSwipeMenuItemClickListener != null) {
                        mSwipeMenuItemClickListener.onItemClick(new SwipeMenuBridge(SwipeMenuRecyclerView.this,
                                menuDirection, adapterPosition));
                    } else {
                        closeMenu();
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.gravity = Gravity.CENTER_VERTICAL;
            menuLayout.addView(button, params);
        }

        mMenuPopup = new PopupWindow(menuLayout, totalWidth, menuHeight, true);
        mMenuPopup.setOutsideTouchable(true);
        mMenuPopup.setBackgroundDrawable(new ColorDrawable(0));
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        int x = menu.getDirection() == RIGHT_DIRECTION ? location[0] + itemView.getWidth() - totalWidth : location[0];
        mMenuPopup.showAtLocation(this, Gravity.NO_GRAVITY, x, location[1]);
        return true;
    }

    /**
     * Watches the touches on items: a mostly horizontal drag or a long press opens a menu. Once it
     * has, the rest of the gesture is taken from the item, so it is not also clicked.
     */
    private class MenuTouchListener implements OnItemTouchListener {
        private final GestureDetector mLongPressDetector;
        private final int mTouchSlop;
        private float mDownX;
        private float mDownY;
        private View mDownChild;
        private boolean mSwiping;
        private boolean mConsumeRest;

        MenuTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            mLongPressDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    if (!mSwiping && showMenu(findChildViewUnder(e.getX(), e.getY()), 0)) {
                        mConsumeRest = true;
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (mSwipeMenuCreator == null) {
                return false;
            }
            mLongPressDetector.onTouchEvent(e);
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = e.getX();
                    mDownY = e.getY();
                    mDownChild = findChildViewUnder(e.getX(), e.getY());
                    mSwiping = false;
                    mConsumeRest = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (mConsumeRest) {
                        return true;
                    }
                    float dx = e.getX() - mDownX;
                    float dy = e.getY() - mDownY;
                    if (mDownChild != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > 2 * Math.abs(dy)) {
                        mSwiping = true;
                        return true;
                    }
                    return false;
                default:
                    return mConsumeRest;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP && mSwiping) {
                // Dragging to the left uncovers the right menu.
                showMenu(mDownChild, e.getX() < mDownX ? RIGHT_DIRECTION : LEFT_DIRECTION);
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mSwiping = false;
                mConsumeRest = false;
                mDownChild = null;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
