package com.aliyun.iot.ilop.demo.network.socketconnect;

/**
 * A message from the robot: {"infoType":20001,"sn":"...","message":"ok","data":{...}}. data is
 * whatever Gson makes of it (a LinkedTreeMap for an object) or an object set by the app.
 */
public class SocketResponse {
    /**
     * 指令类型
     */
    private int infoType;
    private String sn;
    private String message;
    /**
     * 返回的数据
     */
    private Object data;

    /**
     * 超时(SocketQueue), not part of the message
     */
    private transient int timeout;
    private transient SocketCallBack socketCallBack;

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public String getSn() {
        return sn;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setSocketCallBack(SocketCallBack socketCallBack) {
        this.socketCallBack = socketCallBack;
    }

    @Override
    public String toString() {
        return "SocketResponse{" +
                "infoType=" + infoType +
                ", sn='" + sn + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
