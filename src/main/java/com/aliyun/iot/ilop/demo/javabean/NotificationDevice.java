/*
 * Holds a notification's title, time and message text, plus a separate Message object, through
 * plain getters and setters.
 */
package com.aliyun.iot.ilop.demo.javabean;

public class NotificationDevice {
    private String message;
    /**
     * Stored independently of the message string, with nothing keeping the two in step; null until
     * set.
     */
    private Message msg;
    private String time;
    private String title;

    public String getMessage() {
        return message;
    }

    public Message getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(Message msg) {
        this.msg = msg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
