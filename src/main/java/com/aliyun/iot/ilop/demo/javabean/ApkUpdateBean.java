package com.aliyun.iot.ilop.demo.javabean;

import java.io.Serializable;

/**
 * The app version on OSS. updateType 1: for all users, 2: only for the users listed in accounts
 * (phones or e-mails).
 */
public class ApkUpdateBean implements Serializable {
    private int versionCode;
    private String versionName;
    private int updateType;
    private String accounts;
    private String des;
    /**
     * set by the app
     */
    private boolean hasNewVersion;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getAccounts() {
        return accounts;
    }

    public String getDes() {
        return des;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }
}
