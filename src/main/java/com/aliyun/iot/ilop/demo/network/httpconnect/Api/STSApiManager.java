/*
 * Builds, without sending, the STS credential requests for the user and for a device, and the
 * factory-reset request. All three take the token from RetrofitUtil and a Gson JSON body. The two
 * device requests share deviceParams, which puts in the encrypted user id, the device name and a
 * time-stamped verificationToken derived from the device secret, so the secret itself is not in
 * the body.
 */
package com.aliyun.iot.ilop.demo.network.httpconnect.Api;

import com.aliyun.iot.ilop.demo.network.httpconnect.HttpRequest;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpUrl;
import com.aliyun.iot.ilop.demo.network.httpconnect.RetrofitUtil;
import com.aliyun.iot.ilop.demo.util.AES;
import com.aliyun.iot.ilop.demo.util.MD5;
import com.aliyun.iot.ilop.demo.util.TimestampTool;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * OSS STS 凭证及设备相关的请求
 */
public class STSApiManager {
    private RetrofitUtil mRetrofitUtil = RetrofitUtil.getInstance();
    private UserDataApi mUserDataApi = mRetrofitUtil.getRetrofitApi(UserDataApi.class);
    private Gson mGson = new Gson();

    /************************************************************* 用户STS *********************************************/
    public HttpRequest getUserSTS(String userId) {
        HttpRequest request = new HttpRequest();
        request.setIdentify("getUserSts");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", AES.encrypt(userId));
        // The URL path goes in as an argument: HttpUrl.URL_PATH_USER_STS here and
        // URL_PATH_DEVICE_STS below, while the reset call takes none.
        request.setObservable(mUserDataApi.getUserSts(HttpUrl.URL_PATH_USER_STS, mRetrofitUtil.getToken(), mGson.toJson(hashMap)));
        return request;
    }

    /************************************************************* 设备STS *********************************************/
    public HttpRequest getRobotSTS(String userId, String deviceName, String deviceSecret) {
        HttpRequest request = new HttpRequest();
        request.setIdentify("getDeviceStsByUser");
        HashMap<String, Object> hashMap = deviceParams(userId, deviceName, deviceSecret);
        request.setObservable(mUserDataApi.getDeviceStsByUser(HttpUrl.URL_PATH_DEVICE_STS, mRetrofitUtil.getToken(), mGson.toJson(hashMap)));
        return request;
    }

    /************************************************************* 恢复出厂设置(清除设备数据) *********************************************/
    public HttpRequest clearData(String userId, String deviceName, String deviceSecret) {
        HttpRequest request = new HttpRequest();
        request.setIdentify("setRestoreFactoryByUser");
        HashMap<String, Object> hashMap = deviceParams(userId, deviceName, deviceSecret);
        request.setObservable(mUserDataApi.setRestoreFactoryByUser(mRetrofitUtil.getToken(), mGson.toJson(hashMap)));
        return request;
    }

    /**
     * verificationToken = MD5(deviceSecret + seconds) + seconds
     */
    private HashMap<String, Object> deviceParams(String userId, String deviceName, String deviceSecret) {
        // Integer division cuts milliseconds to whole seconds: 5,999 ms gives 5, so the token is
        // the MD5 of the secret followed by "5", with "5" appended again.
        long seconds = TimestampTool.getCurrentTime() / 1000;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", AES.encrypt(userId));
        hashMap.put("deviceName", deviceName);
        // String concatenation turns a null deviceSecret into the text null, so no exception is
        // raised here; each call builds a fresh token from the clock.
        hashMap.put("verificationToken", MD5.GetMD5Code(deviceSecret + seconds) + seconds);
        return hashMap;
    }
}
