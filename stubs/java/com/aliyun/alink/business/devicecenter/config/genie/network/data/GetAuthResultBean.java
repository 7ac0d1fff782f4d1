// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter.config.genie.network.data;

/**
 * The bind result of a speaker: its uuid once bound, its name and its model ids.
 */
public class GetAuthResultBean {
    private String uuid;
    private String name;
    private int deviceProductId;
    private int deviceSubModelId;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDeviceProductId() {
        return deviceProductId;
    }

    public int getDeviceSubModelId() {
        return deviceSubModelId;
    }
}
