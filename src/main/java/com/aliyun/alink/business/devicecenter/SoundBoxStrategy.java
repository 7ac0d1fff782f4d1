/*
 * Drives sound-box provisioning: it fetches an auth code from the cloud, uses it as the token for
 * the Wi-Fi, sound and BLE providers chosen by the bits of the mode, then polls the cloud for an
 * auth result until a device uuid comes back or the limits run out. startConfig must run first; it
 * resets session state, registers an ACCS subscriber whose messages trigger extra result queries,
 * arms the overall timeout and sends the first auth-code request. queryCount, authCodes and
 * provisionFinished are shared by request callbacks, BLE callbacks and the main-looper handler,
 * and provisionFinished blocks further polling and duplicate success handling. Outcomes are
 * reported through finishProvision, with a DeviceInfo on success or with null and provisionError
 * set.
 */
package com.aliyun.alink.business.devicecenter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ailabs.iot.bluetoothlesdk.SmartSpeakerBLEDevice;
import com.alibaba.ailabs.tg.basebiz.user.UserManager;
import com.alibaba.ailabs.tg.mtop.data.AuthInfoModel;
import com.alibaba.ailabs.tg.permission.runtime.Permission;
import com.alibaba.ailabs.tg.permission.runtime.RuntimePermission;
import com.alibaba.ailabs.tg.utils.BizUtils;
import com.alibaba.ailabs.tg.utils.StringUtils;
import com.alibaba.coin.module.AINetSoundConfig;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.business.devicecenter.config.genie.network.data.GetAuthResultBean;
import com.aliyun.alink.business.devicecenter.config.genie.network.request.DeviceReconnectRequest;
import com.aliyun.alink.business.devicecenter.config.genie.network.request.GetAuthCodeRequest;
import com.aliyun.alink.business.devicecenter.config.genie.network.request.GetAuthResultRequest;
import com.aliyun.alink.business.devicecenter.config.genie.network.resp.GetAuthCodeMtopResp;
import com.aliyun.alink.business.devicecenter.config.genie.network.resp.GetAuthResultResp;
import com.aliyun.alink.business.devicecenter.config.genie.smartconfig.ble.BleGenieSoundBoxConfig;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class SoundBoxStrategy extends AbstractConfigStrategy implements ConfigStrategy {
    private static final String TAG = "SoundBoxStrategy";
    private Context context;

    private SmartConfigProvisioner wifiProvision;
    private AINetSoundConfig soundConfig;
    private BleGenieSoundBoxConfig bleConfig;

    /**
     * Shared counter: it counts auth-code attempts (limit 5) and, once a code arrives and resets
     * it to 0, auth-result polls (limit 20).
     */
    private AtomicInteger queryCount = new AtomicInteger(0);
    /**
     * Delay in milliseconds between auth-result polls; loadTimeSliceFromConfig overwrites it and
     * caps it at 5000.
     */
    private int timeSlice = 5 * 1000;

    private String deviceMac = "";
    /**
     * Every auth code received in this session. All of them are replayed on delayed Wi-Fi sends
     * and sent together, as one JSON array string, in each auth-result query.
     */
    private Set<String> authCodes = new HashSet<>();
    /**
     * Set once provisioning succeeds or is cancelled; it gates ACCS- and BLE-triggered queries,
     * poll rescheduling and success handling.
     */
    private AtomicBoolean provisionFinished = new AtomicBoolean(false);
    private AuthInfoModel authInfo;
    /**
     * Created on the first startConfig and reused; it is registered with EventBus on each start
     * and unregistered in stopConfig.
     */
    private AccsUuidSubscriber accsSubscriber = null;

    private static final int MSG_SEND_REQ_PROVISIONING_RESULT = 8450;

    /**
     * The callbacks for these senders are built lazily on first use and then reused for every
     * later request.
     */
    private RequestSender authCodeRequest = new RequestSender(false);
    private RequestCallback authCodeCallback = null;
    private RequestSender authResultRequest = new RequestSender(false);
    private RequestCallback authResultCallback = null;

    public SoundBoxStrategy() {
    }

    public SoundBoxStrategy(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Wi-Fi send delays in milliseconds: 3000 before the first check of BLE progress, then 8000
     * more if BLE is still provisioning.
     */
    private static final int WIFI_AUTH_INFO_DURATION = 8 * 1000;
    private static final int WIFI_AUTH_INFO_IMMEDIATE = 3 * 1000;
    private static final int MSG_START_WIFI_PROVISION_IMMEDIATE = 0x2100;
    private static final int MSG_START_WIFI_PROVISION_DELAYED = 0x2101;

    /**
     * Runs on the main looper, so delayed Wi-Fi sends and result polls execute on the same thread
     * as the main-thread EventBus subscriber.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean isHandled = true;
            switch (msg.what) {
                case MSG_START_WIFI_PROVISION_IMMEDIATE:
                    // While BLE is still provisioning, Wi-Fi is held back for another 8 seconds
                    // instead of being sent now.
                    if (bleConfig != null && bleConfig.isBleProvisioning()) {
                        reportWifiPageEvent("wifi_8s");
                        handler.sendEmptyMessageDelayed(MSG_START_WIFI_PROVISION_DELAYED, WIFI_AUTH_INFO_DURATION);
                    } else {
                        AlinkLogger.debug(TAG, "start wifi provision 3s now");
                        provisionWifiWithAuthCodes();
                    }
                    break;
                case MSG_START_WIFI_PROVISION_DELAYED:
                    AlinkLogger.debug(TAG, "start wifi provision 8s now");
                    // After the extra wait, the Wi-Fi info is sent whatever the BLE state.
                    provisionWifiWithAuthCodes();
                    break;
                case MSG_SEND_REQ_PROVISIONING_RESULT:
                    queryAuthResult();
                default:
                    isHandled = false;
                    break;
            }
            return isHandled;
        }
    });

    /**
     * Cancels all providers and pending Wi-Fi messages, cancels the overall timeout and, in the tg
     * environment, detaches the ACCS subscriber so late messages no longer trigger queries.
     */
    @Override
    public void stopConfig() {
        AlinkLogger.info(TAG, "stopConfig");

        cancelProvisioning();
        cancelTimeout();

        if (DeviceEnvironment.isTgEnv()) {
            if (accsSubscriber != null) {
                AlinkLogger.debug(TAG, "unregister event bus");
                EventBus.getDefault().unregister(accsSubscriber);
            }
        }
    }

    /**
     * Called when an auth-code request fails or returns the wrong type. Counts 1 to 4 re-send the
     * request, so there are at most five requests, and the fifth failure ends provisioning with
     * subcode 3004.
     */
    private void retryGetAuthCode() {
        long count = queryCount.incrementAndGet();
        if (count < 5) {
            requestAuthCode(params.authSeed);
        } else {
            stopConfig();
            String msg = context.getString(R.string.fetch_auth_code_too_many_times);
            provisionError = new DCErrorCode("GenieSoundBoxProvisionError", 101621).setMsg(msg).setSubcode(3004);
            finishProvision(null);
        }
    }

    /**
     * Marks the session finished before stopping the providers, so ACCS and BLE success callbacks
     * and poll rescheduling that arrive during shutdown see provisionFinished set.
     */
    private void cancelProvisioning() {
        AlinkLogger.info(TAG, "cancel connect device !!!");
        handler.removeMessages(MSG_START_WIFI_PROVISION_IMMEDIATE);
        handler.removeMessages(MSG_START_WIFI_PROVISION_DELAYED);

        provisionFinished.set(true);

        if (wifiProvision != null) {
            AlinkLogger.debug(TAG, "stop wifi provision !!!");
            wifiProvision.stopProvision2();
        }

        if (soundConfig != null) {
            AlinkLogger.debug(TAG, "stop sound provision !!!");
            soundConfig.stopPlayAudio();
        }

        if (bleConfig != null) {
            AlinkLogger.debug(TAG, "stop ble provision !!!");
            bleConfig.stopProvision();
        }

        if (provisionError != null){
            AlinkLogger.debug(TAG, "provisionErrorInfo: " + JSON.toJSONString(provisionError));
        }
    }

    /**
     * Re-sends the Wi-Fi credentials once for each non-empty auth code, passing each code as the
     * token; when params is null, nothing is sent.
     */
    private void provisionWifiWithAuthCodes() {
        for (String token : authCodes) {
            if (StringUtils.isEmpty(token)) {
                continue;
            }

            if (params != null)
                wifiProvision.startProvision(params.ssid, params.password, params.bindKey, token);
        }
    }

    /**
     * Asks the cloud whether the device has been authorised, sending all collected auth codes at
     * once. A response goes to handleAuthResultResponse; a failure either ends provisioning or
     * schedules another poll.
     */
    private void queryAuthResult() {
        AuthInfoModel authInfoModel = authInfo;
        String codeStr = JSON.toJSONString(authCodes);
        AlinkLogger.debug(TAG, "auth result request, authCodes " + codeStr);
        String authInfoModelStr = JSON.toJSONString(authInfoModel);

        GetAuthResultRequest request = new GetAuthResultRequest();
        request.setAuthCode(codeStr);
        request.setAuthInfo(UserManager.getInstance().getAuthInfoStr());

        // Two business error codes end provisioning with subcodes 3010 and 3011. Any other
        // failure, or a success payload of the wrong type, is retried through
        // handleAuthQueryFailure.
        if (authResultCallback == null) {
            authResultCallback = new RequestCallback() {

                @Override
                public void onSuccess(Object data) {
                    if (data instanceof GetAuthResultResp) {
                        handleAuthResultResponse((GetAuthResultResp) data);
                    } else {
                        RequestError error = new RequestError("unknown", "getAuthResult success but data is null");
                        handleAuthQueryFailure(error);
                    }
                }

                @Override
                public void onFail(RequestError error, Object data) {
                    if (error != null
                            && "FAIL_BIZ_DEVICE_ALREADY_BINDED".equalsIgnoreCase(error.code)) {
                        stopConfig();
                        provisionError = new DCErrorCode("GenieSoundBoxProvisionError", 101621, 3010, error.message);
                        finishProvision(null);
                    } else if (error != null
                            && "FAIL_BIZ_DEVICE_NETWORK_RECONFIG_FAILED".equalsIgnoreCase(error.code)) {
                        stopConfig();
                        provisionError = new DCErrorCode("GenieSoundBoxProvisionError", 101621, 3011, error.message);
                        finishProvision(null);
                    } else {
                        handleAuthQueryFailure(error);
                    }
                }
            };
        }

        authResultRequest.send(request, GetAuthResultResp.class, authResultCallback);
    }

    private static final String ORANGE_KEY = "tgenie_url";
    private static final String QPS_SLICE = "qps_link_timeslice";
    private static final int MAX_TIMEOUT_TIMES = 20;

    /**
     * Sets timeSlice from the remote tgenie_url config, whose JSON field qps_link_timeslice is in
     * seconds. Outside the tg environment it is 5000, and an empty config keeps the current value.
     * A value of 8 gives 8000 and is then capped to 5000, 2 gives 2000, and unparsable JSON or a
     * non-integer such as 2.5 falls back to 3000.
     */
    private void loadTimeSliceFromConfig() {
        if (!DeviceEnvironment.isTgEnv()) {
            timeSlice = 1000 * 5;
            AlinkLogger.error(TAG, "is not tg Env " + "hasTGBleScanAbilityAB() " + DeviceEnvironment.hasTgBleScanAbility() + ", " + "DCEnvHelper.hasMTopAbilitiAB() " + DeviceEnvironment.hasMTopAbility());
            return;
        }
        String tgenieUrl = OrangeConfig.getInstance().getCustomConfig(ORANGE_KEY, "");
        if (TextUtils.isEmpty(tgenieUrl)) {
            AlinkLogger.debug(TAG, "tgenieUrl is empty");
            return;
        }

        try {
            JSONObject obj = JSON.parseObject(tgenieUrl);
            if (obj != null && obj.containsKey(QPS_SLICE)) {
                String qpsTimeSlice = obj.getString(QPS_SLICE);
                if (!TextUtils.isEmpty(qpsTimeSlice)) {
                    timeSlice = Integer.valueOf(qpsTimeSlice) * 1000;

                    AlinkLogger.debug(TAG, "time slice of orange is " + timeSlice);
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();

            AlinkLogger.error(TAG, "parse exception " + e.getMessage());

            timeSlice = 1000 * 3;
        }

        // The cap applies whatever set the value, e.g. the parse-error 3000 stays and a config
        // value of 10 becomes 5000.
        if (timeSlice > 1000 * 5) {
            timeSlice = 1000 * 5;
        }

        AlinkLogger.debug(TAG, "mTimeSlice = " + timeSlice);
    }

    @Override
    public void continueConfig(Map maps) {
        AlinkLogger.debug(TAG, "continueConfig");
    }

    /**
     * Lazily takes the provisioner singleton and sends the Wi-Fi credentials with the auth code as
     * the last argument. With bit 0 of mode set they go out immediately; otherwise the BLE state
     * decides between sending now and a 3-second delayed send through the handler. Always returns
     * true.
     */
    private boolean startWifiProvision(boolean hasBleConfig, int mode, String ssid, String password, String bindKey, String model) {
        if (wifiProvision == null) {
            wifiProvision = SmartConfigProvisioner.getInstance();
        }

        if ((mode & 0x1) == 0x1) {
            // send wifi auth info now
            AlinkLogger.debug(TAG, "start wifi provision immediately");
            wifiProvision.startProvision(ssid, password, bindKey, model);
        } else {
            if (!hasBleConfig) {
                AlinkLogger.debug(TAG, "start wifi provision");
                wifiProvision.startProvision(ssid, password, bindKey, model);
            } else {
                // With a known MAC or BLE in progress, Wi-Fi waits 3 seconds and the handler then
                // re-checks BLE.
                if (!TextUtils.isEmpty(deviceMac) || bleConfig.isBleProvisioning()) {
                    reportWifiPageEvent("wifi_3s");

                    // has mac is to delay send wifi authinfo
                    AlinkLogger.debug(TAG, "start wifi provision 3s later");
                    handler.sendEmptyMessageDelayed(MSG_START_WIFI_PROVISION_IMMEDIATE, WIFI_AUTH_INFO_IMMEDIATE);
                } else {
                    AlinkLogger.debug(TAG, "start wifi provision");
                    wifiProvision.startProvision(ssid, password, bindKey, model);
                }
            }
        }

        return true;
    }

    @Override
    public void startConfig(ConfigCallback callback, ConfigParams configParams) throws Exception {
        AlinkLogger.debug(TAG, "startConfig() called with: callback = [" + callback + "], configParams = [" + configParams + "]");
        this.callback = callback;
        // Reset per session, since the same instance may be started again after a previous run
        // marked it finished.
        provisionFinished.set(false);
        queryCount.set(0);
        authCodes.clear();

        if (!(configParams instanceof CloudSilentConfigParams)) {
            provisionError =  new DCErrorCode("ParamsError", 101621).setMsg("参数错误").setSubcode(60204);
            finishProvision(null);
            return;
        }
        ProvisionTracker.record("provisionStarted", "true");
        // Default error in place from the start, so the timeout handler reports a query timeout
        // unless a later step replaced it.
        provisionError = new DCErrorCode("ProvisionTimeout", 101621, 3005, context.getString(R.string.query_provision_result_timeout));
        this.params = (CloudSilentConfigParams) configParams;

        if (!DeviceEnvironment.isTgEnv()) {
            AlinkLogger.error(TAG, "ILop environment not support genieSoundBox provision");
            provisionError = new DCErrorCode("ParamsError", 101621).setMsg("configParams error:").setSubcode(60204);
            finishProvision(null);
            return;
        }

        if (accsSubscriber == null) {
            accsSubscriber = new AccsUuidSubscriber(new AccsMessageListener() {
                @Override
                public void onAccsMessage(String data) {
                    // An ACCS message only prompts an immediate result query; the uuid itself is
                    // logged but not used to decide success.
                    boolean hasFinish = provisionFinished.get();
                    AlinkLogger.debug(TAG, "onReceiveAccsMsg: provisionFinished = " + hasFinish + "， uuid " + data);
                    if (!hasFinish) {
                        queryAuthResult();
                    } else {
                        AlinkLogger.debug(TAG, "provision has finished");
                    }
                }
            });
        }

        AlinkLogger.debug(TAG, "register event bus");
        // Paired with the unregister in stopConfig.
        EventBus.getDefault().register(accsSubscriber);

        this.deviceMac = params.deviceMac;
        authInfo = UserManager.getAuthInfoModel();

        loadTimeSliceFromConfig();

        // On timeout, stops all providers and finishes with the current provisionError, creating
        // the timeout error only if it had been cleared.
        startTimeout(new TimeoutManager.TimeoutListener() {
            @Override
            public void onTimeout() {
                AlinkLogger.debug(TAG, "onTimeout...");

                stopConfig();

                if (provisionError == null) {
                    provisionError = new DCErrorCode("GenieSoundBoxProvisionError", 101621, 3005, context.getString(R.string.query_provision_result_timeout));
                }

                finishProvision(null);
            }
        });

        requestAuthCode(params.authSeed);
    }

    /**
     * True only when both the product id and the sub-model id equal 32; null data gives false. The
     * result feeds the isAlipayMode extra.
     */
    private boolean isTargetDeviceModel(GetAuthResultBean data) {
        boolean isTargetModel = false;
        if (data == null) {
            return false;
        }

        if (data.getDeviceProductId() == 32 && data.getDeviceSubModelId() == 32) {
            isTargetModel = true;
        }

        return isTargetModel;
    }

    /**
     * Sends a custom analytics hit on page Page_wifi_3_working with event id 19999 and btnName as
     * its first argument, e.g. wifi_3s, wifi_8s, sound_close or denied.
     */
    private void reportWifiPageEvent(String btnName) {
        UTOriginalCustomHitBuilder eventBuilder = new UTOriginalCustomHitBuilder("Page_wifi_3_working",
                19999,
                btnName,
                null,
                null,
                null);
        eventBuilder.setProperty("spm", "a21156.8769764");

        UTAnalytics.getInstance().getDefaultTracker().send(eventBuilder.build());
    }

    /**
     * Plays the credentials as audio when mode is exactly 2 or BLE is off. With BLE on, it plays
     * only when no device MAC is known and BLE is not provisioning; otherwise it reports
     * sound_close, calls playBgm(true) and returns false. Any exception is logged and also yields
     * false.
     */
    private boolean startSoundProvision(boolean hasBleConfig, int mode, String ssid, String password, String bindKey, String model) {
        try {
            if (soundConfig == null) {
                soundConfig = AINetSoundConfig.getInstance(ServiceLocator.getInstance().getContext());
            }

            if (mode == 2) {
                // sound config only mode
                AlinkLogger.debug(TAG, "start sound provision");
                soundConfig.startEncodeAndPlayAudio(ssid, password, bindKey, model);
            } else if (!hasBleConfig) {
                // sound config is available if device dont support ble
                AlinkLogger.debug(TAG, "start sound provision");
                soundConfig.startEncodeAndPlayAudio(ssid, password, bindKey, model);
            } else {
                if (TextUtils.isEmpty(deviceMac) && (bleConfig == null || !bleConfig.isBleProvisioning())) {
                    // sound config is still valid
                    AlinkLogger.debug(TAG, "start sound provision");
                    soundConfig.startEncodeAndPlayAudio(ssid, password, bindKey, model);

                } else {
                    // close sound config
                    reportWifiPageEvent("sound_close");

                    AlinkLogger.debug(TAG, "close sound config");
                    soundConfig.playBgm(true);

                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            AlinkLogger.error(TAG, "do doConnectDevice: thrown exception:" + Log.getStackTraceString(e));
        }

        return false;
    }

    /**
     * Installs a fresh callback on the BLE config singleton before each start and uses the
     * ServiceLocator context rather than the field. Returns whether the BLE session actually
     * started.
     */
    private boolean startBleProvision(String ssid, String password, String bindKey, String model) {
        if (bleConfig == null) {
            bleConfig = BleGenieSoundBoxConfig.getInstance();
        }

        Context context = ServiceLocator.getInstance().getContext();
        bleConfig.setCallback(new SoundBoxBleCallback() {
            // reports the scan success status only once
            public final AtomicBoolean foundReported = new AtomicBoolean(false);

            @Override
            public void onFoundDevice(SmartSpeakerBLEDevice device) {
                if (device == null) {
                    return;
                }
                AlinkLogger.debug(TAG, "onFoundDevice " + device.getWifiMacAddress());
                // foundReported lives in this callback instance, so SOUND_BOX_SCAN_DEVICE_SUCCESS
                // is sent once per BLE start even if devices are found repeatedly.
                if (callback != null && !foundReported.get()) {
                    foundReported.set(true);
                    callback.onStatus(ProvisionStatus.SOUND_BOX_SCAN_DEVICE_SUCCESS);
                }
            }

            @Override
            public void onReceiveSuccessMsg() {
                AlinkLogger.debug(TAG, "onReceiveSuccessMsg from gatt");
                // Ignored once the session is finished. Otherwise it reports the cloud-connect
                // status and queries the auth result at once instead of waiting for the next poll.
                if (!provisionFinished.get()) {
                    if (callback != null) {
                        callback.onStatus(ProvisionStatus.SOUND_BOX_CONNECT_CLOUD_SUCCESS);
                    }
                    queryAuthResult();
                }
            }

            @Override
            public void onReceiveErrorMsg(int code, String message) {
                AlinkLogger.debug(TAG, "onReceiveErrorMsg " + code + ", " + message);
                // A device-side error ends provisioning at once, with the device's code and
                // message as subcode and message.
                stopConfig();
                provisionError = new DCErrorCode("GenieSoundBoxProvisionError", 101621, code, message);
                finishProvision(null);
            }
        });
        boolean hasStarted = bleConfig.startProvision(context, ssid, password, bindKey, model, deviceMac);
        if (hasStarted) {
            AlinkLogger.debug(TAG, "start ble provision");
        }
        return hasStarted;
    }

    /**
     * Success needs a non-empty uuid in data.model. Anything else, including a null response,
     * schedules another query after timeSlice while the session is unfinished and the shared count
     * stays below 20.
     */
    private void handleAuthResultResponse(GetAuthResultResp resp) {
        if (resp != null) {
            AlinkLogger.debug(TAG, "query auth result " + JSON.toJSONString(resp));
        }

        if (resp != null && resp.getData() != null && resp.getData().getModel() != null) {
            GetAuthResultBean data = resp.getData().getModel();
            if (data != null && !TextUtils.isEmpty(data.getUuid())) {
                onProvisionSuccess(data);
                return;
            }
        }

        // send getAuthResultRequest again
        if (!provisionFinished.get() && queryCount.incrementAndGet() < MAX_TIMEOUT_TIMES) {
            handler.sendEmptyMessageDelayed(MSG_SEND_REQ_PROVISIONING_RESULT, timeSlice);
        } else {
            AlinkLogger.debug(TAG, "query auth result with provision status " + provisionFinished.get() + ", query times " + queryCount.get());
        }
    }

    /**
     * Same retry limit and delay as an empty auth result, sharing queryCount.
     */
    private void handleAuthQueryFailure(RequestError error) {
        AlinkLogger.debug(TAG, "query auth result failed " + error.toString());
        if (!provisionFinished.get() && queryCount.incrementAndGet() < MAX_TIMEOUT_TIMES) {
            handler.sendEmptyMessageDelayed(MSG_SEND_REQ_PROVISIONING_RESULT, timeSlice);
        } else {
            AlinkLogger.debug(TAG, "query auth result with provision status " + provisionFinished.get() + ", query times " + queryCount.get());
        }
    }

    /**
     * The provisionFinished check means a second uuid, from a parallel ACCS, BLE or poll query, is
     * only logged.
     */
    private void onProvisionSuccess(GetAuthResultBean data) {
        if (provisionFinished.get()) {
            AlinkLogger.debug(TAG, "provisionSuccess: provision has finished");
        } else {
            provisionFinished.set(true);

            AlinkLogger.debug(TAG, "provisionSuccess: " + data.getUuid());

            queryCount.set(0);
            // Stops the providers and the timeout before reporting, so no provider keeps sending
            // credentials after success.
            stopConfig();
            String newDeviceId = data.getUuid();
            // merge the new device id into the auth info model's device ids
            BizUtils.joinAuthInfoModelDeviceIds(newDeviceId);
            AlinkLogger.debug(TAG, "config success");

            DeviceInfo deviceInfo = new DeviceInfo();
            // A missing product key falls back to makeupPK and a missing name to the uuid.
            deviceInfo.productKey = TextUtils.isEmpty(params.productKey) ? "makeupPK" : params.productKey;
            deviceInfo.deviceName = TextUtils.isEmpty(data.getName()) ? data.getUuid() : data.getName();
            deviceInfo.deviceId = data.getUuid();
            deviceInfo.mac = deviceMac;
            deviceInfo.setExtraDeviceInfo("isAlipayMode", isTargetDeviceModel(data));
            finishProvision(deviceInfo);
        }
    }

    /**
     * A non-empty authSeed selects a DeviceReconnectRequest, otherwise a GetAuthCodeRequest. Only
     * the user's auth info string is set on either, and both replies are parsed as
     * GetAuthCodeMtopResp.
     */
    private void requestAuthCode(String authSeed) {
        AlinkLogger.debug(TAG, "getAuthCode: " + authSeed);
        BaseRequest request;

        if (!TextUtils.isEmpty(authSeed)) {
            DeviceReconnectRequest requestObject = new DeviceReconnectRequest();
            requestObject.setAuthInfo(UserManager.getInstance().getAuthInfoStr());
            request = requestObject;
        } else {
            GetAuthCodeRequest requestObject = new GetAuthCodeRequest();
            requestObject.setAuthInfo(UserManager.getInstance().getAuthInfoStr());
            request = requestObject;
        }

        // Any failure or payload of the wrong type goes through retryGetAuthCode and its
        // five-attempt limit.
        if (authCodeCallback == null) {
            authCodeCallback = new RequestCallback() {

                @Override
                public void onSuccess(Object data) {
                    if (data instanceof GetAuthCodeMtopResp) {
                        handleAuthCodeResponse((GetAuthCodeMtopResp) data);
                    } else {
                        AlinkLogger.error(TAG, "get authCode onSuccess data is not GetAuthCodeMtopResp");
                        retryGetAuthCode();
                    }
                }

                @Override
                public void onFail(RequestError error, Object data) {
                    AlinkLogger.error(TAG, "get authCode onFail " + error.toString());
                    retryGetAuthCode();
                }
            };
        }

        authCodeRequest.send(request, GetAuthCodeMtopResp.class, authCodeCallback);
    }

    /**
     * A missing response or data uses the same five-attempt limit as retryGetAuthCode. A token
     * resets queryCount, so result polling gets its own limit of 20; the token is also kept in
     * authCodes and starts provisioning.
     */
    private void handleAuthCodeResponse(GetAuthCodeMtopResp response) {
        if (response == null || response.getData() == null) {
            long count = queryCount.incrementAndGet();
            if (count < 5) {
                requestAuthCode(params.authSeed);
            } else {
                AlinkLogger.info(TAG, "getAuthInfo onResponse response error.");
                String msg = context.getString(R.string.fetch_auth_code_too_many_times);
                provisionError = new DCErrorCode("GenieSoundBoxProvisionError", 101621, 3004, msg);
                finishProvision(null);
                stopConfig();
            }
        } else {
            queryCount.set(0);
            String token = response.getData().getModel();
            AlinkLogger.debug(TAG, "token = " + token);
            authCodes.add(token);

            doConnectDevice(params.bindKey, token, params.ssid, params.password, params.mode);
        }
    }

    /**
     * Mode bits pick the providers: 1 Wi-Fi, 2 sound, 4 BLE. BLE is dropped on the MI 2S model.
     * Without location permission, BLE is dropped if another provider remains and fails the
     * session with 3025 if it is the only one; e.g. mode 6 continues with sound alone while mode 4
     * fails.
     */
    private void doConnectDevice(String bindKey, String token, String ssid, String password, int mode) {
        AlinkLogger.debug(TAG, "do doConnectDevice:" + mode + ", ssid: " + ssid + ", pwd: ******, model: " + mode);
        boolean isSupportSound = (mode & 2) > 0;
        boolean isSupportWifi = (mode & 1) > 0;
        boolean isSupportBLE = (mode & 4) > 0;
        boolean bleProvision = isSupportBLE;
        boolean soundProvision = isSupportSound;
        boolean wifiProvision = isSupportWifi;

        Context context = ServiceLocator.getInstance().getContext();
        String androidModel = Build.MODEL;
        AlinkLogger.debug(TAG, "android.os.Build.MODEL = " + androidModel);
        if (TextUtils.equals("MI 2S", androidModel)) {
            AlinkLogger.error(TAG, "BLE is not supported by MI 2S");
            bleProvision = false;
        } else if (!RuntimePermission.hasPermission(context, Permission.LOCATION)) {
            if (!bleProvision || (wifiProvision || soundProvision)) {
                bleProvision = false;
            } else {
                stopConfig();
                provisionError = new DCErrorCode("ParamsError", 101621, 3025, this.context.getString(R.string.provision_exception));
                finishProvision(null);
                return;
            }
        }

        // hasStarted is true if any provider started; the Wi-Fi start always returns true, so any
        // mode with bit 1 counts as started.
        boolean hasStarted = false;
        if (wifiProvision) {
            hasStarted = startWifiProvision(bleProvision, mode, ssid, password, bindKey, token);
        }

        if (soundProvision) {
            hasStarted |= startSoundProvision(bleProvision, mode, ssid, password, bindKey, token);
        } else {
            soundConfig = AINetSoundConfig.getInstance(this.context);
            soundConfig.playBgm(true);
        }

        if (bleProvision) {
            hasStarted |= startBleProvision(ssid, password, bindKey, token);
        } else {
            reportWifiPageEvent("denied");
        }

        // The first result poll goes out one timeSlice after the providers start, and later polls
        // are chained from each response. If nothing started, e.g. mode 0 selects no provider, the
        // session ends with subcode 3024 and the mode in its message.
        if (hasStarted) {
            handler.sendEmptyMessageDelayed(MSG_SEND_REQ_PROVISIONING_RESULT, timeSlice);
        } else {
            stopConfig();

            provisionError = new DCErrorCode("ParamsError", 101621, 3024, this.context.getString(R.string.provision_exception) + ", 设备类型" + mode);
            finishProvision(null);
        }
    }

}
