/*
 * Carries an int type and a connection flag as plain fields with no logic; the flag reads false
 * until set.
 */
package com.aliyun.iot.ilop.demo.javabean;

public class SweepExist {

    private int type;

    public boolean isExistConnect() {
        return isExistConnect;
    }

    public void setExistConnect(boolean existConnect) {
        isExistConnect = existConnect;
    }

    private boolean isExistConnect;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


}
