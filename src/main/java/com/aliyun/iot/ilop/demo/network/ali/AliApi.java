/*
 * Wraps the cloud calls a sweeper-robot app makes and the JSON payloads it sends. Most public
 * methods build an iotAuth IoTRequest for one fixed gateway path and API version and pass it, with
 * the caller's IoTCallback, to a new API client, so results arrive only through that callback.
 * Device-service helpers pack their arguments into a map and go through one of two
 * sendDeviceService overloads: the HTTP service-invoke path, or the PanelDevice stored by
 * setPanelDevice. Several set* builders only return a Gson JSON string for the caller to send. OSS
 * methods read and write objects through the client and STS bean held by OSSManager, and debug-log
 * upload walks a shared static file list one object at a time.
 */
package com.aliyun.iot.ilop.demo.network.ali;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.aliyun.alink.linksdk.channel.core.base.AError;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileRequestListener;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileSubscrbieListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.data.PanelMethodExtraData;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.utils.TmpEnum;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.adapter.APIGatewayHttpAdapterImpl;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.sweep.StatisticBean;
import com.aliyun.iot.ilop.demo.javabean.STSBean;
import com.aliyun.iot.ilop.demo.javabean.SweepAppointment;
import com.aliyun.iot.ilop.demo.javabean.SweepArea;
import com.aliyun.iot.ilop.demo.module.downloadApk.GetCallBack;
import com.aliyun.iot.ilop.demo.util.FileUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.StringUtil;
import com.aliyun.iot.ilop.demo.util.TimestampTool;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.toast.ToastUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阿里接口类  网络请求
 */
public class AliApi {

    /**
     * Read once, when AliApi is first initialized, so a later replacement of the application's
     * mHandler is not seen through this field.
     */
    private static Handler handler = MyApplication.getInstance().mHandler;
    /**
     * One Gson instance serves every payload builder below and is exposed through getGson, so all
     * JSON produced here shares the same default Gson settings.
     */
    private static Gson mGson = new Gson();
    /**
     * Listener for the debug-log upload in progress. upLoadDebugLog sets it and finishUpload
     * clears it. Because it is static, only one upload run can report at a time, and starting a
     * second run replaces the first run's listener.
     */
    private static DebugFileUploadCallback mUploadCallback;
    /**
     * 15 * 1000 = 15000 milliseconds.
     */
    public static int TIME_OUT = 15 * 1000; //超时时间
    /**
     * Position in totalFiles of the file being uploaded. upLoadDebugLog resets it to 0, and each
     * OSS success or failure advances it by one before the next file starts.
     */
    private static int uploadIndex = 0;
    /**
     * Absolute paths of the log files chosen for upload. The list runs parallel to totalFileNames,
     * so the same index names the same file in both.
     */
    private static ArrayList<String> totalFiles; //全部文件
    /**
     * Bare file names matching totalFiles. Each is used as the last segment of the OSS object key
     * and as the entry copied into uploadFiles on success.
     */
    private static ArrayList<String> totalFileNames; //全部文件名
    /**
     * Names of files whose upload succeeded, in upload order. The list is handed to the listener
     * as the run's result and is null outside a run.
     */
    private static ArrayList<String> uploadFiles; //上传成功的文件

    /**
     * Values for the "StartMode" field that setActivateArea and setActivateAreaForAuto write. They
     * are compile-time constants, so they are read as AliApi.StartMode.X without an instance. The
     * numbering does not follow declaration order: SMART_AREA is 1 and DEPTH_TOTAL is 2.
     */
    public class StartMode {
        public static final int STANDAND_TOTAL = 0;
        public static final int DEPTH_TOTAL = 2;
        public static final int SMART_AREA = 1;
        public static final int CONFIRM_AREA = 3;
        public static final int CONFIRM_AREA_AGAIN = 4;
        public static final int CUR_POINT_AREA = 5;
    }

    /**
     * Operation names for automatic area handling. autoAreaService sends whatever operate string
     * it receives under the "Operate" key, without checking it against these values.
     */
    public class AutoArea {
        public static final String AUTO_SPLIT = "split";
        public static final String AUTO_MERGE = "merge";
        public static final String AUTO_RESET = "reset";
        public static final String AUTO_CLEAR = "clear";
    }

    /**
     * Numeric work-mode codes. The values are sparse: nothing here is defined for 1 or for 4
     * through 9.
     */
    public class WorkMode {
        public static final int IDLE = 0;
        public static final int SWEEP = 2;
        public static final int CHARGE = 3;
        public static final int PAUSE = 10;
        public static final int FAU = 11;
        public static final int DORMANT = 12;
        public static final int BACKCHARGE = 13;
        public static final int FULLCHARGE = 14;
        public static final int FINDCHARGERPAUSE = 15;
        public static final int ROBOT_SHUT_DOWN = 16;
        public static final int CONTROL = 17;
    }

    /**
     * Operation strings for map handling. operateMap sends the chosen string under "operate",
     * always with MAP_OPERATE as the service identifier.
     */
    public class MAP_OPERATE_VALUE {
        public static final String OPERATE_DELETE = "delete";
        public static final String OPERATE_CREATE = "create";
        public static final String OPERATE_SETMAP = "setMap";
        public static final String OPERATE_SETMAPINFO = "setMapInfo";
        public static final String OPERATE_SAVE = "save";
    }

    public static final int REQUEST_CODE = 10123; //请求码
    /**
     * Gateway API paths that the request methods below pass to IoTRequestBuilder.setPath. Each
     * path is paired with its own API version at the call site.
     */
    public static final String MODIFY_ACCOUNT = "/iotx/account/modifyAccount";//编辑信息
    public static final String TOKEN_CHECK = "/awss/token/check";//token检测
    public static final String BIND_DEVICE = "/awss/token/user/bind"; //todo (设备绑定)
    public static final String PRODUCT_FILTER = "/awss/enrollee/product/filter"; //筛选出未绑定设备
    public static final String GET_DEVICE = "/awss/enrollee/list/get"; //获取设备
    public static final String UN_BIND = "/uc/unbindAccountAndDev"; //todo (取消绑定) 解绑
    public static final String SET_DEVICE_NICK_NAME = "/uc/setDeviceNickName";//todo  (设置别名)刷新设备名
    public static final String GET_DEVICE_INFO = "/thing/info/get";//todo   (获取详情) 设备详情
    public static final String SERVICE_INVOKE = "/thing/service/invoke";//调用服务
    public static final String SERVICE_REPLY = "/thing/service/invoke/reply";//调用服务
    public static final String GET_NOTICE = "/message/center/device/notice/list";//todo (消息通知类型)
    public static final String GET_PROGRESS_BY_USER = "/thing/ota/progress/getByUser";//todo 获取升级进度
    public static final String GET_BY_ACCOUNT_AND_DEV = "/uc/getByAccountAndDev"; //todo (查询分享) 分享者账户昵称，分享给
    public static final String BATCH_UPGRADE_BY_USER = "/thing/ota/batchUpgradeByUser";//批量固件升级
    public static final String QUERY_BY_USER = "/thing/ota/info/queryByUser";//获取固件最新信息
    public static final String PROGRESS_POST_BY_USER = "/ota/progress/postByUser";//上报升级进度
    public static final String PROPERTIES_GET = "/thing/properties/get";//todo  云端获取属性
    public static final String CMD_PATH = "/thing/properties/set";//属性设置
    public static final String EVENT_GET = "/living/device/event/timeline/get";//获取事件
    public static final String PROPERTY_TIMELINE = "/living/device/property/timeline/get";//todo  云端获取轨迹
    public static final String CONFIRM_SHARE = "/uc/confirmShare"; //todo(确认分享)
    public static final String BIND_TMALL = "/account/taobao/bind";//todo 绑定天猫账号
    /**
     * From here on the constants are thing-model identifiers, not gateway paths. They are passed
     * as the "identifier" of a service call or used as a property key.
     */
    public static final String UPDATE_MAP = "UpdateMap"; //更新地图
    public static final String NICK_NAME = "Nickname"; //昵称
    public static final String START_CLEAN = "StartClean"; //开始清扫
    public static final String RESUME_CLEAN = "ResumeClean"; //继续清扫
    public static final String TIME_TACTICS = "TimeTactics"; //定时任务获取/设置
    public static final String PAUSE_SWITCH = "PauseSwitch"; //暂停开关
    public static final String UNREGISTER = "account/unregister";//注销
    public static final String SCAN_BIND_BY_SHARE_QRCODE = "/uc/scanBindByShareQrCode";//共享设备
    public static final String ADD_FEEDBACK = "/feedback/add";//添加反馈信息
    public static final String GET_FEEDBACK_MESSAGE = "/feedback/getbytopicId";//获取反馈信息
    public static final String GET_FEEDBACK_LIST = "/feedbacklist/querybyuid";//获取反馈列表
    public static final String REPLY_ADD_FEEDBACK = "/feedback/reply/add";//回复反馈
    public static final String RED_POINT_FEEDBACK = "/feedback/redpoint/get";//是否有新消息到达
    public static final String UPDATE_FEEDBACK_STATUS = "/feedback/reply/status/readable/update";//更新消息已读
    public static final String PUSH_MESSAGE_NEW = "/message/center/query/push/message";//消息
    public static final String DELETE_MSG_PHYSICAL = "/message/center/record/delete";//删除

    //属性 或者服务的值
    public static final String REQUEST_WIFI_INFO = "RequestWifiInfo";//wifi 详情
    public static final String WINDPOWER = "WindPower";//风速
    public static final String REMOTE_CONTROL = "RemoteControl";//遥控开关
    public static final String LED_SWITCH = "LedSwitch";//灯
    public static final String CUR_PATH = "CurPath"  ;//当前路线
    public static final String FIND_ROBOT = "FindRobot" ;//推送设备
    public static final String WORK_MODE = "WorkMode";//工作模式
    public static final String FORBIDMODE = "ForbidMode";//禁区
    public static final String DUST_FREQ = "DustFreq";//集尘
    public static final String SIDE_BRUSH_TIME = "SideBrushTime";//边刷
    public static final String VOL =  "Vol";//声音大小
    public static final String MAIN_BRUSH_TIME =   "MainBrushTime";//主刷
    public static final String WATER = "Water";//水量
    public static final String FILTER_TIME = "FilterTime";//滤网
    public static final String STOP_CLEAN =  "StopClean";//停止清扫
    public static final String PATH_GET = "PathGet";//路线获取
    public static final String DELETE_MAP =      "DeleteMap";//删除地图
    public static final String APP_REMOTE_CTRL = "AppRemoteCtrl";//遥控
    public static final String START_DUST_CENTER = "StartDustCenter";//一键集尘
    public static final String OTA_PROGRESS = "OTAProgress";//OTA进度
    public static final String SENSOR_TIME = "SensorTime";//传感器
    public static final String AREA_INFO = "AreaInfo";//区域信息
    public static final String AREA_INFO_ARRAY = "AreaInfoArray";
    public static final String AUTO_PARTITION = "AutoPartition";//自动分区
    public static final String APP_STATE = "AppState";//更新保存当前状态
    public static final String UPDATE_VOICE_PACK = "UpdateVoicePack";//更新声音包地址
    public static final String VOICE_PACKET = "VoicePacket";//设置当前声音包
    public static final String MAP_OPERATE = "MapOperate";//地图信息更新

