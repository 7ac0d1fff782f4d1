/*
 * Runs silent cloud provisioning for a device. startConfig checks the params, subscribes to pushed
 * bind results on the event bus, sends one connect request, starts a timeout and begins polling
 * the bind status. The push path (handleBindResult) and the poll path (checkBindDevice) share the
 * provisionFinished flag, so only the first of them to see a result reports it. Each path cancels
 * in-flight requests and polling and stops the timer before reporting. The timeout and stopConfig
 * tear everything down, including the event-bus subscription. cloudParams is only set in
 * startConfig, so startConfig must run before the other paths.
 */
package com.aliyun.alink.business.devicecenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ailabs.tg.basebiz.user.UserManager;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.business.devicecenter.config.genie.network.request.CheckBindDeviceRequest;
import com.aliyun.alink.business.devicecenter.config.genie.network.request.ConnectSilentDeviceRequest;
import com.aliyun.alink.business.devicecenter.config.genie.network.resp.CheckBindDeviceResp;
import com.aliyun.alink.business.devicecenter.config.genie.network.resp.ConnectSilentDeviceResp;

import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields callback, error and cloudParams and the method sendDeviceInfo are inherited;
 * sendDeviceInfo(null) reports a failure described by error.
 */
public class CloudSilentStrategy extends AbstractConfigStrategy implements ConfigStrategy {
    private String tag = "CloudSilentStrategy";
    /**
     * Connect and bind queries use separate senders so that cancelConnect can cancel both
     * outstanding requests independently.
     */
    private RequestSender connectRequester = new RequestSender(false);
    private RequestSender bindRequester = new RequestSender(false);
    private RequestCallback connectCallback = null;
    private RequestCallback bindCallback = null;
    /**
     * The default comes from ServiceLocator; the Context constructor replaces it with the
     * application context. It is only read to load the timeout message string.
     */
    private Context context = ServiceLocator.getInstance().getAppContext();
    private GenieAccsSubscriber accsSubscriber;
    private ScheduledFuture pollingTask = null;
    /**
     * Shared by the event-bus listener, the polling task and the request callbacks; startConfig
     * resets it to false for each run.
     */
    private AtomicBoolean provisionFinished = new AtomicBoolean(false);

    public CloudSilentStrategy() {
    }

    public CloudSilentStrategy(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Null or empty fields become "", but productKey falls back to "makeupPK". mac is passed
     * through unchanged, even when null.
     */
    private void buildDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        info.deviceId = TextUtils.isEmpty(cloudParams.deviceId) ? "" : cloudParams.deviceId;
        info.productKey = TextUtils.isEmpty(cloudParams.productKey) ? "makeupPK" : cloudParams.productKey;
        info.deviceName = TextUtils.isEmpty(cloudParams.deviceName) ? "" : cloudParams.deviceName;
        info.mac = cloudParams.mac;
        sendDeviceInfo(info);
    }

