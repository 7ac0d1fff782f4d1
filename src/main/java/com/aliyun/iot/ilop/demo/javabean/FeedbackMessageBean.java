package com.aliyun.iot.ilop.demo.javabean;

import java.util.List;

/**
 * One feedback topic with its replies. content holds the user's text parts joined by
 * "**robot**".
 */
public class FeedbackMessageBean {
    private String content;
    private String topic;
    private String devicename;
    private String productKey;
    private List<FeedBackReplyListBean> feedBackReplyList;

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getDevicename() {
        return devicename;
    }

    public String getProductKey() {
        return productKey;
    }

    public List<FeedBackReplyListBean> getFeedBackReplyList() {
        return feedBackReplyList;
    }

    /**
     * One reply: type 1 from the user (AliApi.addNewFeedback), otherwise from service.
     */
    public static class FeedBackReplyListBean {
        private String content;
        private int type;
        /**
         * ms
         */
        private long gmtCreate;

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }
    }
}
