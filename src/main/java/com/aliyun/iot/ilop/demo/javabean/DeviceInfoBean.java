/*
 * Keeps each device attribute in a private field with a matching getter and setter that store and
 * return the value unchanged, without validation or conversion. Numeric fields start at 0 and
 * strings at null until set, so a partly filled instance is possible and cannot be told apart from
 * real zero values.
 */
package com.aliyun.iot.ilop.demo.javabean;

/**
 * 设备信息(阿里云响应的数据)
 * 数据为单个设备所有的信息
 */
public class DeviceInfoBean {

    /**
     * The three time fields are kept as raw longs exactly as received; this class applies no unit
     * or time-zone conversion.
     */
    private long activeTime;        // 激活时间
    private String deviceKey;
    private String deviceSecret;    // 设备密钥
    private String firmwareVersion; // 固件版本
    private long gmtCreate;         // 创建时间
    private long gmtModified;       // 修改时间
    private String iotId;           // 设备id
    private String name;            // 设备名称
    private String netAddress;      // 设备网关ip
    private String productKey;      // 产品key
    private String rbacTenantId;    // 用户id (在阿里云是租户id)
    private String region;          // 设备所在的地区 如: cn-shanghai
    /**
     * Raw integer code stored as given; this class gives its values no meaning and checks no
     * range.
     */
    private int status;             // 设备状态
    /**
     * Held independently of status; neither setter touches the other field, so the two can
     * disagree.
     */
    private int statusLast;
    private String thingType;       // 设备类型

    /**
     * Getters hand back stored values directly; every field is a primitive or a String, so no
     * caller can change this bean through a returned value.
     */
    public long getActiveTime() {
        return activeTime;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public String getIotId() {
        return iotId;
    }

    public String getName() {
        return name;
    }

    public String getNetAddress() {
        return netAddress;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getRbacTenantId() {
        return rbacTenantId;
    }

    public String getRegion() {
        return region;
    }

    public int getStatus() {
        return status;
    }

    public int getStatusLast() {
        return statusLast;
    }

    public String getThingType() {
        return thingType;
    }

    /**
     * Setters overwrite without any checks; a field that is never set keeps its default of 0 or
     * null.
     */
    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetAddress(String netAddress) {
        this.netAddress = netAddress;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setRbacTenantId(String rbacTenantId) {
        this.rbacTenantId = rbacTenantId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusLast(int statusLast) {
        this.statusLast = statusLast;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }
}
