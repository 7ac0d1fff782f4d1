/*
 * Callback for the end of device binding, with one success form and two failure forms.
 */
package com.aliyun.iot.ilop.demo.device;

/**
 * 设备绑定结束监听器
 */
public interface OnBindDeviceCompletedListener {

    void onSuccess(String iotId);//绑定成功

    void onFailed(int code, String file, String msg);//失败

    void onFailed(Exception e);//绑定失败

}
