/*
 * Wraps the online-state reply; check getData() for null, and status reads 0 when the field is
 * missing.
 */
package com.aliyun.iot.ilop.demo.javabean;

/**
 * A device's online state: {"code":200,"data":{"status":1}}, status 1 = online.
 */
public class StatusBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
