// Stand-in for the smart-speaker companion SDK (not served): only the members this app calls.
package com.alibaba.ailabs.tg.bean;

/**
 * A message pushed to the phone over the cloud push channel; data is its JSON body.
 */
public class AccsEventMsg {
    private final String data;

    public AccsEventMsg(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AccsEventMsg{data=" + data + "}";
    }
}
