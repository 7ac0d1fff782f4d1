/*
 * Holds the signed-in user's profile and session fields and stores a subset of them in the private
 * SharedPreferences file named UserData. saveToSharePreferences writes that subset with commit,
 * and getFromSharePreferences reads the same keys back. Fields outside the subset, such as
 * password, sex or productId, exist only in memory and keep their values across a load. The email,
 * phone and nowSn getters replace null with an empty string and keep it, so a later save writes
 * that empty string instead of null.
 */
package com.aliyun.iot.ilop.demo.login.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息
 */
public class UserData {
    /**
     * The AES key and IV are filled in from the decrypted login token by
     * LoginData.analysisLoginToken and are persisted with the session.
     */
    private String aesIV;
    private String aesKEY;
    private String aliAuthenticationToken;//阿里认证token
    private int aliUserId;
    private int areaCode;
    private String avatar;
    private String companyId;
    private String createTime;
    private String deviceName;
    private String email;
    private boolean isOnline;
    private String lastLoginIp;
    private String lastUpdate;
    private int loginCount;
    private String machineName;
    private String nickName;
    private String nowSn;
    /**
     * Never written to preferences; it exists only in this object.
     */
    private String password;
    private String phone;
    private String productId; //产品id
    private String productKey;
    private String productUrl;

    /**
     * registerFrom, sex, status and unRead are not saved, so a reload from preferences leaves
     * their in-memory values as they were.
     */
    private int registerFrom;
    private int sex;
    private int status;
    private String token;
    private int unRead;
    private String userId;
    private String userName;
    private int userType;

    public String getAesIV() {
        return aesIV;
    }

    public String getAesKEY() {
        return aesKEY;
    }

    public String getAliAuthenticationToken() {
        return aliAuthenticationToken;
    }

    public int getAliUserId() {
        return aliUserId;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getEmail() {
        // The empty string is stored back in the field, so later reads and saves see it instead of
        // null.
        if (null == email) {
            email = "";
        }
        return email;
    }

    public void getFromSharePreferences(Context context) {
        // Missing keys give null for the string fields and 0 for userType and areaCode, replacing
        // whatever those fields held before.
        SharedPreferences sp = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);

        // Each key must match the one written in saveToSharePreferences, or the value is saved but
        // never read back.
        userId = sp.getString("userId", null);
        userName = sp.getString("userName", null);
        aesKEY = sp.getString("aesKEY", null);
        aesIV = sp.getString("aesIV", null);
        token = sp.getString("token", null);
        nowSn = sp.getString("nowSn", null);
        machineName = sp.getString("machineName", null);
        userType = sp.getInt("userType", 0);
        phone = sp.getString("phone", null);
        email = sp.getString("email", null);
        avatar = sp.getString("avatar", null);
        companyId = sp.getString("companyId", null);
        deviceName = sp.getString("deviceName", null);
        nickName = sp.getString("nickName", null);
        areaCode = sp.getInt("areaCode", 0);
        productKey = sp.getString("productKey", null);
    }

    public String getLastLoginIp() {
        return lastLoginIp;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public int getLoginCount() {
        return loginCount;
    }

    public String getMachineName() {
        return machineName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNowSn() {
        // Same null-to-empty rule as getEmail, including storing the empty string back.
        if (null == nowSn) {
            nowSn = "";
        }
        return nowSn;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        if (null == phone) {
            phone = "";
        }
        return phone;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public int getRegisterFrom() {
        return registerFrom;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public int getUnRead() {
        return unRead;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isOnline() {
        return isOnline;
    }

    /**
     * Uses the same file name and private mode as getFromSharePreferences, so the two methods
     * share one store.
     */
    public void saveToSharePreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        // Putting a null string removes that key, so the loader reads a null field back as null.
        ed.putString("userId", userId);
        ed.putString("userName", userName);
        ed.putString("aesKEY", aesKEY);
        ed.putString("aesIV", aesIV);
        ed.putString("token", token);
        ed.putString("nowSn", nowSn);
        ed.putString("machineName", machineName);
        // userType and areaCode are ints, written with putInt to match getInt in the loader; the
        // other saved fields are strings.
        ed.putInt("userType", userType);
        ed.putString("phone", phone);
        ed.putString("email", email);
        ed.putString("avatar", avatar);
        ed.putString("companyId", companyId);
        ed.putString("deviceName", deviceName);
        ed.putInt("areaCode", areaCode);
        ed.putString("nickName", nickName);
        ed.putString("nickName", nickName);
        ed.putString("productKey", productKey);
        // commit writes synchronously before returning, so a load that follows in the same process
        // sees the new values.
        ed.commit();
    }

    public void setAesIV(String aesIV) {
        this.aesIV = aesIV;
    }

    public void setAesKEY(String aesKEY) {
        this.aesKEY = aesKEY;
    }

    public void setAliAuthenticationToken(String aliAuthenticationToken) {
        this.aliAuthenticationToken = aliAuthenticationToken;
    }

    public void setAliUserId(int aliUserId) {
        this.aliUserId = aliUserId;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * UserInfoActivity sets this from the avatar upload reply and saves it right away.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLastLoginIp(String lastLoginIp) {
        this.lastLoginIp = lastLoginIp;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    /**
     * UserInfoActivity calls this only after the server accepts the new nickname; the change stays
     * in memory until saveToSharePreferences runs.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNowSn(String nowSn) {
        this.nowSn = nowSn;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public void setRegisterFrom(int registerFrom) {
        this.registerFrom = registerFrom;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    /**
     * UserInfoActivity sends this id with both its nickname and avatar requests, so it must be
     * loaded or set before that screen is used.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
