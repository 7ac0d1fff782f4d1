/*
 * Holds one app-server answer as Gson fills it from the JSON. There are no setters, so the fields
 * are set only by reflection, and data takes the type named in the UserDataApi method.
 */
package com.aliyun.iot.ilop.demo.network.httpconnect;

/**
 * The app server's answer: {"code":"0","message":"...","data":...}. Code "0" is success and
 * "10050" an invalid token.
 */
public class HttpResponse<T> {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
