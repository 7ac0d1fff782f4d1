/*
 * Records the outcome of an OSS object download in public fields instead of acting on it. Success
 * stores the request and result, and failure stores the request and both exceptions. The fields
 * start as null and are read by callers after the callback has run.
 */
package com.aliyun.iot.ilop.demo.module.downloadApk;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

public class GetCallBack implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
    public GetObjectRequest request;
    public GetObjectResult result;
    public ClientException clientException;
    public ServiceException serviceException;

    @Override
    public void onFailure(GetObjectRequest getObjectRequest, ClientException e, ServiceException e1) {
        request = getObjectRequest;
        clientException = e;
        serviceException = e1;
    }

    @Override
    public void onSuccess(GetObjectRequest getObjectRequest, GetObjectResult getObjectResult) {
        request = getObjectRequest;
        result = getObjectResult;
    }
}
