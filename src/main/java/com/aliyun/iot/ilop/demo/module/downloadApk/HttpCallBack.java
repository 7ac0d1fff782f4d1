/*
 * Reports a failure, or progress as total and current amounts, to a listener.
 */
package com.aliyun.iot.ilop.demo.module.downloadApk;

/**
 * 下载Apk信息回调
 */
public interface HttpCallBack {
    void onDefail();

    void onLoading(long total, long current);
}
