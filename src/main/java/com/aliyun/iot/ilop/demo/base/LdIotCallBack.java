/*
 * Callback for the IoT API client that moves each response onto the application's handler. Code
 * 200 responses go to onLdResponse, which subclasses override, and any other code toasts the
 * message; failures reach an empty onFailure.
 */
package com.aliyun.iot.ilop.demo.base;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.hjq.toast.ToastUtils;

public class LdIotCallBack implements IoTCallback {

    public void onLdResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

    }

    @Override
    public void onFailure(IoTRequest ioTRequest, Exception e) {

    }

    @Override
    public void onResponse(final IoTRequest ioTRequest, final IoTResponse ioTResponse) {

        MyApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // onLdResponse runs on the handler's thread, not on the thread that delivered the
                // response.
                if (ioTResponse.getCode() == 200) {
                    onLdResponse(ioTRequest, ioTResponse);
                }else {
                    ToastUtils.show(ioTResponse.getMessage());
                }

            }
        });
    }


}
