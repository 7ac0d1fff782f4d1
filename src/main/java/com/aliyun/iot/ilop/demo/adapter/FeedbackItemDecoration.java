package com.aliyun.iot.ilop.demo.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap of 1dp below every row of the feedback list, so the rows read as separate cards.
 */
public class FeedbackItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int gap = Math.round(view.getResources().getDisplayMetrics().density);
        outRect.set(0, 0, 0, gap);
    }
}
