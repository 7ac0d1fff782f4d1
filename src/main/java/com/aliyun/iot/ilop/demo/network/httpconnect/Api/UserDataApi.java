/*
 * Declares the app server's calls for Retrofit to implement.
 * RetrofitUtil.getRetrofitApi(UserDataApi.class) builds the implementation, and each call returns
 * a cold RxJava 1 Observable, so nothing is sent until it is subscribed.
 * RetrofitUtil.setObservable subscribes it so the request runs on the io scheduler and the parsed
 * HttpResponse reaches the main thread. Gson fills the typed data of each answer; methods typed
 * Object leave data as whatever Gson makes of the JSON. Relative paths resolve against the
 * Retrofit base, which the client's interceptor moves to the current HttpUrl.URL_HEAD on each
 * request.
 */
package com.aliyun.iot.ilop.demo.network.httpconnect.Api;

import com.aliyun.iot.ilop.demo.javabean.STSBean;
import com.aliyun.iot.ilop.demo.javabean.ShareIconBean;
import com.aliyun.iot.ilop.demo.javabean.VersionUpdata;
import com.aliyun.iot.ilop.demo.login.bean.LoginData;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpResponse;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The app server's endpoints, relative to HttpUrl.URL_HEAD. Every request carries "data", the
 * JSON text of its parameters, and, once logged in, "token" (RetrofitUtil.getToken()). Every
 * answer is {"code","message","data"}.
 */
public interface UserDataApi {

    /************************************************************* 登录注册 *********************************************/
    @FormUrlEncoded
    @POST("api/login")
    Observable<HttpResponse<LoginData>> login(@Field("data") String data);

    /**
     * Like login, the registration, verify-code and forgetPassword calls send no token field, so
     * they can be made before any user is logged in.
     */
    @FormUrlEncoded
    @POST("api/registerByEmail")
    Observable<HttpResponse<LoginData>> registerByEmail(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/registerByPhone")
    Observable<HttpResponse<LoginData>> registerByPhone(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/verifyPhoneCode")
    Observable<HttpResponse<Object>> verifyPhoneCode(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/verifyEmailCode")
    Observable<HttpResponse<Object>> verifyEmailCode(@Field("data") String data);

    /**
     * checkEmailCode and checkPhoneCode send token as well as data; pass RetrofitUtil.getToken(),
     * which is an empty string before login.
     */
    @FormUrlEncoded
    @POST("api/checkEmailCode")
    Observable<HttpResponse<Object>> checkEmailCode(@Field("token") String token, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/checkPhoneCode")
    Observable<HttpResponse<Object>> checkPhoneCode(@Field("token") String token, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/forgetPassword")
    Observable<HttpResponse<Object>> forgetPassword(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/synchronizeAppInfo")
    Observable<HttpResponse<Object>> synchronizeAppInfo(@Field("token") String token, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/getAPPConfigInfo")
    Observable<HttpResponse<Object>> getAPPConfigInfo(@Field("token") String token, @Field("data") String data);

    /************************************************************* 用户信息 *********************************************/
    @FormUrlEncoded
    @POST("api/getUserInfo")
    Observable<HttpResponse<UserData>> getUserInfo(@Field("token") String token, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/editUserInfo")
    Observable<HttpResponse<Object>> editUserInfo(@Field("token") String token, @Field("data") String data);

    /**
     * The multipart body holds only the file part, so token and data go in the query string rather
     * than as form fields. The part's field name and file name come from how the caller builds the
     * MultipartBody.Part. data is typed String, so the answer's data must be a JSON string.
     */
    @Multipart
    @POST("api/uploadAvatarFile")
    Observable<HttpResponse<String>> uploadAvatarFile(@Part MultipartBody.Part avatarFile, @Query("token") String token, @Query("data") String data);

    @FormUrlEncoded
    @POST("api/addUserInfo")
    Observable<HttpResponse<Object>> addUserInfo(@Field("token") String token, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/editUserEmail")
    Observable<HttpResponse<Object>> editEmailInfo(@Field("token") String token, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/editUserPhone")
    Observable<HttpResponse<Object>> editPhoneInfo(@Field("token") String token, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/cancelUserInfo")
    Observable<HttpResponse<Object>> unregisterUser(@Field("token") String token, @Field("data") String data);

    /**
     * The answer's data must be a JSON array, and Gson turns each element into a ShareIconBean. An
     * object or other value there makes parsing fail, and the Observable ends with an error
     * instead of a result.
     */
    @FormUrlEncoded
    @POST("api/getUserInfoByAliIdentityIds")
    Observable<HttpResponse<List<ShareIconBean>>> getUserInfoByAliIdentityIds(@Field("token") String token, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/getAliIdentityId")
    Observable<HttpResponse<String>> getAliIdentityId(@Field("token") String token, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/getMessageList")
    Observable<HttpResponse<Object>> getMessageList(@Field("token") String token, @Field("data") String data);

    /************************************************************* 应用 *********************************************/
    @FormUrlEncoded
    @POST("api/updateAppVersion")
    Observable<HttpResponse<VersionUpdata>> getUptataAppVersion(@Field("token") String token, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/getGoodsUrl")
    Observable<HttpResponse<Object>> getGoodsUrl(@Field("token") String token, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/getProductionInfo")
    Observable<HttpResponse<Object>> getProductionInfo(@Field("token") String token, @Field("data") String data);

    /************************************************************* 机器 *********************************************/
    @FormUrlEncoded
    @POST("api/getMachineMapList")
    Observable<HttpResponse<Object>> getMachineMapList(@Field("token") String token, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/favoredMap")
    Observable<HttpResponse<Object>> favoredMap(@Field("token") String token, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/resetMachineNetStatus")
    Observable<HttpResponse<Object>> resetMachineNetStatus(@Field("token") String token, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/setRestoreFactoryByUser")
    Observable<HttpResponse<Object>> setRestoreFactoryByUser(@Field("token") String token, @Field("data") String data);

    /************************************************************* OSS STS (same URLs OSSManager uses) *********************************************/
    @GET
    Observable<HttpResponse<STSBean>> getUserSts(@Url String url, @Query("token") String token, @Query("data") String data);

    @GET
    Observable<HttpResponse<STSBean>> getDeviceStsByUser(@Url String url, @Query("token") String token, @Query("data") String data);
}
