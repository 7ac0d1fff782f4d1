/*
 * Mutable data holder for an app version record: an app name, a description, a url, a check code,
 * two version strings and an integer status. Each field has a plain getter and setter with no
 * validation, so any value, including null, is stored as given.
 */
package com.aliyun.iot.ilop.demo.javabean;

public class VersionUpdata {

    private String appName;
    private String checkCode;
    private String description;
    private String nowVersionCode;
    /**
     * status is a primitive int, so it reads 0 until set, while every String field reads null
     * until set.
     */
    private int status;
    private String url;
    /**
     * Both version codes are Strings, so any ordering between nowVersionCode and versionCode is
     * left to the caller; this class never compares them.
     */
    private String versionCode;

    public String getAppName() {
        return appName;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getDescription() {
        return description;
    }

    public String getNowVersionCode() {
        return nowVersionCode;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNowVersionCode(String nowVersionCode) {
        this.nowVersionCode = nowVersionCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
