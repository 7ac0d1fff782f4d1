// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter.config.genie.network.resp;

public class CheckBindDeviceResp {
    private RespData<Boolean> data;

    public RespData<Boolean> getData() {
        return data;
    }

    public void setData(RespData<Boolean> data) {
        this.data = data;
    }
}
