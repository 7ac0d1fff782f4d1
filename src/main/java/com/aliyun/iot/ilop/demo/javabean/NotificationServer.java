/*
 * Holds a system message's id, content and creation time, and formats the time on read.
 */
package com.aliyun.iot.ilop.demo.javabean;

import com.aliyun.iot.ilop.demo.util.TimestampTool;

public class NotificationServer {
    private String systemMessageId;
    private String createTime;
    private String messageContent;

    /**
     * Passes the stored raw value through TimestampTool.transformTimeMonth on every call, so
     * calling getCreateTime after setCreateTime gives the formatted text, not the value that was
     * set.
     */
    public String getCreateTime() {
        return TimestampTool.transformTimeMonth(createTime);
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getSystemMessageId() {
        return systemMessageId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setSystemMessageId(String systemMessageId) {
        this.systemMessageId = systemMessageId;
    }
}
