// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter.base;

import java.io.Serializable;

/**
 * A provisioning error: a name such as "ProvisionTimeout", the numeric code as text (code), a
 * subcode and a message. Public fields, so fastjson serialises them.
 */
public class DCErrorCode implements Serializable {
    public String codeName;
    public String code;
    public int subcode;
    public String msg;

    public DCErrorCode(String codeName, int code) {
        this.codeName = codeName;
        this.code = String.valueOf(code);
    }

    public DCErrorCode(String codeName, int code, int subcode, String msg) {
        this(codeName, code);
        this.subcode = subcode;
        this.msg = msg;
    }

    public DCErrorCode setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public DCErrorCode setSubcode(int subcode) {
        this.subcode = subcode;
        return this;
    }

    @Override
    public String toString() {
        return "DCErrorCode{codeName=" + codeName + ", code=" + code + ", subcode=" + subcode + ", msg=" + msg + "}";
    }
}
