// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter.config.genie.network.resp;

public class ConnectSilentDeviceResp {
    private RespData<String> data;

    public RespData<String> getData() {
        return data;
    }

    public void setData(RespData<String> data) {
        this.data = data;
    }
}
