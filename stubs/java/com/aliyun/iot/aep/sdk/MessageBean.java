// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.iot.aep.sdk;

/** A device message notice posted on the EventBus: which device, and whether to show it. */
public class MessageBean {
    private String iotId;
    private String summary;
    private boolean show;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public String toString() {
        return "MessageBean{iotId='" + iotId + "', summary='" + summary + "', show=" + show + "}";
    }
}
