package com.aliyun.iot.ilop.demo.javabean;

/**
 * One entry of the general guide list on OSS: the guide page for a country ("cn", "ko", "en").
 */
public class GeneralGuideBean {
    private String country;
    private String url;

    public String getCountry() {
        return country;
    }

    public String getUrl() {
        return url;
    }
}
