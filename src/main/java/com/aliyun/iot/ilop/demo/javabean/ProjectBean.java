/*
 * Holds a single messageCategory string through a plain getter and setter; null until set.
 */
package com.aliyun.iot.ilop.demo.javabean;

public class ProjectBean {
    private String messageCategory;

    public String getMessageCategory() {
        return messageCategory;
    }

    public void setMessageCategory(String messageCategory) {
        this.messageCategory = messageCategory;
    }
}
