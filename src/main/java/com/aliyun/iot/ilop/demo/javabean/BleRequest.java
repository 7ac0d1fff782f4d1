/*
 * Carries a data string and a length value as a plain mutable holder, with no check that len
 * matches data.
 */
package com.aliyun.iot.ilop.demo.javabean;

public class BleRequest {
    private String data;
    private int len;

    public String getData() {
        return data;
    }

    public int getLen() {
        return len;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setLen(int len) {
        this.len = len;
    }

    /**
     * Prints data in single quotes followed by len; a null data prints as the text null.
     */
    @Override
    public String toString() {
        return "BleResponse{" +
                "data='" + data + '\'' +
                ", len=" + len +
                '}';
    }
}
