package com.aliyun.iot.ilop.demo.device;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;

public class DeviceHander {


    /**
     * 设置暂停开关
     */
    public void startPauseSweep(String sn, int point) {
        AliApi.setRobotProperty("PauseSwitch", point, sn, null);

    }

    /**
     * 开始全屋扫地
     */
    public void startTotalSweep(long key, String sn) {
        // The activate-area payload is built from key alone, and no result callback is attached.
        // The service goes through AliApi's panel, which only a robot page sets: the row's robot hands it on.
        AliApi.setPanelDevice(new PanelDevice(sn));
        AliApi.startSweepClean(sn, "StartClean",
                AliApi.setActivateArea(key, 0, null, null, -1), null);
    }
}
