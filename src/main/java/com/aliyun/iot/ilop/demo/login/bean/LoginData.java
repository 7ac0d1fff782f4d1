/*
 * Carries the login reply: an encrypted login token, a new-user flag and the user's profile.
 * analysisLoginToken copies the decrypted token's parts into that profile.
 */
package com.aliyun.iot.ilop.demo.login.bean;

import com.aliyun.iot.ilop.demo.util.AES;

import java.util.StringTokenizer;

public class LoginData {
    private String loginToken;

    private int isNew;

    // 用户信息
    private UserData userInfo;

    // The decrypted login token holds token, user id, AES key and AES IV separated by '@'
    public void analysisLoginToken() {
        // Both are needed, the token to decrypt and the profile to take the parts; if either is
        // null, the profile stays as it was.
        if (loginToken == null || userInfo == null) {
            return;
        }
        String encryptStr = AES.desEncrypt(loginToken);
        // StringTokenizer skips empty parts, so "a@@b" gives a and then b, and b becomes the user
        // id; a shorter result such as "a@b" leaves the key and IV unchanged.
        StringTokenizer st = new StringTokenizer(encryptStr, "@");
        if (st.hasMoreTokens()) {
            userInfo.setToken(st.nextToken());
        }

        if (st.hasMoreTokens()) {
            userInfo.setUserId(st.nextToken());
        }

        if (st.hasMoreTokens()) {
            userInfo.setAesKEY(st.nextToken());
        }

        if (st.hasMoreTokens()) {
            userInfo.setAesIV(st.nextToken());
        }
    }

    public int getIsNew() {
        return isNew;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public UserData getUserInfo() {
        return userInfo;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setUserInfo(UserData userInfo) {
        this.userInfo = userInfo;
    }
}