    /**
     * More gateway paths, for thing-model definitions, message queries, sharing and notification
     * switches.
     */
    public static final String TSL_GET = "/thing/tsl/get";//获取属性定义
    public static final String getByAppKey = "/thing/productInfo/getByAppKey";//属性定义
    public static final String GET_BY_PRODUCY_KEY = "/thing/tsl/getByProducyKey";//获取 tsl
    public static final String QUERY_MESSAGE_NEW = "/message/center/push/record/query";//查询D
    public static final String QUERY_MESSAGE = "/message/center/record/query";//查询D
    public static final String GET_SHARE_NOTICE_LIST = "/uc/getShareNoticeList"; //todo (分享通知)
    public static final String LIST_BINDING_BY_DEV = "/uc/listBindingByDev";
    public static final String LIST_BINDING_BY_ACCOUNT = "/uc/listBindingByAccount";
    public static final String APICLIENT_PATH_QUERYPRODUCTINFO = "/thing/detailInfo/queryProductInfo";//检测版本升级
    public static final String SHARE_DEVICES_AND_SCENES = "/uc/shareDevicesAndScenes"; //todo(分享设备给用户)
    public static final String CLEAR_SHARE_NOTICELIST = "/uc/clearShareNoticeList";//todo  清除通知)
    public static final String GENERATE_SHARE_QRCODE = "/uc/generateShareQrCode";//todo 扫码共享
    public static final String UNBIND_BY_MANAGER = "/uc/unbindByManager";//todo 用户主动解绑
    public static final String SET_NOTICE = "/message/center/device/notice/set";//设置通知开关
    public static final String SET_TOTAL_NOTICE = "/message/center/device/global/notice/set";//所有通知开关设置
    public static final String OTA_GETBYUSER = "/thing/ota/progress/getByUser";//获取进度
    /**
     * Full topic strings, with fixed product and device segments, for publishing over the mobile
     * channel rather than calling the HTTP gateway.
     */
    public static final  String CUSTOMCMD = "/sys/a1AqHQUFWB1/LD_SWEEPER_TEST/thing/event/property/post";
    public static final  String CUSTOMCMD_SEND = "/sys/a1AqHQUFWB1/LD_SWEEPER_TEST/thing/service/property/set";
    public static final String TOPIC = "/test/publish"; //demo 全部发送
    public static final String TEST_PATH = "/kit/debug/ping"; //测试方法

    /**
     * Topic suffixes for property, event, online-status and service-notification messages.
     */
    public static final String TOPIC_PROPERTIES = "/thing/properties"; //属性发送
    public static final String TOPIC_EVENT = "/thing/events"; //事件上报
    public static final String TOPIC_STATUS = "/thing/status"; //设备在线状态
    public static final String TOPIC_NOTIFY = "/_thing/event/notify";  //设备服务下发


