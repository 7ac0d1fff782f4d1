// Stand-in for the smart-speaker companion SDK (not served): only the members this app calls.
package com.alibaba.ailabs.tg.mtop.data;

/**
 * The signed-in speaker user, as sent with cloud requests (serialised with fastjson).
 */
public class AuthInfoModel {
    private String userId;
    /**
     * Ids of the user's devices, comma-separated.
     */
    private String deviceIds;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(String deviceIds) {
        this.deviceIds = deviceIds;
    }
}
