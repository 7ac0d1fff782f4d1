/*
 * Describes one outgoing socket command: its info type, connection type, payload and whether to
 * show a tip. It also carries a DInfo that is stamped at construction with the current time and
 * the user's id.
 */
package com.aliyun.iot.ilop.demo.network.socketconnect;

import com.aliyun.iot.ilop.demo.base.MyApplication;

public class SocketRequest {
    private int connectionType;

    /**
     * 指令类型
     */
    private int infoType;
    private DInfo dInfo = new DInfo();
    private boolean isShowTip;
    /**
     * 发送的数据
     */
    private Object data;


    /**
     * The application's user data must be available when this runs. ts is
     * System.currentTimeMillis() written as decimal text.
     */
    public SocketRequest() {
        dInfo.setTs(String.valueOf(System.currentTimeMillis()));
        dInfo.setUserId(MyApplication.getInstance().getUserData().getUserId());
    }

    public int getConnectionType() {
        return connectionType;
    }


    public Object getData() {
        return data;
    }

    public int getInfoType() {
        return infoType;
    }

    public boolean isShowTip() {
        return isShowTip;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * SocketQueue uses this value as the key of its response map, so two requests with the same
     * type share one slot.
     */
    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public void setShowTip(boolean showTip) {
        isShowTip = showTip;
    }

    /**
     * This is an inner, non-static class, so each instance belongs to the request that created it.
     */
    public class DInfo {
        private String ts;
        private String userId;

        public String getTs() {
            return ts;
        }

        public String getUserId() {
            return userId;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

}
