package com.aliyun.iot.ilop.demo.device.adapter;

import com.aliyun.iot.ilop.demo.adapter.FeedbackExpandableItemAdapter;
import com.aliyun.iot.ilop.demo.javabean.FeedbackDataBean;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Group header of the feedback list (device feedback or other feedback) whose sub items are the
 * feedback entries of that group.
 */
public class FeedbackHeadBean extends AbstractExpandableItem<FeedbackDataBean> implements MultiItemEntity {
    private String title;

    public FeedbackHeadBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return FeedbackExpandableItemAdapter.TYPE_LEVEL_0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
