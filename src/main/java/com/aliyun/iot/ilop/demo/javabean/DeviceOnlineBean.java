/*
 * Holds one device's online-state record: identity, product and category keys, network details,
 * and a nested StatusBean with the current state value and its update time. Top-level fields are
 * plain values behind getters and setters. status is a separate mutable object whose reference is
 * passed in and out as is, so the setter and getter share one instance with the caller.
 */
package com.aliyun.iot.ilop.demo.javabean;

public class DeviceOnlineBean {

    private String aliyunCommodityCode;	// 商品编号
    private int categoryId;				// 产品品类ID
    private String categoryKey;			// 标准品类
    private String deviceName;			// 设备名称
    private String iotId;				// 设备ID
    private String ip;					// 设备IP地址
    private String namespace;			// 表示监听的主题名的前缀
    /**
     * netType and nodeType are Strings here, unlike the int fields with the same names in
     * DeviceListBean.
     */
    private String netType;				// 联网方式
    private String nodeType;			// 节点类型
    private String productKey;			// 产品Key
    /**
     * Null until setStatus is called, so callers must check it before reading
     * getStatus().getValue().
     */
    private StatusBean status;			// 设备在线状态
    /**
     * A separate int; neither it nor status.value is derived from the other, and no setter keeps
     * them in step.
     */
    private int statusLast;				// 设备状态
    private String tenantId;			// 用户的唯一标识
    private String thingType;			// 设备类型


    public String getAliyunCommodityCode() {
        return aliyunCommodityCode;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getIotId() {
        return iotId;
    }

    public String getIp() {
        return ip;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getNetType() {
        return netType;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getProductKey() {
        return productKey;
    }

    public StatusBean getStatus() {
        return status;
    }

    public int getStatusLast() {
        return statusLast;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getThingType() {
        return thingType;
    }

    public void setAliyunCommodityCode(String aliyunCommodityCode) {
        this.aliyunCommodityCode = aliyunCommodityCode;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    /**
     * Stores the given reference without copying, so later changes made through the caller's
     * StatusBean show up here.
     */
    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public void setStatusLast(int statusLast) {
        this.statusLast = statusLast;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }

    /**
     * Static nested class, so it can be created without an outer DeviceOnlineBean; it holds a time
     * and value pair that are set independently.
     */
    public static class StatusBean {

        private long time;	// 状态更新时间
        private int value;	// 设备在线状态

        public long getTime() {
            return time;
        }

        public int getValue() {
            return value;
        }

        public void setTime(long time) {
            this.time = time;
        }

        /**
         * Setting value does not refresh time; callers must set both to keep the pair consistent.
         */
        public void setValue(int value) {
            this.value = value;
        }
    }
}
