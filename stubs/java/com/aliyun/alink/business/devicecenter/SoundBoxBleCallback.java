// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter;

import com.alibaba.ailabs.iot.bluetoothlesdk.SmartSpeakerBLEDevice;

public interface SoundBoxBleCallback {
    void onFoundDevice(SmartSpeakerBLEDevice device);

    void onReceiveSuccessMsg();

    void onReceiveErrorMsg(int code, String message);
}