    private void handleBindResult(String msg) {
        try {
            // Malformed JSON lands in the catch block: nothing is reported, so polling and the
            // timeout keep running. A missing bindResult key reads as false.
            JSONObject allDataJO = new JSONObject(msg);
            JSONObject modelJO = allDataJO.optJSONObject("model");
            boolean bindResult = modelJO.optBoolean("bindResult");
            // Cancelling runs before the flag check, so a duplicate push still stops polling and
            // the timer again; that has no further effect.
            cancelConnect();
            stopTimeoutTimer();
            // Set before reporting so any polling tick that is still queued cancels instead of
            // querying again; a result that was already reported is not reported again.
            if (!provisionFinished.compareAndSet(false, true)) {
                return;
            }
            if (bindResult) {
                // 配网完成，通知配网results
                buildDeviceInfo();
            } else {
                // A pushed false result ends provisioning as a failure at once, while a false poll
                // result just keeps polling.
                error = new DCErrorCode("BindFail", 101619)
                        .setMsg("请保证设备未断电且已处于配网状态")
                        .setSubcode(62003);//配网失败
                sendDeviceInfo(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initConnectCallback() {
        // Built once and reused by every later connect request on this instance.
        if (null == connectCallback) {
            connectCallback = new RequestCallback() {
                @Override
                public void onSuccess(Object response) {
                    // The connect response is only logged; success or failure is decided by the
                    // push, polling or the timeout.
                    if (response instanceof ConnectSilentDeviceResp) {
                        ConnectSilentDeviceResp resp = (ConnectSilentDeviceResp) response;
                        String resStr = resp.getData().getModel();
                        AlinkLogger.info(tag, "send connect device:" + resStr);
                    }
                }

                @Override
                public void onFail(RequestError requestError, Object response) {
                    AlinkLogger.warn(tag, "send connect device fail:errorCode:" + requestError.errorCode + ";errorMsg:" + requestError.errorMsg);
                }
            };
        }
    }

    private void cancelConnect() {
        AlinkLogger.info(tag, "cancel connect device !!!");
        // pollingTask is null until schedulePolling first runs. cancel(false) lets a tick that is
        // already running finish.
        if (null != pollingTask) {
            pollingTask.cancel(false);
        }
        connectRequester.cancel();
        bindRequester.cancel();
    }

    @Override
    public void stopConfig() {
        AlinkLogger.info(tag, "stopConfig");
        cancelConnect();
        stopTimeoutTimer();

        // Mirrors startConfig, which only registers the subscriber in the Genie environment.
        if (DeviceEnvironment.isGenieEnvironment() && accsSubscriber != null) {
            AlinkLogger.info(tag, "unregister event bus");
            EventBus.getDefault().unregister(accsSubscriber);
        }
    }

    private void schedulePolling() {
        // Cancels any earlier poller, so a repeated startConfig does not leave two tasks querying.
        if (pollingTask != null) {
            pollingTask.cancel(false);
        }

        // The first query is at 10 s and later ones follow every 2 s (10, 12, 14 s…) until the
        // flag is set or the task is cancelled. The tick checks the flag itself because a result
        // can land between ticks.
        pollingTask = TaskScheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (provisionFinished.get()) {
                    pollingTask.cancel(false);
                } else {
                    checkBindDevice();
                }
            }
        }, 10 * 1000, 2 * 1000, TimeUnit.MILLISECONDS);
    }

    private void sendConnectRequest() {
        initConnectCallback();

        ConnectSilentDeviceRequest req = new ConnectSilentDeviceRequest();
        req.setAuthInfo(UserManager.getInstance().getAuthInfoStr());
        req.setDeviceId(cloudParams.deviceId);
        req.setProductKey(cloudParams.productKey);
        req.setDeviceName(cloudParams.deviceName);
        req.setPlatform(cloudParams.platform);
        req.setTime(cloudParams.time);
        req.setFlowId(cloudParams.flowId);
        connectRequester.send(req, ConnectSilentDeviceResp.class, connectCallback);
    }

    private void checkBindDevice() {
        // Created lazily on the first poll and reused by every later tick.
        if (bindCallback == null) {
            bindCallback = new RequestCallback() {
                @Override
                public void onSuccess(Object response) {
                    if (response instanceof CheckBindDeviceResp) {
                        CheckBindDeviceResp urlResp = (CheckBindDeviceResp) response;
                        boolean isBind = urlResp.getData().getModel();
                        AlinkLogger.info(tag, "bind device result:" + isBind);
                        // Only a true result that also wins the flag ends provisioning. A false
                        // result or a failed request leaves polling running until the timeout.
                        if (isBind && provisionFinished.compareAndSet(false, true)) {
                            cancelConnect();// 查询到成功的结果才算成功，查询失败会一直继续查询，除非时间到
                            stopTimeoutTimer();
                            buildDeviceInfo();
                        }
                    }
                }

                @Override
                public void onFail(RequestError requestError, Object response) {
                    AlinkLogger.warn(tag, "bind silent device fail:errorCode:" + requestError.errorCode + ";errorMsg:" + requestError.errorMsg);
                }
            };
        }

        CheckBindDeviceRequest req = new CheckBindDeviceRequest();
        req.setAuthInfo(UserManager.getInstance().getAuthInfoStr());
        // userId is sent with the bind query but not with the connect request.
        req.setUserId(cloudParams.userId);//userid
        req.setProductKey(cloudParams.productKey);
        req.setDeviceName(cloudParams.deviceName);
        req.setDeviceId(cloudParams.deviceId);
        req.setPlatform(cloudParams.platform);
        bindRequester.send(req, CheckBindDeviceResp.class, bindCallback);
    }

    @Override
    public void continueConfig(Map map) {
        // Does nothing beyond logging; this strategy takes no mid-flow input.
        AlinkLogger.info(tag, "continueConfig");
    }

    @Override
    public void startConfig(ConfigCallback callback, ConfigParams params) throws Exception {
        AlinkLogger.info(tag, "startConfig() called with: callback = [" + callback + "], configParams = [" + params + "]");
        this.callback = callback;
        // A wrong params type fails immediately, before the flag reset and before cloudParams is
        // assigned.
        if (!(params instanceof CloudSilentConfigParams)) {
            error = new DCErrorCode("ParamsError", 101622).setMsg("参数错误").setSubcode(60204);
            sendDeviceInfo(null);
            return;
        }
        // Reset so that an instance reused for a second run can report a result again.
        provisionFinished.set(false);

        // cloudParams在创建CloudSilentStrategy实例时没有，是在startConfig时才有的
        cloudParams = (CloudSilentConfigParams) params;

        // Outside the Genie environment the run fails before subscribing, sending or starting the
        // timer.
        if (!DeviceEnvironment.isGenieEnvironment()) {
            AlinkLogger.warn(tag, "ILop environment not support cloud silent device provision");
            error = new DCErrorCode("ParamsError", 101622).setMsg("非猫精环境，不允许静默配网:").setSubcode(60211);
            sendDeviceInfo(null);
            return;
        }

        // 创建订阅者
        if (accsSubscriber == null) {
            accsSubscriber = new GenieAccsSubscriber(new AccsMessageListener() {
                @Override
                public void onReceiveAccsMsg(String msg) {
                    // Empty pushes are ignored, leaving the outcome to polling or the timeout.
                    if (TextUtils.isEmpty(msg)) {
                        AlinkLogger.warn(tag, "receive accs msg is null");
                        return;
                    }
                    AlinkLogger.info(tag, "onReceiveAccsMsg: provisionFinished = " + msg);
                    handleBindResult(msg);
                }
            });
        }
        // 注册事件总线
        AlinkLogger.info(tag, "register event bus");
        EventBus.getDefault().register(accsSubscriber);

        // The connect request goes out first, then the timeout starts, and polling begins last
        // with its 10 s delay.
        sendConnectRequest();
        startTimeoutTimer(new TimeoutManager.TimeoutListener() {
            @Override
            public void onTimeout() {
                AlinkLogger.info(tag, "onTimeout...");
                // stopConfig cancels requests and polling and unregisters the subscriber before
                // the failure is reported.
                stopConfig();
                // An error that is already set is kept; the timeout error is only the default.
                if (null == error) {
                    String msg = context.getString(R.string.query_provision_result_timeout);
                    error = new DCErrorCode("ProvisionTimeout", 101617, 62002, msg);
                }
                sendDeviceInfo(null);
            }
        });
        schedulePolling();
    }
}
