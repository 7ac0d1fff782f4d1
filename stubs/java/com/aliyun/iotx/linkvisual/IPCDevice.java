// Stand-in for the IP-camera video SDK (not served): only the members this app calls.
package com.aliyun.iotx.linkvisual;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.data.PanelMethodExtraData;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.utils.TmpEnum;

/**
 * A camera. Its controls are device services, invoked through the device panel in the cloud.
 */
public class IPCDevice {
    private final String iotId;
    private final PanelDevice panel;

    IPCDevice(String iotId) {
        this.iotId = iotId;
        this.panel = new PanelDevice(iotId);
    }

    /**
     * Turns the camera: invokes service "PTZActionControl" with args ActionType and Step.
     */
    public void PTZActionControl(int actionType, int step, IPanelCallback callback) {
        JSONObject args = new JSONObject();
        args.put("ActionType", actionType);
        args.put("Step", step);
        JSONObject params = new JSONObject();
        params.put("iotId", iotId);
        params.put("identifier", "PTZActionControl");
        params.put("args", args);
        panel.invokeService(params.toJSONString(), callback,
                new PanelMethodExtraData(TmpEnum.ChannelStrategy.CLOUD_CHANNEL_ONLY));
    }
}
