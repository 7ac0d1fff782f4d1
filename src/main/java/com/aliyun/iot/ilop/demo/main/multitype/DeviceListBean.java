/*
 * Holds one device from the device list: identity, product and ownership fields, plus robot state
 * such as mode, battery level, sweeping flag and map id. Two copy paths split the work. getNewBean
 * copies the identity fields and part of the state into a fresh bean. clone calls getNewBean and
 * then sets the four fields it skips, so clone yields a copy of every field. All fields are
 * primitives or Strings, so a copy shares no mutable object with its source.
 */
package com.aliyun.iot.ilop.demo.main.multitype;

import java.io.Serializable;

public class DeviceListBean implements Serializable {

    /**
     * Defaults to 0, so a bean never given a map reads 0. getNewBean carries it over.
     */
    private int mapId = 0;

    @Override
    public Object clone() throws CloneNotSupportedException {
        DeviceListBean bean = getNewBean();
        bean.setElecReal(elecReal);
        bean.setMode(mode);
        bean.setModeStr(modeStr);
        bean.setServer(isServer);
        return bean;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getElecReal() {
        return elecReal;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public String getIdentityAlias() {
        return identityAlias;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getIotId() {
        return iotId;
    }

    public int getMapId() {

        return mapId;
    }

    public int getMode() {
        return mode;
    }

    public String getModeStr() {
        return modeStr;
    }

    public String getNetType() {
        return netType;
    }

    /**
     * Copies the device fields into a new bean (battery level, mode, mode text and server flag are not copied).
     *
     * @return the new bean
     */
    public DeviceListBean getNewBean(){
        DeviceListBean bean = new DeviceListBean();
        bean.setGmtModified(gmtModified);
        bean.setCategoryImage(categoryImage);
        bean.setNetType(netType);
        bean.setNodeType(nodeType);
        bean.setProductKey(productKey);
        bean.setDeviceName(deviceName);
        bean.setProductName(productName);
        bean.setIdentityAlias(identityAlias);
        bean.setIotId(iotId);
        bean.setOwned(owned);
        bean.setIdentityId(identityId);
        bean.setThingType(thingType);
        bean.setStatus(status);
        bean.setNickName(nickName);
        // The sweeping flag and sub-mode are copied here. The main mode, its text, the battery
        // level and the server flag are left for clone.
        bean.setSweeping(isSweeping);
        bean.setSubMode(subMode);
        bean.setMapId(mapId);
        return bean;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNodeType() {
        return nodeType;
    }

    public int getOwned() {
        return owned;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductName() {
        return productName;
    }

    public int getStatus() {
        return status;
    }

    public int getSubMode() {
        return subMode;
    }

    public String getThingType() {
        return thingType;
    }

    /**
     * Boolean bean property named server: getter isServer, setter setServer, backed by the field
     * isServer.
     */
    public boolean isServer() {
        return isServer;
    }

    public boolean isSweeping() {
        return isSweeping;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setElecReal(int elecReal) {
        this.elecReal = elecReal;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setIdentityAlias(String identityAlias) {
        this.identityAlias = identityAlias;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setModeStr(String modeStr) {
        this.modeStr = modeStr;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setOwned(int owned) {
        this.owned = owned;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setServer(boolean server) {
        isServer = server;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubMode(int subMode) {
        this.subMode = subMode;
    }

    public void setSweeping(boolean sweeping) {
        isSweeping = sweeping;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }

    @Override
    public String toString() {
        // Leaves out mapId, modeStr, elecReal, isServer, isSweeping, mode and subMode, so a logged
        // bean shows none of the robot state.
        return "DeviceListBean{" +
                "gmtModified=" + gmtModified +
                ", categoryImage='" + categoryImage + '\'' +
                ", netType='" + netType + '\'' +
                ", nodeType='" + nodeType + '\'' +
                ", productKey='" + productKey + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", productName='" + productName + '\'' +
                ", identityAlias='" + identityAlias + '\'' +
                ", iotId='" + iotId + '\'' +
                ", owned=" + owned +
                ", identityId='" + identityId + '\'' +
                ", thingType='" + thingType + '\'' +
                ", status=" + status +
                ", nickName='" + nickName + '\'' +
                '}';
    }

    private long gmtModified;
    private String categoryImage;//Category icon
    private String netType;
    private String nodeType;
    private String productKey;//Product key
    private String deviceName;//Device name
    private String productName;//Product name
    private String identityAlias;//The user alias of the device
    private String iotId;//Unique identifier of the device
    private int owned;
    private String identityId;
    private String thingType;
    private int status;
    private String nickName;
    private String modeStr;
    private int elecReal;//Current battery level
    private boolean isServer;
    private boolean isSweeping;//Sweeping
    private int mode;
    private int subMode;
}
