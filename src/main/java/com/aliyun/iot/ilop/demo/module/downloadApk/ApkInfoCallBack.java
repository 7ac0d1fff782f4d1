/*
 * Implements ApkCallBack with empty bodies, so info, failure, progress and finished-file events
 * passed to it are ignored.
 */
package com.aliyun.iot.ilop.demo.module.downloadApk;

import com.aliyun.iot.ilop.demo.network.ali.ApkCallBack;

import java.io.File;

public class ApkInfoCallBack implements ApkCallBack {
    @Override
    public void getApkInfo(String info) {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void onProgress(int currentSize) {

    }

    @Override
    public void onSuccess(File file) {

    }
}
