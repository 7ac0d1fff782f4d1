/*
 * Supplies the header shown above a SmartRefreshLayout list: the layout reports its refresh state
 * through onStateChanged, which swaps between the arrow and the spinner and sets the matching
 * text. All three child views are made once in the constructor; only their visibility, rotation
 * and text change later.
 */
package com.aliyun.iot.ilop.demo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aliyun.iot.ilop.demo.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The app's pull-to-refresh header: an arrow (ArrowDrawable) that points down while pulling and
 * turns up once releasing will refresh, then a spinner while refreshing, beside a line of text.
 */
public class MyClassicsHeader extends LinearLayout implements RefreshHeader {

    private final ImageView mArrowIv;
    private final ProgressBar mProgressBar;
    private final TextView mTitleTv;

    public MyClassicsHeader(Context context) {
        this(context, null);
    }

    public MyClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));
        int iconSize = dp(18);

        mArrowIv = new ImageView(context);
        ArrowDrawable arrowDrawable = new ArrowDrawable();
        arrowDrawable.setColor(0xff666666);
        mArrowIv.setImageDrawable(arrowDrawable);
        addView(mArrowIv, new LayoutParams(iconSize, iconSize));

        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(iconSize, iconSize));

        mTitleTv = new TextView(context);
        mTitleTv.setTextColor(0xff666666);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = dp(10);
        addView(mTitleTv, titleParams);

        // Puts the header in its idle look, with the pull text and a downward arrow, before the
        // first state arrives.
        onStateChanged(RefreshState.None);
    }

    @Override
    public void onStateChanged(RefreshState state) {
        // Exactly one of the arrow and the spinner is visible: the spinner only while Refreshing.
        boolean refreshing = state == RefreshState.Refreshing;
        mProgressBar.setVisibility(refreshing ? VISIBLE : GONE);
        mArrowIv.setVisibility(refreshing ? GONE : VISIBLE);
        switch (state) {
            case ReleaseToRefresh:
                // Turns the arrow to point up once letting go will start the refresh.
                mArrowIv.setRotation(180);
                mTitleTv.setText(R.string.header_release);
                break;
            case Refreshing:
                // The rotation is left as it was, since the arrow is hidden in this state.
                mTitleTv.setText(R.string.header_refreshing);
                break;
            // Every state other than the two above, such as None, points the arrow down again and
            // shows the pull text.
            default:
                mArrowIv.setRotation(0);
                mTitleTv.setText(R.string.header_pull);
                break;
        }
    }

    /**
     * Converts dp to whole pixels for this screen, dropping any fraction.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
