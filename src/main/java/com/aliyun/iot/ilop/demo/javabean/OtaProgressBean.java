/*
 * Mutable snapshot of one upgrade progress report for a device identified by iotId. It holds a
 * description, a step, a status, a start time and two flags, all passed through getters and
 * setters without checks.
 */
package com.aliyun.iot.ilop.demo.javabean;

public class OtaProgressBean {
    private String desc;
    private String iotId;
    /**
     * The boolean fields use is-prefixed getters, isNeedConfirm and isSuccess, following JavaBean
     * naming for boolean properties; both read false until set.
     */
    private boolean needConfirm;
    /**
     * startTime is a long and reads 0 until set; step and upgradeStatus accept any int.
     */
    private long startTime;
    private int step;
    private boolean success;
    private int upgradeStatus;

    public String getDesc() {
        return desc;
    }

    public String getIotId() {
        return iotId;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStep() {
        return step;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }
}
