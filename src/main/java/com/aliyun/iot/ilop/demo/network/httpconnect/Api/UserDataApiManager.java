/*
 * Builds the HTTP requests for the user-account screens without sending them. Each static method
 * wraps one UserDataApi Retrofit call in an HttpRequest, tagged with an identify string that
 * callers use to tell responses apart. Every method follows the same path: put the parameters in a
 * map, pass the user id through AES.encrypt, turn the map into a single JSON string with the
 * shared Gson, and hand that string to the matching UserDataApi method. All methods except
 * forgetPassword also pass the token from RetrofitUtil. The returned Observable is stored on the
 * request, and this class never subscribes to it, so running the request is left to the caller.
 */
package com.aliyun.iot.ilop.demo.network.httpconnect.Api;

import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpRequest;
import com.aliyun.iot.ilop.demo.network.httpconnect.RetrofitUtil;
import com.aliyun.iot.ilop.demo.util.AES;
import com.aliyun.iot.ilop.demo.util.MD5;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserDataApiManager {
    /**
     * Static initializers run in textual order, so mRetrofitUtil must stay declared above
     * mUserDataApi, which is built from it when the class is first used.
     */
    private static RetrofitUtil mRetrofitUtil = RetrofitUtil.getInstance();
    private static UserDataApi mUserDataApi = mRetrofitUtil.getRetrofitApi(UserDataApi.class);
    /**
     * One Gson instance serves every method. Because the payloads are HashMaps, key order in the
     * JSON follows hash order, not the order of the put calls.
     */
    private static Gson mGson = new Gson();

    /*
     * 机器请求的identify
     * */
    public static final String GET_MACHINE_MAP_LIST = "getMachineMapList";

    /*
     * 收藏的请求的identify
     * */
    public static final String FAVORED_MAP = "favoredMap";


    /**
     * 获取机器地图列表的请求
     *
     * @param sn
     * @param page
     * @param size
     * @param isFavored
     * @return
     */
    public static HttpRequest getMachineMapList(String sn, int page, int size, int isFavored) {
        HttpRequest request = new HttpRequest();
        request.setIdentify(GET_MACHINE_MAP_LIST);
        HashMap<String, Object> hashMap = new HashMap<>();
        // userId is read from the user data held by MyApplication when the request is built, not
        // from a parameter, so that data must already be set. The same holds for favoredMap,
        // checkEmailCode, checkPhoneCode, resetMachineNetStatus and unregisterUser.
        hashMap.put("userId", AES.encrypt(MyApplication.getInstance().getUserData().getUserId()));
        hashMap.put("sn", sn);
        // page, size and isFavored are boxed ints, so Gson writes them as JSON numbers, while sn
        // stays a JSON string. For example, page 1 and size 20 become "page":1 and "size":20.
        hashMap.put("page", page);
        hashMap.put("size", size);
        hashMap.put("isFavored", isFavored);
        // getToken() is evaluated here, when the request is built, so a request built before the
        // token changes carries the old value.
        request.setObservable(mUserDataApi.getMachineMapList(mRetrofitUtil.getToken(), mGson.toJson(hashMap)));
        return request;
    }

    /**
     * 收藏地图的请求
     *
     * @param sn
     * @param machineMapId
     * @param isFavored
     * @return
     */
    public static HttpRequest favoredMap(String sn, String machineMapId, int isFavored) {
        // Same shape as getMachineMapList, but it names a single map by machineMapId and sends
        // isFavored as a JSON number.
        HttpRequest request = new HttpRequest();
        request.setIdentify(FAVORED_MAP);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", AES.encrypt(MyApplication.getInstance().getUserData().getUserId()));
        hashMap.put("sn", sn);
        hashMap.put("machineMapId", machineMapId);
        hashMap.put("isFavored", isFavored);
        request.setObservable(mUserDataApi.favoredMap(mRetrofitUtil.getToken(), mGson.toJson(hashMap)));
        return request;
    }

    /**
     * 获取用户信息的请求
     *
     * @param userId
     * @return
     */
    public static final String GET_USER_INFO = "getUserInfo";

    public static HttpRequest getUserInfo(String userId) {
        HttpRequest request = new HttpRequest();
        // The literal has the same value as GET_USER_INFO, so a response matched against that
        // constant still lines up. Changing one without the other breaks the match.
        request.setIdentify("getUserInfo");//无需该身份标识请删除
        Map<String, Object> map = new HashMap<>();//map内请输入请求所携带参数
        // Unlike the methods that read MyApplication, this one encrypts whatever id the caller
        // passes.
        map.put("userId", AES.encrypt(userId));
        request.setObservable(mUserDataApi.getUserInfo(mRetrofitUtil.getToken(), mGson.toJson(map)));
        return request;
    }

    /**
     * 获取产品信息的请求
     *
     * @param userId
     * @return
     */
    public static final String GET_PRODUCTION_INFO = "getProductionInfo";

    public static HttpRequest getProductionInfo(String userId) {
        HttpRequest request = new HttpRequest();
        // The body is the same as getUserInfo (only the encrypted userId), but it goes to the
        // getProductionInfo endpoint under its own identify.
        request.setIdentify("getProductionInfo");//无需该身份标识请删除
        Map<String, Object> map = new HashMap<>();//map内请输入请求所携带参数
        map.put("userId", AES.encrypt(userId));
        request.setObservable(mUserDataApi.getProductionInfo(mRetrofitUtil.getToken(), mGson.toJson(map)));
        return request;
    }

    /**
     * 编辑用户信息的请求
     *
     * @param userId
     * @param userName
     * @param sex
     * @return
     */
    public static final String EDIT_USER_INFO = "editUserInfo";

    public static HttpRequest editUserInfo(String userId, String userName, String sex) {
        HttpRequest request = new HttpRequest();
        request.setIdentify("editUserInfo");//无需该身份标识请删除
        Map<String, Object> map = new HashMap<>();//map内请输入请求所携带参数
        map.put("userId", AES.encrypt(userId));
        // userName and sex go as plain JSON strings. changePassword reuses this same endpoint and
        // identify with a different body.
        map.put("userName", userName);
        map.put("sex", sex);
        request.setObservable(mUserDataApi.editUserInfo(mRetrofitUtil.getToken(), mGson.toJson(map)));
        return request;
    }

    /**
     * 上传头像文件的请求
     *
     * @param userId
     * @param file
     * @return
     */
    public static final String UPLOAD_AVATAR_FILE = "uploadAvatarFile";

    public static HttpRequest uploadAvatarFile(String userId, File file) {
        HttpRequest request = new HttpRequest();
        request.setIdentify("uploadAvatarFile");//无需该身份标识请删除
        // The whole file becomes the part body with media type multipart/form-data. OkHttp reads
        // the file when the request body is written, not here, so the file must still exist when
        // the call runs.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The server receives the image in form field avatarFile under the file's own name. The
        // JSON holding the encrypted userId travels as a separate argument beside the part.
        MultipartBody.Part part = MultipartBody.Part.createFormData("avatarFile", file.getName(), requestFile);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AES.encrypt(userId));
        request.setObservable(mUserDataApi.uploadAvatarFile(part, mRetrofitUtil.getToken(), mGson.toJson(map)));
        return request;
    }

    /**
     * 检查邮箱验证码的请求
     *
     * @param email
     * @param email_verify
     * @return
     */
    public static final String CHECK_EMIAL_VERIFY = "checkEmailCode";

    public static HttpRequest checkEmailCode(String email, String email_verify) {
        HttpRequest request = new HttpRequest();
        request.setIdentify("checkEmailCode");//无需该身份标识请删除
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("email", email);
        // The sent field names differ from the parameter names: email_verify goes out as
        // emailCode.
        hashMap.put("emailCode", email_verify);
        hashMap.put("userId", AES.encrypt(MyApplication.getInstance().getUserData().getUserId()));
        request.setObservable(mUserDataApi.checkEmailCode(mRetrofitUtil.getToken(), mGson.toJson(hashMap)));
        return request;
    }

    /**
     * 检查手机验证码的请求
     *
     * @param phone
     * @param zone
     * @param phone_verify
     * @return
     */
    public static final String CHECK_PHONE_VERIFY = "checkPhoneCode";

    public static HttpRequest checkPhoneCode(String phone, String zone, String phone_verify) {
        HttpRequest request = new HttpRequest();
        request.setIdentify("checkPhoneCode");//无需该身份标识请删除
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("phone", phone);
        // zone is sent as areaCode and phone_verify as phoneCode, the same field names that
        // addUserInfo and editPhoneInfo use.
        hashMap.put("areaCode", zone);
        hashMap.put("phoneCode", phone_verify);
        hashMap.put("userId", AES.encrypt(MyApplication.getInstance().getUserData().getUserId()));
        request.setObservable(mUserDataApi.checkPhoneCode(mRetrofitUtil.getToken(), mGson.toJson(hashMap)));
        return request;
    }

    /************************************************************* 完善用户信息的请求*********************************************/
    public static final String ADD_USER_INFO = "addUserInfo";

    public static HttpRequest addUserInfo(String phone, String area, String phoneCode, String password, String userId) {
        HttpRequest request = new HttpRequest();
        request.setIdentify("addUserInfo");//无需该身份标识请删除
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("phone", phone);
        hashMap.put("areaCode", area);
        hashMap.put("phoneCode", phoneCode);
        // The password is hashed by applying MD5 to the result of MD5, so the plain text never
        // enters the map. changePassword and forgetPassword hash the same way, so all three must
        // change together or the hashes will stop matching.
        hashMap.put("password", MD5.GetMD5Code(MD5.GetMD5Code(password)));
        hashMap.put("userId", AES.encrypt(userId));
        request.setObservable(mUserDataApi.addUserInfo(mRetrofitUtil.getToken(), mGson.toJson(hashMap)));
        return request;
    }

    /************************************************************* 修改用户邮箱的请求*********************************************/
    public static final String EDIT_USER_EMAIL = "editUserEmail";

    public static HttpRequest editEmailInfo(String email, String email_verify, String userId) {
        HttpRequest request = new HttpRequest();
        // The identify is editUserEmail, the value of EDIT_USER_EMAIL, even though the method is
        // named editEmailInfo.
        request.setIdentify("editUserEmail");//无需该身份标识请删除
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("email", email);
        hashMap.put("emailCode", email_verify);
        hashMap.put("userId", AES.encrypt(userId));
        request.setObservable(mUserDataApi.editEmailInfo(mRetrofitUtil.getToken(), mGson.toJson(hashMap)));
        return request;
    }

    /************************************************************* 修改用户电话的请求*********************************************/
    public static final String EDIT_USER_PHONE = "editUserPhone";

    public static HttpRequest editPhoneInfo(String phone, String areaCode, String phoneCode, String userId) {
        HttpRequest request = new HttpRequest();
        // The identify is editUserPhone, the value of EDIT_USER_PHONE, even though the method is
        // named editPhoneInfo.
        request.setIdentify("editUserPhone");//无需该身份标识请删除
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("phone", phone);
        hashMap.put("areaCode", areaCode);
        hashMap.put("phoneCode", phoneCode);
        hashMap.put("userId", AES.encrypt(userId));
        request.setObservable(mUserDataApi.editPhoneInfo(mRetrofitUtil.getToken(), mGson.toJson(hashMap)));
        return request;
    }

    /************************************************************* 修改用户密码的请求*********************************************/
    public static HttpRequest changePassword(String userId, String oldPassWord, String newPassword) {
        HttpRequest request = new HttpRequest();
        // This reuses the editUserInfo identify and endpoint, so any response handler keyed on
        // that identify also receives password changes. The body is told apart from a profile edit
        // only by type 2 and the two password fields.
        request.setIdentify("editUserInfo");//无需该身份标识请删除
        Map<String, Object> map = new HashMap<>();//map内请输入请求所携带参数
        map.put("userId", AES.encrypt(userId));
        // type is the Integer 2, which Gson writes as the JSON number 2.
        map.put("type", 2);
        map.put("oldPassword", MD5.GetMD5Code(MD5.GetMD5Code(oldPassWord)));
        map.put("newPassword", MD5.GetMD5Code(MD5.GetMD5Code(newPassword)));
        request.setObservable(mUserDataApi.editUserInfo(mRetrofitUtil.getToken(), mGson.toJson(map)));
        return request;
    }

    /************************************************************* 忘记用户密码的请求 *********************************************/
    public static final String FORGET_PASSWORD = "forgetPassword";

    /**
     * This is the only method that passes no token to UserDataApi. Its body also carries no
     * userId; instead it sends type, verificationNumber and verificationCode.
     */
    public static HttpRequest forgetPassword(String areaCode, String password, String type, String verificationNumber, String verificationCode) {
        HttpRequest request = new HttpRequest();
        request.setIdentify("forgetPassword");//无需该身份标识请删除
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("areaCode", areaCode);
        // productId is a fixed literal, the same one that getUserInfoByAliIdentityIds sends.
        hashMap.put("productId", "YOUR_PRODUCT_ID");
        hashMap.put("password", MD5.GetMD5Code(MD5.GetMD5Code(password)));
        hashMap.put("type", type);
        hashMap.put("verificationNumber", verificationNumber);
        hashMap.put("verificationCode", verificationCode);
        request.setObservable(mUserDataApi.forgetPassword(mGson.toJson(hashMap)));
        return request;
    }

    /************************************************************* 获取用户信息集合的请求 *********************************************/
    public static final String GET_USERINFO_BY_ALIIDENTITYIDS = "/api/getUserInfoByAliIdentityIds";

    public static HttpRequest getUserInfoByAliIdentityIds(String userId, String aliIdentityIds) {
        HttpRequest request = new HttpRequest();
        // The identify here is the path-like constant itself, unlike the plain names used by the
        // other methods.
        request.setIdentify(GET_USERINFO_BY_ALIIDENTITYIDS);//无需该身份标识请删除
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", AES.encrypt(userId));
        // aliIdentityIds is sent as the single string the caller passes, so any joining of several
        // ids is up to the caller.
        hashMap.put("aliIdentityIds", aliIdentityIds);
        hashMap.put("productId", "YOUR_PRODUCT_ID");
        request.setObservable(mUserDataApi.getUserInfoByAliIdentityIds(mRetrofitUtil.getToken(), mGson.toJson(hashMap)));
        return request;
    }
    /************************************************************* 获取更新App版本的请求 *********************************************/
    public static final String GET_UPDATA_APP_VERSION = "updateAppVersion";

    public static HttpRequest getUpdateAppVersion(String userId, String appVersion) {
        HttpRequest request = new HttpRequest();
        request.setIdentify(GET_UPDATA_APP_VERSION);//无需该身份标识请删除
        Map<String, Object> version = new HashMap<>();
        version.put("userId", AES.encrypt(userId));
        version.put("versionCode", appVersion);
        // appType goes as the JSON number 1, while versionCode goes as the caller's string
        // unchanged.
        version.put("appType", 1);
        request.setObservable(mUserDataApi.getUptataAppVersion(mRetrofitUtil.getToken(), mGson.toJson(version)));
        return request;
    }

    /**
     * 获取商品链接
     */
    public static final String GET_GOODS_URL = "getGoodsUrl";

    public static HttpRequest getGoodsUrl(String userId) {
        HttpRequest request = new HttpRequest();
        // The body carries only the encrypted userId passed in.
        request.setIdentify(GET_GOODS_URL);
        Map<String, Object> map = new HashMap<>();//map内请输入请求所携带参数
        map.put("userId", AES.encrypt(userId));
        request.setObservable(mUserDataApi.getGoodsUrl(mRetrofitUtil.getToken(), mGson.toJson(map)));
        return request;
    }

    /**
     * 重置机器的联网状态
     */
    public static final String RESET_MACHINE_NET_STATUS = "resetMachineNetStatus";

    /**
     * This takes no arguments; the only payload is the encrypted id of the user held by
     * MyApplication.
     */
    public static HttpRequest resetMachineNetStatus() {
        HttpRequest request = new HttpRequest();
        request.setIdentify(RESET_MACHINE_NET_STATUS);//无需该身份标识请删除
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", AES.encrypt(MyApplication.getInstance().getUserData().getUserId()));
        request.setObservable(mUserDataApi.resetMachineNetStatus(mRetrofitUtil.getToken(), mGson.toJson(hashMap)));
        return request;
    }

    /**
     * 删除用户 （修改用户状态）
     */
    public static final String UNREGISTER_USER = "cancelUserInfo";

    public static HttpRequest unregisterUser() {
        HttpRequest request = new HttpRequest();
        // The identify sent is cancelUserInfo, so responses must be matched against
        // UNREGISTER_USER rather than a name derived from the method.
        request.setIdentify(UNREGISTER_USER);//无需该身份标识请删除
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", AES.encrypt(MyApplication.getInstance().getUserData().getUserId()));
        request.setObservable(mUserDataApi.unregisterUser(mRetrofitUtil.getToken(), mGson.toJson(hashMap)));
        return request;
    }

    /**
     * 获取消息列表
     */
    public static final String GET_MESSAGE_LIST = "getMessageList";

    public static HttpRequest getMessageList(String userId) {
        HttpRequest request = new HttpRequest();
        request.setIdentify(GET_MESSAGE_LIST);//无需该身份标识请删除
        Map<String, Object> map = new HashMap<>();//map内请输入请求所携带参数
        // Same single-field body as getUserInfo, sent to the message-list endpoint.
        map.put("userId", AES.encrypt(userId));
        request.setObservable(mUserDataApi.getMessageList(mRetrofitUtil.getToken(), mGson.toJson(map)));
        return request;
    }
}
