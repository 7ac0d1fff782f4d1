/*
 * Plain mutable data holder with one getter and one setter per field; no method validates, copies
 * or derives anything, so each value comes back exactly as it was set.
 */
package com.aliyun.iot.ilop.demo.base.sweep;

import android.graphics.PointF;

public class StatisticBean {
    private int num;
    private String tag;
    private String name;
    private int sumX;
    private int sumY;
    /**
     * Defaults to 1 rather than 0 until setCleanTime is called.
     */
    private int cleanTime = 1;
    /**
     * Defaults to the string "normal"; setActive accepts any string, including null.
     */
    private String active = "normal";
    /**
     * Starts null and is stored by reference, so later changes to the passed PointF show through
     * getFinalPos.
     */
    private PointF finalPos;

    public String getActive() {
        return active;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    public PointF getFinalPos() {
        return finalPos;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getSumX() {
        return sumX;
    }

    public int getSumY() {
        return sumY;
    }

    public String getTag() {
        return tag;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    public void setFinalPos(PointF finalPos) {
        this.finalPos = finalPos;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSumX(int sumX) {
        this.sumX = sumX;
    }

    public void setSumY(int sumY) {
        this.sumY = sumY;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
