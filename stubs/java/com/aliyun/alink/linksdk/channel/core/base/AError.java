// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.alink.linksdk.channel.core.base;

/** An error reported by the mobile channel. */
public class AError {
    private int code;
    private String msg;
    private int subCode;
    private String subMsg;

    public AError() {
    }

    public AError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getSubCode() {
        return subCode;
    }

    public String getSubMsg() {
        return subMsg;
    }

    @Override
    public String toString() {
        return "AError{code=" + code + ", msg='" + msg + "'}";
    }
}
