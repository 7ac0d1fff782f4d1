package com.aliyun.iot.ilop.demo.javabean;

/**
 * OSS STS credentials from the app server ("data" of getUserSts / getDeviceStsByUser):
 * {"accessKeyId","accessKeySecret","securityToken","expiration","bucketName","endpoint"};
 * OSSManager reads the keys from the raw JSON. expiration is in seconds.
 */
public class STSBean {
    private long expiration;
    private String bucketName;
    private String endpoint;

    public String getBucketName() {
        return bucketName;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public long getExpiration() {
        return expiration;
    }
}
