/*
 * Groups four integer values, one per consumable part, as a plain mutable holder; each setter
 * stores its argument without any range check.
 */
package com.aliyun.iot.ilop.demo.javabean;

/**
 * A field that is never set reads as 0, so a caller cannot tell an unset part from one whose value
 * is really zero.
 */
public class ConsumableInfo {
    /**
     * 滤网
     */
    private int filter;
    /**
     * 主刷
     */
    private int mainBrush;
    /**
     * 传感器
     */
    private int sensors;
    /**
     * 边刷
     */
    private int sideBrush;

    public int getFilter() {
        return filter;
    }

    public int getMainBrush() {
        return mainBrush;
    }

    public int getSensors() {
        return sensors;
    }

    public int getSideBrush() {
        return sideBrush;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public void setMainBrush(int mainBrush) {
        this.mainBrush = mainBrush;
    }

    public void setSensors(int sensors) {
        this.sensors = sensors;
    }

    public void setSideBrush(int sideBrush) {
        this.sideBrush = sideBrush;
    }
}
