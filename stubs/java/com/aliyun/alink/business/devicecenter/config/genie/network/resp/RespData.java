// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter.config.genie.network.resp;

/**
 * The data part of a cloud response; model is the answer itself.
 */
public class RespData<T> {
    private T model;

    public RespData() {
    }

    public RespData(T model) {
        this.model = model;
    }

    public T getModel() {
        return model;
    }
}
