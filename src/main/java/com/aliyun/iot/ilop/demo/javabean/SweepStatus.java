/*
 * Plain holder for the robot's state, filled one field at a time through setters and read back by
 * the pages. Most numeric fields start at -1 and objects start at null, so a field nobody has set
 * reads as "not reported". The connection fields and usage counters start at 0, so they can't make
 * that distinction. The raw position array pos and the derived point are separate fields, and
 * point changes only when setPoint is called. Since point is transient, Java serialization drops
 * it, and it stays null after a round trip until setPoint runs again.
 */
package com.aliyun.iot.ilop.demo.javabean;

import android.graphics.Point;

import java.io.Serializable;

/**
 * The robot's status, from its properties (DeviceStatusUtils.getSweepStatus) or from a status
 * message (20001, same names). A number of -1 or a null object means "not reported", which
 * DeviceStatusUtils.updateSweepStaus skips and reset2Zero turns into 0 / "".
 */
public class SweepStatus implements Serializable {
    /**
     * 工作模式: idle, sweep, pause, fault, charge, dormant, backcharge, fullcharge, findchargerpause, shutdown, rfctrl
     */
    private String mode;
    /**
     * 子模式: total, area, curpoint, point, smart_total, smart_area, "null"
     */
    private String subMode;
    /**
     * 电量
     */
    private int elec = -1;
    /**
     * 实际电量
     */
    private int elecReal = -1;
    /**
     * 本次清扫面积
     */
    private int cleanArea = -1;
    /**
     * 累计清扫面积
     */
    private int allArea = -1;
    /**
     * 本次清扫时间
     */
    private int cleanTime = -1;
    /**
     * 累计清扫时间
     */
    private int allTime = -1;
    /**
     * 风力
     */
    private int windPower = -1;
    /**
     * 音量
     */
    private int vol = -1;
    /**
     * Led
     */
    private int led = -1;
    /**
     * 水量
     */
    private int water = -1;
    /**
     * 拖布
     */
    private int mop = -1;
    /**
     * 集尘频率
     */
    private int dustCenterFreq = -1;
    /**
     * 基站类型
     */
    private int workstationType = -1;
    /**
     * Like the counters above, it starts at -1. A real 0 from the robot is therefore different
     * from "not set".
     */
    private int gitCnt = -1;
    /**
     * 机器朝向
     */
    private float phi = -1;
    /**
     * A long set to -1 until a status supplies a value.
     */
    private long timeStamp = -1;
    /**
     * 机器位置 [x, y]
     */
    private int[] pos;
    /**
     * 故障
     */
    private int[] errorState;
    /**
     * Null until set, which the update rule treats as not reported.
     */
    private String sn;
    /**
     * Kept as text, not as a number, so a caller that compares levels has to parse it first.
     */
    private String workNoisy;
    /**
     * 预约(JSON)
     */
    private String appointStr;
    private String WIFI_AP_BSSID;
    private String WiFI_IP;
    private String MACAddress;
    private String WIFI_Band;
    private String mcuVersion;
    /**
     * These ints start at 0, not -1, so a reported 0 and a value never reported look the same.
     */
    private int WiFI_RSSI;
    private int WIFI_Channel;
    private int WiFI_SNR;
    /**
     * 运行次数
     */
    private int runTimes;
    /**
     * 传感器使用时间, minutes
     */
    private int sensorTime;
    /**
     * 主刷使用时间, minutes
     */
    private int mainBrushTime;
    /**
     * 边刷使用时间, minutes
     */
    private int sideBrushTime;
    /**
     * 滤网使用时间, minutes
     */
    private int filterTime;
    /**
     * The four flags sit beside vol, led, windPower and water, start false, and change only
     * through their setters. Nothing in this class resets them.
     */
    private boolean hasUpdateVol;
    private boolean hasUpdateLed;
    private boolean hasUpdateWind;
    private boolean hasUpdateWater;
    /**
     * 机器位置, from pos (setPoint)
     */
    private transient Point point;

    /**
     * May be null before the first status arrives, so compare it with a constant on the left.
     */
    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSubMode() {
        return subMode;
    }

    public void setSubMode(String subMode) {
        this.subMode = subMode;
    }

    /**
     * Reads -1 until a level has been reported, so check for it before showing a percentage.
     */
    public int getElec() {
        return elec;
    }

    public void setElec(int elec) {
        this.elec = elec;
    }

    public int getElecReal() {
        return elecReal;
    }

    public void setElecReal(int elecReal) {
        this.elecReal = elecReal;
    }

    public int getCleanArea() {
        return cleanArea;
    }

    public void setCleanArea(int cleanArea) {
        this.cleanArea = cleanArea;
    }

    public int getAllArea() {
        return allArea;
    }

    public void setAllArea(int allArea) {
        this.allArea = allArea;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    public int getAllTime() {
        return allTime;
    }

    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }

    public int getWindPower() {
        return windPower;
    }

    public void setWindPower(int windPower) {
        this.windPower = windPower;
    }

    public int getVol() {
        return vol;
    }

    public void setVol(int vol) {
        this.vol = vol;
    }

    public int getLed() {
        return led;
    }

    public void setLed(int led) {
        this.led = led;
    }

    public int getWater() {
        return water;
    }

    public void setWater(int water) {
        this.water = water;
    }

    public int getMop() {
        return mop;
    }

