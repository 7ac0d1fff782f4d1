/*
 * Maps the list of users bound to one device: total is the count the reply gives and data the
 * users, each with identity, owner flag and display fields the app may overwrite.
 */
package com.aliyun.iot.ilop.demo.javabean;

import java.util.List;

/**
 * The users bound to a device (IoT bindings by device): {"total":2,"data":[{...}]}.
 */
public class DeviceBindBean {
    private int total;
    /**
     * Null when the reply has no data; total is a separate number and is not checked against this
     * list's size.
     */
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String identityId;
        /**
         * 1 = owner
         */
        private int owned;
        private String iotId;
        private String avatar;
        private String userName;
        /**
         * 选中删除, set by the app
         */
        private boolean delete;

        public String getIdentityId() {
            return identityId;
        }

        public int getOwned() {
            return owned;
        }

        public String getIotId() {
            return iotId;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * Avatar and user name have setters so the app can replace them after the list is read.
         */
        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public boolean isDelete() {
            return delete;
        }

        public void setDelete(boolean delete) {
            this.delete = delete;
        }
    }
}
