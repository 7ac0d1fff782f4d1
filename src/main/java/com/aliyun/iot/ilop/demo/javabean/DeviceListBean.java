/*
 * Stores product-level attributes of a device listing in private fields, each behind a getter and
 * setter that pass the value through unchanged. Most attributes are integer codes whose meanings
 * are not defined here, together with display strings such as the name, image and category name.
 * No field is checked or derived from another, so the bean reflects exactly what was last set.
 */
package com.aliyun.iot.ilop.demo.javabean;

/**
 * 设备信息 ( 阿里云响应的数据 )
 * 数据为设备的 类型、在线状态等信息
 */
public class DeviceListBean {

    /**
     * accessMethod, categoryId, dataFormat, netType, nodeType and status are stored as raw ints;
     * the class defines no constants for them and rejects no values.
     */
    private int accessMethod;	// 接入方式
    private int categoryId;		// 产品分类ID
    private String categoryKey;	// 标准品类
    private String categoryName;// 品类名称
    private int dataFormat;		// 数据格式
    private String domain;		// 域名信息
    /**
     * Both timestamps stay raw longs, with no unit or time-zone conversion applied.
     */
    private long gmtCreate;		// 创建时间
    private long gmtModified;	// 修改时间
    private String image;		// 产品icon
    private String name;		// 产品名称
    /**
     * netType is an int here, while Device and DeviceOnlineBean hold netType as a String, so
     * values cannot be copied across without conversion.
     */
    private int netType;		// 联网方式
    private int nodeType;		// 节点类型
    private String productKey;	// 产品key
    private String productModel;// 产品型号
    private String region;		// 设备所在的地区 如: cn-shanghai
    private int status;			// 在线状态
    private String tenantId;	// 用户唯一标识

    /**
     * Getters return stored values directly; every field is a primitive or a String, so no caller
     * can change this bean through a returned value.
     */
    public int getAccessMethod() {
        return accessMethod;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getDataFormat() {
        return dataFormat;
    }

    public String getDomain() {
        return domain;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getNetType() {
        return netType;
    }

    public int getNodeType() {
        return nodeType;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getRegion() {
        return region;
    }

    public int getStatus() {
        return status;
    }

    public String getTenantId() {
        return tenantId;
    }

    /**
     * Setters overwrite without validation; unset ints read 0 and unset strings read null, so 0
     * may mean either unset or a real code.
     */
    public void setAccessMethod(int accessMethod) {
        this.accessMethod = accessMethod;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDataFormat(int dataFormat) {
        this.dataFormat = dataFormat;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
