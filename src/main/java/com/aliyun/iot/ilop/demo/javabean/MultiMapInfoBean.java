/*
 * Holds a map id, a tag string and an update time, each through a plain getter and setter.
 */
package com.aliyun.iot.ilop.demo.javabean;

public class MultiMapInfoBean {
    private int mapId;
    private String tag;
    /**
     * Stored as an int with no unit conversion; reads 0 until set.
     */
    private int updateTime;

    public int getMapId() {
        return mapId;
    }

    public String getTag() {
        return tag;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }
}
