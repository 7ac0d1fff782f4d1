/*
 * Builds, without sending, the account requests. Every method fills a HashMap with its parameters,
 * has Gson write the map as a JSON string and passes it to the matching UserDataApi call. It
 * stores the result on a new HttpRequest tagged with an identify string, which it returns to the
 * caller. login, both registrations and both code requests carry productId and no token. The two
 * code checks, cancellation, sync and config calls pass the token from RetrofitUtil.getToken and
 * send no productId.
 */
package com.aliyun.iot.ilop.demo.network.httpconnect.Api;

import com.aliyun.iot.ilop.demo.network.httpconnect.HttpRequest;
import com.aliyun.iot.ilop.demo.network.httpconnect.RetrofitUtil;
import com.aliyun.iot.ilop.demo.util.AES;
import com.aliyun.iot.ilop.demo.util.MD5;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 登录、注册、验证码及账号相关的请求
 */
public class LoginApiManager {
    /**
     * Instance fields, so each LoginApiManager gets its own UserDataApi from the RetrofitUtil
     * returned by getInstance, and its own Gson.
     */
    private RetrofitUtil mRetrofitUtil = RetrofitUtil.getInstance();
    private UserDataApi mUserDataApi = mRetrofitUtil.getRetrofitApi(UserDataApi.class);
    private Gson mGson = new Gson();

    /**
     * Gives callers the same RetrofitUtil whose getToken these requests read.
     */
    public RetrofitUtil getRetrofitUtil() {
        return mRetrofitUtil;
    }

    /************************************************************* 登录 *********************************************/
    public HttpRequest login(String account, String password, String areaCode, String versionCode) {
        HttpRequest request = new HttpRequest();
        request.setIdentify("login");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("account", account);
        // GetMD5Code runs twice, first on the password and then on its digest, so the body holds
        // only the second digest. Registration and cancellation apply the same two steps, so all
        // these requests send the password in the same form.
        hashMap.put("password", MD5.GetMD5Code(MD5.GetMD5Code(password)));
        hashMap.put("areaCode", areaCode);
        hashMap.put("versionCode", versionCode);
        // productId is a constant written in this class, not a parameter.
        hashMap.put("productId", "YOUR_PRODUCT_ID");
        request.setObservable(mUserDataApi.login(mGson.toJson(hashMap)));
        return request;
    }

    /************************************************************* 邮箱注册 *********************************************/
    public HttpRequest registerByEmail(String email, String password, String areaCode, String userName, String sex) {
        HttpRequest request = new HttpRequest();
        request.setIdentify("registerByEmail");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("email", email);
        hashMap.put("password", MD5.GetMD5Code(MD5.GetMD5Code(password)));
        hashMap.put("areaCode", areaCode);
        hashMap.put("userName", userName);
        hashMap.put("sex", sex);
        hashMap.put("productId", "YOUR_PRODUCT_ID");
        request.setObservable(mUserDataApi.registerByEmail(mGson.toJson(hashMap)));
        return request;
    }

    /************************************************************* 手机号注册 *********************************************/
    public HttpRequest registerByPhone(String phone, String password, String areaCode, String userName, String sex) {
        HttpRequest request = new HttpRequest();
        request.setIdentify("registerByPhone");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("phone", phone);
        hashMap.put("password", MD5.GetMD5Code(MD5.GetMD5Code(password)));
        hashMap.put("areaCode", areaCode);
        hashMap.put("userName", userName);
        hashMap.put("sex", sex);
        hashMap.put("productId", "YOUR_PRODUCT_ID");
        request.setObservable(mUserDataApi.registerByPhone(mGson.toJson(hashMap)));
        return request;
    }

    /**
     * 获取手机验证码
     *
     * @param type "1" 注册, "2" 忘记密码
     */
    public HttpRequest getVerificationCode(String phone, String areaCode, String type) {
        HttpRequest request = new HttpRequest();
        // The identify tag verifyPhoneCode differs from the method name, as do the tags of the
        // e-mail code request, both checks and cancellation.
        request.setIdentify("verifyPhoneCode");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("phone", phone);
        hashMap.put("areaCode", areaCode);
        hashMap.put("type", type);
        hashMap.put("productId", "YOUR_PRODUCT_ID");
        request.setObservable(mUserDataApi.verifyPhoneCode(mGson.toJson(hashMap)));
        return request;
    }

