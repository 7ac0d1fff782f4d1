package com.aliyun.iot.ilop.demo.ble;

/**
 * What LDGattCallBack reports to the page that connected the robot. Both methods run on the main
 * thread.
 */
public interface BleCallBack {

    /**
     * 1 disconnected, 2 the link dropped and should be connected again, 3 the connection failed,
     * 4 connected with notifications on, so commands can be sent.
     */
    void onConnectState(int state);

    /**
     * One whole frame from the robot, a JSON object such as {"data":"...","len":..}.
     */
    void onReceiver(String data);
}
