// Stand-in for the IP-camera video SDK (not served): only the members this app calls.
package com.aliyun.iotx.linkvisual.media.video;

/**
 * A playback error. Sub-codes: 1000 no data source set, 1001 camera not reachable for this user,
 * 1100 camera offline.
 */
public class PlayerException extends Exception {
    public static final int CODE_SOURCE = 1;
    public static final int SUB_CODE_NO_SOURCE = 1000;
    public static final int SUB_CODE_NO_ACCESS = 1001;
    public static final int SUB_CODE_DEVICE_OFFLINE = 1100;

    private final int code;
    private final int subCode;

    public PlayerException(int code, int subCode, String message) {
        super(message);
        this.code = code;
        this.subCode = subCode;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }
}
