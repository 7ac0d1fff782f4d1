package com.aliyun.iot.ilop.demo.javabean;

/**
 * Name and avatar of the app user with an IoT identity id (getUserInfoByAliIdentityIds).
 */
public class ShareIconBean {
    private String aliIdentityId;
    private String avatar;
    private String userName;

    public String getAliIdentityId() {
        return aliIdentityId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }
}
