/*
 * Listener receiving integer progress, a finished File, a failure signal and a version string.
 */
package com.aliyun.iot.ilop.demo.network.ali;

import java.io.File;

public interface ApkCallBack {
    public void onProgress(int progress);

    public void onSuccess(File file);

    public void onFail();

    public void getApkInfo(String version);
}
