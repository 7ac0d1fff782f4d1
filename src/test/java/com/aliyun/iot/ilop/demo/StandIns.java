package com.aliyun.iot.ilop.demo;

import com.aliyun.iot.aep.sdk.apiclient.CloudState;
import com.aliyun.iot.ilop.demo.base.AppConst;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpUrl;
import com.aliyun.iot.ilop.demo.util.AES;

import stubserver.RobotUdp;
import stubserver.VendorServer;

/**
 * Starts the stand-in servers on loopback and points the app's settings at them, and the phone's
 * HTTP proxy at the server, which is how the OSS client reaches its bucket hosts. Call it before
 * Robolectric creates the application (tests marked @LazyApplication(LazyLoad.ON)), as RunApp does.
 */
public class StandIns {
    /** The robot's end of LAN remote control, where the IoT stand-in's RemoteControl service points. */
    public static RobotUdp robot;

    public static VendorServer start() throws Exception {
        VendorServer server = new VendorServer();
        String base = server.start();
        HttpUrl.URL_HEAD = base;
        HttpUrl.URL_PATH_USER_STS = base + "api/getUserSts";
        HttpUrl.URL_PATH_DEVICE_STS = base + "api/getDeviceStsByUser";
        AppConst.setConfigHead(base);
        AES.DEFAULT_KEY = server.aesKey();
        AES.DEFAULT_IV = server.aesIv();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        if (robot == null) {
            robot = new RobotUdp();
        }
        CloudState.ROBOT_UDP_HOST = robot.host();
        CloudState.ROBOT_UDP_PORT = robot.port();
        return server;
    }
}
