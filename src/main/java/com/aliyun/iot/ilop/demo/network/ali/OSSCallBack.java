/*
 * Single-method callback through which OSSManager returns a result typed only as Object.
 */
package com.aliyun.iot.ilop.demo.network.ali;

public interface OSSCallBack {
    public void result(Object object);
}
