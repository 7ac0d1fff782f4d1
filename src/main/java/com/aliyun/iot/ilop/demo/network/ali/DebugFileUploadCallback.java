package com.aliyun.iot.ilop.demo.network.ali;

import java.util.List;

/**
 * 阿里云的文件上传结果
 *
 */

public interface DebugFileUploadCallback {
    //进度回调
    public void onProgress(long currentSize, long totalSize);

    /**
     * Takes no arguments. Keys and names come through onFailure and uploadFinish, which lists only
     * the successful uploads.
     */
    public void success();

    /**
     * 上传失败
     *
     * @param objectKey
     * @param reason
     */
    public void onFailure(String objectKey, String reason);

    /**
     * 将日志文件的路径和名称回调出去
     * Collection1.txt
     * Collection2.txt
     * Collection3.txt
     *
     * @param logPaths 本地日志文件的路径
     * @param fileName 文件名
     */
    public void onUploadFile(List<String> logPaths, List<String> fileName);

    /**
     * 所有文件都已经上传完成,可以将获取的结果通知URI到外界
     *
     * @param successObjectKeys
     * @param successFileNames
     */
    public void uploadFinish(List<String> successObjectKeys, List<String> successFileNames);

}
