/*
 * Three network states reported by NetworkUtil: none, mobile or WiFi.
 */
package com.aliyun.iot.ilop.demo.video.utils;

public enum NetworkStateEnum {

    /**
    * 当前网络状态：没有网络
    * */
    NONE,

    /**
    * 当前网络状态：手机网络
    * */
    MOBILE ,

    /**
    * 当前网络状态：WiFi
    * */
    WIFI;
}
