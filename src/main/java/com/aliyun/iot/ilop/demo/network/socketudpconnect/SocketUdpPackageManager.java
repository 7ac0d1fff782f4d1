package com.aliyun.iot.ilop.demo.network.socketudpconnect;

import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the packets sent over UDP to the robot's access point.
 */
public class SocketUdpPackageManager {
    /**
     * 设置机器要连接的家庭Wi-Fi(STA)
     */
    public static final int CODE_SET_STA = 23001;

    private static Gson mGson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * @param ssid 家庭Wi-Fi名称
     * @param pwd  家庭Wi-Fi密码
     * @description Give the robot the home Wi-Fi to join
     **/
    public static String setSta(String ssid, String pwd) {
        SocketRequest request1 = new SocketRequest();
        request1.setConnectionType(1);
        request1.setInfoType(CODE_SET_STA);
        Map<String, Object> request = new HashMap<>();
        request.put("userId", MyApplication.getInstance().getUserData().getUserId());
        request.put("ssid", ssid);
        request.put("password", pwd);
        request1.setData(request);
        return mGson.toJson(request1);
    }
}
