package com.aliyun.iot.ilop.demo.widget.wheelview.adapters;

import android.content.Context;
import android.util.TypedValue;

import java.util.Locale;

/**
 * The numbers min..max for a WheelView, written with two digits ("07"). The item whose text equals
 * the target string is drawn in the select colour, the others in the unselect colour.
 */
public class NumericWheelAdapter {

    private final int mMinValue;
    private final int mMaxValue;
    private int mTextColorSelect = 0xff197afc;
    private int mTextColorUnSelect = 0xff2b2721;
    private int mTextSize;
    private String mTargetStr;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.mMinValue = minValue;
        this.mMaxValue = maxValue;
        this.mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
    }

    public int getItemsCount() {
        return mMaxValue - mMinValue + 1;
    }

    /**
     * The text of the item at index, or null outside the range.
     */
    public String getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return String.format(Locale.US, "%02d", mMinValue + index);
    }

    /**
     * The colour to draw the item at index with.
     */
    public int getItemTextColor(int index) {
        String text = getItemText(index);
        return text != null && text.equals(mTargetStr) ? mTextColorSelect : mTextColorUnSelect;
    }

    public void setTextColorSelect(int textColorSelect) {
        this.mTextColorSelect = textColorSelect;
    }

    public void setTextColorUnSelect(int textColorUnSelect) {
        this.mTextColorUnSelect = textColorUnSelect;
    }

    /**
     * Text size in px.
     */
    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
    }

    public int getTextSize() {
        return mTextSize;
    }

    /**
     * The item text to highlight, e.g. "07".
     */
    public void setTargetStr(String targetStr) {
        this.mTargetStr = targetStr;
    }
}
