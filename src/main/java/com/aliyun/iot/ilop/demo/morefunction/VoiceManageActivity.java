/*
 * Shows the voice packets available for the current device and lets the user switch the device to
 * one of them. initData picks one of two adapters by the product's voice packet type, opens the
 * mobile channel, and asks the cloud for the current voice and task state. It also lists the
 * config folder on OSS and picks the newest config, downloading it only when its version is higher
 * than the cached one and otherwise using the cached JSON. A tap on a packet is accepted only
 * while curState is "idle": it sends an update request and stores the returned TaskId. The outcome
 * then arrives as channel pushes, either an invoke reply or progress matched by that TaskId, which
 * update the highlighted voice and close the loading popup.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectConfig;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.pop.LoadingPop;
import com.aliyun.iot.ilop.demo.javabean.AppFuncBean;
import com.aliyun.iot.ilop.demo.javabean.VoiceBean;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.morefunction.adapter.VoiceRvAdapter;
import com.aliyun.iot.ilop.demo.morefunction.adapter.VoiceRvAdapter2;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.ali.OSSCallBack;
import com.aliyun.iot.ilop.demo.network.ali.OSSManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.util.DeviceStatusUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音包管理
 */
public class VoiceManageActivity extends BaseActivity {

    /**
     * Function settings for mProductKey, looked up in initData; when it is null, mVoiceType stays
     * 0.
     */
    private AppFuncBean.APPFunctionBean mAppFunctionBean;
    private UserData mUserData;
    /**
     * Set by appConnect and cleared in onDestroy; being non-null is what stops appConnect from
     * connecting twice.
     */
    private IMobileChannel mIMobileChannel;
    private String mProductKey;
    /**
     * Only one of mAdapter and mAdapter2 is created, chosen by mVoiceType, and every later use
     * branches on mVoiceType the same way so the other is never touched.
     */
    private VoiceRvAdapter mAdapter;
    private VoiceRvAdapter2 mAdapter2;
    private VoiceBean mVoiceBean;
    /**
     * Filled from the "State" field of the current-voice query, or set to "idle" after a change
     * succeeds; item taps send an update only while it equals "idle", so it stays null until the
     * first query answers.
     */
    private String curState;//当前状态
    /**
     * 0 selects the grouped VoiceRvAdapter; any other value selects VoiceRvAdapter2 with a
     * flattened list.
     */
    private int mVoiceType;//语音包分类
    private List<VoiceBean.VoicePacketsBean> vocieTypes = new ArrayList<>();
    /**
     * This list is handed to VoiceRvAdapter2 in setAdapter2, and the config loaders append every
     * packet's lists into it without clearing it first.
     */
    private List<VoiceBean.VoicePacketsBean.ListsBean> vocieTypes2 = new ArrayList<>();
    private String mCurVoiceName;
    /**
     * TaskId of the running voice change, taken from the query or update response; progress pushes
     * carrying any other TaskId are ignored.
     */
    private long mTaskId;
    private LoadingPop mLoadingPopupView;

    @Override
    public void onDestroy() {
        // Removes both listeners from the shared channel instance so that pushes arriving after
        // the screen closes no longer reach callbacks that touch its adapters and popup.
        super.onDestroy();
        if (mIMobileChannel != null) {
            mIMobileChannel.unRegisterDownstreamListener(listener);
            mIMobileChannel.unRegisterConnectListener(connectListener);
            mIMobileChannel = null;
        }
    }

    @Override
    public void dismissLoadingProgress() {
        // Guarded because the popup exists only after initLoading has run at the start of
        // initData.
        if (mLoadingPopupView != null) {
            mLoadingPopupView.dismiss();
        }
    }

    @Override
    public void showLoadingProgress() {
        if (mLoadingPopupView != null) {
            mLoadingPopupView.show();
        }
    }

    @Override
    public void appConnect() {
        // Connects only once per instance, since a non-null channel means the listeners are
        // already in place.
        if (mIMobileChannel == null) {
            mIMobileChannel = MobileChannel.getInstance();
            // Removing these same listener objects first means they are registered again only
            // once, even if the shared channel still holds them.
            mIMobileChannel.unRegisterConnectListener(connectListener);
            mIMobileChannel.unRegisterDownstreamListener(listener);
            MobileConnectConfig config = new MobileConnectConfig();
            config.appkey = AliApi.getAppKey(VoiceManageActivity.this);
            mIMobileChannel.startConnect(VoiceManageActivity.this, config, connectListener);
            // The true flag and the listener's shouldHandle returning true let every downstream
            // topic reach onCommand, which filters by topic text.
            mIMobileChannel.registerDownstreamListener(true, listener);
        }
    }