    /**
     * Sends one request with a single "input" parameter to the debug path. A 200 response has its
     * data logged as JSON through fastjson. Failures and other codes end silently.
     */
    public static void test() {
        IoTRequest build = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath(TEST_PATH)
                .setApiVersion("1.0.0")
                .addParam("input", "测试")
                .build();
        new IoTAPIClientFactory().getClient().send(build, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Any code other than 200 returns here, before anything is logged.
                if (200 != ioTResponse.getCode()) {
                    String msg = ioTResponse.getMessage();
                    String localizedMsg = ioTResponse.getLocalizedMsg();
                    return;
                }
                Logutils.e("TEST_PATH==data===" + JSON.toJSON(ioTResponse.getData()));
            }
        });
    }

    /**
     * 请求wifi 信号
     *
     * @param iotId    识别
     * @param value    属性值
     * @param callback 回调
     */
    public static void RequestWifiInfo(String iotId, String value, IoTCallback callback) {
        // Service arguments are {"Info":1}. value is the service identifier sent, for example
        // REQUEST_WIFI_INFO. The callback is typed IoTCallback, so the HTTP overload of
        // sendDeviceService is chosen, and a null callback gets that overload's default toast
        // handler.
        Map<Object, Object> map = new HashMap<>();
        map.put("Info", 1);
        sendDeviceService(iotId, value, map, callback);
    }


    /**
     * Read by the OSS callbacks in startUploadFiles on every progress, success and failure event.
     * It returns null once finishUpload has run, which is why each use is null-checked.
     */
    public static DebugFileUploadCallback getUploadCallback() {
        return mUploadCallback;
    }

    /**
     * 添加反馈信息
     *
     * @param iotId       唯一id
     * @param content     反馈内容
     * @param productKey  产品 key
     * @param contact     联系
     * @param topic       主题
     * @param appVersion  反馈 apk 版本
     * @param deviceName  产品名称
     * @param ioTCallback 回掉
     */
    public static void addFeedback(String iotId, String content, String productKey, String contact, String topic, String appVersion, String deviceName, IoTCallback ioTCallback) {
        // Feedback request for API version 1.0.3. type is fixed at 1. mobileSystem joins "Android"
        // and the OS release with no separator, so a release of "12" is sent as "Android12".
        // mobileModel comes from Build.MODEL.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(ADD_FEEDBACK)//反馈信息
                .setApiVersion("1.0.3")
                .addParam("iotId", iotId)
                .addParam("mobileSystem", "Android" + Build.VERSION.RELEASE)
                .addParam("appVersion", appVersion)//fixme  反馈提供
                .addParam("type", 1) //客户反馈
                .addParam("productKey", productKey)
                .addParam("content", content)
                .addParam("mobileModel", Build.MODEL)
                .addParam("contact", contact)
                .addParam("topic", topic)
                .addParam("devicename", deviceName)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }

    /**
     * 回复问题
     */
    public static void addNewFeedback(String topicId, String content, String appVersion, IoTCallback ioTCallback) {
        // Reply to an existing feedback topic, API 1.0.0. The key here is "topicid", while
        // getFeedbackMessage and updateFeedBackStatus use "feedbackTopicId", so keys cannot be
        // copied between these endpoints.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(REPLY_ADD_FEEDBACK)//反馈信息
                .setApiVersion("1.0.0")
                .addParam("topicid", topicId)
                .addParam("type", 1)
                .addParam("content", content)
                .addParam("mobileModel", Build.MODEL)
                .addParam("mobileSystem", "Android" + Build.VERSION.RELEASE)
                .addParam("appVersion", appVersion)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }


    /**
     * 扫地机分区操作(应该使用propertyName作为字段,而不是直接使用“AutoAreaSet”，否则会出现因为AutoSet属性校验报错)
     *
     * @param iotId
     * @param value      属性
     * @param autoAreaId
     * @param mapId
     * @param operate    操作类型
     * @param extra      额外字段，扫地机扩展（例如：分割区域时，handle点坐标）
     * @param callback   回调
     */
    public static void autoAreaService(String iotId, String value, long autoAreaId, long mapId, String operate,
                                       Map<String, Object> extra, IoTCallback callback) {
        // Both ids are sent as longs. extra is turned into a JSON string by fastjson and stored as
        // a string under "Extra", not as a nested object, so the device gets text it has to parse
        // again.
        Map<Object, Object> map = new HashMap<>();
        map.put("AutoAreaId", autoAreaId);
        map.put("MapId", mapId);
        map.put("Operate", operate);
        String json = JSON.toJSONString(extra);
        map.put("Extra", json);
        sendDeviceService(iotId, value, map, callback);
    }

    /**
     * 异步 发送消息
     */
    public static void ayncSendPublishRequest(String topic) {
        //todo Topic如果有特殊功能：请把variable和value作为请求的query参数
        // 关于Topic：必须使用上报属性时TSL定义的topic,直接拷贝这里修改即可
        String topics = "/sys/a1AqHQUFWB1/LD_SWEEPER_TEST/thing/service/property/set";
        // Publishes {"status":1} over MobileChannel to the fixed topics string declared above. The
        // outcome is only logged, and nothing reports back to the caller.
        JSONObject request = new JSONObject();
        try {
            // put with a constant key and an int value is caught as required by org.json, and the
            // request is still sent after any exception.
            request.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MobileChannel.getInstance().ayncSendPublishRequest(topics, request, new IMobileRequestListener() {
            @Override
            public void onSuccess(String rsp) {
                Logutils.e("onSuccess===ayncSendPublishRequest= " + rsp);
            }

            @Override
            public void onFailure(AError err) {
                Logutils.e("onFailure==" + "onFailure=== " + err.getCode() + "===" + err.getMsg());
            }
        });
    }

    /**
     * Index of the file now in flight. OSS callbacks read it before calling incrementUploadIndex,
     * to pick the name that goes into uploadFiles.
     */
    public static int getUploadIndex() {
        return uploadIndex;
    }

    /**
     * 上传地图
     *
     * @param iotId
     * @param value
     * @param url        上传地址
     * @param md5        路径
     * @param rotate     旋转度数
     * @param objectName
     * @param callback   回调
     */
    public static void backMap(String iotId, String value, String url, String md5, float rotate,
                               String objectName, IoTCallback callback) {
        // Service arguments are Url, Md5, Rotate (a float) and ObjectName, sent through the HTTP
        // overload of sendDeviceService under the identifier in value.
        Map<Object, Object> map = new HashMap<>();
        map.put("Url", url);
        map.put("Md5", md5);
        map.put("Rotate", rotate);
        map.put("ObjectName", objectName);
        sendDeviceService(iotId, value, map, callback);
    }

    /**
     * 批量固件升级
     *
     * @param iotIds   识别
     * @param callback 回调
     */
    public static void batchUpgradeByUser(ArrayList<String> iotIds, IoTCallback callback) {
        // The whole id list goes in a single request under "iotIds", API 1.0.2.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(BATCH_UPGRADE_BY_USER)
                .setApiVersion("1.0.2")
                .addParam("iotIds", iotIds)
                .build();
        new IoTAPIClientFactory().getClient().send(request, callback);
    }

    /**
     * /todo 绑定设备
     *
     * @param productKey
     * @param deviceName
     * @param token
     * @param callback
     */
    public static void bindDevice(String productKey, String deviceName, String token, IoTCallback callback) {
        // Binds the device named by productKey and deviceName to the logged-in account, using the
        // token passed in as the "token" parameter, API 1.0.3.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(BIND_DEVICE)
                .setApiVersion("1.0.3")
                .addParam("productKey", productKey)
                .addParam("deviceName", deviceName)
                .addParam("token", token)
                .build();
        new IoTAPIClientFactory().getClient().send(request, callback);
    }

    /**
     * 绑定天猫账号
     *
     * @param authCode
     */
    public static void bindTaobaoAccount(String authCode, IoTCallback callback) {

        // Parameters are set with setParams on a one-entry map rather than with addParam. The
        // outcome depends on callback: the caller's callback is used when given, otherwise a
        // built-in one shows toasts.
        Map<String, Object> map = new HashMap<>();
        map.put("authCode", authCode);

        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")//必填
                .setApiVersion("1.0.5")//必填
                .setPath(BIND_TMALL)//必填
                .setParams(map)//必填
                .setScheme(Scheme.HTTPS)
                .build();


        //2.发送请求
        if (null != callback) {
            new IoTAPIClientFactory().getClient().send(request, callback);
        } else {
            new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {
                    //todo 请求失败的处理
                    Logutils.e("bindAccount===onFailure");
                    ToastUtils.show(R.string.network_connect_fail);
                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                    //请求成功的回调
                    Logutils.e("bindAccount===onResponse");
                    int code = ioTResponse.getCode();
                    // 200 shows the bound-success text, 400 the already-bound text, and any other
                    // code the bind-failed text. A transport failure shows the network-failure
                    // text from onFailure.
                    if (code == 200) {
                        ToastUtils.show(R.string.bind_tm_success);
                    } else if (code == 400) {
                        ToastUtils.show(R.string.has_bind_tm);
                    } else {
                        ToastUtils.show(R.string.bind_tm_fail);
                    }
                }
            });
        }
    }

    /**
     * Post-increment, so the value returned is the index before the step. An index of 2 returns 2
     * and leaves the field at 3. Callers ignore the return and re-read the index through
     * getUploadIndex.
     */
    public static int incrementUploadIndex() {
        return uploadIndex++;
    }

    /**
     * 查看token是否过期
     */
    public static void checkToken(String token, IoTCallback mIotResponseCallback) {
        // Sends the token to the check path at API 1.0.10. Whether the token has expired comes
        // back only through the callback.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(TOKEN_CHECK)
                .setApiVersion("1.0.10")
                .addParam("token", token)
                .build();
        new IoTAPIClientFactory().getClient().send(request, mIotResponseCallback);
    }

    /**
     * 清除通知
     *
     * @param ioTCallback
     */
    public static void clearShareNoticeList(IoTCallback ioTCallback) {
        // Request with no parameters, API 1.0.2, so it applies to the current account.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(CLEAR_SHARE_NOTICELIST)
                .setApiVersion("1.0.2")
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }

    /**
     * 确认分享
     *
     * @param recordIdList
     * @param agree
     * @param ioTCallback
     */
    public static void confirmShare(List<String> recordIdList, int agree, IoTCallback ioTCallback) {
        // recordIdList holds the share records being answered. agree is sent as an int, and its
        // meaning is decided by the server.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(CONFIRM_SHARE)
                .setApiVersion("1.0.2")
                .addParam("recordIdList", recordIdList)
                .addParam("agree", agree)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }

    /**
     * MobileChannel 接口调用示例
     * asyncSendRequest
     */
    public static void connectTest() {

        // Builds {"key":"value"} and sends it with asyncSendRequest to the literal path
        // "path/of/topic" with null params. The response is only logged.
        JSONObject request = new JSONObject();

        try {
            String outer = "key";
            String inner = "value";
            request.put(outer, inner);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MobileChannel.getInstance().asyncSendRequest("path/of/topic", null, request, new IMobileRequestListener() {
            @Override
            public void onSuccess(String rsp) {
                Logutils.e("onSuccess, rsp = " + rsp);
            }

            @Override
            public void onFailure(AError err) {
                Logutils.e("onFailure");
            }
        });
    }

    /**
     * 获取所有文件
     */
    public static ArrayList getTotalFileNames() {
        // Returns the live list, not a copy, and it is null outside an upload run.
        return totalFileNames;
    }
    /**
     * 删除地图
     *
     * @param iotId
     * @param value    识别
     * @param callback 回调
     */
    public static void deleteMap(String iotId, String value, IoTCallback callback) {
        // Service arguments are {"Delete":1}, sent under the identifier passed as value.
        Map<Object, Object> map = new HashMap<>();
        map.put("Delete", 1);
        sendDeviceService(iotId, value, map, callback);
    }

    /**
     * 下载文件
     *
     * @param context
     * @param objectName(云上路径)
     * @param localPath
     * @param apkCallBack
     */
    public static void downloadApk(Context context, String objectName, String localPath, ApkCallBack apkCallBack) {
        // Blocking download of one OSS object into localPath, reporting progress as a percentage.
        // If the OSS client or STS bean is missing, or the file cannot be created, it returns
        // without calling apkCallBack at all. Any exception reaches onFail.
        InputStream content = null;
        try {
            OSS oss = OSSManager.userOSS;
            STSBean bean = OSSManager.mStsUserBean;
            if (oss == null || bean == null) {
                return;
            }
            String mBucket = bean.getBucketName();
            File element = FileUtils.createFile(context, localPath);
            if (element == null) {
                return;
            }
            GetObjectRequest get = new GetObjectRequest(mBucket, objectName);
            GetCallBack getCallBack = new GetCallBack();
            // waitUntilFinished blocks the calling thread until the OSS task completes. After
            // that, GetCallBack holds the GetObjectResult that the lines below read.
            oss.asyncGetObject(get, getCallBack).waitUntilFinished();
            // The whole object is buffered in memory. The array is sized from the reported content
            // length, cast to int.
            int lenght = (int) getCallBack.result.getContentLength();
            byte[] bytes = new byte[lenght];
            int index = 0;
            content = getCallBack.result.getObjectContent();
            // read may return fewer bytes than asked, so the loop keeps asking for the rest at the
            // current offset until index reaches the length.
            while (index < lenght) {
                int read = content.read(bytes, index, lenght - index);
                index += read;
                // Float arithmetic gives the percentage. After 512 of 2048 bytes, 512 * 1.0 / 2048
                // * 100 = 25.0, which is passed on as 25.
                double progress = index * 1.0F / lenght * 100.0F;
                // Progress is only reported while it is 100 or less, so the listener never sees a
                // value above 100.
                if (apkCallBack != null && progress <= 100) {
                    //todo 目前控制在 100 以内
                    Logutils.e("app progress==" + progress);
                    apkCallBack.onProgress((int) progress);
                }
            }
            // The file is written only after the full buffer has been read, so a partly read
            // download never reaches disk. finally closes the stream even if write fails.
            FileOutputStream fos = new FileOutputStream(element.getAbsoluteFile());
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }
            // Success is reported only when the byte count read equals the reported length.
            if (apkCallBack != null && index == lenght) {
                apkCallBack.onSuccess(element);
            }
        } catch (Exception e) {
            if (apkCallBack != null) {
                apkCallBack.onFail();
            }
            e.printStackTrace();
        } finally {
            // The OSS content stream is closed on every path, including after a failure, and a
            // close error is only logged.
            if (content != null) {
                try {
                    content.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Live list of names uploaded so far. The OSS success callback appends to it directly.
     */
    public static ArrayList getUploadFiles() {
        return uploadFiles;
    }

    /**
     * Re-enters startUploadFiles from the OSS completion callbacks, so each finished put starts
     * the next file.
     */
    public static void continueUploadFiles() {
        startUploadFiles();
    }

    /**
     * Ends an upload run. The listener gets the candidate names and the uploaded names, and then
     * every piece of shared upload state, the listener included, is nulled. A new run must start
     * through upLoadDebugLog. When the run never built its lists, for example because the log
     * folder is missing, uploadFinish receives nulls.
     */
    private static void finishUpload() {
        if (mUploadCallback != null)
            mUploadCallback.uploadFinish(totalFileNames, uploadFiles);
        totalFiles = null;
        totalFileNames = null;
        uploadFiles = null;
        mUploadCallback = null;
    }

    /**
     * 筛选
     *
     * @param iotDevices (未绑定在定远处需要查找)
     */
    public static void filterDevice(List<Map<String, String>> iotDevices, IoTCallback callback) {
        // Sends the locally discovered devices as a list of string maps under "iotDevices". The
        // server filters that list, and the answer arrives in the callback.
        IoTRequest request = new IoTRequestBuilder().
                setAuthType("iotAuth")//必填
                .setScheme(Scheme.HTTPS)
                .setPath(PRODUCT_FILTER)
                .setApiVersion("1.0.2")
                .addParam("iotDevices", iotDevices)
                .build();
        new IoTAPIClientFactory().getClient().send(request, callback);
    }

    /**
     * Shared Gson, also used by the anonymous panel callbacks to log results.
     */
    public static Gson getGson() {
        return mGson;
    }

    /**
     * 共享设备编码
     *
     * @param iotIdList
     * @param ioTCallback
     */
    public static void generateShareQrCode(List<String> iotIdList, IoTCallback ioTCallback) {
        // Builds a sharing QR-code request for the given device ids, API 1.0.2. The code itself
        // comes back in the callback.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(GENERATE_SHARE_QRCODE)
                .setApiVersion("1.0.2")
                .addParam("iotIdList", iotIdList)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }

    /**
     * 获取 apk 信息 oss 上路径为：common/apk/version_info.txt
     */
    public static void getApkInfo(ApkCallBack apkCallBack) {
        // Downloads a fixed text object asynchronously and passes its contents to
        // apkCallBack.getApkInfo. If the OSS client or STS bean is absent it returns without any
        // callback.
        final OSSClient oss = OSSManager.userOSS;
        if (oss == null) {
            return;
        }
        STSBean mStsUserBean = OSSManager.mStsUserBean;
        if (mStsUserBean == null) {
            return;
        }
        String bucketName = mStsUserBean.getBucketName();
        String objectKey = "common/apk/version_info.txt";
        // 构造下载文件请求
        GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);

        //设置下载进度监听
        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                // Progress is only written to the OSS debug log and is not forwarded to
                // apkCallBack.
                OSSLog.logDebug("getobj_progress: " + currentSize + "  total_size: " + totalSize, false);
            }
        });

        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功
                InputStream inputStream = result.getObjectContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                try {
                    StringBuffer str = new StringBuffer();
                    String line = null;
                    // readLine drops line breaks, so a file with lines "a" and "b" is delivered as
                    // "ab".
                    while ((line = reader.readLine()) != null) {
                        str.append(line);
                    }
                    if (apkCallBack != null) {
                        apkCallBack.getApkInfo(str.toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (apkCallBack != null) {
                        apkCallBack.onFail();
                    }
                } finally {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (apkCallBack != null) {
                    apkCallBack.onFail();
                }
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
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
     * APPKEY
     */
    public static String getAppKey(Context context) {
        // The key is looked up for the "china_production" environment name. modifyAccount performs
        // the same lookup.
        String appKey = APIGatewayHttpAdapterImpl.getAppKey(context, "china_production");
        return appKey;
    }

    /**
     * 获取根据appkey获取 tsl
     */
    public static void getByAppKey(IoTCallback callback) {
        // Takes no parameters, so the product is identified from the app's own key and
        // credentials, API 1.1.3.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(getByAppKey)
                .setApiVersion("1.1.3")
                .build();
        new IoTAPIClientFactory().getClient().send(request, callback);
    }


    public static void getByProducyKey(String productKey, String name, IoTCallback callback) {
        // The name parameter is sent as "deviceName", together with productKey, to the path
        // spelled GET_BY_PRODUCY_KEY.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(GET_BY_PRODUCY_KEY)
                .setApiVersion("1.0.2")
                .addParam("productKey", productKey)
                .addParam("deviceName", name)
                .build();
        new IoTAPIClientFactory().getClient().send(request, callback);
    }


    /**
     * Service arguments are {"Voice": id}. getCurrentVoice sends the same key with a fixed 1.
     */
    public static void getCurVoice(String iotId, String value, int id, IoTCallback callback) {
        Map<Object, Object> map = new HashMap<>();
        map.put("Voice", id);
        sendDeviceService(iotId, value, map, callback);
    }

    /**
     * 获取当前音量
     *
     * @param iotId
     * @param value
     */
    public static void getCurrentVoice(String iotId, String value, IoTCallback callback) {
        // Service arguments are {"Voice":1}, through the HTTP overload.
        Map<Object, Object> map = new HashMap<>();
        map.put("Voice", 1);
        sendDeviceService(iotId, value, map, callback);
    }


    /**
     * 获取设备列表
     *
     * @param pageSize
     * @param pageNum
     * @param callback
     */
    public static void getDevice(int pageSize, int pageNum, IoTCallback callback) {
        // Paging arguments go out unchanged as pageSize and pageNum, API 1.0.2.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")//必填
                .setScheme(Scheme.HTTPS)
                .setPath(GET_DEVICE)
                .setApiVersion("1.0.2")
                .addParam("pageSize", pageSize)
                .addParam("pageNum", pageNum)
                .build();
        new IoTAPIClientFactory().getClient().send(request, callback);
    }

    /**
     * 设备详情
     *
     * @param iotId
     * @param ioTCallback
     */
    public static void getDeviceInfo(String iotId, IoTCallback ioTCallback) {
        // Detail request for one device, keyed by iotId.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")//必填
                .setScheme(Scheme.HTTPS)
                .setPath(GET_DEVICE_INFO)
                .setApiVersion("1.0.2")
                .addParam("iotId", iotId)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }


    /**
     * 获取事件
     *
     * @param iotId
     * @param identifier
     * @param startTime
     * @param end
     * @param pageSize
     * @param asc
     * @param ioTCallback
     */
    public static void getEventsByHttps(String iotId, String identifier, String startTime, String end, String pageSize, String asc, IoTCallback ioTCallback) {
        // All arguments are sent as strings, exactly as given. The parameter names map onto
        // different keys: startTime to "start", pageSize to "limit" and asc to "order".
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")//必填
                .setScheme(Scheme.HTTPS)
                .setPath(EVENT_GET)
                .setApiVersion("1.0.0")
                .addParam("iotId", iotId)
                .addParam("identifier", identifier)
                .addParam("start", startTime)
                .addParam("end", end)
                .addParam("limit", pageSize)
                .addParam("order", asc)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }

    /**
     * 获取执行结果
     *
     * @param data
     * @return
     */
    public static String getExeResult(String data) {
        // Outcomes: null or "" gives ""; a null object from the parser gives "1"; a missing
        // "ExeResult" gives ""; otherwise the value as a string. For example, {"ExeResult":0}
        // returns "0".
        String s = "";
        if (data == null || "".equals(data)) {
            return s;
        }
        JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
        if (jsonObject == null) {
            return "1";
        }
        JsonElement exeResult = jsonObject.get("ExeResult");
        if (exeResult != null) {
            s = exeResult.getAsString();
        }
        return s;
    }


    /**
     * 反馈列表
     *
     * @param pageSize
     * @param pageNo
     * @param ioTCallback
     */
    public static void getFeedbackList(int pageSize, int pageNo, IoTCallback ioTCallback) {
        // Paging here uses the key "pageNo", while getDevice uses "pageNum".
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(GET_FEEDBACK_LIST)
                .setApiVersion("1.0.0")
                .addParam("pageSize", pageSize)
                .addParam("pageNo", pageNo)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }


    /**
     * 获取反馈信息
     *
     * @param topId
     * @param ioTCallback
     */
    public static void getFeedbackMessage(String topId, IoTCallback ioTCallback) {
        // The topic id is sent under "feedbackTopicId", API 1.0.1.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(GET_FEEDBACK_MESSAGE)
                .setApiVersion("1.0.1")
                .addParam("feedbackTopicId", topId)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }

    /**
     * 是否有新消息
     */
    public static void getIsHaveNewFeedback(IoTCallback ioTCallback) {
        // Takes no parameters. The answer in the callback reports whether unread feedback replies
        // exist.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(RED_POINT_FEEDBACK)
                .setApiVersion("1.0.0")
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }

    /**
     * 通知消息的列表
     *
     * @param ioTCallback
     */
    public static void getNoticeList(String iotId, IoTCallback ioTCallback) {
        // Fetches the notification list for one device, API 1.0.5.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(GET_NOTICE)
                .setApiVersion("1.0.5")
                .addParam("iotId", iotId)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }


    /***
     * OTA
     * 获取固件最新升级进度
     *
     * @param iotId
     * @param version
     * @param callback
     */
    public static void getOTAInfo(String iotId, String version, IoTCallback callback) {
        // OTA_GETBYUSER and GET_PROGRESS_BY_USER hold the same path, and both methods use API
        // 1.0.2 with the same parameters. This method and getProgressByUser therefore send
        // identical requests.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(OTA_GETBYUSER)
                .setApiVersion("1.0.2")
                .addParam("iotId", iotId)
                .addParam("version", version)
                .build();
        new IoTAPIClientFactory().getClient().send(request, callback);
    }

    /**
     * 获取升级进度
     *
     * @param iotId
     * @param version
     * @param callback
     */
    public static void getProgressByUser(String iotId, String version, IoTCallback callback) {
        // Same path, version and parameters as getOTAInfo.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(GET_PROGRESS_BY_USER)
                .setApiVersion("1.0.2")
                .addParam("iotId", iotId)
                .addParam("version", version)
                .build();
        new IoTAPIClientFactory().getClient().send(request, callback);
    }


    /**
     * 获取属性
     *
     * @param iotId
     * @param ioTCallback
     */
    public static void getPropertiesByHttps(String iotId, IoTCallback ioTCallback) {
        // Reads the device's current cloud-side property values, API 1.0.2.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")//必填
                .setScheme(Scheme.HTTPS)
                .setPath(PROPERTIES_GET)
                .setApiVersion("1.0.2")
                .addParam("iotId", iotId)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }

    /**
     * 遥控
     *
     * @param iotId
     * @param value
     * @param remote
     * @param callback
     */
    public static void getRemoteControl(String iotId, String value, String remote, IoTCallback callback) {
        // Service arguments are {"Remote": remote}, with the remote value sent as a string.
        Map<Object, Object> map = new HashMap<>();
        map.put("Remote", remote);
        sendDeviceService(iotId, value, map, callback);
    }

    /**
     * 查询分享通知
     *
     * @param pageNum
     * @param pageSize
     * @param ioTCallback
     */
    public static void getShareNoticeList(int pageNum, int pageSize, IoTCallback ioTCallback) {
        // The pageNum argument is sent under "pageNo".
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(GET_SHARE_NOTICE_LIST)
                .setApiVersion("1.0.2")
                .addParam("pageNo", pageNum)
                .addParam("pageSize", pageSize)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }

    /**
     * Service arguments are StartPos and PathId, both ints.
     */
    public static void getSweepPath(String iotId, String value, int startPos, int pathId, IoTCallback callback) {
        Map<Object, Object> map = new HashMap<>();
        map.put("StartPos", startPos);
        map.put("PathId", pathId);
        sendDeviceService(iotId, value, map, callback);
    }

    /**
     * 获取轨迹
     *
     * @param iotId
     * @param identifier
     * @param startTime
     * @param end
     * @param pageSize
     * @param asc
     * @param ioTCallback
     */
    public static void getSweepPathByHttps(String iotId, String identifier, long startTime, long end, int pageSize, String asc, IoTCallback ioTCallback) {
        // Unlike getEventsByHttps, times go out as longs and the limit as an int. The same
        // renaming to start, end, limit and order applies.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")//必填
                .setScheme(Scheme.HTTPS)
                .setPath(PROPERTY_TIMELINE)
                .setApiVersion("1.0.0")
                .addParam("iotId", iotId)
                .addParam("identifier", identifier)
                .addParam("start", startTime)
                .addParam("end", end)
                .addParam("limit", pageSize)
                .addParam("order", asc)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }

    /**
     * 获取 TSL module
     *
     * @param iotId
     * @param ioTCallback
     */
    public static void getTslModule(String iotId, IoTCallback ioTCallback) {
        // Requests the thing-model definition for one device, API 1.0.2.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")//必填
                .setScheme(Scheme.HTTPS)
                .setPath(TSL_GET)
                .setApiVersion("1.0.2")
                .addParam("iotId", iotId)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }

    /**
     * 阿里获取数值 (扫地机)
     */
    public static String getValueBykey(String jsonData, String value) {
        // The payload must contain an "items" object. The first of DevAttr, DevMapSend and
        // PathSend found there is chosen, and its field named by value is returned as a string.
        // Given {"items":{"DevMapSend":{"x":"7"}}} and value "x", the result is "7". "" is
        // returned only when none of the three keys exists.
        JsonObject obj = new JsonParser().parse(jsonData).getAsJsonObject();
        //判断属性或者事件
        String result = "";
        JsonElement devAttr = obj.get("items").getAsJsonObject().get("DevAttr");
        if (devAttr == null) {
            JsonElement devMapSend = obj.get("items").getAsJsonObject().get("DevMapSend");
            if (devMapSend == null) {
                JsonElement pathSend = obj.get("items").getAsJsonObject().get("PathSend");
                if (pathSend == null) {
                    return result;
                }
                String asString = pathSend.getAsJsonObject().get(value).getAsString();
                return asString;
            }
            String asString = devMapSend.getAsJsonObject().get(value).getAsString();
            return asString;
        }
        String asString = devAttr.getAsJsonObject().get(value).getAsString();
        return asString;
    }


    /**
     * 获取值
     *
     * @param jsonData
     * @return
     */
    public static String getValueData(String jsonData) {
        //{"status":1}
        JsonObject asJsonObject = new JsonParser().parse(jsonData).getAsJsonObject();
        // Returns the "data" element as JSON text. {"data":{"status":1}} gives {"status":1}, and a
        // string value keeps its quotes, so {"data":"ab"} gives "ab" wrapped in quotes.
        JsonElement data = asJsonObject.get("data");
        return data.toString();
    }

    /**
     * 获取值
     *
     * @param jsonData
     * @return
     */
    public static String getValueDataFormReusle(String jsonData) {
        //{\"PathSend\":{\"data\":\"{\\\"status\\\":2}\",\"value\":\"dd\"},\"ErrCode\":0,\"warning_desc\":\"\"}}
        String value = "";
        // Returns items.CustomCmd.value as a string, or "" when "items" has no CustomCmd.
        JsonObject asJsonObject = new JsonParser().parse(jsonData).getAsJsonObject();
        JsonElement data = asJsonObject.get("items").getAsJsonObject().get("CustomCmd");
        if (data != null) {
            JsonObject asJsonObject1 = data.getAsJsonObject();
            String asString = asJsonObject1.get("value").getAsString();
            return asString;
        }
        return value;
    }

    /**
     * @return 判断上报类型
     * 1. 路径
     * 2. 地图
     * 3. 属性值
     * 4. 自定义指令
     * -1. 未知
     * //{\"PathSend\":{\"data\":\"{\\\"status\\\":0}\",\"value\":\"dd\"},
     * //\"ErrCode\":0,\"warning_desc\":\"\"}}
     */
    public static int getValueType(String jsonData) {
        // Checks run in a fixed order, and the first match wins: CustomCmd gives 4, then DevAttr
        // gives 3, DevMapSend gives 2 and PathSend gives 1. A payload carrying both CustomCmd and
        // DevAttr reports 4. The DevAttr, DevMapSend, PathSend order is the same one getValueBykey
        // uses.
        JsonObject asJsonObject = new JsonParser().parse(jsonData).getAsJsonObject();
        JsonElement pathSend = asJsonObject.get("items").getAsJsonObject().get("CustomCmd");
        if (pathSend != null) {
            return 4;
        }
        JsonElement PathDevAttr = asJsonObject.get("items").getAsJsonObject().get("DevAttr");
        if (PathDevAttr == null) {
            JsonElement jsonElement = asJsonObject.get("items").getAsJsonObject().get("DevMapSend");
            if (jsonElement == null) {
                //路径和地图值都 null
                JsonElement element = asJsonObject.get("items").getAsJsonObject().get("PathSend");
                if (element == null) {
                    return -1;
                }
                return 1;
            }
            return 2;
        }
        return 3;
    }

    /**
     * 是否绑定天猫账号
     */
    public static void isbindTaobaoAccount(IoTCallback ioTCallback) {
        // No setScheme call is made here, unlike most requests in this class, so the builder's
        // default scheme applies.
        IoTRequestBuilder builder = new IoTRequestBuilder();
        builder.setPath("/account/thirdparty/get");//必填, 请求的API地址
        builder.setApiVersion("1.0.5");//必填, 请求的API版本
        builder.setAuthType("iotAuth");//必填, 请求的鉴权类型(固定)

        builder.addParam("accountType", "TAOBAO");   //必填（注意单词拼写）
        // 使用build方法生产一个IoTRequest对象
        IoTRequest request = builder.build();

        //2.发送请求
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }


    /**
     * 获取所有账号
     *
     * @param pageNum
     * @param pageSize
     * @param requester
     * @param ownerShipType 请求方账号（非必须，如果有就传递）
     * @param localeId      语言（非必须，如果多语言就传递）
     * @param callback
     */
    public static void listBindingByAccount(int pageNum, int pageSize, String requester,
                                            String ownerShipType, String localeId, IoTCallback callback) {

        // Only pageNo and pageSize are added to the request.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(LIST_BINDING_BY_ACCOUNT)
                .setApiVersion("1.0.2")
                .addParam("pageNo", pageNum)
                .addParam("pageSize", pageSize)
                .build();
        new IoTAPIClientFactory().getClient().send(request, callback);
    }

    /**
     * 获取绑定设备的账号
     */
    public static void listBindingByDev(String iotId, int pageNum, int pageSize, String ownerShipType, IoTCallback callback) {
        // The ownership argument is sent under the key "owned".
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(LIST_BINDING_BY_DEV)
                .setApiVersion("1.0.2")
                .addParam("iotId", iotId)
                .addParam("pageNo", pageNum)
                .addParam("pageSize", pageSize)
                .addParam("owned", ownerShipType)
                .build();
        new IoTAPIClientFactory().getClient().send(request, callback);
    }


    /**
     * 编辑账户信息
     *
     * @param identityId
     * @param loginName  登陆账户
     * @param phone      电话验证码
     * @param email      邮箱
     * @param context
     * @param callback
     */
    public static void modifyAccount(String identityId, String loginName, String phone, String email, Context context, IoTCallback callback) {
        //获取app key
        HashMap<String, Object> accountMetaV2 = new HashMap<>();//account meta
        // loginName fills both loginName and nickName in the account meta. The meta map is nested
        // inside a single "request" parameter together with identityId.
        String appKey = APIGatewayHttpAdapterImpl.getAppKey(context, "china_production");
        accountMetaV2.put("loginName", loginName);//登录名
        accountMetaV2.put("nickName", loginName);//昵称
        accountMetaV2.put("phone", phone); //手机号暂定
        accountMetaV2.put("email", email);
        accountMetaV2.put("appKey", appKey); //apk

        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("identityId", identityId); //用户ID
        requestMap.put("accountMetaV2", accountMetaV2);

        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(MODIFY_ACCOUNT)
                .setApiVersion("1.0.5")
                .addParam("request", requestMap)
                .build();
        // A null callback is replaced with one that ignores both outcomes, so the client always
        // receives a non-null callback.
        if (callback == null) {
            callback = new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {

                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                }
            };
        }
        new IoTAPIClientFactory().getClient().send(request, callback);
    }

    /**
     * 地图相关操作(应该使用propertyName作为字段,而不是直接使用“MapOperate”，否则会出现因为属性设置校验报错)
     *
     * @param iotId
     * @param operation "create"创建地图,"setMap.参数为MapId"设置地图
     *                  目前只增加"delete"删除地图功能
     * @param extra     disable传递字符串"true"/"false"
     * @param callback
     */
    public static void operateMap(String iotId, String operation, String extra, IoTCallback callback) {
        // The identifier is always MAP_OPERATE. When extra is null the "extra" key is left out
        // entirely.
        Map<Object, Object> map = new HashMap<>();
        map.put("operate", operation);
        // 扩展字段不能为null哦
        if (extra != null) {
            map.put("extra", extra);
        }
        sendDeviceService(iotId, MAP_OPERATE, map, callback);
    }

    /**
     * 获取升级进度
     *
     * @param iotId
     * @param identifier
     * @param ioTCallback
     */
    public static void otaProgessService(String iotId, String identifier, IoTCallback ioTCallback) {
        // Calls the service named by identifier with empty arguments.
        sendDeviceService(iotId, identifier, new HashMap<>(), ioTCallback);
    }


    /**
     * 上报升级进度
     *
     * @param iotId
     * @param step
     * @param desc
     * @param version
     * @param ioTCallback
     */
    public static void postByUser(String iotId, String step, String desc, String version, IoTCallback ioTCallback) {
        // step, desc and version are sent as strings, API 1.0.2.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(PROGRESS_POST_BY_USER)
                .setApiVersion("1.0.2")
                .addParam("iotId", iotId)
                .addParam("step", step)
                .addParam("desc", desc)
                .addParam("version", version)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }


    /**
     * 获取最新版本(固件升级)
     *
     * @param iotId
     * @param ioTCallback
     */
    public static void queryByUser(String iotId, IoTCallback ioTCallback) {
        // Asks for the latest firmware information for one device, API 1.0.2.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(QUERY_BY_USER)
                .setApiVersion("1.0.2")
                .addParam("iotId", iotId)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }


    /**
     * The query is nested under "requestDTO", with fixed values: type MESSAGE, messageType device,
     * sortType 0 and 10 items per page. iotIds is added only when deviceNames is non-null, so null
     * queries across all devices.
     */
    public static void queryMsg(int page, JSONArray deviceNames, IoTCallback ioTCallback) {
        HashMap<String, Object> requestDTO = new HashMap<>();
        requestDTO.put("type", "MESSAGE");
        requestDTO.put("pageNo", page);
        requestDTO.put("messageType", "device");
        requestDTO.put("sortType", 0);
        requestDTO.put("pageSize", 10);
        if (deviceNames != null) {
            requestDTO.put("iotIds", deviceNames);
        }
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(QUERY_MESSAGE_NEW)//get
                .setApiVersion("1.0.1")
                .addParam("requestDTO", requestDTO)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }


    /**
     * 设备推送消息
     */
    public static void queryMsgNew(int nextToken, JSONArray jsonArray, IoTCallback ioTCallback) {
        // Token-based paging. The same fields as queryMsg are sent as flat parameters rather than
        // nested, and maxResults is fixed at 10. iotIds is added only when the array is non-null.
        IoTRequestBuilder builder = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(PUSH_MESSAGE_NEW)
                .setApiVersion("1.0.0")
                .addParam("nextToken", nextToken)
                .addParam("maxResults", 10)
                .addParam("type", "MESSAGE")
                .addParam("sortType", 0)
                .addParam("messageType", "device");
        if (jsonArray != null) {
            builder.addParam("iotIds", jsonArray);
        }
        IoTRequest request = builder.build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }

    /**
     * 删除推送消息
     *
     * @param type
     * @param messageType
     * @param ids         推送消息的 id
     * @param ioTCallback
     */
    public static void removeMessage(String type, String messageType, List<String> ids, IoTCallback ioTCallback) {
        // The deletion filter is nested under "requestDTO", with the message ids in "ids", API
        // 1.0.7.
        HashMap<String, Object> requestDTO = new HashMap<>();
        requestDTO.put("type", type);
        requestDTO.put("messageType", messageType);
        requestDTO.put("ids", ids);
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(DELETE_MSG_PHYSICAL)
                .setApiVersion("1.0.7")
                .addParam("requestDTO", requestDTO)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }


    /**
     * 继续清扫
     *
     * @param iotId
     * @param value
     */
    public static void resumeCleanService(String iotId, String value, IPanelCallback callback) {
        // The callback is an IPanelCallback, so this goes through the PanelDevice overload with
        // empty arguments. Nothing is sent, and the callback never fires, while no panel device
        // has been set.
        sendDeviceService(iotId, value, new HashMap<>(), callback);
    }

    /**
     * 共享设备
     *
     * @param qrCount
     * @param qrKey
     * @param ioTCallback
     */
    public static void scanBindByShareQrCode(String qrCount, String qrKey, IoTCallback ioTCallback) {
        // qrCount is sent under the key "homeId".
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(SCAN_BIND_BY_SHARE_QRCODE)
                .setApiVersion("1.0.6")
                .addParam("homeId", qrCount)
                .addParam("qrKey", qrKey)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }

    /**
     * 发送具体指令
     *
     * @param iotId      识别
     * @param value      属性值
     * @param map        拼装
     * @param ioTCallback 回掉
     */
    public static void sendDeviceService(String iotId, String value, Map<Object, Object> map, IoTCallback ioTCallback) {
        // HTTP service invocation: iotId, the service identifier and the argument map go to
        // SERVICE_INVOKE. A null callback is replaced by one that ignores failures and, on a
        // response, toasts the server's localized message when it is non-empty. For code 6205 the
        // device-offline text is shown instead.
        Logutils.e("service===" + map);
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(SERVICE_INVOKE)
                .setApiVersion("1.0.2")
                .addParam("iotId", iotId)
                .addParam("identifier", value)
                .addParam("args", map)
                .build();
        if (ioTCallback == null) {
            ioTCallback = new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {
                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                    int code = ioTResponse.getCode();
                    String localizedMsg = ioTResponse.getLocalizedMsg();
                    if (null != localizedMsg && !"".equals(localizedMsg)) {
                        if (code == 6205) {
                            localizedMsg = MyApplication.getInstance().getResources().getString(R.string.device_offline);
                        }
                        ToastUtils.show(localizedMsg);
                    }
                }
            };
        }
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }

    /**
     * 设置需要清扫的区域
     *
     * @param mapId
     * @param startMode 0表示整屋清扫，1表示分区清扫(WorkMode为3时传该字段，且RegionId传old-id,清扫前一个区域),2,3表示深度清扫,4表示确认区域再次清扫
     * @param areas     清扫的分区列表，合并区域需要传多个区域ID
     * @return
     */
    public static String setActivateArea(long mapId, int startMode, ArrayList<SweepArea> areas, SweepArea sweepArea, int oldId) {
        // Returns the cleaning-area JSON and sends nothing. A non-null areas list wins, and the
        // ids of its selected entries, followed by -3, become RegionId. Areas with ids 1, 2 and 5
        // where 1 and 5 are selected give [1,5,-3], and an empty list gives [-3]. Next comes
        // sweepArea, then oldId: 0 gives [-3] and 7 gives [7,-3]. The second check runs only when
        // areas is null.
        Map<Object, Object> map = new HashMap<>();
        map.put("MapId", mapId);
        map.put("StartMode", startMode);
        if (areas != null) {
            ArrayList<Integer> list = new ArrayList<>();
            for (SweepArea area : areas) {
                if (area.isSelected()) {
                    list.add(area.getId());
                }
            }
            //加一个临时点
            list.add(-3);
            map.put("RegionId", list);
            map.put("ExtraAreas", new Map[]{});
        } else if (sweepArea != null) {
            //加一个临时点
            map.put("RegionId", new int[]{-3});
            // Here the single extra area is serialized with mGson first and stored as a string. In
            // the final JSON, ExtraAreas is therefore a list of escaped strings rather than
            // objects. Its mode is fixed to "point".
            ArrayList<String> list = new ArrayList<>();
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("name", "tmp");
            objectMap.put("id", 100);
            objectMap.put("tag", "");
            objectMap.put("vertexs", sweepArea.getVertexs());
            objectMap.put("active", "normal");
            objectMap.put("mode", "point");
            list.add(mGson.toJson(objectMap));
            map.put("ExtraAreas", list);
        } else {
            if (oldId == 0) {
                //加一个临时点
                map.put("RegionId", new int[]{-3});
                map.put("ExtraAreas", new Map[]{});
            } else {
                //分区清扫
                map.put("RegionId", new int[]{oldId, -3});
                map.put("ExtraAreas", new Map[]{});
            }

        }


        Logutils.e("service==========" + mGson.toJson(map));
        return mGson.toJson(map);
    }

    /**
     * 自动分区设置需要清扫的区域
     *
     * @param mapId
     * @param startMode 0表示整屋清扫，1表示分区清扫(WorkMode为3时传该字段，且RegionId传old-id,清扫前一个区域),2,3表示深度清扫,4表示确认区域再次清扫
     * @param areaList  清扫的分区列表
     * @return
     */
    public static String setActivateAreaForAuto(int mapId, int startMode, ArrayList<Integer> areaList, SweepArea sweepArea, int oldId) {
        // The auto-partition variant. A non-null areaList is copied into SegmentId, and RegionId
        // becomes [oldId,-3] even when oldId is 0, for example [0,-3]. With no areaList but a
        // sweepArea, ExtraAreas holds a real object whose mode comes from the area.
        Map<Object, Object> map = new HashMap<>();
        map.put("MapId", mapId);
        map.put("StartMode", startMode);
        if (areaList != null) {
            ArrayList<Integer> list = new ArrayList<>();
            for (Integer integer : areaList) {
                list.add(integer);
            }
            map.put("SegmentId", list);
            map.put("RegionId", new int[]{oldId, -3});
            map.put("ExtraAreas", new Map[]{});
        } else if (sweepArea != null) {
            //加一个临时点
            map.put("RegionId", new int[]{-3});
            // Unlike setActivateArea, the extra area stays a map inside an array, so Gson writes
            // it as a nested JSON object.
            Map<String, Object>[] objectMaps = new Map[1];
            objectMaps[0] = new HashMap<>();
            objectMaps[0].put("name", "tmp");
            objectMaps[0].put("id", 100);
            objectMaps[0].put("tag", "");
            objectMaps[0].put("vertexs", sweepArea.getVertexs());
            objectMaps[0].put("active", "normal");
            objectMaps[0].put("mode", sweepArea.getMode());
            map.put("ExtraAreas", objectMaps);
        } else {
            // With neither list nor area and an oldId of 0, RegionId is the empty string, not an
            // array.
            if (oldId == 0) {
                map.put("RegionId", "");
                map.put("ExtraAreas", new Map[]{});
            } else {
                //分区清扫
                map.put("RegionId", new int[]{oldId, -3});
                map.put("ExtraAreas", new Map[]{});
            }

        }
        Logutils.e("service==========" + mGson.toJson(map));
        return mGson.toJson(map);
    }

    /**
     * 创建分区信息
     *
     * @param mapId
     * @param selectedAreas
     * @param autoAreaMap
     */
    public static String setArea(int mapId, ArrayList<SweepArea> selectedAreas, HashMap<Integer, StatisticBean> autoAreaMap) {
        // Builds {mapId, value, autoAreaValue} as JSON. Each selected area is copied field by
        // field, and forbidType is included only when it is non-empty. Each auto area gets a zero
        // 4x2 vertex array, written by Gson as [[0,0],[0,0],[0,0],[0,0]], with mode "autolayer". A
        // null argument leaves its list empty.
        Map<String, Object> map = new HashMap<>();
        map.put("mapId", mapId);
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> itemMap;
        if (selectedAreas != null) {
            for (SweepArea item : selectedAreas) {
                itemMap = new HashMap<>();
                itemMap.put("id", item.getId());
                itemMap.put("name", item.getName());
                itemMap.put("vertexs", item.getVertexs());
                itemMap.put("active", item.getActive());
                itemMap.put("tag", item.getTag());
                itemMap.put("mode", item.getMode());
                itemMap.put("appModel", item.getAppModel());
                if (!StringUtil.isEmpty(item.getForbidType())) {
                    itemMap.put("forbidType", item.getForbidType());
                }
                list.add(itemMap);
            }
        }
        map.put("value", list);
        ArrayList<Map<String, Object>> list1 = new ArrayList<>();
        if (autoAreaMap != null) {
            // The entries come from a HashMap, so the order of autoAreaValue follows hash order,
            // not insertion or id order.
            for (Map.Entry<Integer, StatisticBean> item : autoAreaMap.entrySet()) {
                Integer key = item.getKey();
                StatisticBean value = item.getValue();
                Map<String, Object> objectMap = new HashMap<>();
                objectMap.put("id", key);
                objectMap.put("name", value.getName());
                objectMap.put("vertexs", new int[4][2]);
                objectMap.put("active", value.getActive());
                objectMap.put("tag", value.getTag());
                objectMap.put("mode", "autolayer");
                list1.add(objectMap);
            }
        }
        map.put("autoAreaValue", list1);
        String gson = mGson.toJson(map);
        Logutils.e("setArea===" + gson);
        return gson;
    }

    /**
     * 设置昵称
     *
     * @param iotId
     * @param nickName
     * @param callback
     */
    public static void setDeviceNickName(String iotId, String nickName, IoTCallback callback) {
        // A null callback is replaced with a no-op one, so the nickname request is still sent.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(SET_DEVICE_NICK_NAME)
                .setApiVersion("1.0.2")
                .addParam("iotId", iotId)
                .addParam("nickName", nickName)
                .build();
        if (callback == null) {
            callback = new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {

                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                }
            };
        }
        new IoTAPIClientFactory().getClient().send(request, callback);
    }


    /**
     * 远程控制通知消息推送开关
     *
     * @param iotId
     * @param onOff
     * @param callback
     */
    public static void setNoticeSwitch(String iotId, Boolean onOff, IoTCallback callback) {
        // Per-device notification switch. onOff is a boxed Boolean and is sent unchanged as
        // "noticeEnabled".
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(SET_NOTICE)
                .setApiVersion("1.0.5")
                .addParam("iotId", iotId)
                .addParam("noticeEnabled", onOff)
                .build();
        new IoTAPIClientFactory().getClient().send(request, callback);
    }


    /**
     * Target of every IPanelCallback overload in this class. setPanelDevice stores it, and while
     * it is null those overloads send nothing and never call back.
     */
    private static PanelDevice mPanelDevice;
    public static void setPanelDevice(PanelDevice panelDevice) {
        mPanelDevice = panelDevice;
    }
    /**
     * 设置属性
     *
     * @param key
     * @param value
     * @param iotId
     * @param callback
     */
    public static void setRobotProperty(String key, Object value, String iotId, IoTCallback callback) {
        // Sets a single property through HTTP by sending {"iotId": id, "items": {key: value}} with
        // setParams. A null callback is replaced by a toast-only handler.
        Map<String, Object> items = new HashMap<>();
        items.put(key, value);
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("items", items);
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(CMD_PATH)
                .setApiVersion("1.0.2")
                .setParams(params)
                .build();
        if (callback == null) {
            callback = new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {
                }

                @Override
                public void onResponse(final IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                    // The response handling is posted to the application's mHandler, so the toasts
                    // run on that handler's thread rather than the callback thread.
                    MyApplication.getInstance().mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int code = ioTResponse.getCode();
                            // 401 is ignored and 9201 shows the device-offline text. Every other
                            // code toasts the server message when there is one.
                            switch (code) {
                                case 401:
                                    break;
                                case 9201:
                                    ToastUtils.show(R.string.device_offline);
                                    break;
                                default:
                                    if (null != ioTResponse.getMessage() && !"".equals(ioTResponse.getMessage())) {
                                        ToastUtils.show(ioTResponse.getMessage());
                                        break;
                                    }
                                    break;
                            }
                        }
                    });
                }
            };
        }
        new IoTAPIClientFactory().getClient().send(request, callback);
    }

    /**
     * 设置预约清扫
     *
     * @param sweepAppointments
     */
    public static String setSweepAppointment(ArrayList<SweepAppointment> sweepAppointments) {
        // Builds the appointment JSON. An appointment with a null or empty period is one-shot: its
        // times are shifted by TimestampTool's offset and passed through getCurrentTimeZone.
        // Active one-shots send endTime 0. Repeating appointments send their stored start and end
        // unchanged. tagIds is included only when the appointment is active, and cleanAreas is
        // always an empty list.
        Map<String, Object> params = new HashMap<>();
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        for (SweepAppointment item : sweepAppointments) {

            Map<String, Object> map = new HashMap<>();
            //period
            map.put("period", item.getPeriod());
            //处理一次性或者循环时间
            int onceTimeOffset = 0;
            if (item.getPeriod() == null || item.getPeriod().size() <= 0) {
                if (item.isActive()) {
                    onceTimeOffset = TimestampTool.getOnceTimeOffset(item.getStartTime());
                    map.put("startTime", TimestampTool.getCurrentTimeZone(item.getStartTime() + onceTimeOffset));
                    map.put("endTime", 0);
                } else {
                    onceTimeOffset = TimestampTool.getOnceTimeOffset(item.getStartTime(), item.getEndTime());
                    map.put("startTime", TimestampTool.getCurrentTimeZone(item.getStartTime() + onceTimeOffset));
                    // An end that is not after the start is moved to the next day. A start of
                    // 82800 and an end of 3600 give an end of 3600 + offset + 86400.
                    if (item.getStartTime() >= item.getEndTime()) {
                        //如果开始时间大于结束时间需要加一天时间
                        map.put("endTime", TimestampTool.getCurrentTimeZone(item.getEndTime() + onceTimeOffset + 86400));
                    } else {
                        map.put("endTime", TimestampTool.getCurrentTimeZone(item.getEndTime() + onceTimeOffset));
                    }

                }

            } else {
                map.put("startTime", item.getStartTime());
                map.put("endTime", item.getEndTime());
            }
            map.put("workNoisy", item.getWorkNoisy());
            map.put("waterPump", item.getWaterPump());
            map.put("active", item.isActive());
            map.put("unlock", item.isUnlock());
            map.put("period", item.getPeriod());
            if (item.isActive()) {
                map.put("tagIds", item.getTagIds());
            }
            map.put("cleanAreas", new ArrayList());
            map.put("segmentTagIds", item.getSegmentTagIds());
            list.add(map);
        }
        params.put("value", list);
        // The time-zone fields are sent once for the whole list, not per appointment.
        params.put("timeZone", TimestampTool.getTimeZoneNumber());
        params.put("timeZoneSec", TimestampTool.getTimeZoneSec());
        return mGson.toJson(params);
    }


    /**
     * 远程控制通知消息推送总开关
     *
     * @param iotId
     * @param onOff
     * @param callback
     */
    public static void setTotalNoticeSwitch(String iotId, Boolean onOff, IoTCallback callback) {
        // Global notification switch, with the same parameters as setNoticeSwitch but on the
        // SET_TOTAL_NOTICE path.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(SET_TOTAL_NOTICE)
                .setApiVersion("1.0.5")
                .addParam("iotId", iotId)
                .addParam("noticeEnabled", onOff)
                .build();
        new IoTAPIClientFactory().getClient().send(request, callback);
    }

    /**
     * 分享设备给用户
     *
     * @param iotIdList
     * @param targetIdentityId    被分享人的identityId
     * @param accountAttr         手机号/邮箱/identityId
     * @param accountAttrType     0：identityId 1：手机号 5：邮箱
     * @param mobileLocationCode  手机号的国际编码
     * @param ioTCallback
     */
    public static void shareDevicesAndScenes(List<String> iotIdList, String targetIdentityId, String accountAttr, String accountAttrType, String mobileLocationCode, IoTCallback ioTCallback) {
        // The account attribute type is a string code, per the comment above: 0 identityId, 1
        // phone, 5 email. mobileLocationCode is sent alongside for phone targets.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(SHARE_DEVICES_AND_SCENES)
                .setApiVersion("1.0.7")
                .addParam("iotIdList", iotIdList)
                .addParam("targetIdentityId", targetIdentityId)
                .addParam("accountAttr", accountAttr)
                .addParam("accountAttrType", accountAttrType)
                .addParam("mobileLocationCode", mobileLocationCode)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }


    /**
     * 一键集尘
     *
     * @param iotId
     * @param value
     */
    public static void startDustCenter(String iotId, String value, IPanelCallback callback) {
        // Sent through the PanelDevice overload with empty arguments, so nothing happens without a
        // panel device.
        sendDeviceService(iotId, value, new HashMap<>(), callback);
    }

    /**
     * 开始清扫
     *
     * @param iotId
     * @param value
     * @param args
     */
    public static void startSweepClean(String iotId, String value, String args, IPanelCallback callback) {
        // args must be a JSON object string, for example one returned by setActivateArea. fastjson
        // parses it into a map, which becomes the service arguments sent through the PanelDevice
        // overload.
        Map<Object, Object> maps = JSON.parseObject(args, Map.class);
        sendDeviceService(iotId, value, maps, callback);
    }


    /**
     * Uploads the file at uploadIndex, then relies on the OSS callback to call back in for the
     * next one, so files go up strictly one at a time. Both success and failure advance the index.
     * With three files and a failure on the second, uploadFiles ends as the first and third names.
     * finishUpload runs once the index passes the end, or at once if the OSS client or STS bean is
     * missing.
     */
    private static synchronized void startUploadFiles() {
        // The listener sees the current lists before every step, including the final check, so it
        // can redraw progress per file.
        if (mUploadCallback != null)
            mUploadCallback.onUploadFile(totalFileNames, uploadFiles);
        // totalFiles must be non-null on entry. upLoadDebugLog builds it before the first call,
        // and finishUpload nulls it only after this method has stopped.
        if (uploadIndex >= totalFiles.size()) {
            finishUpload();
            return;
        }
        OSSClient mOSSUser = OSSManager.userOSS;
        if (mOSSUser == null) {
            finishUpload();
            return;
        }
        STSBean mSTSBean = OSSManager.mStsUserBean;
        if (mSTSBean == null) {
            finishUpload();
            return;
        }
        String mUserBucket = mSTSBean.getBucketName();
        // The object key is "user/", the user id, "/" and the file name. User id 42 and file a.log
        // give "user/42/a.log".
        String path = "user/" + MyApplication.getInstance().getUserData().getUserId() + "/" + totalFileNames.get(uploadIndex);
        PutObjectRequest putObjectRequest = new PutObjectRequest(mUserBucket, path, totalFiles.get(uploadIndex));
        putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(final PutObjectRequest request, final long currentSize, final long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                if (AliApi.getUploadCallback() != null)
                    AliApi.getUploadCallback().onProgress(currentSize, totalSize);
            }
        });
        mOSSUser.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest putObjectRequest, final PutObjectResult putObjectResult) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", putObjectResult.getETag());
                Log.d("RequestId", putObjectResult.getRequestId());
                if (AliApi.getUploadCallback() != null)
                    AliApi.getUploadCallback().success();
                // The name is read at the current index before incrementUploadIndex moves it on.
                // Swapping these two calls would record the next file's name instead.
                getUploadFiles().add(getTotalFileNames().get(getUploadIndex()));
                incrementUploadIndex();
                continueUploadFiles();
            }

            @Override
            public void onFailure(final PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                // 请求异常
                if (e != null) {
                    e.printStackTrace();
                    if (AliApi.getUploadCallback() != null)
                        AliApi.getUploadCallback().onFailure("localError", e.getMessage());
                }

                if (e1 != null) {
                    // 服务异常
                    Log.e("ErrorCode", e1.getErrorCode());
                    Log.e("RequestId", e1.getRequestId());
                    Log.e("HostId", e1.getHostId());
                    Log.e("RawMessage", e1.getRawMessage());
                    if (AliApi.getUploadCallback() != null)
                        AliApi.getUploadCallback().onFailure(e1.getErrorCode(), e1.getRawMessage());
                }
                // A failed file is skipped, not retried. Advancing here lets the remaining files
                // still go up.
                incrementUploadIndex();
                continueUploadFiles();
            }


        });
    }

    /**
     * 停止清扫
     *
     * @param iotId
     * @param identifier
     */
    public static void stopCleanService(String iotId, String identifier, IPanelCallback callback) {
        sendDeviceService(iotId, identifier, new HashMap<>(), callback);
    }


    public static void subscribie() {
        // Subscribes with the topic filter "#". Success and failure are only logged.
        MobileChannel.getInstance().subscrbie("#", new IMobileSubscrbieListener() {
            @Override
            public void onSuccess(String s) {
                Logutils.e("subscribie  onSuccess, topic = " + s);
            }

            @Override
            public boolean needUISafety() {
                return false;
            }

            @Override
            public void onFailed(String s, AError aError) {
                Logutils.e("subscribie  onFailed, error = " + aError.getCode());
                Logutils.e("subscribie  onFailed, error = " + aError.getMsg());
                Logutils.e("subscribie  onFailed, error = " + aError.getSubMsg());
                Logutils.e("subscribie  onFailed, error = " + aError.getSubCode());

            }
        });
    }

    public static void unSubscrbie() {
        // Removes the "#" subscription made by subscribie, with the same logging-only listener.
        MobileChannel.getInstance().unSubscrbie("#", new IMobileSubscrbieListener() {
            @Override
            public void onSuccess(String s) {
                Logutils.e("unSubscrbie  onSuccess, topic = " + s);
            }

            @Override
            public boolean needUISafety() {
                return false;
            }

            @Override
            public void onFailed(String s, AError aError) {
                Logutils.e("unSubscrbie  onFailed, error = " + aError);
            }
        });
    }


    /**
     * 解绑账号
     *
     * @param iotId
     * @param callback
     */
    public static void unbindAccountAndDev(String iotId, IoTCallback callback) {
        // Removes the binding between the current account and this device, API 1.0.2.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(UN_BIND)
                .setApiVersion("1.0.2")
                .addParam("iotId", iotId)
                .build();
        new IoTAPIClientFactory().getClient().send(request, callback);
    }

    /**
     * 用户主动解绑
     *
     * @param targetIdentityId
     * @param iotIdList
     * @param ioTCallback
     */
    public static void unbindByManager(String targetIdentityId, List<String> iotIdList, IoTCallback ioTCallback) {
        // Removes the listed devices from the account given by targetIdentityId, API 1.0.2.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(UNBIND_BY_MANAGER)
                .setApiVersion("1.0.2")
                .addParam("targetIdentityId", targetIdentityId)
                .addParam("iotIdList", iotIdList)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }

    /**
     * 解绑天猫账号
     */
    public static void unbindTaobaoAccount(IoTCallback callback) {
        // No setScheme call, as in isbindTaobaoAccount, with the same accountType "TAOBAO"
        // parameter on the unbind path.
        IoTRequestBuilder builder = new IoTRequestBuilder();
        builder.setPath("/account/thirdparty/unbind");//必填, 请求的API地址
        builder.setApiVersion("1.0.5");//必填, 请求的API版本
        builder.setAuthType("iotAuth");//必填, 请求的鉴权类型(固定)

        builder.addParam("accountType", "TAOBAO");   //必填（注意单词拼写）
        // 使用build方法生产一个IoTRequest对象
        IoTRequest request = builder.build();

        //2.发送请求
        new IoTAPIClientFactory().getClient().send(request, callback);
    }


    /**
     * 注销账户
     */
    public static void unregister(IoTCallback mIotResponseCallback) {
        // Takes no parameters and acts on the logged-in account, API 1.0.6.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(UNREGISTER)
                .setApiVersion("1.0.6")
                .build();
        new IoTAPIClientFactory().getClient().send(request, mIotResponseCallback);
    }

    /**
     * 上传日志
     * days: 上传多少天的日志
     */
    public static void upLoadDebugLog(final int days, DebugFileUploadCallback uploadCallback) {
        // The listener is stored before any check, so even an early finishUpload can report to it.
        // Files are chosen from the CSJRobot cache folder when their name contains one of the last
        // days dates in yyyy-MM-dd form, with i = 0 being today. days = 3 covers today and the two
        // days before. days of 0 or less matches nothing and ends at once.
        mUploadCallback = uploadCallback;
        File file = new File(MyApplication.getInstance().getExternalCacheDir() + "/CSJRobot");
        if (!file.exists()) {
            finishUpload();
            return;
        }
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            List<String> priDateStrList = new ArrayList<>();
            String currentDateStr = TimestampTool.getCurrentTimeString2();
            Log.i("rizhi", "date = " + currentDateStr);
            Date date = new Date();
            for (int i = 0; i < days; i++) {
                Date priDate = TimestampTool.getDateBefore(date, i);
                String priDateStr = TimestampTool.Date2String(priDate, "yyyy-MM-dd");
                Log.i("rizhi", "priDateStr = " + priDateStr);
                priDateStrList.add(priDateStr);
            }
            totalFiles = new ArrayList<>();
            totalFileNames = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                Log.i("rizhi", "path = " + files[i].getPath());
                Log.i("rizhi", "AbsolutePath = " + files[i].getAbsolutePath());
                Log.i("rizhi", "name = " + files[i].getName());
                // Each file is tested against every date string, so a name containing two of the
                // dates would be queued twice.
                for (String item : priDateStrList) {
                    if (files[i].getName().contains(item)) {
                        totalFiles.add(files[i].getAbsolutePath());
                        totalFileNames.add(files[i].getName());
                    }
                }
            }
            // Index and success list are reset only when something matched. Otherwise the run ends
            // at once through finishUpload.
            if (totalFiles.size() > 0) {
                uploadFiles = new ArrayList<>();
                uploadIndex = 0;
                startUploadFiles();
            } else {
                finishUpload();
            }
        } else {
            finishUpload();
        }
    }

    /**
     * 标记已读
     *
     * @param feedBackTopId
     * @param ioTCallback
     */
    public static void updateFeedBackStatus(String feedBackTopId, IoTCallback ioTCallback) {
        // Marks a feedback topic as read, using the same "feedbackTopicId" key as
        // getFeedbackMessage.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(UPDATE_FEEDBACK_STATUS)
                .setApiVersion("1.0.1")
                .addParam("feedbackTopicId", feedBackTopId)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }

    /**
     * 修改个人信息
     *
     * @param context
     * @param avatarUrl
     * @param displayName
     * @param callback
     */
    public static void updateProfile(Context context, Object avatarUrl, Object displayName, LoginCallback callback) {
        // LinkedHashMap keeps avatarUrl before displayName. A null argument is left out, so only
        // the given fields are changed, through the OpenAccount UI service.
        Map<String, Object> hashMap = new LinkedHashMap<>();
        if (avatarUrl != null) {
            hashMap.put("avatarUrl", avatarUrl);
        }
        if (displayName != null) {
            hashMap.put("displayName", displayName);
        }
        OpenAccountUIService openAccountUIService = OpenAccountSDK.getService(OpenAccountUIService.class);
        openAccountUIService.updateProfile(context, hashMap, callback);
    }


    /**
     * 更新声音包
     *
     * @param iotId
     * @param value
     * @param url
     */
    public static void updateVoice(String iotId, String value, String url, IoTCallback callback) {
        // The url argument is sent under the key "ObjectName".
        Map<Object, Object> map = new HashMap<>();
        map.put("ObjectName", url);
        sendDeviceService(iotId, value, map, callback);
    }

    /**
     * 通过 PanelDevice 发送具体指令
     *
     * @param iotId    识别
     * @param value    属性值
     * @param map      拼装
     * @param callback 回掉
     */
    public static void sendDeviceService(String iotId, String value, Map<Object, Object> map, IPanelCallback callback) {

        // Sends the service call only through the cloud channel, as a JSON string with iotId,
        // identifier and args. The result is logged before it is passed to the caller's callback,
        // which may be null.
        PanelMethodExtraData panelMethodExtraData = new PanelMethodExtraData(TmpEnum.ChannelStrategy.CLOUD_CHANNEL_ONLY);
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("iotId", iotId);
        stringObjectMap.put("identifier", value);
        stringObjectMap.put("args", map);
        if(mPanelDevice != null){
            mPanelDevice.invokeService(getGson().toJson(stringObjectMap), new IPanelCallback() {
                @Override
                public void onComplete(boolean b, @Nullable Object o) {
                    Logutils.e("invokeService===" + b + "====o===" + AliApi.getGson().toJson(o));
                    if (callback != null) {
                        callback.onComplete(b, o);
                    }

                }
            }, panelMethodExtraData);
        }


    }

    /**
     * PanelDevice counterpart of the HTTP setRobotProperty. The same {"iotId": id, "items": {key:
     * value}} JSON goes through mPanelDevice.setProperties, and the raw result is logged and then
     * passed to callback when one is given.
     */
    public static void setRobotProperty(String key, Object value, String iotId, boolean clmInvokeNeed, IPanelCallback callback) {
        Map<String, Object> items = new HashMap<>();
        items.put(key, value);
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("items", items);
        if (mPanelDevice != null) {
            mPanelDevice.setProperties(mGson.toJson(params), new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object o) {
                    Logutils.e("setProperties===" + b + "====o===" + AliApi.getGson().toJson(o));
                    if (callback != null) {
                        callback.onComplete(b, o);
                    }
                    if (!b && o != null) {
                        new JsonParser().parse(String.valueOf(o));
                    }
                }
            });
        }
    }
}
