/*
 * Groups one device's string identifiers and token as public fields without accessors.
 */
package com.aliyun.iot.ilop.demo.javabean;

public class Device {

    public String dn;
    public String iotId;
    public String netType;
    public String pk; //产品key
    public String token;
}