    @BindView(R.id.voice_recyclerView)
    public RecyclerView voiceRv;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must come first, because the loading popup used by the callbacks below is created here.
        initLoading();
        mProductKey = getIntent().getStringExtra(MoreFunctionActivity.PRODUCT_KEY);
        mAppFunctionBean = DeviceStatusUtils.selectAppFunction(MyApplication.getInstance().getAppFuncBean(), mProductKey);
        mVoiceType = 0;
        if (mAppFunctionBean != null) {
            mVoiceType = mAppFunctionBean.getVoicePacketType();
        }
        mUserData = MyApplication.getInstance().getUserData();
        voiceRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter has to exist before the config and current-voice callbacks call setDatas or
        // setCurVoice on it.
        if (mVoiceType == 0) {
            setAdapter(mVoiceType);
        } else {
            setAdapter2(mVoiceType);
        }
        appConnect();
        // Passing false means the reply only sets the highlighted voice, curState and mTaskId,
        // with no success toast.
        getCurrentVoice(false);
        String dir = OSSManager.DIR_DEVICE
                + OSSManager.DIR_MUSIC
                + OSSManager.DIR_CONFIG;
        // Whichever callback finishes first, config load or current-voice query, closes this
        // popup.
        showLoadingProgress();
        OSSManager.asyncListObjects(dir, false, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                // With no listing there is nothing to choose from, so the method stops here.
                if (request == null || result.getObjectSummaries() == null) {
                    return;
                }
                String targetKey = "";
                // Starts at 0 and is replaced only by a larger parsed version, so a chosen key
                // always has a version of at least 1.
                long configVersion = 0;
                // pick the config file with the highest version number ("...v<version>.<ext>")
                for (int i = 0; i < result.getObjectSummaries().size(); i++) {
                    String key = result.getObjectSummaries().get(i).getKey();
                    if (key.contains("cfg")) {
                        Log.d("AyncListObjects", "object: " + key);
                        // The version is the text between the last "v" and the last "."; for
                        // "cfg_v12.json" it is "12". A key whose text is not digits only is
                        // skipped.
                        int start = key.lastIndexOf("v");
                        int end = key.lastIndexOf(".");
                        if (start != -1 && end > start) {
                            String version = key.substring(start + 1, end);
                            Log.d("AyncListObjects", "object: " + version);
                            long ver;
                            try {
                                ver = Long.parseLong(version);
                            } catch (NumberFormatException e) {
                                continue;
                            }
                            // Keeps the largest version; with keys "cfg_v3.json" and
                            // "cfg_v12.json", 12 wins and targetKey becomes "cfg_v12.json".
                            if (ver > configVersion) {
                                configVersion = ver;
                                targetKey = key;
                            }
                        }
                    }
                }
                // The stored version defaults to -1, so the first run always downloads; with 5
                // stored and 12 found it downloads, but with 12 stored it reuses the cached JSON.
                if (!TextUtils.isEmpty(targetKey) && SharePreferencesUtils.getLong(SharePreferencesUtils.MUSIC_CONFIG_VERSION, -1L) < configVersion) {
                    // The copy is final, which the inner callback needs, because configVersion is
                    // reassigned in the loop.
                    long newVersion = configVersion;
                    OSSManager.getFileDetail(targetKey, false, new OSSCallBack() {
                        @Override
                        public void result(Object data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Logutils.e("result=====" + data);
                                    Logutils.e("run====4444444");
                                    dismissLoadingProgress();
                                    // The raw JSON and its version are saved before parsing, so
                                    // later visits load this copy through useCache.
                                    SharePreferencesUtils.putString(SharePreferencesUtils.MUSIC_CONFIG, (String) data);
                                    SharePreferencesUtils.putLong(SharePreferencesUtils.MUSIC_CONFIG_VERSION, newVersion);
                                    VoiceBean voiceBean = SocketPackageManager.responseJsonToObject((String) data, VoiceBean.class);
                                    if (voiceBean != null) {
                                        // This local list hides the field of the same name and is
                                        // passed straight to the adapter.
                                        List<VoiceBean.VoicePacketsBean> vocieTypes = voiceBean.getVoicePackets();
                                        if (mVoiceType == 0) {
                                            mAdapter.setDatas(vocieTypes);
                                        } else {
                                            // For the flat adapter each packet's entries are
                                            // appended into vocieTypes2, the list the adapter was
                                            // built with, and the groups are passed alongside.
                                            for (VoiceBean.VoicePacketsBean vocieType : vocieTypes) {
                                                vocieTypes2.addAll(vocieType.getLists());
                                            }
                                            mAdapter2.setDatas(vocieTypes2, vocieTypes);
                                        }
                                    }
                                }
                            });
                        }
                    });

                } else {
                    useCache();
                }
            }

            @Override
            public void onFailure(ListObjectsRequest request, ClientException clientException, ServiceException serviceException) {
                useCache();
            }
        });
    }

    /**
     * Builds the loading popup once; the callbacks start its animation before it shows and stop it
     * when it closes, and a touch outside cannot close it.
     */
    private void initLoading() {
        mLoadingPopupView = (LoadingPop) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void beforeShow(BasePopupView popupView) {
                        super.beforeShow(popupView);
                        mLoadingPopupView.start();
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        mLoadingPopupView.stop();
                        super.onDismiss(popupView);
                    }
                }).dismissOnTouchOutside(false)
                .hasShadowBg(false)
                .asCustom(new LoadingPop(this));
    }

    /**
     * Fallback used when the listing fails or no newer config exists; it fills the adapter from
     * the config JSON saved by an earlier download.
     */
    private void useCache() {
        // The OSS callbacks may arrive off the main thread, so popup and adapter changes are
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logutils.e("run====555555");
                dismissLoadingProgress();
                String voice = SharePreferencesUtils.getString(SharePreferencesUtils.MUSIC_CONFIG, "");
                // An empty string is the read default, meaning no config has been saved yet, so
                // the list stays empty.
                if (!"".equals(voice)) {
                    VoiceBean voiceBean = SocketPackageManager.responseJsonToObject(voice, VoiceBean.class);
                    if (voiceBean != null) {
                        List<VoiceBean.VoicePacketsBean> vocieTypes = voiceBean.getVoicePackets();
                        if (mVoiceType == 0) {
                            mAdapter.setDatas(vocieTypes);
                        } else {
                            for (VoiceBean.VoicePacketsBean vocieType : vocieTypes) {
                                vocieTypes2.addAll(vocieType.getLists());
                            }
                            mAdapter2.setDatas(vocieTypes2, vocieTypes);
                        }
                    }
                }
            }
        });

    }

    /**
     * Queries the device's current voice packet and task state; needTip is true only when called
     * after a successful invoke reply, and then the success toast is shown and curState is reset
     * to "idle".
     */
    private void getCurrentVoice(boolean needTip) {
        AliApi.getCurVoice(mUserData.getNowSn(), "VoicePacket", 1, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                Logutils.e("run====66666");
                // A failed query only closes the popup; curState keeps its earlier value, so taps
                // stay blocked until it is "idle".
                dismissLoadingProgress();
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // Answers other than code 200, or with no data, change nothing and leave the popup
                // open.
                if (response.getCode() == 200) {
                    Object data = response.getData();
                    Logutils.e("voice====" + data);
                    if (data != null) {
                        // The data is turned into text and parsed as a JSON object holding
                        // "State", "TaskId" and "Name".
                        JsonElement jsonElement = new JsonParser().parse(String.valueOf(data));
                        JsonElement state = jsonElement.getAsJsonObject().get("State");
                        if (state != null) {
                            curState = state.getAsString();
                        }
                        JsonElement taskIdEle = jsonElement.getAsJsonObject().get("TaskId");
                        if (taskIdEle != null) {
                            mTaskId = taskIdEle.getAsLong();
                        }
                        // "Name" is read as the voice to highlight, and is captured in a final
                        // local for the UI-thread runnable.
                        final String asString = jsonElement.getAsJsonObject().get("Name").getAsString();
                        VoiceManageActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logutils.e("run====1111111111==" + asString);
                                dismissLoadingProgress();
                                // Routes to whichever adapter initData created.
                                if (mVoiceType == 0) {
                                    mAdapter.setCurVoice(asString);
                                } else {
                                    mAdapter2.setCurVoice(asString);
                                }
                                if (needTip) {
                                    curState = "idle";
                                    ToastUtils.show(getString(R.string.voice_change_success));
                                }
                            }
                        });


                    }
                }


            }
        });
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Builds the screen and binds voiceRv with ButterKnife; voiceRv must be bound before
        // initData sets its layout manager.
        setTitleText(R.string.voice_pkg_text);
        addContentLayout(R.layout.activity_voice);
        ButterKnife.bind(this);
    }

    /**
     * Handles device pushes: an invoke reply reports whether a voice change started, and property
     * pushes report its progress.
     */
    public IMobileDownstreamListener listener = new IMobileDownstreamListener() {
        @Override
        public void onCommand(String s, final String s1) {
            // A push with no topic is ignored before its payload is parsed.
            if (s == null) {
                return;
            }
            Logutils.e("voice===topic:" + s + "\npushmsg:" + s1);
            JsonObject jsonObject = new JsonParser().parse(s1).getAsJsonObject();
            JsonElement elementId = jsonObject.get("iotId");
            // A message is handled when it names no iotId or names the device currently selected
            // in the user data; pushes for other devices are dropped.
            if (elementId == null || elementId.getAsString().equals(MyApplication.getInstance().getUserData().getNowSn())) {
                if (s.contains("/thing/service/invoke/reply")) {
                    // The reply's result sits under output.value.ExeResult, in text form.
                    JsonElement output = jsonObject.get("output").getAsJsonObject().get("value");
                    String resultStr = output.getAsJsonObject().get("ExeResult").getAsString();
                    // "0" means the device accepted the change, so the current voice is queried
                    // again with the success tip; any other value closes the popup and shows a
                    // failure toast.
                    if ("0".equals(resultStr)) {
                        getCurrentVoice(true);
                    } else {
                        Logutils.e("run====222222");
                        dismissLoadingProgress();
                        ToastUtils.show(getString(R.string.voice_change_fail));
                    }
                } else if (s.contains("/thing/properties")) {
                    JsonElement items = jsonObject.get("items");
                    if (items != null) {
                        // VoicePackProgress holds a JSON string of its own, which is parsed again
                        // to read TaskId, Progress and Name.
                        JsonElement voicePackProgress = items.getAsJsonObject().get("VoicePackProgress");
                        if (voicePackProgress != null) {
                            JsonElement value = voicePackProgress.getAsJsonObject().get("value");
                            if (value != null) {
                                final String asString = value.getAsString();
                                Logutils.e("voice====" + asString);
                                JsonElement element = new JsonParser().parse(asString);
                                if (element != null) {
                                    JsonElement taskIdEle = element.getAsJsonObject().get("TaskId");
                                    if (taskIdEle != null) {
                                        long taskId = taskIdEle.getAsLong();
                                        // Only progress for the task started from this screen,
                                        // whose TaskId was saved in mTaskId, is acted on.
                                        if (mTaskId == taskId) {
                                            JsonElement progressEle = element.getAsJsonObject().get("Progress");
                                            if (progressEle != null) {
                                                int progress = progressEle.getAsInt();
                                                // 100 means done, and negative values mean failure;
                                                // 0 through 99 leave the popup open and change
                                                // nothing.
                                                if (progress == 100) {
                                                    JsonElement elenameName = element.getAsJsonObject().get("Name");
                                                    // The voice name is the text after the last "/" in
                                                    // Name, so "voice/packs/kid" gives "kid"; a Name
                                                    // with no "/", or ending in "/", is skipped.
                                                    if (elenameName != null && elenameName.getAsString() != null && elenameName.getAsString().lastIndexOf("/") != -1
                                                            && elenameName.getAsString().lastIndexOf("/") < elenameName.getAsString().length() - 1
                                                            && !TextUtils.isEmpty(elenameName.getAsString().substring(elenameName.getAsString().lastIndexOf("/") + 1))) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                dismissLoadingProgress();
                                                                if (mVoiceType == 0) {
                                                                    mAdapter.setCurVoice(elenameName.getAsString().substring(elenameName.getAsString().lastIndexOf("/") + 1));
                                                                } else {
                                                                    mAdapter2.setCurVoice(elenameName.getAsString().substring(elenameName.getAsString().lastIndexOf("/") + 1));
                                                                }
                                                                // Resetting to "idle" lets the user start the next
                                                                // change.
                                                                curState = "idle";
                                                                ToastUtils.show(getString(R.string.voice_change_success));
                                                            }
                                                        });


                                                    }
                                                } else {
                                                    // Any negative progress is treated as a failed
                                                    // change.
                                                    if (progress < 0) {
                                                        Logutils.e("run====333333");
                                                        dismissLoadingProgress();
                                                        ToastUtils.show(getString(R.string.voice_change_fail));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public boolean shouldHandle(String s) {
            // Accepting every topic leaves the filtering to onCommand.
            return true;
        }
    };

    public IMobileConnectListener connectListener = new IMobileConnectListener() {
        @Override
        public void onConnectStateChange(MobileConnectState mobileConnectState) {
            if (MobileConnectState.CONNECTED == mobileConnectState || MobileConnectState.DISCONNECTED == mobileConnectState) {

            } else if (MobileConnectState.CONNECTED == mobileConnectState) {

            }
            // The connection state is only logged; neither branch above acts on it.
            Logutils.e("onConnectStateChange " + mobileConnectState);
        }
    };

    /**
     * Creates the grouped adapter over vocieTypes and wires each tap to a voice change request for
     * the tapped item.
     */
    private void setAdapter(int voiceType) {
        mAdapter = new VoiceRvAdapter(vocieTypes, this, voiceType);
        mAdapter.setProductKey(mProductKey);
        mAdapter.setIRvItemLisenter(new IRvItemListener() {
            @Override
            public void onItemClick(View view, Object object) {
                // When no change is allowed, because curState is not "idle", the tap only closes
                // the popup and shows the voice_text toast.
                if ("idle".equals(curState)) {
                    showLoadingProgress();
                    // The tapped object is the voice name sent to the device; the popup stays open
                    // after a good answer until a push reports the result.
                    AliApi.updateVoice(mUserData.getNowSn(), "UpdateVoicePack", (String) object, new IoTCallback() {
                        @Override
                        public void onFailure(IoTRequest ioTRequest, Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingProgress();
                                    ToastUtils.show(getString(R.string.voice_change_fail));
                                }
                            });
                        }

                        @Override
                        public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                            if (ioTResponse.getCode() == 200) {
                                Object data = ioTResponse.getData();
                                if (data != null) {
                                    JsonElement jsonElement = new JsonParser().parse(String.valueOf(data));
                                    JsonElement exeResult = jsonElement.getAsJsonObject().get("ExeResult");
                                    if (exeResult != null) {
                                        // ExeResult 0 means the request was accepted, and the
                                        // TaskId kept here is what later progress pushes are
                                        // matched against.
                                        if (exeResult.getAsInt() == 0) {
                                            JsonElement taskIdEle = jsonElement.getAsJsonObject().get("TaskId");
                                            if (taskIdEle != null) {
                                                mTaskId = taskIdEle.getAsLong();
                                            }
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dismissLoadingProgress();
                                                    ToastUtils.show(R.string.voice_text);
                                                }
                                            });

                                        }
                                    }
                                }
                            }

                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingProgress();
                            ToastUtils.show(R.string.voice_text);
                        }
                    });

                }
            }
        });
        voiceRv.setAdapter(mAdapter);
    }

    /**
     * Same tap flow as setAdapter, but the adapter shows the flattened vocieTypes2 list that the
     * config loaders fill.
     */
    private void setAdapter2(int voiceType) {
        mAdapter2 = new VoiceRvAdapter2(vocieTypes2, this);
        mAdapter2.setProductKey(mProductKey);
        mAdapter2.setIRvItemLisenter(new IRvItemListener() {
            @Override
            public void onItemClick(View view, Object object) {
                if ("idle".equals(curState)) {
                    showLoadingProgress();
                    // The tapped object is the voice name sent to the device; a good answer only
                    // stores the TaskId, and the channel pushes later close the popup.
                    AliApi.updateVoice(mUserData.getNowSn(), "UpdateVoicePack", (String) object, new IoTCallback() {
                        @Override
                        public void onFailure(IoTRequest ioTRequest, Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingProgress();
                                    ToastUtils.show(getString(R.string.voice_change_fail));
                                }
                            });
                        }

                        @Override
                        public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                            if (ioTResponse.getCode() == 200) {
                                Object data = ioTResponse.getData();
                                if (data != null) {
                                    JsonElement jsonElement = new JsonParser().parse(String.valueOf(data));
                                    JsonElement exeResult = jsonElement.getAsJsonObject().get("ExeResult");
                                    if (exeResult != null) {
                                        if (exeResult.getAsInt() == 0) {
                                            JsonElement taskIdEle = jsonElement.getAsJsonObject().get("TaskId");
                                            if (taskIdEle != null) {
                                                mTaskId = taskIdEle.getAsLong();
                                            }
                                        } else {
                                            // A nonzero ExeResult closes the popup and shows the
                                            // voice_text toast.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dismissLoadingProgress();
                                                    ToastUtils.show(R.string.voice_text);
                                                }
                                            });

                                        }
                                    }
                                }
                            }

                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingProgress();
                            ToastUtils.show(R.string.voice_text);
                        }
                    });
                }
            }
        });
        // This sets the flat adapter on the list; mAdapter is never created on this path.
        voiceRv.setAdapter(mAdapter2);
    }
}
