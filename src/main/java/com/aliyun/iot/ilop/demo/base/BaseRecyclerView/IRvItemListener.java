/*
 * Callback for a RecyclerView item click, passing the clicked view and that item's data.
 */
package com.aliyun.iot.ilop.demo.base.BaseRecyclerView;

import android.view.View;

public interface IRvItemListener<T> {
    void onItemClick(View view, T entity);
}
