/*
 * Builds, without sending, the request that looks up a user's IoT identity id for device sharing.
 * The parameters go into a map, Gson turns the map into JSON, and UserDataApi.getAliIdentityId
 * takes that JSON with the current token; the request is tagged GET_ALI_IDENTITY_ID.
 */
package com.aliyun.iot.ilop.demo.network.httpconnect.Api;

import com.aliyun.iot.ilop.demo.network.httpconnect.HttpRequest;
import com.aliyun.iot.ilop.demo.network.httpconnect.RetrofitUtil;
import com.aliyun.iot.ilop.demo.util.AES;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 设备分享相关的请求
 */
public class DeviceApiManager {
    /**
     * Static, so one RetrofitUtil, API proxy and Gson serve every call; they are created when the
     * class loads.
     */
    private static RetrofitUtil mRetrofitUtil = RetrofitUtil.getInstance();
    private static UserDataApi mUserDataApi = mRetrofitUtil.getRetrofitApi(UserDataApi.class);
    private static Gson mGson = new Gson();

    public static final String GET_ALI_IDENTITY_ID = "getAliIdentityId";

    /**
     * 查询被分享用户的IoT身份id; one of userName, phone, email is given, the others are null
     */
    public static HttpRequest addeShareUser(String userId, String userName, String phone, String email, String areaCode) {
        HttpRequest request = new HttpRequest();
        request.setIdentify(GET_ALI_IDENTITY_ID);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", AES.encrypt(userId));
        // Gson leaves out the null ones
        hashMap.put("userName", userName);
        hashMap.put("phone", phone);
        hashMap.put("email", email);
        hashMap.put("areaCode", areaCode);
        hashMap.put("productId", "YOUR_PRODUCT_ID");
        // getToken is read here, so the request carries the token that was current when it was
        // built.
        request.setObservable(mUserDataApi.getAliIdentityId(mRetrofitUtil.getToken(), mGson.toJson(hashMap)));
        return request;
    }
}
