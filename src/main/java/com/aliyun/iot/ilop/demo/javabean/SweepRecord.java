/*
 * Plain data for one cleaning record, with no parsing of its own: whatever reads the file name
 * fills each field through its setter, and the list reads it back through the getters. Because the
 * class is Serializable and has no transient fields, every value survives when a record is put in
 * an Intent or Bundle, including the selection and restore flags. startTime stays text rather than
 * a number, so it must be converted before it is compared or formatted.
 */
package com.aliyun.iot.ilop.demo.javabean;

import java.io.Serializable;

/**
 * One cleaning record on OSS, read from its file name
 * ("..._<start>_<end>_<area>_..._<flag>.txt", with a ".bkmap" map backup beside it).
 */
public class SweepRecord implements Serializable {
    /**
     * 开始时间, seconds as text
     */
    private String startTime;
    /**
     * The record's full file name, kept whole beside the values taken from it.
     */
    private String fileName;
    /**
     * 地图备份(.bkmap)的key
     */
    private String url;
    /**
     * 清扫面积
     */
    private int sweepArea;
    /**
     * 清扫时长, minutes
     */
    private int timeLong;
    /**
     * Taken from the last part of the name. This class gives it no meaning of its own; it stores
     * only the number.
     */
    private int flag;
    /**
     * 1: a map backup exists
     */
    private int isMap;
    /**
     * 收藏的地图(可恢复)
     */
    private boolean restore;
    /**
     * Not taken from the file name; only setSelect changes it, and it starts false.
     */
    private boolean select;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSweepArea() {
        return sweepArea;
    }

    public void setSweepArea(int sweepArea) {
        this.sweepArea = sweepArea;
    }

    public int getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(int timeLong) {
        this.timeLong = timeLong;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setIsMap(int isMap) {
        this.isMap = isMap;
    }

    public boolean isRestore() {
        return restore;
    }

    public void setRestore(boolean restore) {
        this.restore = restore;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
