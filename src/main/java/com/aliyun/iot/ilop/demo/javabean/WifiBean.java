/*
 * Serializable holder for one Wi-Fi entry's ssid, an int rssid and a mac string, so it can be
 * placed in a Bundle or Intent extra; toString prints all three fields.
 */
package com.aliyun.iot.ilop.demo.javabean;

import java.io.Serializable;

public class WifiBean implements Serializable {

    private String ssid;
    /**
     * A primitive int, so an unset value reads 0.
     */
    private int rssid;
    private String mac;

    public String getMac() {
        return mac;
    }

    public int getRssid() {
        return rssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setRssid(int rssid) {
        this.rssid = rssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public String toString() {
        return "WifiBean{" +
                "ssid='" + ssid + '\'' +
                ", rssid=" + rssid +
                ", mac='" + mac + '\'' +
                '}';
    }
}
