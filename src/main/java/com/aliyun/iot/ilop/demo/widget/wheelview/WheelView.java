/*
 * Draws a numeric wheel from a NumericWheelAdapter and turns touches into changes of the current
 * index. A drag adds to mScrollOffset in scrollBy. Each time the offset passes half a row, the
 * index moves by one and the offset is pulled back by a row. On release, settle animates the
 * leftover offset to 0. Taps and outside callers change the index through setCurrentItem, which
 * wraps or clamps it and notifies the changing listeners. onDraw paints the items around the
 * current index, shifted by mScrollOffset and fading with their distance from the middle.
 */
package com.aliyun.iot.ilop.demo.widget.wheelview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.aliyun.iot.ilop.demo.widget.wheelview.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the current item sits in the middle row between two lines, with its
 * neighbours above and below. Drag to scroll (it settles on the nearest item), or tap a row to move
 * it to the middle. A cyclic wheel wraps around from the last item to the first.
 */
public class WheelView extends View {

    /**
     * The view's height is split into this many rows. onDraw also paints one extra row past each
     * edge so items can scroll in.
     */
    private static final int VISIBLE_ITEMS = 5;

    private NumericWheelAdapter mViewAdapter;
    /**
     * Index into the adapter's items, kept within 0..count-1 by setViewAdapter and setCurrentItem.
     */
    private int mCurrentItem = 0;
    private boolean mCyclic = false;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Floor for desiredItemHeight, so rows are not shorter than this before layout.
     */
    private final int mMinItemHeight;
    private final int mTouchSlop;

    /**
     * How far, in px, the items are dragged away from their resting place.
     */
    private float mScrollOffset = 0;
    /**
     * Y of the previous move event; each move scrolls by the difference from it.
     */
    private float mLastY;
    /**
     * Y of the down event, compared with the touch slop to tell a tap from a drag.
     */
    private float mDownY;
    private boolean mMoved;
    /**
     * Kept so that a new touch can cancel a settle that is still running.
     */
    private ValueAnimator mSettleAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMinItemHeight = dp(36);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xffdddddd);
        mLinePaint.setStrokeWidth(Math.max(1, dp(1)));
    }

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        this.mViewAdapter = viewAdapter;
        // A new adapter with fewer items pulls the index into range: index 40 with 24 items
        // becomes 23, and with no items it becomes 0. Listeners are not told.
        if (mCurrentItem >= getItemsCount()) {
            mCurrentItem = Math.max(0, getItemsCount() - 1);
        }
        // The new adapter's text size and widest text change the measured size.
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.mCyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Moves the wheel to index (wrapped on a cyclic wheel, clamped otherwise) and tells the
     * changing listeners if the item changed.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (mCyclic) {
            // The double modulo keeps negative indexes in range: with 24 items, -1 gives ((-1 %
            // 24) + 24) % 24 = 23, and 25 gives 1.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        // Setting the same index notifies no one but still redraws.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            notifyChangingListeners(old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy, so a listener may add or remove listeners during its callback.
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    /**
     * Once laid out, a row is a fifth of the view's height (at least 1px), so taps and drags match
     * what onDraw paints. Before layout the desired height is used.
     */
    private int getItemHeight() {
        if (getHeight() > 0) {
            return Math.max(1, getHeight() / VISIBLE_ITEMS);
        }
        return desiredItemHeight();
    }

    private int desiredItemHeight() {
        int textSize = mViewAdapter == null ? 0 : mViewAdapter.getTextSize();
        // A text size of 54px gives 108px rows, unless 36dp is larger.
        return Math.max(mMinItemHeight, textSize * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textWidth = 0;
        if (mViewAdapter != null) {
            mTextPaint.setTextSize(mViewAdapter.getTextSize());
            // The width comes from the last item's text. With no items, index -1 returns null and
            // counts as 0.
            String widest = mViewAdapter.getItemText(getItemsCount() - 1);
            textWidth = widest == null ? 0 : (int) mTextPaint.measureText(widest);
        }
        // Adds 40dp of room around the text; resolveSize then keeps within the parent's limits.
        int width = textWidth + dp(40) + getPaddingLeft() + getPaddingRight();
        int height = desiredItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;

        // The two lines are one row apart and frame the middle row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);
        if (count == 0) {
            return;
        }
        mTextPaint.setTextSize(mViewAdapter.getTextSize());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative, so -(ascent + descent) / 2 moves the baseline down enough to put the
        // text's middle on y.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // half is 3, so rows -3..3 are drawn: the 5 visible rows plus one row at each edge that
        // shows during a drag.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + mScrollOffset;
            // distance is 0 at the middle and reaches 1 at 2.5 rows away. One row away gives 0.4
            // and alpha (int)(255 * 0.72) = 183; at the edge the alpha is 76.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2f + 0.5f)));
            // The colour is set before the alpha because setColor also replaces the alpha.
            mTextPaint.setColor(mViewAdapter.getItemTextColor(index));
            mTextPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(mViewAdapter.getItemText(index), centerX, y + baselineShift, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel does not take the gesture.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching during a settle stops it where it is, and the new drag continues from
                // that offset.
                if (mSettleAnimator != null) {
                    mSettleAnimator.cancel();
                }
                mLastY = event.getY();
                mDownY = event.getY();
                mMoved = false;
                // Keeps a scrolling parent from taking over the vertical drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Every move scrolls, even within the slop; mMoved only decides whether the
                // release counts as a tap.
                if (Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                scrollBy(event.getY() - mLastY);
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    // A tap on a row brings that row to the middle.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / getItemHeight());
                    // With a 500px view and 100px rows, a tap at y=380 gives round(130 / 100) = 1,
                    // so the next item becomes current.
                    if (rows != 0) {
                        setCurrentItem(mCurrentItem + rows);
                    }
                    performClick();
                }
                // Runs after taps too, to clear any offset left by small moves.
                settle();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Moves the items by dy px; each time an item passes the middle it becomes the current one.
     */
    private void scrollBy(float dy) {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        mScrollOffset += dy;
        // A downward drag past half a row makes the previous item current and takes one row off
        // the offset: with 100px rows, an offset of 130 becomes 30. The loop covers drags of
        // several rows in one event.
        while (mScrollOffset > itemHeight / 2f) {
            // At the first item of a non-cyclic wheel, the offset stops at half a row.
            if (!mCyclic && mCurrentItem == 0) {
                mScrollOffset = Math.min(mScrollOffset, itemHeight / 2f);
                break;
            }
            mScrollOffset -= itemHeight;
            setCurrentItem(mCurrentItem - 1);
        }
        while (mScrollOffset < -itemHeight / 2f) {
            // At the last item of a non-cyclic wheel, the offset stops at minus half a row.
            if (!mCyclic && mCurrentItem == count - 1) {
                mScrollOffset = Math.max(mScrollOffset, -itemHeight / 2f);
                break;
            }
            mScrollOffset += itemHeight;
            setCurrentItem(mCurrentItem + 1);
        }
        invalidate();
    }

    /**
     * Slides the current item back to the middle.
     */
    private void settle() {
        // Nothing is left to animate, so it only redraws.
        if (mScrollOffset == 0) {
            invalidate();
            return;
        }
        // Animates from the current offset to 0 over 150ms, writing mScrollOffset and redrawing
        // each frame. The current index does not change.
        mSettleAnimator = ValueAnimator.ofFloat(mScrollOffset, 0f);
        mSettleAnimator.setDuration(150);
        mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScrollOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSettleAnimator.start();
    }

    /**
     * Converts dp to px for this screen, truncating toward zero.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
