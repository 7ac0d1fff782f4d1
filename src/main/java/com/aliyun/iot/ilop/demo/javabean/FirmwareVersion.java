/*
 * Mutable firmware version record with five fields, each passed through its own getter and setter,
 * with no checks or links between fields.
 */
package com.aliyun.iot.ilop.demo.javabean;

public   class FirmwareVersion {
    private int code;
    /**
     * hasUpdateFile and progress accept any int, and both read 0 until set.
     */
    private int hasUpdateFile;
    private String mcu;
    private int progress;
    private String version;

    public int getCode() {
        return code;
    }

    public int getHasUpdateFile() {
        return hasUpdateFile;
    }

    public String getMcu() {
        return mcu;
    }

    public int getProgress() {
        return progress;
    }

    public String getVersion() {
        return version;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setHasUpdateFile(int hasUpdateFile) {
        this.hasUpdateFile = hasUpdateFile;
    }

    public void setMcu(String mcu) {
        this.mcu = mcu;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
