// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter;

/**
 * A failed cloud request. code/message and errorCode/errorMsg are the same values under the two
 * names callers use.
 */
public class RequestError extends Exception {
    public final String code;
    public final String message;
    public final String errorCode;
    public final String errorMsg;

    public RequestError(String code, String message) {
        super(code + ": " + message);
        this.code = code;
        this.message = message;
        this.errorCode = code;
        this.errorMsg = message;
    }

    @Override
    public String toString() {
        return "RequestError{code=" + code + ", message=" + message + "}";
    }
}
