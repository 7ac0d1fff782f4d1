/*
 * Holds four int counters for cleaning statistics; the setters store values as given with no range
 * checks, and any field never set reads as zero.
 */
package com.aliyun.iot.ilop.demo.javabean;

public class StatisticalInfo {

    private int counts;
    private int mopArea;
    private int sweepArea;
    private int time;

    public int getCounts() {
        return counts;
    }

    public int getMopArea() {
        return mopArea;
    }

    public int getSweepArea() {
        return sweepArea;
    }

    public int getTime() {
        return time;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public void setMopArea(int mopArea) {
        this.mopArea = mopArea;
    }

    public void setSweepArea(int sweepArea) {
        this.sweepArea = sweepArea;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
