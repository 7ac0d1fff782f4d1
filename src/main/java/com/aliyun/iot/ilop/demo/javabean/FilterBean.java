/*
 * Mutable record of a device or product entry with its category, names, image and two integer
 * types. Each of the nine private fields has one getter and one setter that pass the value
 * straight through, with no checks, defaults or derived values.
 */
package com.aliyun.iot.ilop.demo.javabean;

public class FilterBean {
    private int categoryId;//分类id
private String categoryKey;
private String categoryName;

private String deviceName;
private String image;
/**
 * netType and nodeType read back as 0 until set, so a 0 from their getters cannot be told apart
 * from a value never assigned.
 */
private int netType;

private int nodeType;
private String productKey;
private String productName;

public int getCategoryId() {
    return categoryId;
}

public String getCategoryKey() {
    return categoryKey;
}

public String getCategoryName() {
    return categoryName;
}

public String getDeviceName() {
    return deviceName;
}

public String getImage() {
    return image;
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

public String getProductName() {
    return productName;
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

public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
}

public void setImage(String image) {
    this.image = image;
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

public void setProductName(String productName) {
    this.productName = productName;
}
}
