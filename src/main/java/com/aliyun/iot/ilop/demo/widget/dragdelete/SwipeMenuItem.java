/*
 * Describes one menu button as plain values that SwipeMenuRecyclerView reads when it builds the
 * button. A background or text of 0 means none is set. A width of 0 or below is replaced by the
 * measured width of the text. A height of 0 or below becomes the item's height, and a larger one
 * is cut down to it.
 */
package com.aliyun.iot.ilop.demo.widget.dragdelete;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * One menu button: background, text and size. The setters return the item, so they chain.
 */
public class SwipeMenuItem {

    private final Context mContext;
    /**
     * 0 means no background resource, so the button keeps its default background.
     */
    private int mBackground = 0;
    private int mText = 0;
    /**
     * A colour value, not a resource id.
     */
    private int mTextColor = Color.WHITE;
    /**
     * WRAP_CONTENT is negative, so the menu measures the button's text plus its padding to get the
     * width.
     */
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    public SwipeMenuItem(Context context) {
        this.mContext = context;
    }

    public SwipeMenuItem setBackground(@DrawableRes int background) {
        this.mBackground = background;
        return this;
    }

    public SwipeMenuItem setText(@StringRes int text) {
        this.mText = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int textColor) {
        this.mTextColor = textColor;
        return this;
    }

    /**
     * Width in px, or a ViewGroup.LayoutParams constant.
     */
    public SwipeMenuItem setWidth(int width) {
        this.mWidth = width;
        return this;
    }

    /**
     * Height in px; MATCH_PARENT is the item's height.
     */
    public SwipeMenuItem setHeight(int height) {
        this.mHeight = height;
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public int getBackground() {
        return mBackground;
    }

    public int getText() {
        return mText;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
