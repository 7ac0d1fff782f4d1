/*
 * Holds one device entry with its owning user's details and a nested list of member entries of the
 * same type. Equality and hashing use only iotId, so entries that share an iotId count as one in
 * sets, maps and list lookups, whatever their other fields hold. Because the class is Serializable
 * and ArrayList is too, the member list is serialized along with its entry.
 */
package com.aliyun.iot.ilop.demo.javabean;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceData implements Serializable {

    private String iotId;
    private String machineName;
    private int isOnline;
    private String userMachineId;
    private String userId;
    private String userName;
    private String nickName;
    private String noteName;
    private int userType;
    private String sn;
    private String avatar;

    /**
     * Entries of the same type; this is null until it is set, and the setter keeps the caller's
     * list itself, so later changes to that list show up here.
     */
    private ArrayList<DeviceData> memberArrayList;


    /**
     * Two entries are equal when both iotIds are null or the strings are equal; for example, two
     * entries with iotId "a" but different nickNames are equal. A null argument fails the
     * instanceof test and returns false.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceData)) {
            return false;
        }
        DeviceData dereData = (DeviceData) obj;
        return this.iotId == null ? dereData.iotId == null : this.iotId.equals(dereData.iotId);
    }

    /**
     * Matches equals: a null iotId hashes to 0 and any other iotId uses the string's hash, so
     * equal entries always share a hash code.
     */
    @Override
    public int hashCode() {
        return iotId == null ? 0 : iotId.hashCode();
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIotId() {
        return iotId;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public String getMachineName() {
        return machineName;
    }

    public ArrayList<DeviceData> getMemberArrayList() {
        return memberArrayList;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNoteName() {
        return noteName;
    }

    public String getSn() {
        return sn;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserMachineId() {
        return userMachineId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * iotId drives equals and hashCode, so change it only while the entry is not held in a
     * hash-based set or map; otherwise lookups will miss it.
     */
    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public void setMemberArrayList(ArrayList<DeviceData> memberArrayList) {
        this.memberArrayList = memberArrayList;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserMachineId(String userMachineId) {
        this.userMachineId = userMachineId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
