// Stand-in for SmartRefreshLayout 1.0.x (not served on Maven Central): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshHeader.RefreshState;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * A FrameLayout around one content view (declared in XML). Pulling the content down past the
 * header height, or calling autoRefresh(), calls the refresh listener; pulling it up at its end
 * calls the load-more listener. The header stays out until finishRefresh().
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mDefaultHeaderHeight = DensityUtil.dp2px(60);

    private RefreshHeader mRefreshHeader;
    private View mHeaderView;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoading;

    private float mDownY;
    private int mDragDirection; // 1 pulling down, -1 pulling up, 0 none
    private float mDragOffset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mRefreshHeader = header;
        mHeaderView = header == null ? null : header.getView();
        if (mHeaderView != null) {
            addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP));
            mHeaderView.setVisibility(mRefreshing ? VISIBLE : INVISIBLE);
            header.onStateChanged(mRefreshing ? RefreshState.Refreshing : RefreshState.None);
        }
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshListener = listener;
        mLoadmoreListener = listener;
        return this;
    }

    /** Starts a refresh as if the user had pulled: shows the header and calls onRefresh. */
    public boolean autoRefresh() {
        if (!mEnableRefresh || mRefreshing) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // Ends the refresh at once, while the library's no-argument finishRefresh first waits
        // until the header has shown for a minimum time.
        mRefreshing = false;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(RefreshState.None);
        }
        if (mHeaderView != null) {
            mHeaderView.setVisibility(INVISIBLE);
        }
        moveContent(0);
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        // Runs the finish on the main looper, so an earlier call to this method can still end a
        // refresh started after it.
        mHandler.postDelayed(this::finishRefresh, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        mLoading = false;
        if (!mRefreshing) {
            moveContent(0);
        }
        return this;
    }

    private void startRefresh() {
        mRefreshing = true;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(VISIBLE);
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(RefreshState.Refreshing);
        }
        moveContent(headerHeight());
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    /**
     * Shows no footer and sets the content back at once, while the library keeps a footer in view
     * until finishLoadmore.
     */
    private void startLoadmore() {
        mLoading = true;
        moveContent(0);
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    private int headerHeight() {
        int h = mHeaderView == null ? 0 : mHeaderView.getHeight();
        return h > 0 ? h : mDefaultHeaderHeight;
    }

    /** The content view: the last child that is not the header. */
    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                return child;
            }
        }
        return null;
    }

    /**
     * Sets the offset in one step, while the library animates the content to its new position.
     */
    private void moveContent(float offset) {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && beginDrag(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** Decides from a move whether a pull starts: down at the content's top, up at its end. */
    private boolean beginDrag(MotionEvent ev) {
        View content = content();
        if (content == null || mRefreshing || mLoading) {
            return false;
        }
        float dy = ev.getY() - mDownY;
        if (dy > mTouchSlop && mEnableRefresh && !content.canScrollVertically(-1)) {
            mDragDirection = 1;
        } else if (dy < -mTouchSlop && mEnableLoadmore && !content.canScrollVertically(1)) {
            mDragDirection = -1;
        } else {
            return false;
        }
        mDownY = ev.getY();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragDirection == 0) {
            // Touches that no child took (e.g. an empty area) can still start a pull.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownY = ev.getY();
                return mEnableRefresh || mEnableLoadmore;
            }
            if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || !beginDrag(ev)) {
                return super.onTouchEvent(ev);
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDragOffset = (ev.getY() - mDownY) / 2;
                if (mDragDirection > 0) {
                    mDragOffset = Math.max(0, mDragOffset);
                    if (mHeaderView != null) {
                        mHeaderView.setVisibility(VISIBLE);
                    }
                    if (mRefreshHeader != null) {
                        mRefreshHeader.onStateChanged(mDragOffset >= headerHeight()
                                ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    }
                } else {
                    mDragOffset = Math.min(0, mDragOffset);
                }
                moveContent(mDragOffset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                int direction = mDragDirection;
                mDragDirection = 0;
                if (direction > 0 && released && mDragOffset >= headerHeight()) {
                    startRefresh();
                } else if (direction < 0 && released && -mDragOffset >= mDefaultHeaderHeight) {
                    startLoadmore();
                } else if (direction > 0) {
                    finishRefresh();
                } else {
                    moveContent(0);
                }
                mDragOffset = 0;
                return true;
            default:
                return true;
        }
    }
}
