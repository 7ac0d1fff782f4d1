package com.aliyun.iot.ilop.demo.javabean;

import java.io.Serializable;

/**
 * The device's firmware versions (IoT OTA query): the newest version, the one installed, and the
 * release notes.
 */
public class FirwareUpdateBean implements Serializable {
    private String version;
    private String currentVersion;
    private String desc;
    /**
     * set by the app
     */
    private boolean hseNewVersion;

    public String getVersion() {
        return version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isHseNewVersion() {
        return hseNewVersion;
    }

    public void setHseNewVersion(boolean hseNewVersion) {
        this.hseNewVersion = hseNewVersion;
    }
}
