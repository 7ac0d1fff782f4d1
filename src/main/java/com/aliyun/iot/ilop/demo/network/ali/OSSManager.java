/*
 * Static helper over the Aliyun OSS Android SDK that keeps two shared clients, one for user files
 * and one for device files, plus the STS beans that supply their bucket names and endpoint.
 * registerSTS must run first: it stores the bean at once, then builds the matching client on a
 * background executor with a credential provider that fetches temporary keys from the app server.
 * The other methods reuse those static clients and report back through OSSCallBack or the SDK's
 * own completion callback. Results are "ok" or "fail" for a move, a Bitmap for an image, and the
 * object text or "-1" for a file read. onDestory drops the device client and resets the device
 * directory prefix so a later registration starts fresh.
 */
package com.aliyun.iot.ilop.demo.network.ali;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.DateUtil;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.CopyObjectRequest;
import com.alibaba.sdk.android.oss.model.CopyObjectResult;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.javabean.DeviceInfoBean;
import com.aliyun.iot.ilop.demo.javabean.STSBean;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.main.multitype.DeviceListBean;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpUrl;
import com.aliyun.iot.ilop.demo.util.AES;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.MD5;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;
import com.aliyun.iot.ilop.demo.util.TimestampTool;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class OSSManager {
    /**
     * Cached pool, so getFileDetail reads and registerSTS client setup each get a worker thread
     * instead of blocking the caller.
     */
    private static ExecutorService mExecutorService = Executors.newCachedThreadPool();
    // OSS对象
    public static OSSClient userOSS, deviceOSS;
    /**
     * Object key prefixes; the apk, guide and user prefixes nest under the common prefix, for
     * example DIR_APK is "common/apk/".
     */
    public static String DIR_COMMON = "common/";
    public static String DIR_APK = DIR_COMMON + "apk/";
    public static String DIR_GUIDE = DIR_COMMON + "guide/";
    public static String DIR_USER = DIR_COMMON + "user/";
    public static String DIR_MUSIC = "music/";
    public static String DIR_MAP = "map/";
    public static String DIR_CLEAN = "clean/";
    public static String DIR_CONFIG = "config/";
    public static String DIR_COLLECTION = "collection/";
    /**
     * Mutable: registerSTS appends the product key once and onDestory puts it back to this value.
     */
    public static String DIR_DEVICE = "device/";
    public static String DIR_PRODUCT_GUIDE = "productGuide/";
    public static String DIR_DELETE = "delete/";

    //oss服务器最大容量为300个文件
    public static int OSS_PAGE_SIZE = 300;

    // 获取到的STS Token信息
    public static STSBean mStsUserBean;
    /**
     * Set by registerSTS according to isUser; later calls read the bucket name from the matching
     * bean.
     */
    public static STSBean mStsDeviceBean;

    /**
     * Strings passed to OSSCallBack.result by asyncCopyObject to report success or failure.
     */
    public static String RESULT_OK = "ok";
    public static String RESULT_FAIL = "fail";

    private String URLEncode(String content, String defalut) {
        try {
            URLEncoder.encode(content, "utf-8");
            return defalut;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param bucketName  桶名
     * @param objectKey
     * @param newObjectKey
     */
    public static void asyncCopyObject(final String bucketName, final String objectKey, String newObjectKey) {
        // Same move with no one notified of the outcome.
        asyncCopyObject(bucketName, objectKey, newObjectKey, null);
    }

    /**
     * @param bucketName 桶名
     * @param objectKey
     * @param newObjectKey
     * @param callBack 操作结果返回
     */
    public static void asyncCopyObject(final String bucketName,
                               final String objectKey,
                               String newObjectKey, final OSSCallBack callBack) {
        // Without a device client nothing is sent and the callback is never invoked.
        if (deviceOSS == null) {
            return;
        }
        // 创建CopyObjectRequest对象
        CopyObjectRequest copyObjectRequest = new CopyObjectRequest(bucketName, objectKey,
                bucketName, newObjectKey);
        // 异步调用
        deviceOSS.asyncCopyObject(copyObjectRequest, new OSSCompletedCallback<CopyObjectRequest, CopyObjectResult>() {
            @Override
            public void onSuccess(CopyObjectRequest request, CopyObjectResult result) {
                // The source is deleted only after the copy succeeds, so the pair works as a
                // rename inside one bucket; "ok" is reported as soon as the delete is issued, not
                // when it finishes.
                Log.d("copyObject", "copy success!===" + objectKey);
                //删除资源
                asyncDeleteObject(bucketName, objectKey);
                if (callBack != null) {
                    callBack.result(OSSManager.RESULT_OK);
                }
            }

            @Override
            public void onFailure(CopyObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Any failure, local or from the service, reports "fail"; the source object is
                // left in place.
                if (callBack != null) {
                    callBack.result(OSSManager.RESULT_FAIL);
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * @param bucketName 桶名
     * @param objectKey
     */
    public static void asyncDeleteObject(String bucketName, final String objectKey) {
        // Uses deviceOSS directly, so the device client must already exist; the outcome is only
        // logged and never reported to the caller.
        DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest(bucketName, objectKey);
        deviceOSS.asyncDeleteObject(deleteObjectRequest, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                Log.d("asyncCopyAndDelObject", "success!");
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * 异步获取图片
     *
     * @param bucketName
     * @param objectKey
     */
    public static void asyncGetImage(final String bucketName, final String objectKey, final OSSCallBack callBack) {
        System.currentTimeMillis();
        OSSLog.logDebug("get start");
        // A null or empty key returns without a callback, so callers cannot tell this case apart
        // from a request that is still running.
        if (objectKey == null || objectKey.equals("")) {
            Log.w("AsyncGetImage", "ObjectNull");
            return;
        }
        OSSLog.logDebug("create GetObjectRequest");

        GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);
        // Asks the SDK to check the CRC64 of the downloaded bytes against the server's value.
        get.setCRC64(OSSRequest.CRC64Config.YES);
        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                Log.d("GetObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // Always reads through the device client, whatever bucket is passed.
        deviceOSS.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                Bitmap bmpDefaultPic;
                InputStream content = result.getObjectContent();
                try {
                    // BitmapFactory returns null for data it cannot decode, so the callback may
                    // receive a null Bitmap.
                    bmpDefaultPic = BitmapFactory.decodeStream(content);
                } finally {
                    // The stream is closed even if decoding throws, so the connection is released.
                    try {
                        content.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Only the success path calls back; on failure the caller gets no result.
                if (callBack != null) {
                    callBack.result(bmpDefaultPic);
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    serviceException.toString();
                }
            }
        });
    }

    /**
     * Lists keys under a prefix in the bucket of the chosen STS bean and hands the SDK result
     * straight to the given callback.
     */
    public static void asyncListObjects(String prefix, boolean isUser, OSSCompletedCallback<ListObjectsRequest, ListObjectsResult> callback) {
        OSS oss = null;
        ListObjectsRequest listObjects = null;
        // When isUser is true but no user bean exists yet, the request falls through to the device
        // bucket and client.
        if (isUser && mStsUserBean != null) {
            listObjects = new ListObjectsRequest(mStsUserBean.getBucketName());
            oss = userOSS;
        } else {
            if (mStsDeviceBean != null) {
                listObjects = new ListObjectsRequest(mStsDeviceBean.getBucketName());
            }
            oss = deviceOSS;
        }
        // If either the client or the bean is missing, nothing is sent and the callback is never
        // called.
        if (oss != null && listObjects != null) {
            listObjects.setPrefix(prefix);
            oss.asyncListObjects(listObjects, callback);
        }
    }

    /**
     * 异步列举文件 bucketname   || setPrefix 前缀
     *
     * @param bucketName 桶名称
     */
    public static void asyncListObjectsWithBucketName(String bucketName) {
        // 初始化ListObjectsRequest类
        ListObjectsRequest listObjects = new ListObjectsRequest(bucketName);
        // The prefix is fixed here, so the bucketName argument only chooses the bucket.
        listObjects.setPrefix("common/device/music/a1AqHQUFWB1");
        deviceOSS.asyncListObjects(listObjects, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                OSSLog.logDebug("AyncListObjects", "Success!");
                // info keeps growing, so each debug line carries every summary listed so far, not
                // just the current one.
                String info = "";
                for (int i = 0; i < result.getObjectSummaries().size(); i++) {
                    info += "\n" + String.format("object: %s %s %s", result.getObjectSummaries().get(i).getKey(), result.getObjectSummaries().get(i).getETag(), result.getObjectSummaries().get(i).getLastModified().toString());
                    OSSLog.logDebug("AyncListObjects", info);
                }
            }

            @Override
            public void onFailure(ListObjectsRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    OSSLog.logError("ErrorCode", serviceException.getErrorCode());
                    OSSLog.logError("RequestId", serviceException.getRequestId());
                    OSSLog.logError("HostId", serviceException.getHostId());
                    OSSLog.logError("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }


    /**
     * Reads a whole object as text on a worker thread and passes it to the callback, or "-1" on
     * any client, service or I/O error.
     */
    public static void getFileDetail(final String objectKey, final boolean isUser, final OSSCallBack callback) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                String aliBucketName = "";
                OSS oss = null;
                // isUser picks both the bucket name and the client; the matching STS bean must
                // already be set by registerSTS.
                if (isUser) {
                    aliBucketName = mStsUserBean.getBucketName();
                    oss = userOSS;
                } else {
                    aliBucketName = mStsDeviceBean.getBucketName();
                    oss = deviceOSS;
                }
                // Without a client the task ends with no callback at all.
                if (oss == null) return;
                GetObjectRequest get = new GetObjectRequest(aliBucketName, objectKey);
                get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
                    @Override
                    public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                        OSSLog.logDebug("getobj_progress: " + currentSize + "  total_size: " + totalSize, false);
                    }
                });

                try {
                    StringBuffer sb = new StringBuffer();
                    // getObject is the blocking SDK call, which is why this runs on the executor.
                    InputStream inputStream = oss.getObject(get).getObjectContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                    try {
                        String line;
                        // readLine strips line endings, so a body of "a\nb" arrives as "ab".
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                    } finally {
                        reader.close();
                    }
                    Logutils.e("map-------------------------" + sb.toString());
                    // The callback runs on the executor thread, not the caller's thread.
                    callback.result(sb.toString());
                } catch (ClientException e) {
                    // 本地异常如网络异常等
                    e.printStackTrace();
                    // "-1" is the shared error marker for all three failure kinds, so a caller
                    // cannot tell which one happened.
                    callback.result("-1");
                } catch (ServiceException e) {
                    // 服务异常
                    Logutils.e("RequestId", e.getRequestId());
                    Logutils.e("ErrorCode", e.getErrorCode());
                    Logutils.e("HostId", e.getHostId());
                    Logutils.e("RawMessage", e.getRawMessage());
                    callback.result("-1");
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.result("-1");
                }
            }
        });

    }

    /**
     * @param AliBucketName 桶名
     * @param objectKey     key
     * @return 是否存在
     */
    public static boolean isExist(String AliBucketName, String objectKey) {
        try {
            // Blocking existence check against the device client; it waits for the network round
            // trip on the calling thread.
            boolean exist = deviceOSS.doesObjectExist(AliBucketName, objectKey);
            if (exist) {
                return true;
            }
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            // 服务异常
            Log.e("ErrorCode", e.getErrorCode());
            Log.e("RequestId", e.getRequestId());
            Log.e("HostId", e.getHostId());
            Log.e("RawMessage", e.getRawMessage());
        }
        // Reached both when the object is absent and when the check throws, so false may also mean
        // the check failed.
        return false;
    }

    /**
     * Clears only device-side state; userOSS and the STS beans keep their values.
     */
    public static void onDestory() {
        deviceOSS = null;
        // Restoring the bare prefix lets the next registerSTS append a product key again instead
        // of keeping the old one.
        DIR_DEVICE = "device/";
    }

    /**
     * 设备STS凭证
     *
     * @param context
     * @param stsBean
     * @param deviceListBean
     * @param deviceSecret   设备密钥
     * @param lisenter       获取设备凭证回调
     */
    public static void registerSTS(final Context context, final STSBean stsBean, final DeviceListBean deviceListBean, final String deviceSecret, final IRegisterLisenter lisenter) {
        // Wraps the secret in a DeviceInfoBean and registers a device credential with isUser
        // false.
        DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
        deviceInfoBean.setDeviceSecret(deviceSecret);
        registerSTS(context, stsBean, false, deviceListBean, deviceInfoBean, lisenter);
    }

    /**
     * @param context
     * @param stsBean        建议设置为连接上设备成功之后调用
     * @param isUser         true: 获取user凭证  false: 获取device凭证
     * @param deviceListBean 仅isUser为false有效
     * @param deviceInfoBean 仅isUser为false有效
     * @param registerListener
     */
    public static void registerSTS(final Context context,
                                   final STSBean stsBean,
                                   final boolean isUser ,
                                   final DeviceListBean deviceListBean,
                                   final DeviceInfoBean deviceInfoBean,
                                   final IRegisterLisenter registerListener) {
        // Captured here and used later inside the credential provider for the encrypted user id.
        final UserData userData = MyApplication.getInstance().getUserData();
        // The bean is stored synchronously, before any client exists, so bucket lookups work right
        // away even though the client arrives later.
        if (isUser) {
            mStsUserBean = stsBean;
        } else {
            mStsDeviceBean = stsBean;
        }
        if (deviceListBean != null) {
            // The key is appended only while the prefix is still bare, so repeated calls keep the
            // first product key; with product key "pk" the prefix becomes "device/pk/".
            if (DIR_DEVICE.equals("device/")) {
                DIR_DEVICE =DIR_DEVICE + deviceListBean.getProductKey() + "/";
            }
        }
        // Client creation runs off the calling thread; registerListener reports when that work is
        // done.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                String endpoint = stsBean.getEndpoint();
                ClientConfiguration conf = new ClientConfiguration();
                // Timeouts are in milliseconds: 15 seconds to connect and 15 seconds per socket
                // read, at most 5 parallel requests and 2 retries after an error.
                conf.setConnectionTimeout(15 * 1000);
                conf.setSocketTimeout(15 * 1000);
                conf.setMaxConcurrentRequest(5);
                conf.setMaxErrorRetry(2);
                // oss为提供日志打印
                OSSLog.enableLog();
                if (isUser) {
                    // The SDK calls this provider when it needs credentials, so the HTTP fetch
                    // below happens on demand during OSS requests, not during registration.
                    OSSFederationCredentialProvider credetialProvider = new OSSFederationCredentialProvider() {
                        @Override
                        public OSSFederationToken getFederationToken() {
                            try {
                                String _url = HttpUrl.URL_PATH_USER_STS;
                                // The request token is the user's session token plus "@" and a
                                // timestamp, AES-encrypted with the key and IV held in the user
                                // data.
                                String data = AES.encrypt(MyApplication.getInstance().getUserData().getToken() + "@" + TimestampTool.getTimestamp(),
                                        MyApplication.getInstance().getUserData().getAesKEY(), MyApplication.getInstance().getUserData().getAesIV());
                                Map<String, String> map = new HashMap<>();
                                // The data parameter is a JSON object holding only the encrypted
                                // user id.
                                map.put("userId", AES.encrypt(userData.getUserId()));
                                String jsons = new Gson().toJson(map);
                                // Both query values are URL-escaped so the JSON braces and the
                                // encrypted text stay intact in the GET request.
                                String _data = URLEncoder.encode(jsons);
                                String _token = URLEncoder.encode(data);
                                URL url = new URL(_url + "?data=" + _data + "&token=" + _token);
                                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                InputStream input = urlConnection.getInputStream();
                                // The server reply is read as UTF-8 text and parsed as JSON.
                                String result = IOUtils.readStreamAsString(input, "utf-8");
                                JSONObject json = new JSONObject(result);
                                // org.json throws JSONException when "data" is missing; the catch
                                // below turns that into a null token.
                                JSONObject data_json = json.getJSONObject("data");
                                if (data_json != null) {
                                    String accessKeyId = data_json.getString("accessKeyId");
                                    String accessKeySecret = data_json.getString("accessKeySecret");
                                    String securityToken = data_json.getString("securityToken");
                                    // expiration arrives as a number, is formatted through
                                    // TimestampTool into the UTC pattern, and then becomes epoch
                                    // seconds for the token.
                                    long expiration = setExpirationInGMTFormat(TimestampTool.getDate(Long.parseLong(data_json.getString("expiration")), "yyyy-MM-dd'T'HH:mm:ss"));
                                    // The raw reply is saved in preferences under the user STS key
                                    // before the token is returned.
                                    SharePreferencesUtils.putString(SharePreferencesUtils.USER_STS , result);
                                    return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Any error in fetching or parsing makes the provider return null
                            // instead of a token.
                            return null;
                        }
                    };
                    // Replaces any earlier user client; requests already made keep the client they
                    // were given.
                    userOSS = new OSSClient(context, endpoint, credetialProvider);
                } else {
                    // The device client is built only when both beans are given; otherwise
                    // deviceOSS keeps its earlier value, possibly null.
                    if (deviceListBean != null) {
                        if (deviceInfoBean != null) {
                            OSSFederationCredentialProvider credetialProvider = new OSSFederationCredentialProvider() {
                                                @Override
                                                public OSSFederationToken getFederationToken() {
                                                    try {
                                                        String _url = HttpUrl.URL_PATH_DEVICE_STS;
                                                        String data = AES.encrypt(MyApplication.getInstance().getUserData().getToken() + "@" + TimestampTool.getTimestamp(),
                                                                MyApplication.getInstance().getUserData().getAesKEY(), MyApplication.getInstance().getUserData().getAesIV());
                                                        Map<String, String> map = new HashMap<>();
                                                        // The device request adds the device name and a
                                                        // verification token to the encrypted user id.
                                                        map.put("userId", AES.encrypt(userData.getUserId()));
                                                        map.put("deviceName",deviceListBean.getDeviceName());
                                                        // Current time in whole seconds, used both in the
                                                        // hash and as the visible suffix.
                                                        long seconds = TimestampTool.getCurrentTime() / 1000;
                                                        // The token is the MD5 of the device secret followed
                                                        // by the seconds, with the seconds appended in plain
                                                        // form; at seconds 1000 it is MD5(secret + "1000")
                                                        // followed by "1000".
                                                        map.put("verificationToken", MD5.GetMD5Code(deviceInfoBean.getDeviceSecret() + seconds) + seconds);
                                                        String jsons = new Gson().toJson(map);
                                                        String _data = URLEncoder.encode(jsons);
                                                        String _token = URLEncoder.encode(data);
                                                        URL url = new URL(_url + "?data=" + _data + "&token=" + _token);
                                                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                                        InputStream input = urlConnection.getInputStream();
                                                        String result = IOUtils.readStreamAsString(input, "utf-8");
                                                        JSONObject json = new JSONObject(result);
                                                        JSONObject data_json = json.getJSONObject("data");
                                                        if (data_json != null) {
                                                            String accessKeyId = data_json.getString("accessKeyId");
                                                            String accessKeySecret = data_json.getString("accessKeySecret");
                                                            String securityToken = data_json.getString("securityToken");
                                                            long expiration = setExpirationInGMTFormat(TimestampTool.getDate(Long.parseLong(data_json.getString("expiration")), "yyyy-MM-dd'T'HH:mm:ss"));
                                                            // Cached under the device STS key, separate from the
                                                            // user reply.
                                                            SharePreferencesUtils.putString(SharePreferencesUtils.DEVICE_STS , result);
                                                            return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    return null;
                                                }
                                            };
                            deviceOSS = new OSSClient(context, endpoint, credetialProvider);
                        }
                    }
                }
                // Fires once the branch above finishes, even when no device client was built
                // because a bean was null.
                if (registerListener != null) {
                    registerListener.onSuccuss();
                }
            }
        });
    }

    /**
     * Parses a "yyyy-MM-dd'T'HH:mm:ss" string as UTC and returns epoch seconds, the unit the
     * federation token expects.
     */
    public static long setExpirationInGMTFormat(String date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Fixing the zone to UTC keeps the result independent of the device's local time zone.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date d = df.parse(date);
            return d.getTime() / 1000;
        } catch (ParseException e) {
            if (OSSLog.isEnableLog()) {
                e.printStackTrace();
            }
            // On a parse error the token is treated as valid for 30 more seconds: a skewed clock
            // of 5,000,000 ms gives 5000 + 30 = 5030.
            return DateUtil.getFixedSkewedTimeMillis() / 1000 + 30;
        }
    }

    // STS注册完成回调
    public interface IRegisterLisenter {
        /**
         * Called on the executor thread after registerSTS finishes its client setup.
         */
        public void onSuccuss();
    }
}
