package com.aliyun.iot.ilop.demo.javabean;

import com.aliyun.iot.ilop.demo.adapter.FeedbackExpandableItemAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One feedback topic of the list (a row under a FeedbackHeadBean). iotId is empty for feedback
 * not about a device.
 */
public class FeedbackDataBean implements MultiItemEntity {
    /**
     * topic id (FeedbackDetailActivity.FEEDBACK_MSG_ID)
     */
    private String id;
    private String iotId;
    private String topic;
    private String content;
    /**
     * ms
     */
    private long gmtCreate;

    public String getId() {
        return id;
    }

    public String getIotId() {
        return iotId;
    }

    public String getTopic() {
        return topic;
    }

    public String getContent() {
        return content;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    @Override
    public int getItemType() {
        return FeedbackExpandableItemAdapter.TYPE_LEVEL_1;
    }
}