    public void setMop(int mop) {
        this.mop = mop;
    }

    public int getDustCenterFreq() {
        return dustCenterFreq;
    }

    public void setDustCenterFreq(int dustCenterFreq) {
        this.dustCenterFreq = dustCenterFreq;
    }

    public int getWorkstationType() {
        return workstationType;
    }

    public void setWorkstationType(int workstationType) {
        this.workstationType = workstationType;
    }

    public int getGitCnt() {
        return gitCnt;
    }

    public void setGitCnt(int gitCnt) {
        this.gitCnt = gitCnt;
    }

    /**
     * phi is a float whose initial value is also -1.
     */
    public float getPhi() {
        return phi;
    }

    public void setPhi(float phi) {
        this.phi = phi;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Returns the stored array itself. Writing into it changes this status, but point keeps its
     * old value until setPoint is called.
     */
    public int[] getPos() {
        return pos;
    }

    /**
     * Stores the given array reference. Call setPoint afterwards if point should follow the new
     * position.
     */
    public void setPos(int[] pos) {
        this.pos = pos;
    }

    /**
     * Null when no fault list has been set. It is returned as stored, not copied.
     */
    public int[] getErrorState() {
        return errorState;
    }

    /**
     * Keeps the caller's array, so later changes to that array show through here.
     */
    public void setErrorState(int[] errorState) {
        this.errorState = errorState;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getWorkNoisy() {
        return workNoisy;
    }

    public void setWorkNoisy(String workNoisy) {
        this.workNoisy = workNoisy;
    }

    public String getAppointStr() {
        return appointStr;
    }

    public void setAppointStr(String appointStr) {
        this.appointStr = appointStr;
    }

    public String getWIFI_AP_BSSID() {
        return WIFI_AP_BSSID;
    }

    public void setWIFI_AP_BSSID(String WIFI_AP_BSSID) {
        this.WIFI_AP_BSSID = WIFI_AP_BSSID;
    }

    public String getWiFI_IP() {
        return WiFI_IP;
    }

    public void setWiFI_IP(String WiFI_IP) {
        this.WiFI_IP = WiFI_IP;
    }

    public String getMACAddress() {
        return MACAddress;
    }

    public void setMACAddress(String MACAddress) {
        this.MACAddress = MACAddress;
    }

    public String getWIFI_Band() {
        return WIFI_Band;
    }

    public void setWIFI_Band(String WIFI_Band) {
        this.WIFI_Band = WIFI_Band;
    }

    public String getMcuVersion() {
        return mcuVersion;
    }

    public void setMcuVersion(String mcuVersion) {
        this.mcuVersion = mcuVersion;
    }

    public int getWiFI_RSSI() {
        return WiFI_RSSI;
    }

    public void setWiFI_RSSI(int WiFI_RSSI) {
        this.WiFI_RSSI = WiFI_RSSI;
    }

    public int getWIFI_Channel() {
        return WIFI_Channel;
    }

    public void setWIFI_Channel(int WIFI_Channel) {
        this.WIFI_Channel = WIFI_Channel;
    }

    public void setWiFI_SNR(int WiFI_SNR) {
        this.WiFI_SNR = WiFI_SNR;
    }

    public void setRunTimes(int runTimes) {
        this.runTimes = runTimes;
    }

    public void setSensorTime(int sensorTime) {
        this.sensorTime = sensorTime;
    }

    public int getMainBrushTime() {
        return mainBrushTime;
    }

    public void setMainBrushTime(int mainBrushTime) {
        this.mainBrushTime = mainBrushTime;
    }

    public int getSideBrushTime() {
        return sideBrushTime;
    }

    public void setSideBrushTime(int sideBrushTime) {
        this.sideBrushTime = sideBrushTime;
    }

    public int getFilterTime() {
        return filterTime;
    }

    public void setFilterTime(int filterTime) {
        this.filterTime = filterTime;
    }

    public boolean isHasUpdateVol() {
        return hasUpdateVol;
    }

    public void setHasUpdateVol(boolean hasUpdateVol) {
        this.hasUpdateVol = hasUpdateVol;
    }

    public boolean isHasUpdateLed() {
        return hasUpdateLed;
    }

    public void setHasUpdateLed(boolean hasUpdateLed) {
        this.hasUpdateLed = hasUpdateLed;
    }

    public boolean isHasUpdateWind() {
        return hasUpdateWind;
    }

    public void setHasUpdateWind(boolean hasUpdateWind) {
        this.hasUpdateWind = hasUpdateWind;
    }

    public boolean isHasUpdateWater() {
        return hasUpdateWater;
    }

    /**
     * Like the other hasUpdate setters, it only records the flag. It does not touch water.
     */
    public void setHasUpdateWater(boolean hasUpdateWater) {
        this.hasUpdateWater = hasUpdateWater;
    }

    /**
     * 由pos得到机器位置
     */
    public void setPoint() {
        // Needs at least two entries, x then y; extra entries are ignored. If pos is null or
        // shorter, point keeps whatever it held before, for example a position from an earlier
        // status, rather than being cleared.
        if (pos != null && pos.length >= 2) {
            // For example, pos [120, 45] gives Point(120, 45). A new Point is made on each call,
            // so earlier references to the old one are not updated.
            point = new Point(pos[0], pos[1]);
        }
    }
}
