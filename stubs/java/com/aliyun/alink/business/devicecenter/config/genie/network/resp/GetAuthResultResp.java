// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter.config.genie.network.resp;

import com.aliyun.alink.business.devicecenter.config.genie.network.data.GetAuthResultBean;

public class GetAuthResultResp {
    private RespData<GetAuthResultBean> data;

    public RespData<GetAuthResultBean> getData() {
        return data;
    }

    public void setData(RespData<GetAuthResultBean> data) {
        this.data = data;
    }
}
