package com.aliyun.iot.ilop.demo.javabean;

import java.util.List;

/**
 * One page of the user's feedback topics: {"data":[{...}]}.
 */
public class FeedbackListBean {
    private List<FeedbackDataBean> data;

    public List<FeedbackDataBean> getData() {
        return data;
    }
}
