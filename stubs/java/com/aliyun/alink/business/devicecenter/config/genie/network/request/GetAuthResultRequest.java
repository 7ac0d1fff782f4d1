// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter.config.genie.network.request;

import com.aliyun.alink.business.devicecenter.BaseRequest;

public class GetAuthResultRequest extends BaseRequest {
    private String authCode;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
