/*
 * Subclass of the SDK's DeviceInfo that also carries a second DeviceInfo reference, an ssid string
 * and a DiscoveryType.
 */
package com.aliyun.iot.ilop.demo.javabean;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;

public class MyDeviceInfo extends DeviceInfo {
    /**
     * getDeviceInfo returns this wrapped field, not this object, so the inherited DeviceInfo state
     * and mDeviceInfo can differ. Because the field is public, it can also be set without the
     * setter.
     */
    public DeviceInfo mDeviceInfo;
    private String ssid;
    private DiscoveryType mDiscoveryType;

    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    public DiscoveryType getDiscoveryType() {
        return mDiscoveryType;
    }

    public String getSsid() {
        return ssid;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }

    public void setDiscoveryType(DiscoveryType discoveryType) {
        this.mDiscoveryType = discoveryType;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
