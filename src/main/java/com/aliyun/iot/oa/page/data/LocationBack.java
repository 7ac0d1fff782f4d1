/*
 * Callback interface that receives the located country, or null on failure.
 */
package com.aliyun.iot.oa.page.data;

import com.aliyun.iot.aep.sdk.IoTSmart;

public interface LocationBack {

    void result(IoTSmart.Country country);
}
