/*
 * Groups five integer arrays, one per state category named by its field, as plain holders with no
 * checks. Each getter returns the stored array itself, so writing into it changes the bean, and
 * every array stays null until set. The second field and its
 * getConmunicationState/setConmunicationState accessors all keep the spelling conmunicationState.
 */
package com.aliyun.iot.ilop.demo.javabean;

public class FaultCode {
    private int[] cleanModuleState;
    private int[] conmunicationState;
    private int[] motorState;
    private int[] sensorState;
    private int[] chargeState;

    public int[] getCleanModuleState() {
        return cleanModuleState;
    }

    public int[] getConmunicationState() {
        return conmunicationState;
    }

    public int[] getMotorState() {
        return motorState;
    }

    public int[] getSensorState() {
        return sensorState;
    }

    public int[] getChargeState() {
        return chargeState;
    }

    public void setCleanModuleState(int[] cleanModuleState) {
        this.cleanModuleState = cleanModuleState;
    }

    public void setConmunicationState(int[] conmunicationState) {
        this.conmunicationState = conmunicationState;
    }

    public void setMotorState(int[] motorState) {
        this.motorState = motorState;
    }

    public void setSensorState(int[] sensorState) {
        this.sensorState = sensorState;
    }

    public void setChargeState(int[] chargeState) {
        this.chargeState = chargeState;
    }
}
