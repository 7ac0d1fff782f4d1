/*
 * Pairs a command name with an untyped value; the getters and setters store and return both
 * without any checks.
 */
package com.aliyun.iot.ilop.demo.javabean;

public class RealDataBean {

    private String cmd;
    private Object value;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
