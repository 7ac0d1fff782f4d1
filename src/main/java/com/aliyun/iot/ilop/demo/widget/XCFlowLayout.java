/*
 * Measuring fills two parallel lists, the line heights and the children on each line, and layout
 * only walks those lists, so positions always come from the latest onMeasure. Children go in child
 * order, and a line breaks when the next child with its margins would pass the width left after
 * padding. Views that are GONE are skipped in both passes.
 */
package com.aliyun.iot.ilop.demo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and starts a new line when the next one does not fit,
 * like words in a paragraph. Children's margins count.
 */
public class XCFlowLayout extends ViewGroup {

    /**
     * The height of each line of the last measure, margins included.
     */
    private final List<Integer> mLineHeight = new ArrayList<>();
    /**
     * The children of each line of the last measure.
     */
    private final List<List<View>> mLineViews = new ArrayList<>();

    public XCFlowLayout(Context context) {
        this(context, null);
    }

    public XCFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit everything stays on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        mLineHeight.clear();
        mLineViews.clear();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int totalHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children get the parent's own specs; measureChildWithMargins takes off the padding
            // and margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // For example, with 300px free and children 120, 120 and 100 wide, the third makes
            // 340, so it starts line two. A child wider than the whole line still takes a line of
            // its own, because an empty line never breaks.
            if (lineWidth + childWidth > maxLineWidth && !line.isEmpty()) {
                mLineHeight.add(lineHeight);
                mLineViews.add(line);
                widest = Math.max(widest, lineWidth);
                totalHeight += lineHeight;
                line = new ArrayList<>();
                lineWidth = 0;
                lineHeight = 0;
            }
            line.add(child);
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last line is never ended inside the loop, so it is added here; with no visible child
        // both lists stay empty and the size is just the padding.
        if (!line.isEmpty()) {
            mLineHeight.add(lineHeight);
            mLineViews.add(line);
            widest = Math.max(widest, lineWidth);
            totalHeight += lineHeight;
        }

        int width = widest + getPaddingLeft() + getPaddingRight();
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size within the parent's limits, e.g. clipped to an AT_MOST
        // bound.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < mLineViews.size(); i++) {
            int left = getPaddingLeft();
            for (View child : mLineViews.get(i)) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                // Children sit at the top of their line; a shorter one is not centred in a taller
                // line.
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            top += mLineHeight.get(i);
        }
    }

    /**
     * Heights of the laid-out lines, top to bottom, margins included.
     */
    public List<Integer> getLineHeight() {
        // Returns the list itself, which the next measure clears and refills.
        return mLineHeight;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Only MarginLayoutParams pass, so other params are converted by generateLayoutParams(p)
        // and the casts in measure and layout hold.
        return p instanceof MarginLayoutParams;
    }
}
