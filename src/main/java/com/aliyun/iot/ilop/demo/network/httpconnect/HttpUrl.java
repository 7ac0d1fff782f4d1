package com.aliyun.iot.ilop.demo.network.httpconnect;

/**
 * Addresses of the app server. None is final, so they can be pointed at another server.
 * LanguageUtil.setHttps appends the language segment ("en/", "cn/", "ko/") to URL_HEAD at
 * start-up; the Retrofit calls follow the current URL_HEAD on every request. The two STS URLs are
 * full URLs (OSSManager and STSApiManager both use them), made from URL_HEAD when this class is
 * loaded, before the language segment; set them too when URL_HEAD is changed later.
 */
public class HttpUrl {

    /**
     * 服务器地址, ends with "/"
     */
    public static String URL_HEAD = "http://appserver.vendor.example/";

    /**
     * 获取用户的OSS STS凭证, full URL, GET ?data=&token=
     */
    public static String URL_PATH_USER_STS = URL_HEAD + "api/getUserSts";

    /**
     * 获取设备的OSS STS凭证, full URL, GET ?data=&token=
     */
    public static String URL_PATH_DEVICE_STS = URL_HEAD + "api/getDeviceStsByUser";
}
