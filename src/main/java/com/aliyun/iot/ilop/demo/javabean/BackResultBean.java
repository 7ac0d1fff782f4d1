package com.aliyun.iot.ilop.demo.javabean;

/**
 * The robot's answer to a map backup (21025): message "ok" when accepted.
 */
public class BackResultBean {
    private String message;

    public String getMessage() {
        return message;
    }
}
