// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

/**
 * What a strategy reports: progress, then a provisioned device or an error.
 */
public interface ConfigCallback {
    void onStatus(ProvisionStatus status);

    void onSuccess(DeviceInfo deviceInfo);

    void onFailure(DCErrorCode error);
}
