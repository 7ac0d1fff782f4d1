package com.aliyun.iot.ilop.demo.javabean;

/**
 * The Wi-Fi the robot is to join, sent over BLE ("config_wifi").
 */
public class SendBleBean {
    private String ssid;
    private String password;
    private String random;
    private int regionId;

    public SendBleBean(String ssid, String password, String random, int regionId) {
        this.ssid = ssid;
        this.password = password;
        this.random = random;
        this.regionId = regionId;
    }
}