    /**
     * 获取邮箱验证码
     *
     * @param type "1" 注册, "2" 忘记密码, "3" 修改邮箱
     */
    public HttpRequest getVerifyEmailCode(String email, String type, String areaCode) {
        // The parameter order is email, then type, then areaCode, which differs from
        // getVerificationCode's phone, areaCode, type; swapping them still compiles, because all
        // are Strings.
        HttpRequest request = new HttpRequest();
        request.setIdentify("verifyEmailCode");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("email", email);
        hashMap.put("type", type);
        hashMap.put("areaCode", areaCode);
        hashMap.put("productId", "YOUR_PRODUCT_ID");
        request.setObservable(mUserDataApi.verifyEmailCode(mGson.toJson(hashMap)));
        return request;
    }

    /************************************************************* 检查手机验证码 *********************************************/
    public HttpRequest checkSucurityCodeByPhone(String phone, String phoneCode, String areaCode) {
        HttpRequest request = new HttpRequest();
        request.setIdentify("checkPhoneCode");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("phone", phone);
        hashMap.put("phoneCode", phoneCode);
        hashMap.put("areaCode", areaCode);
        // From here on, each request takes the token as a separate argument to the API call, read
        // at the moment the request is built.
        request.setObservable(mUserDataApi.checkPhoneCode(mRetrofitUtil.getToken(), mGson.toJson(hashMap)));
        return request;
    }

    /************************************************************* 检查邮箱验证码 *********************************************/
    public HttpRequest checkSucurityCodeByEmail(String email, String emailCode, String areaCode) {
        HttpRequest request = new HttpRequest();
        request.setIdentify("checkEmailCode");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("email", email);
        hashMap.put("emailCode", emailCode);
        hashMap.put("areaCode", areaCode);
        request.setObservable(mUserDataApi.checkEmailCode(mRetrofitUtil.getToken(), mGson.toJson(hashMap)));
        return request;
    }

    /************************************************************* 注销账号 *********************************************/
    public HttpRequest sendCancleUserInfo(String userId, String password) {
        HttpRequest request = new HttpRequest();
        request.setIdentify("cancelUserInfo");
        HashMap<String, Object> hashMap = new HashMap<>();
        // The user id goes through AES.encrypt before it enters the map, as in synchronizeAppInfo
        // and getAPPConfigInfo; phone, e-mail and names elsewhere are sent as given.
        hashMap.put("userId", AES.encrypt(userId));
        hashMap.put("password", MD5.GetMD5Code(MD5.GetMD5Code(password)));
        request.setObservable(mUserDataApi.unregisterUser(mRetrofitUtil.getToken(), mGson.toJson(hashMap)));
        return request;
    }

    /**
     * 同步应用信息: the app version and the user's IoT identity id
     */
    public HttpRequest synchronizeAppInfo(String userId, String appVersion, String aliIdentityId) {
        HttpRequest request = new HttpRequest();
        request.setIdentify("synchronizeAppInfo");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", AES.encrypt(userId));
        hashMap.put("appVersion", appVersion);
        // aliIdentityId is sent as given, and Gson leaves it out of the JSON when it is null.
        hashMap.put("aliIdentityId", aliIdentityId);
        // appType is put as an Integer, so Gson writes it as a JSON number, whereas the type
        // values elsewhere are Strings and come out quoted.
        hashMap.put("appType", 1);
        request.setObservable(mUserDataApi.synchronizeAppInfo(mRetrofitUtil.getToken(), mGson.toJson(hashMap)));
        return request;
    }

    /************************************************************* 获取APP配置信息 *********************************************/
    public HttpRequest getAPPConfigInfo(String userId, String type) {
        HttpRequest request = new HttpRequest();
        request.setIdentify("getAPPConfigInfo");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", AES.encrypt(userId));
        hashMap.put("type", type);
        request.setObservable(mUserDataApi.getAPPConfigInfo(mRetrofitUtil.getToken(), mGson.toJson(hashMap)));
        return request;
    }
}
