package com.aliyun.iot.ilop.demo.javabean;

/**
 * A device notice; code 6012 = the device is forbidden.
 */
public class Message {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
