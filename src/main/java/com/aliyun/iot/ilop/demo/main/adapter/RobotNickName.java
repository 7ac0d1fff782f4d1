/*
 * Pairs a device iotId with a nickname; DeviceListAdapter.setNickName finds rows by iotId and
 * copies a non-empty nickname into them.
 */
package com.aliyun.iot.ilop.demo.main.adapter;

public class RobotNickName {
    private String nickName;
    private String iotId;

    public RobotNickName(String nickName, String iotId) {
        this.nickName = nickName;
        this.iotId = iotId;
    }

    public String getIotId() {
        return iotId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
