// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.alink.linksdk.tmp.device.panel.data;

import com.aliyun.alink.linksdk.tmp.utils.TmpEnum;

/** The channel a panel call may use; here every call goes to the cloud state. */
public class PanelMethodExtraData {
    public PanelMethodExtraData(TmpEnum.ChannelStrategy channelStrategy) {
    }
}
