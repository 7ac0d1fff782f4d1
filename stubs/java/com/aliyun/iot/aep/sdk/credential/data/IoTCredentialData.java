// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.iot.aep.sdk.credential.data;

/** The IoT credential of the logged-in user. */
public class IoTCredentialData {
    public String identity;
    public String iotToken;
    public String refreshIoTToken;
    public long iotTokenCreateTime;
}
