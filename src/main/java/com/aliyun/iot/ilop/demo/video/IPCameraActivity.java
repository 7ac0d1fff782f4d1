/*
 * Shows a robot's live camera stream next to its sweep map, cleaning path, status text and
 * press-and-hold direction buttons. initView2 reads the device id, name, cached status and map
 * JSON from the intent, starts a PanelDevice whose init callback fetches properties, then builds
 * the views, the LivePlayer and the intercom; initData opens the mobile push channel and binds
 * AppService. onResume marks the page resumed and calls playLive, whose prepare/start cycle and
 * error listener feed autoRetry until retryCount reaches maxRetryCount. Path data arrives from
 * pushed "/thing/properties" messages and from getSweepPath polling, and is merged in
 * refreshSweepPath or onSocketResponse before being drawn on the AutoSweepMapSurfaceView. Two
 * single-thread schedulers run beside the UI: one resends the held control code every 100 ms while
 * mIsControl is set, the other polls the path every 1.5 s while the robot is in a moving mode.
 */
package com.aliyun.iot.ilop.demo.video;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.audiofx.AcousticEchoCanceler;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectConfig;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.sweep.AutoSweepMapSurfaceView;
import com.aliyun.iot.ilop.demo.base.sweep.OnSweepMapSurfaceViewListener;
import com.aliyun.iot.ilop.demo.device.HomePageManager;
import com.aliyun.iot.ilop.demo.device.NotificationFragmentActivity;
import com.aliyun.iot.ilop.demo.javabean.AppFuncBean;
import com.aliyun.iot.ilop.demo.javabean.DataBean;
import com.aliyun.iot.ilop.demo.javabean.PropertiesBean;
import com.aliyun.iot.ilop.demo.javabean.RControlBean;
import com.aliyun.iot.ilop.demo.javabean.SweepArea;
import com.aliyun.iot.ilop.demo.javabean.SweepMap;
import com.aliyun.iot.ilop.demo.javabean.SweepPath;
import com.aliyun.iot.ilop.demo.javabean.SweepStatus;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.module.language.LanguageUtil;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketResponse;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketUrl;
import com.aliyun.iot.ilop.demo.service.AppService;
import com.aliyun.iot.ilop.demo.util.DensityUtil;
import com.aliyun.iot.ilop.demo.util.DeviceStatusUtils;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.TimestampTool;
import com.aliyun.iot.ilop.demo.video.utils.NetWorkChangeListener;
import com.aliyun.iot.ilop.demo.video.utils.NetWorkStateReceiver;
import com.aliyun.iot.ilop.demo.video.utils.NetworkStateEnum;
import com.aliyun.iot.ilop.demo.video.utils.NetworkUtil;
import com.aliyun.iot.ilop.demo.video.utils.SnapshotPreviewDialog;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.audio.ILiveIntercom;
import com.aliyun.iotx.linkvisual.media.audio.LiveIntercom;
import com.aliyun.iotx.linkvisual.media.audio.LiveIntercomException;
import com.aliyun.iotx.linkvisual.media.audio.audiotrack.SimpleStreamAudioTrack;
import com.aliyun.iotx.linkvisual.media.audio.listener.OnAudioBufferReceiveListener;
import com.aliyun.iotx.linkvisual.media.audio.listener.OnAudioParamsChangeListener;
import com.aliyun.iotx.linkvisual.media.audio.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.audio.listener.OnTalkReadyListener;
import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.beans.PlayInfo;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.player.LivePlayer;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.util.XPopupUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class IPCameraActivity extends BaseActivity implements OnSweepMapSurfaceViewListener, View.OnTouchListener {

    private final String TAG = getClass().getSimpleName();
    /**
     * Empty until initView2 copies the "iotId" intent extra; the player data source, settings
     * requests and PTZActionControl all address the device through this value.
     */
    private String iotId = "";
    private String deviceName;
    private LivePlayer player;
    private ZoomableTextureView playerTextureView;
    private TextView recordBtn;
    private TextView playInfoTv;
    private TextView streamLoadingTime;
    private TextView playerMobileNetworkTips;
    private View videoPlayBtn;
    private View videoPauseBtn;
    private ProgressBar videoBufferingProgressBar;
    private Handler uiHandler;
    /**
     * Message id for the one-second recording clock; onHandlerMessage reschedules it while
     * recording, and both the stop path and the player's ended state remove it.
     */
    private static final int VEDIO_TIME = 1001;

    private ToggleButton zoomBtn;

    /**
     * Filled by the intercom's audio buffer listener and cleared whenever the audio track is
     * released, so stale buffers from an old track are not played by a new one.
     */
    private BlockingQueue<byte[]> audioTrackQueue = new LinkedBlockingQueue<>();

    private SimpleStreamAudioTrack simpleStreamAudioTrack;

    private AcousticEchoCanceler acousticEchoCanceler;
    private RelativeLayout pageTitelFull;

    private RelativeLayout fullRl;
    /**
     * Non-null while the once-per-second play info refresh is scheduled; updatePlayInfo tests it
     * so only one refresh runs, and dismissPlayInfo cancels and nulls it so the next ready state
     * schedules again.
     */
    public ScheduledFuture<?> playInfoFuture;
    /**
     * Single thread that runs playInfoTask; it is created with the activity and shut down in
     * onDestroy, so it must not be used after that.
     */
    public ScheduledExecutorService playInfoExecutor = Executors.newScheduledThreadPool(1);
    /**
     * Selected stream quality, where 0, 1 and 2 select the low, normal and high buttons in
     * changeDefinitionView; the initial 1 is replaced from preferences in initView and again in
     * onResume.
     */
    private int defaultDefinition = 1;
    /**
     * Upper bound for automatic reconnects: needAutoReconnect allows a retry only while retryCount
     * is below this value.
     */
    private int maxRetryCount = 10;
    /**
     * Counts playLive calls since the player last reached the ready state (which resets it to 0);
     * playLive also sets it to the maximum when the page is not resumed, which blocks further
     * retries.
     */
    private int retryCount;
    /**
     * True between onResume and onPause; playLive and needAutoReconnect use it so that a
     * background page does not start or retry playback.
     */
    private boolean mResumed;
    /**
     * Latest merged robot status; it may come from the intent, from the properties query or from
     * pushed messages, and many handlers return early while it is null.
     */
    private SweepStatus mSweepStatus;
    /**
     * Accumulated path for version-0 maps, built chunk by chunk in refreshSweepPath; its start
     * position tells the poller where the next request should begin.
     */
    private SweepPath mSweepPath;
    /**
     * Current path segment for versioned maps (type 0x01 in onSocketResponse), combined with the
     * history segment before drawing.
     */
    private SweepPath mCurSweepPath;
    /**
     * History path segment for versioned maps (type 0x02 in onSocketResponse); its data length is
     * compared against the current segment's start position to detect gaps.
     */
    private SweepPath mHisSweepPath;
    private TextView mRobotNameTv;
    private TextView mRobotNameFullTv;
    private ImageView mControlRightIv;
    private ImageView mControlUpIv;
    private ImageView mControlLeftIv;
    private LinearLayout recordLl;
    private View contrlLl;
    private LinearLayout fullRecordBtn;

    private Intent mServiceIntent;

    /**
     * Time of the last ACTION_DOWN on the back control button, recorded in onTouch.
     */
    private long donwTime;

    /**
     * 定时上报线程
     */
    private ScheduledExecutorService mScheduledExecutorService;
    private ScheduledExecutorService mScheduledExecutorServicePath;


    /**
     * 机器人状态信息
     */
    private TextView tvRobotStatus;
    /**
     * Written by onTouch on the UI thread and read by the control timer's worker thread; true
     * means the control code below is resent every 100 ms.
     */
    private boolean mIsControl;
    /**
     * Control code sent with the "AppRemoteCtrl" property while a direction button is held;
     * onTouch sets it per button.
     */
    private int mControlType;
    private ImageView fullControlRightTv;
    private ImageView fullControlUpTv;
    private ImageView fullControlLeftTv;
    private SweepMap mSweepMap;
    /**
     * Reused point list for drawing versioned paths; onSocketResponse clears it on each update
     * instead of allocating a new one.
     */
    private ArrayList<Point> mPoints;
    private AutoSweepMapSurfaceView mSweepMapSurfaceView;
    private UserData mUserData;
    private FrameLayout flayoutMap;
    private AppService mService;
    private IMobileChannel mIMobileChannel;

    /**
     * Binds to AppService so the activity can toggle its app-state sending; the connect callback
     * starts sending, and onPause/onResume stop and restart it afterwards.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to AppService.MyBinder, so the service must return that binder
            // type from its bind call.
            AppService.MyBinder myBinder = (AppService.MyBinder) service;
            mService = myBinder.getAppService();
            if (mService != null) {
                mService.startSendAppState();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    private RelativeLayout homePageTitle;
    private RelativeLayout vedioParentRl;
    private TextView vedioTimeTv;
    private TextView fullVedioTimeTv;
    private AppFuncBean.APPFunctionBean mAppFunctionBean;

    private ImageView fullRecordIv;
    private TextView fullRecordtv;
    /**
     * Reacts only to the "StreamVideoQuality" key: reloads the stored quality and updates the
     * buttons; registered in onResume and removed in onStop so it only runs while the page is
     * visible.
     */
    private SharePreferenceManager.OnCallSetListener definitionChangeListener = new SharePreferenceManager.OnCallSetListener() {
        @Override
        public void onCallSet(String key) {
            if (key.equals("StreamVideoQuality")) {
                defaultDefinition = SharePreferenceManager.getInstance().getStreamVideoQuality();
                changeDefinitionView(defaultDefinition);
            }
        }
    };
    private TextView captureBtn;
    private TextView vedioCloseTv;  //关闭视频
    private LinearLayout fullCloseTv;  //关闭视频全屏
    private Button highDefinitionBtn;
    private Button norDefinitionBtn;
    private Button lowDefinitionBtn;
    private PanelDevice mPanelDevice;
    private LinearLayout fullCaptureBtn;
    private TextView statusPosTv;

    /**
     * Toggled by startOrStopRecordingMp4 and cleared in onStop; hideOtherView reads it to choose
     * between the close button and the recording clock in landscape.
     */
    private boolean isRecordingMp4 = false;
    /**
     * Target of the current recording; set when recording starts and read again when it stops to
     * fill the save dialog and the play intent.
     */
    private File file = null;
    private Animation alphaAnimation;
    private File dir;

    /**
     * Static helpers that read or write a private field, or call a private method, of the given
     * instance; the anonymous listeners in this class go through them instead of touching the
     * members directly.
     */
    public static long assignPathIdInMap(IPCameraActivity iPCameraActivity, long j) {
        iPCameraActivity.pathIdInMap = j;
        return j;
    }

    public static TextView getPlayerMobileNetworkTips(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.playerMobileNetworkTips;
    }

    public static void callStartControlTimerPath(IPCameraActivity iPCameraActivity) {
        iPCameraActivity.startControlTimerPath();
    }

    public static AutoSweepMapSurfaceView getSweepMapSurfaceView(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.mSweepMapSurfaceView;
    }

    public static SweepPath getHisSweepPath(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.mHisSweepPath;
    }

    public static TextView getRobotNameTv(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.mRobotNameTv;
    }

    public static SweepPath setHisSweepPath(IPCameraActivity iPCameraActivity, SweepPath sweepPath) {
        iPCameraActivity.mHisSweepPath = sweepPath;
        return sweepPath;
    }

    public static TextView getRobotNameFullTv(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.mRobotNameFullTv;
    }

    public static SweepPath getCurSweepPath(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.mCurSweepPath;
    }

    public static String getDeviceName(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.deviceName;
    }

    public static SweepPath setCurSweepPath(IPCameraActivity iPCameraActivity, SweepPath sweepPath) {
        iPCameraActivity.mCurSweepPath = sweepPath;
        return sweepPath;
    }

    /**
     * getHandler, getTapHandler and getRecordHandler all return the same handler, so recording
     * messages and posted title-hide runnables share one queue.
     */
    public static Handler getHandler(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.handler;
    }

    public static boolean isControl(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.mIsControl;
    }

    public static int getControlType(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.mControlType;
    }

    public static UserData getUserData(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.mUserData;
    }

    public static int getDefaultDefinition(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.defaultDefinition;
    }

    public static int setDefaultDefinition(IPCameraActivity iPCameraActivity, int i) {
        iPCameraActivity.defaultDefinition = i;
        return i;
    }

    public static void callChangeDefinitionView(IPCameraActivity iPCameraActivity, int i) {
        iPCameraActivity.changeDefinitionView(i);
    }

    public static void callGetPropertiesMy(IPCameraActivity iPCameraActivity, PanelDevice panelDevice) {
        iPCameraActivity.getPropertiesMy(panelDevice);
    }

    public static void callDismissPlayButton(IPCameraActivity iPCameraActivity) {
        iPCameraActivity.dismissPlayButton();
    }

    public static void callPlayLiveDefault(IPCameraActivity iPCameraActivity) {
        iPCameraActivity.playLive();
    }

    public static void callDismissPauseButton(IPCameraActivity iPCameraActivity) {
        iPCameraActivity.dismissPauseButton();
    }

    public static void callShowPlayButton(IPCameraActivity iPCameraActivity) {
        iPCameraActivity.showPlayButton();
    }

    public static void callStopLive(IPCameraActivity iPCameraActivity) {
        iPCameraActivity.stopLive();
    }

    public static void callStartOrStopRecordingMp4(IPCameraActivity iPCameraActivity) {
        iPCameraActivity.startOrStopRecordingMp4();
    }

    public static void callSnapshot(IPCameraActivity iPCameraActivity) {
        iPCameraActivity.snapshot();
    }

    public static boolean callIsDefinitionChooseMode(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.isDefinitionChooseMode();
    }

    public static void callShowDefinitionView(IPCameraActivity iPCameraActivity) {
        iPCameraActivity.showDefinitionView();
    }

    public static void callChangeDefinition(IPCameraActivity iPCameraActivity, int i) {
        iPCameraActivity.changeDefinition(i);
    }

    public static SweepStatus getSweepStatus(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.mSweepStatus;
    }

    public static SweepPath getLatestSweepPath(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.mSweepPath;
    }

    public static SweepStatus setSweepStatus(IPCameraActivity iPCameraActivity, SweepStatus sweepStatus) {
        iPCameraActivity.mSweepStatus = sweepStatus;
        return sweepStatus;
    }

    /**
     * Decides what happens after a playback error: while reconnecting is allowed, z true retries
     * at once and z false retries after 300 ms through delayAutoRetryRunnable; otherwise the play
     * button replaces the spinner. With maxRetryCount 10, the tenth failed playLive leaves
     * retryCount at 10, needAutoReconnect returns false and the user must press play.
     */
    private void autoRetry(boolean z) {
        if (needAutoReconnect()) {
            if (z) {
                Log.e(TAG, "autoRetry   retryCount:" + retryCount);
                playLive(false);
            } else {
                uiHandler.postDelayed(delayAutoRetryRunnable, 300);
            }
        } else {
            showPlayButton();
            dismissBuffering();
        }
    }

    public static void callRefreshSweepPath(IPCameraActivity iPCameraActivity, SweepPath sweepPath) {
        iPCameraActivity.refreshSweepPath(sweepPath);
    }

    public static String getTag(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.TAG;
    }

    /**
     * Only values 0 to 3 are sent; the map uses the same "StreamVideoQuality" key that
     * definitionChangeListener listens for, and the button view is updated separately by the
     * caller.
     */
    private void changeDefinition(int i) {
        if (i >= 0 && i <= 3) {
            HashMap hashMap = new HashMap();
            hashMap.put("StreamVideoQuality", Integer.valueOf(i));
            SettingsCtrl.getInstance().updateSettings(iotId, hashMap);
        }
    }

    /**
     * Shows exactly one quality button for 0, 1 or 2: 0 leaves only the low button, 1 only the
     * normal button, and 2 falls out of the nested checks to the final block that leaves only the
     * high button. Any other value returns early and keeps the current visibility.
     */
    private void changeDefinitionView(int i) {
        if (i != 0) {
            if (i == 1) {
                highDefinitionBtn.setVisibility(View.GONE);
                norDefinitionBtn.setVisibility(View.VISIBLE);
                lowDefinitionBtn.setVisibility(View.GONE);
                return;
            } else if (i != 2) {
                return;
            }
        } else {
            highDefinitionBtn.setVisibility(View.GONE);
            norDefinitionBtn.setVisibility(View.GONE);
            lowDefinitionBtn.setVisibility(View.VISIBLE);
            return;
        }
        highDefinitionBtn.setVisibility(View.VISIBLE);
        norDefinitionBtn.setVisibility(View.GONE);
        lowDefinitionBtn.setVisibility(View.GONE);
    }

    public static RelativeLayout getPageTitelFull(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.pageTitelFull;
    }

    private void dismissBuffering() {
        videoBufferingProgressBar.setVisibility(View.GONE);
    }

    private void dismissPauseButton() {
        videoPauseBtn.setVisibility(View.GONE);
    }

    private void dismissPlayButton() {
        videoPlayBtn.setVisibility(View.GONE);
    }

    /**
     * Hides the frame and bit rate text and stops its refresh; nulling the future is what lets
     * updatePlayInfo schedule a new refresh next time.
     */
    private void dismissPlayInfo() {
        playInfoTv.setVisibility(View.GONE);
        if (playInfoFuture != null) {
            playInfoFuture.cancel(true);
            playInfoFuture = null;
        }
    }

    public static Handler getTapHandler(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.handler;
    }

    public static void callShowToast(IPCameraActivity iPCameraActivity, int i) {
        iPCameraActivity.showToast(i);
    }

    public static void callAutoRetry(IPCameraActivity iPCameraActivity, boolean z) {
        iPCameraActivity.autoRetry(z);
    }

    /**
     * Asks SettingsCtrl for the device properties by iotId; this activity reads the stream quality
     * through SharePreferenceManager and definitionChangeListener.
     */
    private void getProperties() {
        SettingsCtrl.getInstance().getProperties(iotId);
    }

    /**
     * Requests all properties from the panel device and, in its callback, derives status and map
     * off the UI thread, then posts the view updates to the handler. For a map with version 0 it
     * starts the 1.5 s path poller and fetches from position 0; for other versions it rebuilds
     * history and current segments from the same properties and draws their points.
     */
    private void getPropertiesMy(PanelDevice panelDevice) {
        panelDevice.getProperties(new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object datas) {

                Logutils.e("getProperties====" + datas);
                // The callback payload is turned into text before parsing, so the null checks
                // below guard payloads that produce no object or no data section.
                PropertiesBean propertiesBean = new Gson().fromJson(String.valueOf(datas), PropertiesBean.class);
                if (propertiesBean != null && propertiesBean.getData() != null) {
                    //机器人状态
                    mSweepStatus = DeviceStatusUtils.getSweepStatus(propertiesBean.getData());
                    mSweepMap = DeviceStatusUtils.getSweepMap(propertiesBean);
                    //机器人昵称
                    DataBean.NicknameBean nicknameBean = propertiesBean.getData().getNickname();
                    // View updates are posted to the handler because the callback may arrive off
                    // the UI thread, while the status and map fields were already set here.
                    getHandler(IPCameraActivity.this).post(new Runnable() {
                        @Override
                        public void run() {
                            refreshStatus(mSweepStatus);
                            if (getSweepMapSurfaceView(IPCameraActivity.this) != null && mSweepMap != null) {
                                getSweepMapSurfaceView(IPCameraActivity.this).setSweepMap(mSweepMap);
                            }
                            // Falls back to the device name passed in the intent when the
                            // properties carry no nickname.
                            if (nicknameBean != null) {
                                mRobotNameTv.setText(nicknameBean.getValue());
                                mRobotNameFullTv.setText(nicknameBean.getValue());
                            } else {
                                mRobotNameTv.setText(deviceName);
                                mRobotNameFullTv.setText(deviceName);
                            }

                            if (mSweepMap != null) {
                                pathIdInMap = mSweepMap.getPathId();
                                setPathIdInMap(pathIdInMap);
                                // Version 0 maps fetch the path in chunks through getSweepPath;
                                // other versions carry history and current paths inside the
                                // properties themselves.
                                if (mSweepMap.getVer() == 0) {
                                    startControlTimerPath();
                                    getSweepPath(0);
                                } else {
                                    // The previous segment lengths are handed to DeviceStatusUtils
                                    // together with the map's path id, so a repeated call can
                                    // build on what was already read.
                                    long pathId = mSweepMap.getPathId();
                                    long curHisLenghtIndex = 0;
                                    if (mHisSweepPath != null) {
                                        curHisLenghtIndex = mHisSweepPath.getDataLength();
                                    }
                                    mHisSweepPath = DeviceStatusUtils.getHisPathListArray(propertiesBean.getData(), pathId, curHisLenghtIndex);
                                    long curLenghtIndex = 0;
                                    if (mCurSweepPath != null) {
                                        curLenghtIndex = mCurSweepPath.getDataLength();
                                    }
                                    mCurSweepPath = DeviceStatusUtils.getPathListArray(propertiesBean.getData(), pathId, curLenghtIndex);
                                    // Only segments whose path id equals the map's path id are
                                    // drawn; an empty list leaves the surface's current path
                                    // untouched.
                                    ArrayList arrayList = new ArrayList();
                                    if (mHisSweepPath != null) {
                                        if (mHisSweepPath.getPathId() == pathId) {
                                            arrayList.addAll(mHisSweepPath.getPointArrayList());
                                        }
                                    }
                                    if (mCurSweepPath != null) {
                                        if (mCurSweepPath.getPathId() == pathId) {
                                            arrayList.addAll(mCurSweepPath.getPointArrayList());
                                        }
                                    }
                                    if (arrayList.size() != 0) {
                                        getSweepMapSurfaceView(IPCameraActivity.this).setSweepPath(arrayList);
                                    }
                                }
                            }
                        }
                    });

                }

            }
        });

    }


    /**
     * When connectivity changes to any state other than NONE while the player is buffering (2) or
     * ready (3), playback is stopped and restarted 500 ms later through playLive, so the stream
     * reconnects over the new network; other states are left alone.
     */
    public NetWorkChangeListener networkChangeListener = new NetWorkChangeListener() {
        @Override
        public void stateChanged(NetworkStateEnum networkStateEnum) {
            if (networkStateEnum != NetworkStateEnum.NONE) {
                if (getPlayer(IPCameraActivity.this).getPlayState() == 2
                        || getPlayer(IPCameraActivity.this).getPlayState() == 3) {
                    getPlayer(IPCameraActivity.this).stop();
                    getUiHandler(IPCameraActivity.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callPlayLiveDefault(IPCameraActivity.this);
                        }
                    }, 500);
                }
            }
        }
    };
    private NetWorkStateReceiver netWorkStateReceiver;
    /**
     * Used by autoRetry for delayed retries; it calls playLive(false), which skips the spinner,
     * screen-on flag and mobile data tip that a user-started play shows.
     */
    private final Runnable delayAutoRetryRunnable = new Runnable() {
        @Override
        public void run() {
            playLive(false);
        }
    };

    /**
     * Switches the layout to landscape: hides the portrait panels and map, shows the full-screen
     * overlay, and lets the full-screen title disappear after 3 s.
     */
    private void hideOtherView() {
        //隐藏其他view
        recordLl.setVisibility(View.GONE);
        contrlLl.setVisibility(View.GONE);
        flayoutMap.setVisibility(View.GONE);
        homePageTitle.setVisibility(View.GONE);

        //显示全屏view
        fullRl.setVisibility(View.VISIBLE);
        pageTitelFull.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageTitelFull.setVisibility(View.GONE);
            }
        }, 3000);
        //视频控制全屏
        LinearLayout.LayoutParams layoutParmas = (LinearLayout.LayoutParams) vedioParentRl.getLayoutParams();
        // Margins are removed and the parent set to MATCH_PARENT so the video fills the screen;
        // showOtherView restores the portrait margins and 4:3 size.
        layoutParmas.setMargins(0, 0, 0, 0);
        layoutParmas.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParmas.height = ViewGroup.LayoutParams.MATCH_PARENT;
        vedioParentRl.setLayoutParams(layoutParmas);


        RelativeLayout.LayoutParams pageTitelFullLayoutParams = (RelativeLayout.LayoutParams) pageTitelFull.getLayoutParams();
        // The title height is 45 dp plus the status bar height, so its content stays below the
        // status bar area it overlaps.
        pageTitelFullLayoutParams.height = XPopupUtils.dp2px(IPCameraActivity.this, 45) + XPopupUtils.getStatusBarHeight();
        pageTitelFull.setLayoutParams(pageTitelFullLayoutParams);
        // While recording, both close buttons are hidden and the recording clocks shown, so the
        // user cannot leave mid-recording from the overlay; otherwise the opposite.
        if (isRecordingMp4) {
            fullCloseTv.setVisibility(View.GONE);
            vedioCloseTv.setVisibility(View.GONE);

            vedioTimeTv.setVisibility(View.VISIBLE);
            fullVedioTimeTv.setVisibility(View.VISIBLE);
        } else {
            fullCloseTv.setVisibility(View.VISIBLE);
            vedioCloseTv.setVisibility(View.VISIBLE);

            vedioTimeTv.setVisibility(View.GONE);
            fullVedioTimeTv.setVisibility(View.GONE);
        }
    }

    private void hideSystemUI() {
        decorView = getWindow().getDecorView();
        // Immersive mode: the navigation and status bars are hidden, and the layout flags keep the
        // content from jumping when the bars show or hide.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION    //隐藏导航栏
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION     //配合 View.SYSTEM_UI_FLAG_HIDE_NAVIGATION ，实现隐藏时页面不动
                | View.SYSTEM_UI_FLAG_FULLSCREEN    //隐藏状态栏
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN      //配合 View.SYSTEM_UI_FLAG_FULLSCREEN ，实现隐藏时页面不动
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
    }

    private View decorView;

    public static void callShowBuffering(IPCameraActivity iPCameraActivity) {
        iPCameraActivity.showBuffering();
    }

    public static void callResetRetryCount(IPCameraActivity iPCameraActivity) {
        iPCameraActivity.resetRetryCount();
    }

    private ILiveIntercom liveIntercom;

    /**
     * Sets up two-way audio; the microphone permission request does not wait for the user's
     * answer, so the intercom is created whether or not the permission has been granted yet.
     */
    private void initLiveIntercom() {

        verifyPermissions(this, Manifest.permission.RECORD_AUDIO);

        liveIntercom = new LiveIntercom();
        // When the stream's audio parameters change, the old playback track and echo canceller are
        // released and the queue cleared, so no buffers made for the old format are kept.
        liveIntercom.setOnAudioParamsChangeListener(new OnAudioParamsChangeListener() {
            @Override
            public void onAudioParamsChange(AudioParams audioParams) {
                //释放旧的音频播放与回音消除
                if (simpleStreamAudioTrack != null) {
                    simpleStreamAudioTrack.release();
                    audioTrackQueue.clear();
                }
                if (acousticEchoCanceler != null) {
                    acousticEchoCanceler.release();
                }
            }
        });

        // Intercom errors only log and show a toast; there is no retry for audio.
        liveIntercom.setOnErrorListener(new OnErrorListener() {
            @Override
            public void onError(LiveIntercomException e) {
                Logutils.e("error===" + e.getMessage());
                callShowToast(IPCameraActivity.this, R.string.network_connect_fail);
                e.printStackTrace();
            }
        });
        // Incoming audio buffers are queued as received; the buffer length argument is not used.
        liveIntercom.setOnAudioBufferReceiveListener(new OnAudioBufferReceiveListener() {
            @Override
            public void onAudioBufferRecevie(byte[] bArr, int i) {
                //缓存收到的音频数据
                audioTrackQueue.add(bArr);
            }
        });
        liveIntercom.setOnTalkReadyListener(new OnTalkReadyListener() {
            @Override
            public void onTalkReady() {
                IPCameraActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }
        });
    }

    /**
     * Creates the LivePlayer and binds it to the zoomable texture view, which allows up to 4x
     * zoom; the listeners set here drive the play, buffering and info views for the whole page.
     */
    private void initPlayer() {
        playerTextureView = (ZoomableTextureView) findViewById(R.id.player_textureview);
        playerTextureView.setMaxScale(4f);

        player = new LivePlayer();
        player.setTextureView(playerTextureView);
        player.setVideoScalingMode(2);

        playerTextureView.setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {
            @Override
            public boolean onDoubleTap(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {
                Logutils.e("playerTextureView===onDoubleTap");
                return false;
            }

            @Override
            public void onLongPress(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {
                Logutils.e("playerTextureView===onLongPress");

            }

            @Override
            public void onScaleChanged(ZoomableTextureView zoomableTextureView, float f) {
                Logutils.e("playerTextureView===onScaleChanged");

            }

            // A single tap in landscape shows the full-screen title for 3 s, the same as
            // hideOtherView; returning true marks the tap as handled.
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {
                Logutils.e("playerTextureView===onSingleTapConfirmed");
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //延时消失标题栏
                    pageTitelFull.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageTitelFull.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
                return true;
            }
        });
        // Error handling by sub code: 1000, 1100 and 1005 reach the final autoRetry(false), a
        // retry after 300 ms; 1006 to 1009 retry at once; every other sub code only shows the
        // toast. For example 1005 breaks out of the switch and falls through to the delayed retry.
        player.setOnErrorListener(new com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener() {
            @Override
            public void onError(PlayerException playerException) {
                /**
                 * 请根据自己的业务具体判断是否自动重连，以下为示例
                 */
                Logutils.e("\"errorcode: " + playerException.getCode() + "==" + playerException.getMessage());
                callShowToast(IPCameraActivity.this, R.string.network_connect_fail);
                int subCode = playerException.getSubCode();
                if (subCode != 1000 && subCode != 1100) {
                    switch (subCode) {
                        case 1005:
                            break;
                        case 1006:
                        case 1007:
                        case 1008:
                        case 1009:
                            // 以下4种是严重错误，需要重新播放
                            callAutoRetry(IPCameraActivity.this, true);
                            return;
                        default:
                            // 其他错误
                            return;
                    }
                }
                callAutoRetry(IPCameraActivity.this, false);
            }
        });
        //设置播放状态监听
        player.setOnPlayerStateChangedListener(new OnPlayerStateChangedListener() {
            @Override
            public void onPlayerStateChange(int state) {
                // State 2 (buffering) swaps the play button for the spinner, state 3 (ready)
                // resets the retry counter and starts the play info, and state 4 (ended) restores
                // the play button, the record label and the close button and stops the recording
                // clock.
                switch (state) {
                    case 1:
                        Log.i(TAG, "STATE_IDLE");
                        break;
                    case 2:
                        callDismissPlayButton(IPCameraActivity.this);
                        callShowBuffering(IPCameraActivity.this);
                        Log.i(TAG, "STATE_BUFFERING");
                        break;
                    case 3:
                        callResetRetryCount(IPCameraActivity.this);
                        callDismissBuffering(IPCameraActivity.this);
                        callShowPlayInfo(IPCameraActivity.this);
                        Log.i(TAG, "STATE_READY");
                        break;
                    case 4:
                        Log.i(TAG, "STATE_ENDED");
                        callDismissPlayInfo(IPCameraActivity.this);
                        callShowPlayButton(IPCameraActivity.this);
                        callSetVedioText(IPCameraActivity.this, getResources().getString(R.string.vedio_record), R.drawable.ali_homepage_record);
                        getVedioCloseTv(IPCameraActivity.this).setVisibility(View.VISIBLE);
                        getVedioTimeTv(IPCameraActivity.this).setVisibility(View.GONE);
                        getFullVedioTimeTv(IPCameraActivity.this).setVisibility(View.GONE);
                        getRecordHandler(IPCameraActivity.this).removeMessages(VEDIO_TIME);
                        break;
                }
            }
        });
    }

    public static TextView getVedioCloseTv(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.vedioCloseTv;
    }

    /**
     * Finds every view, attaches click and touch listeners, creates the map surface and reads the
     * stored quality; it must run after setContentView and after mUserData is set, because it
     * reads the product key from it.
     */
    private void initView() {
        statusPosTv = (TextView) findViewById(R.id.status_pos_tv);
        pageTitelFull = (RelativeLayout) findViewById(R.id.home_page_title_full);
        findViewById(R.id.home_back_iv_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        vedioParentRl = (RelativeLayout) findViewById(R.id.video_panel_rl);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vedioParentRl.getLayoutParams();
        // Portrait video size is the screen width minus 24 dp, at a 4:3 ratio; for example a 1080
        // px screen at density 3 gives 1080 − 72 = 1008 px wide and 1008 × 3 / 4 = 756 px high.
        layoutParams.width = DensityUtil.getScreenWidth() - DensityUtil.dip2px(24);
        layoutParams.height = layoutParams.width * 3 / 4;
        vedioParentRl.setLayoutParams(layoutParams);
        homePageTitle = (RelativeLayout) findViewById(R.id.home_page_title);
        fullRl = (RelativeLayout) findViewById(R.id.full_rl);

        ViewGroup.MarginLayoutParams marginParams = (LinearLayout.LayoutParams) homePageTitle.getLayoutParams();
        // The top margin equals the status bar height so the portrait title sits below the status
        // bar.
        marginParams.setMargins(0, XPopupUtils.getStatusBarHeight(), 0, 0);
        homePageTitle.setLayoutParams(marginParams);
        videoBufferingProgressBar = (ProgressBar) findViewById(R.id.video_buffering_bar);
        videoPlayBtn = (View) findViewById(R.id.video_play_ibtn);

        flayoutMap = (FrameLayout) findViewById(R.id.flayout_map);

        //返回
        findViewById(R.id.home_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //机器人昵称
        mRobotNameTv = (TextView) findViewById(R.id.tv_robot_name);
        mRobotNameFullTv = (TextView) findViewById(R.id.tv_robot_name_full);
        tvRobotStatus = (TextView) findViewById(R.id.tv_robot_status);
        //机器人状态
        if (mSweepStatus != null) {
            // Shows the status passed through the intent before any fresh properties arrive.
            refreshStateTv();
        }

        findViewById(R.id.home_page_msg_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去通知页
                startActivity(new Intent(IPCameraActivity.this, NotificationFragmentActivity.class));
            }
        });
        // These two rows of the shared layout are not used on this page.
        findViewById(R.id.tag_rl).setVisibility(View.GONE);
        findViewById(R.id.home_page_rl).setVisibility(View.GONE);
        findViewById(R.id.home_page_more_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "more" popup needs the LED and volume values from the status, so the click
                // does nothing until a status is known.
                if (mSweepStatus == null) {
                    return;
                }
                new HomePageManager(IPCameraActivity.this, mUserData).showMorePop(view, mSweepStatus.getLed(), mSweepStatus.getVol(), new HomePageManager.HomeCallBack() {
                    @Override
                    public void onStopTrackingTouch() {
                    }
                });
            }
        });
        //左
        mControlLeftIv = (ImageView) findViewById(R.id.control_left);
        //上
        mControlUpIv = (ImageView) findViewById(R.id.control_up);
        //右
        mControlRightIv = (ImageView) findViewById(R.id.control_right);
        //注册事件监听
        mControlLeftIv.setOnTouchListener(this);
        // The activity itself handles touch for all six direction buttons, portrait and
        // full-screen, through onTouch.
        mControlUpIv.setOnTouchListener(this);
        mControlRightIv.setOnTouchListener(this);

        //全屏后
        fullControlRightTv = (ImageView) findViewById(R.id.full_control_right);
        fullControlUpTv = (ImageView) findViewById(R.id.full_control_up);
        fullControlLeftTv = (ImageView) findViewById(R.id.full_control_left);
        fullControlRightTv.setOnTouchListener(this);
        fullControlUpTv.setOnTouchListener(this);
        fullControlLeftTv.setOnTouchListener(this);


        // The product's function flags decide whether the path is hidden: pathHiding 1 creates the
        // surface with mode 1, anything else or no matching entry with mode 0.
        mAppFunctionBean = DeviceStatusUtils.selectAppFunction(MyApplication.getInstance().getAppFuncBean(), mUserData.getProductKey());

        boolean hiddenPath = false;
        if (mAppFunctionBean != null) {
            hiddenPath = mAppFunctionBean.getPathHiding() == 1;
        }

        mSweepMapSurfaceView = new AutoSweepMapSurfaceView(this, hiddenPath ? 1 : 0);

        flayoutMap.addView(mSweepMapSurfaceView);

        // surfaceCreated sets the map once the drawing surface exists, so a map read from the
        // intent is shown even though it arrived before the surface.
        mSweepMapSurfaceView.setOnSurfaceCreatedListener(this);
        vedioCloseTv = (TextView) findViewById(R.id.video_close);
        fullCloseTv = (LinearLayout) findViewById(R.id.full_close_btn);
        fullRecordIv = (ImageView) findViewById(R.id.full_record_iv);
        fullRecordtv = (TextView) findViewById(R.id.full_record_tv);
        vedioTimeTv = (TextView) findViewById(R.id.vedio_record_time);
        fullVedioTimeTv = (TextView) findViewById(R.id.vedio_record_time_full);
        // Both close buttons finish the activity; onDestroy then releases the player and the
        // channel.
        vedioCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fullCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The play button hides itself and starts a fresh play through playLive(true), which shows
        // the spinner and the mobile data tip.
        videoPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDismissPlayButton(IPCameraActivity.this);
                callPlayLiveDefault(IPCameraActivity.this);
            }


        });
        videoPauseBtn = (View) findViewById(R.id.video_pause_ibtn);
        // Pausing stops the stream and clears the keep-screen-on flag through stopLive, and shows
        // the play button again.
        videoPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDismissPauseButton(IPCameraActivity.this);
                callShowPlayButton(IPCameraActivity.this);
                callStopLive(IPCameraActivity.this);
            }
        });

        zoomBtn = (ToggleButton) findViewById(R.id.exo_zoom_tbtn);

        // The toggle only requests an orientation; the layout change itself happens in
        // onConfigurationChanged.
        zoomBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                if (z) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });


        captureBtn = (TextView) findViewById(R.id.capture_btn);
        fullCaptureBtn = (LinearLayout) findViewById(R.id.full_capture_btn);
        recordBtn = (TextView) findViewById(R.id.record_btn);
        fullRecordBtn = (LinearLayout) findViewById(R.id.full_record_btn);
        fullRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callStartOrStopRecordingMp4(IPCameraActivity.this);
            }
        });
        captureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callSnapshot(IPCameraActivity.this);
            }
        });
        fullCaptureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callSnapshot(IPCameraActivity.this);
            }
        });
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callStartOrStopRecordingMp4(IPCameraActivity.this);
            }
        });

        playInfoTv = (TextView) findViewById(R.id.player_info_tv);
        streamLoadingTime = (TextView) findViewById(R.id.player_stream_loading_time_tv);
        playerMobileNetworkTips = (TextView) findViewById(R.id.player_mobile_network_tips_tv);

        recordLl = (LinearLayout) findViewById(R.id.record_rl);
        contrlLl = (View) findViewById(R.id.control_ll);

        highDefinitionBtn = (Button) findViewById(R.id.high_definition_btn);
        norDefinitionBtn = (Button) findViewById(R.id.nor_definition_btn);
        lowDefinitionBtn = (Button) findViewById(R.id.low_definition_btn);
        // The quality buttons work in two steps: with one button showing, a tap expands all three;
        // with all three showing, a tap picks that quality (high 2, normal 1, low 0), collapses
        // the view and sends the setting.
        highDefinitionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!callIsDefinitionChooseMode(IPCameraActivity.this)) {
                    callShowDefinitionView(IPCameraActivity.this);
                    return;
                }
                callChangeDefinitionView(IPCameraActivity.this, 2);
                callChangeDefinition(IPCameraActivity.this, 2);
            }
        });
        norDefinitionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!callIsDefinitionChooseMode(IPCameraActivity.this)) {
                    callShowDefinitionView(IPCameraActivity.this);
                    return;
                }
                callChangeDefinitionView(IPCameraActivity.this, 1);
                callChangeDefinition(IPCameraActivity.this, 1);
            }
        });
        lowDefinitionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!callIsDefinitionChooseMode(IPCameraActivity.this)) {
                    callShowDefinitionView(IPCameraActivity.this);
                    return;
                }
                callChangeDefinitionView(IPCameraActivity.this, 0);
                callChangeDefinition(IPCameraActivity.this, 0);
            }
        });

        // The stored quality sets the initial button; onResume repeats this so a change made
        // elsewhere is picked up.
        SharePreferenceManager instance = SharePreferenceManager.getInstance();
        int streamVideoQuality = instance.getStreamVideoQuality();
        this.defaultDefinition = streamVideoQuality;
        changeDefinitionView(streamVideoQuality);

        alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_loop);
    }

    /**
     * Choose mode means all three quality buttons are visible, which only showDefinitionView
     * produces.
     */
    private boolean isDefinitionChooseMode() {
        return highDefinitionBtn.getVisibility() == View.VISIBLE && norDefinitionBtn.getVisibility() == View.VISIBLE && lowDefinitionBtn.getVisibility() == View.VISIBLE;
    }

    public static void callDismissBuffering(IPCameraActivity iPCameraActivity) {
        iPCameraActivity.dismissBuffering();
    }

    public static SweepMap getSweepMap(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.mSweepMap;
    }

    private void keepScreenLight() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void callShowPlayInfo(IPCameraActivity iPCameraActivity) {
        iPCameraActivity.showPlayInfo();
    }

    public static SweepMap setSweepMap(IPCameraActivity iPCameraActivity, SweepMap sweepMap) {
        iPCameraActivity.mSweepMap = sweepMap;
        return sweepMap;
    }

    public static void callDismissPlayInfo(IPCameraActivity iPCameraActivity) {
        iPCameraActivity.dismissPlayInfo();
    }

    /**
     * Retries are allowed only while the page is resumed and fewer than maxRetryCount attempts
     * have been made since the last ready state.
     */
    private boolean needAutoReconnect() {
        return mResumed && retryCount < maxRetryCount;
    }

    public static void callSetVedioText(IPCameraActivity iPCameraActivity, String str, int i) {
        iPCameraActivity.setVedioText(str, i);
    }

    /**
     * A user-started play: shows the spinner, keeps the screen on and may show the mobile data
     * tip.
     */
    private void playLive() {
        playLive(true);
    }

    private void playLive(boolean z) {
        Log.i(TAG, "playLive");

        // When called after onPause, retryCount is set to the maximum so any pending autoRetry
        // also stops.
        if (!mResumed) {
            retryCount = maxRetryCount;
            return;
        }
        // Every attempt counts, including the first, so with a maximum of 10 at most ten attempts
        // run before the ready state resets the counter.
        retryCount++;
        // The forced I-frame preference is read on every attempt, so a change takes effect on the
        // next play.
        boolean forceIFrameSwitch = SharePreferenceManager.getInstance().getForceIFrameSwitch();

        player.setIPCLiveDataSource(iotId, 0, false, 0, forceIFrameSwitch);
        if (z) {
            keepScreenLight();
            showBuffering();
            showMobileDataTips();
        }
        // The prepared listener is set on every call and starts playback once prepare completes;
        // prepare is called last so the listener is already in place.
        player.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                player.start();
            }
        });
        player.prepare();
    }

    public static TextView getVedioTimeTv(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.vedioTimeTv;
    }

    public static TextView getFullVedioTimeTv(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.fullVedioTimeTv;
    }

    /**
     * Maps the status mode to a status string; "mop" and "sweep" also look at the sub mode, and a
     * null sub mode or any unlisted mode leaves the previous text in place. It must only be called
     * while mSweepStatus is set.
     */
    private void refreshStateTv() {
        String mode = mSweepStatus.getMode();
        switch (mode) {
            case "backcharge":
                tvRobotStatus.setText(R.string.homepage_robot_status_backcharge);
                break;
            case "charge":
                tvRobotStatus.setText(R.string.homepage_robot_status_charge);
                break;
            case "rfctrl":
                tvRobotStatus.setText(R.string.homepage_robot_status_control);
                break;
            case "fullcharge":
                tvRobotStatus.setText(R.string.homepage_robot_status_fullcharge);
                break;
            // In mop mode the "smart_total" sub mode uses the same string as a full sweep, while
            // "area", "point" and "total" have their own mop strings.
            case "mop": {
                if (mSweepStatus.getSubMode() == null) {
                    break;
                }
                String subMode = mSweepStatus.getSubMode();
                switch (subMode) {
                    case "smart_area":
                        tvRobotStatus.setText(getResources().getString(R.string.homepage_smart_area));
                        break;
                    case "smart_total":
                        tvRobotStatus.setText(getResources().getString(R.string.homepage_robot_status_sweep_totla));
                        break;
                    case "area":
                        tvRobotStatus.setText(R.string.homepage_robot_status_mop_area);
                        break;
                    case "point":
                        tvRobotStatus.setText(R.string.homepage_robot_status_mop_point);
                        break;
                    case "total":
                        tvRobotStatus.setText(R.string.homepage_robot_status_mop_totla);
                        break;
                    default:
                        break;
                }
                break;
            }
            case "idle":
                tvRobotStatus.setText(R.string.homepage_robot_status_idle);
                break;
            case "fault":
                tvRobotStatus.setText(R.string.homepage_robot_status_fault);
                break;
            case "pause":
                tvRobotStatus.setText(R.string.homepage_robot_status_pause);
                break;
            case "sweep": {
                if (mSweepStatus.getSubMode() == null) {
                    break;
                }
                String subMode = mSweepStatus.getSubMode();
                switch (subMode) {
                    case "smart_area":
                        tvRobotStatus.setText(getResources().getString(R.string.homepage_smart_area));
                        break;
                    case "smart_total":
                        tvRobotStatus.setText(getResources().getString(R.string.homepage_robot_status_sweep_totla));
                        break;
                    case "area":
                        tvRobotStatus.setText(R.string.homepage_robot_status_sweep_area);
                        break;
                    case "point":
                        tvRobotStatus.setText(R.string.homepage_robot_status_sweep_point);
                        break;
                    case "total":
                        tvRobotStatus.setText(R.string.homepage_robot_status_sweep_totla);
                        break;
                    case "curpoint":
                        tvRobotStatus.setText(R.string.homepage_robot_status_sweep_local);
                        break;
                    default:
                        break;
                }
                break;
            }
            case "dormant":
                tvRobotStatus.setText(R.string.homepage_robot_status_dormant);
                break;
            case "findchargerpause":
                tvRobotStatus.setText(R.string.homepage_robot_status_findchargerpause);
                break;
            default:
                break;
        }
    }

    /**
     * Merges an incoming status into the current one with DeviceStatusUtils.updateSweepStaus, or
     * takes it as is when none exists, then normalises with reset2Zero and refreshes the text. A
     * null argument only renormalises and redraws the existing status.
     */
    private void refreshStatus(SweepStatus sweepStatus) {
        if (sweepStatus != null) {
            if (mSweepStatus == null) {
                mSweepStatus = sweepStatus;
            } else {
                mSweepStatus = DeviceStatusUtils.updateSweepStaus(mSweepStatus, sweepStatus);
            }
        }
        if (mSweepStatus == null) {
            return;
        }
        mSweepStatus = DeviceStatusUtils.reset2Zero(mSweepStatus);
        refreshStateTv();
    }

    /**
     * Assembles a version-0 path from chunks. Chunks that are null or of zero length are ignored;
     * a negative length or a path id that differs from the collected path or the map clears the
     * drawn path and resets mSweepPath, so the next poll starts from 0. Chunks whose start
     * position does not match are dropped, and a chunk whose length disagrees with its position
     * array is requested again from the same start.
     */
    private void refreshSweepPath(SweepPath sweepPath) {
        if (sweepPath != null && sweepPath.getDataLength() != 0) {
            if (sweepPath.getDataLength() < 0) {
                mSweepPath = null;
                mSweepMapSurfaceView.clearSweepPoint();
                return;
            }
            SweepPath sweepPath2 = mSweepPath;
            if (sweepPath2 != null && sweepPath2.getPathId() != sweepPath.getPathId()) {
                mSweepPath = null;
                mSweepMapSurfaceView.clearSweepPoint();
                return;
            } else if (mSweepMap != null && mSweepMap.getPathId() != sweepPath.getPathId()) {
                mSweepPath = null;
                mSweepMapSurfaceView.clearSweepPoint();
                return;
            } else {
                SweepPath sweepPath3 = mSweepPath;
                if (sweepPath3 == null) {
                    mSweepPath = new SweepPath();
                    mSweepPath.setPathId(sweepPath.getPathId());
                    mSweepPath.setStartPos(0);
                }
                if (mSweepPath.getStartPos() != sweepPath.getStartPos()) {
                    return;
                }
                if (sweepPath.getDataLength() != sweepPath.getPosArray().length) {
                    getSweepPath(mSweepPath.getStartPos());
                    return;
                } else {
                    // A complete chunk advances the start position by its length and adds its
                    // points; for example with pathSize 300, chunks at 0, 100 and 200 of length
                    // 100 move the start to 100, 200 and 300, and only the last one stops
                    // requesting.
                    mSweepPath.setStartPos(mSweepPath.getStartPos() + sweepPath.getDataLength());
                    mSweepPath.addPosArray(sweepPath.getPosArray());
                    // While the collected length has not reached pathSize the next chunk is
                    // requested at once and the partial path drawn; on the last chunk only the
                    // drawing happens.
                    if (mSweepPath.getStartPos() != sweepPath.getPathSize()) {
                        getSweepPath(mSweepPath.getStartPos());
                        mSweepMapSurfaceView.setSweepPath(mSweepPath.getPointArrayList());
                    } else {
                        mSweepMapSurfaceView.setSweepPath(mSweepPath.getPointArrayList());
                    }
                }
            }
        }
    }

    /**
     * Re-reads all properties to fill a gap found in onSocketResponse, then rebuilds history and
     * current segments for the map's path id and draws them.
     */
    private void requestLostPath() {
        mPanelDevice.getProperties(new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object o) {
                if (success) {
                    PropertiesBean propertiesBean = new Gson().fromJson(String.valueOf(o), PropertiesBean.class);
                    long pathId = mSweepMap.getPathId();
                    long curHisLenghtIndex = 0;
                    if (mHisSweepPath != null) {
                        curHisLenghtIndex = mHisSweepPath.getDataLength();
                    }
                    mHisSweepPath = DeviceStatusUtils.getHisPathListArray(propertiesBean.getData(), pathId, curHisLenghtIndex);
                    long curLenghtIndex = 0;
                    if (mCurSweepPath != null) {
                        curLenghtIndex = mCurSweepPath.getDataLength();
                    }
                    mCurSweepPath = DeviceStatusUtils.getPathListArray(propertiesBean.getData(), pathId, curLenghtIndex);
                    ArrayList arrayList = new ArrayList();
                    if (mHisSweepPath != null) {
                        if (mHisSweepPath.getPathId() == pathId) {
                            arrayList.addAll(mHisSweepPath.getPointArrayList());
                        }
                    }
                    if (mCurSweepPath != null) {
                        if (mHisSweepPath != null) {
                            if (mCurSweepPath.getPathId() == pathId) {
                                // The current segment is appended only when the history length
                                // equals twice its start position, for example history length 200
                                // with current start 100; otherwise only the history is drawn.
                                if (mHisSweepPath.getDataLength() == mCurSweepPath.getStartPos() * 2) {
                                    arrayList.addAll(mCurSweepPath.getPointArrayList());
                                }
                            }
                        }
                    }
                    Logutils.e("path====2222222222222222222");
                    getSweepMapSurfaceView(IPCameraActivity.this).setSweepPath(arrayList);
                }
            }
        });
    }

    private void resetRetryCount() {
        retryCount = 0;
    }

    public static Handler getRecordHandler(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.handler;
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the drawable is sized to its minimum
     * size first; the portrait button gets the icon above its text, the full-screen button gets
     * the icon and text separately.
     */
    private void setVedioText(String str, int i) {

        Drawable nav_up = getResources().getDrawable(i);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        recordBtn.setCompoundDrawables(null, nav_up, null, null);
        recordBtn.setText(str);
        Logutils.e("app===" + str);
        fullRecordtv.setText(str);
        fullRecordIv.setImageResource(i);
    }

    private void showBuffering() {
        videoBufferingProgressBar.setVisibility(View.VISIBLE);
    }

    private void showDefinitionView() {
        highDefinitionBtn.setVisibility(View.VISIBLE);
        norDefinitionBtn.setVisibility(View.VISIBLE);
        lowDefinitionBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the mobile data notice for 2 s only when the current network is mobile.
     */
    private void showMobileDataTips() {
        NetworkStateEnum currentNetworkState = NetworkUtil.getCurrentNetworkState(this);
        if (NetworkStateEnum.MOBILE == currentNetworkState) {
            playerMobileNetworkTips.setVisibility(View.VISIBLE);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getPlayerMobileNetworkTips(IPCameraActivity.this).setVisibility(View.GONE);
                }
            }, 2000);
        }
    }

    /**
     * Restores the portrait layout hidden by hideOtherView and resets any zoom on the video view,
     * so a zoom made in landscape does not carry over.
     */
    private void showOtherView() {
        //显示其他view
        recordLl.setVisibility(View.VISIBLE);
        contrlLl.setVisibility(View.VISIBLE);
        flayoutMap.setVisibility(View.VISIBLE);
        homePageTitle.setVisibility(View.VISIBLE);

        //隐藏全屏view
        fullRl.setVisibility(View.GONE);
        pageTitelFull.setVisibility(View.GONE);

        //视频恢复竖屏尺寸
        LinearLayout.LayoutParams layoutParmas = (LinearLayout.LayoutParams) vedioParentRl.getLayoutParams();
        // setMargins takes raw pixels, so the 12 dp margins are converted to match the 24 dp width.
        layoutParmas.setMargins(DensityUtil.dip2px(12), DensityUtil.dip2px(12), DensityUtil.dip2px(12), 0);
        // Same 4:3 sizing as in initView, so the portrait video size is identical after returning
        // from landscape.
        layoutParmas.width = DensityUtil.getScreenWidth() - DensityUtil.dip2px(24);
        layoutParmas.height = layoutParmas.width * 3 / 4;
        vedioParentRl.setLayoutParams(layoutParmas);
        if (playerTextureView != null) {
            playerTextureView.zoomOut(false);
        }

    }

    private void showPauseButton() {
        videoBufferingProgressBar.setVisibility(View.GONE);
        videoPauseBtn.setVisibility(View.VISIBLE);
    }

    private void showPlayButton() {
        videoBufferingProgressBar.setVisibility(View.GONE);
        videoPlayBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the info text visible and fills it at once; updatePlayInfo also starts the one-second
     * refresh if none is scheduled.
     */
    private void showPlayInfo() {
        playInfoTv.setVisibility(View.VISIBLE);
        updatePlayInfo();
    }

    /**
     * Clearing every flag returns the window to the normal status and navigation bars that
     * hideSystemUI removed.
     */
    private void showSystemUI() {
        decorView = getWindow().getDecorView();
        int uiOptions = 0;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Posts the toast to the UI thread so it can be called from player, intercom and network
     * callbacks.
     */
    private void showToast(final int i) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(IPCameraActivity.this, i, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private long pathIdInMap;


    private void showToast(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(IPCameraActivity.this, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Takes the current video frame; a null bitmap, for example before the stream shows a frame,
     * gives a failure toast instead of the preview dialog.
     */
    private void snapshot() {
        //获取此时的视频截图
        Bitmap bitmap = player.snapShot();
        if (bitmap == null) {
            showToast(R.string.ipc_main_snapshot_fail);
        } else {
            SnapshotPreviewDialog dialog = new SnapshotPreviewDialog(this);
            dialog.show();
            dialog.setImageBitmap(bitmap);
        }


    }

    /**
     * Restarts the path poller: an existing scheduler is shut down first so only one poller runs,
     * then a new one fires immediately and every 1.5 s.
     */
    private void startControlTimerPath() {
        if (mScheduledExecutorServicePath != null) {
            mScheduledExecutorServicePath.shutdown();
            mScheduledExecutorServicePath = null;
        }
        mScheduledExecutorServicePath = Executors.newScheduledThreadPool(1);
        mScheduledExecutorServicePath.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Exceptions are caught because scheduleAtFixedRate suppresses all later runs once
                // a task throws, which would stop polling for good.
                try {
                    // Polling only happens in the modes "sweep", "mop", "backcharge" and "rfctrl";
                    // it resumes from the collected path's start position or from 0 when nothing
                    // has been collected.
                    if (mSweepStatus != null) {
                        //获取扫地路径
                        if ("sweep".equals(mSweepStatus.getMode()) || "mop".equals(mSweepStatus.getMode())
                                || "backcharge".equals(mSweepStatus.getMode()) || "rfctrl".equals(mSweepStatus.getMode())) {
                            if (getLatestSweepPath(IPCameraActivity.this) != null) {
                                getSweepPath(getLatestSweepPath(IPCameraActivity.this).getStartPos());
                            } else {
                                getSweepPath(0);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 1500, TimeUnit.MILLISECONDS);
    }

    /**
     * Starts or stops recording the live stream to an MP4 file and keeps the record buttons, close
     * buttons and recording clock in step. The storage permission requests do not wait for an
     * answer.
     */
    private void startOrStopRecordingMp4() {
        verifyPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        verifyPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!isRecordingMp4) {
            // Recordings go into a video folder under the external cache directory, one file per
            // start named by the current timestamp with an ".mp4" suffix.
            String absolutePath = getExternalCacheDir().getAbsolutePath();
            absolutePath = String.format("%s/CSJRobot/video", new Object[]{absolutePath});
            File file = new File(absolutePath);
            if (!file.exists()) {
                if (file.mkdirs()) {
                    this.file = new File(absolutePath, TimestampTool.getCurrentTime() + ".mp4");
                }
            } else {
                this.file = new File(absolutePath, TimestampTool.getCurrentTime() + ".mp4");
            }
            File file2 = this.file;
            if (file2 != null) {
                try {
                    //开始录制视频流到文件
                    if (player.startRecordingContent(file2)) {
                        // The UI switches to the recording state only when the player reports that
                        // recording started; otherwise a failure toast is shown and the flag stays
                        // false.
                        callSetVedioText(IPCameraActivity.this, getResources().getString(R.string.vedio_record_stop), R.drawable.vedio_stop);
                        vedioCloseTv.setVisibility(View.GONE);
                        vedioTimeTv.setVisibility(View.VISIBLE);
                        fullVedioTimeTv.setVisibility(View.VISIBLE);
                        fullCloseTv.setVisibility(View.GONE);
                        // The clock starts at 0 and the first tick is sent after 1 s; any tick
                        // left from an earlier run is removed first so only one is pending.
                        this.mTime = 0;
                        getRecordHandler(IPCameraActivity.this).removeMessages(VEDIO_TIME);
                        getRecordHandler(IPCameraActivity.this).sendEmptyMessageDelayed(VEDIO_TIME, 1000);
                        this.isRecordingMp4 = true;

                    } else {
                        showToast(R.string.ipc_main_record_fail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception while starting shows the target path with an I/O error message.
                    showToast(this.file.getAbsolutePath() + getResources().getString(R.string.ipc_main_record_err_io));
                }
            }
        } else {
            //停止录制

            if (player.stopRecordingContent()) {
                // Clears every pending message and posted runnable on this handler, not only the
                // clock tick.
                getRecordHandler(IPCameraActivity.this).removeCallbacksAndMessages(null);
                fullCloseTv.setVisibility(View.VISIBLE);
                this.mTime = 0;
                // The file is captured in a final local so the dialog's play button still opens
                // this recording.
                final File finalFile = this.file;

                AlertDialog.Builder builder = new AlertDialog.Builder(IPCameraActivity.this);
                builder.setTitle(R.string.ipc_main_record_success);
                builder.setMessage(getResources().getString(R.string.ipc_main_record_save_path) + finalFile.getAbsolutePath());
                builder.setPositiveButton(getResources().getString(R.string.ipc_main_record_play), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (finalFile != null && finalFile.exists()) {
                            Intent intent;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //兼容 7.0
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri contentUri = FileProvider.getUriForFile(IPCameraActivity.this, getPackageName() + ".fileprovider", finalFile);
                                intent.setDataAndType(contentUri, "video/*");
                            } else {
                                //普通file的获取
                                Uri uri = Uri.fromFile(finalFile);
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, "video/*");
                            }
                            startActivity(intent);
                        }
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else {
                showToast(R.string.ipc_main_record_save_fail);
            }
            // The record buttons and clocks are reset whether or not stopping succeeded, so the UI
            // never stays in the recording state.
            callSetVedioText(IPCameraActivity.this, getResources().getString(R.string.vedio_record), R.drawable.ali_homepage_record);
            vedioCloseTv.setVisibility(View.VISIBLE);
            vedioTimeTv.setVisibility(View.GONE);
            fullVedioTimeTv.setVisibility(View.GONE);
            getRecordHandler(IPCameraActivity.this).removeMessages(VEDIO_TIME);
            this.isRecordingMp4 = false;
        }
    }

    /**
     * Stops the stream and lets the screen turn off again; used by the pause button and onStop.
     */
    private void stopLive() {
        player.stop();
        stopScreenLight();
    }

    private void stopScreenLight() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static SimpleStreamAudioTrack getSimpleStreamAudioTrack(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.simpleStreamAudioTrack;
    }

    public static BlockingQueue getAudioTrackQueue(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.audioTrackQueue;
    }

    public static AcousticEchoCanceler getAcousticEchoCanceler(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.acousticEchoCanceler;
    }

    private static void verifyPermissions(Activity activity, String str) {
        try {
            // 0 is PackageManager.PERMISSION_GRANTED, so a request is made only when the
            // permission is missing; request code 1 is fixed and the result is not awaited here.
            if (ContextCompat.checkSelfPermission(activity, str) != 0) {
                ActivityCompat.requestPermissions(activity, new String[]{str}, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static AppService getService(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.mService;
    }

    public static void callRefreshStatus(IPCameraActivity iPCameraActivity, SweepStatus sweepStatus) {
        iPCameraActivity.refreshStatus(sweepStatus);

    }

    public static AppService setService(IPCameraActivity iPCameraActivity, AppService appService) {
        iPCameraActivity.mService = appService;
        return appService;
    }

    public static void callPlayLive(IPCameraActivity iPCameraActivity, boolean z) {
        iPCameraActivity.playLive(z);
    }

    public static PanelDevice getPanelDevice(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.mPanelDevice;
    }

    public static LivePlayer getPlayer(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.player;
    }

    public static long getPathIdInMap(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.pathIdInMap;
    }

    public static Handler getUiHandler(IPCameraActivity iPCameraActivity) {
        return iPCameraActivity.uiHandler;
    }

    /**
     * Sends a pan/tilt command for this iotId through IPCManager; the result is only logged.
     */
    public void PTZActionControl(int i, int i2) {
        //控制摄像头方向
        IPCManager.getInstance().getDevice(iotId).PTZActionControl(i, i2, new IPanelCallback() {
            @Override
            public void onComplete(boolean z, Object obj) {
                String tag = getTag(IPCameraActivity.this);
                StringBuilder append = new StringBuilder().append("PTZActionControl:").append(z).append("       o:");
                Log.e(tag, append.append(obj != null ? String.valueOf(obj) : "null").toString());
                if (z && obj != null) {
                    JSON.parseObject(obj.toString()).getInteger("code").intValue();
                }
            }
        });
    }

    @Override
    public void appConnect() {

        // Connects only once per activity; the listeners are unregistered before registering so a
        // repeated call cannot add them twice.
        if (mIMobileChannel == null) {
            mIMobileChannel = MobileChannel.getInstance();
            mIMobileChannel.unRegisterConnectListener(connectListener);
            mIMobileChannel.unRegisterDownstreamListener(listener);
            MobileConnectConfig config = new MobileConnectConfig();

            // The channel config carries only the app key read through AliApi.
            config.appkey = AliApi.getAppKey(this);

            mIMobileChannel.startConnect(this, config, connectListener);

            mIMobileChannel.registerDownstreamListener(true, listener);
        }
    }

    @Override
    public void autoClickSweepArea(int i, boolean z) {

    }

    @Override
    public void changeSelectAreaState() {

    }

    @Override
    public void clickSweepArea(SweepArea sweepArea, boolean z) {

    }

    /**
     * Handles pushed messages for every topic (shouldHandle returns true). "/thing/properties"
     * carries status, map and path updates; messages whose iotId differs from the user's current
     * device are dropped, and ones without an iotId are processed.
     */
    public IMobileDownstreamListener listener = new IMobileDownstreamListener() {
        @Override
        public void onCommand(String topic, String data) {
            Logutils.e("topic:" + topic + "\npushmsg:" + data);
            if ("/thing/properties".equals(topic)) {
                JsonObject reportObj = new JsonParser().parse(data).getAsJsonObject();
                JsonElement iotIdElement = reportObj.get("iotId");
                if (iotIdElement != null) {
                    if (!iotIdElement.getAsString().equals(MyApplication.getInstance().getUserData().getNowSn())) {
                        return;
                    }
                }
                // Only the "items" object is parsed into a DataBean; status, map and path fields
                // are all taken from it.
                JsonElement items = reportObj.get("items");
                DataBean pro = new Gson().fromJson(String.valueOf(items), DataBean.class);

                if (pro != null) {
                    SweepStatus sweepStatus1 = DeviceStatusUtils.getSweepStatus(pro);
                    if (getSweepStatus(IPCameraActivity.this) == null) {
                        setSweepStatus(IPCameraActivity.this, sweepStatus1);
                    } else {
                        //更新数据

                        setSweepStatus(IPCameraActivity.this, DeviceStatusUtils.updateSweepStaus(getSweepStatus(IPCameraActivity.this), sweepStatus1));
                    }
                    // The merged status is normalised and then passed to refreshStatus, which
                    // merges and normalises it once more before updating the text.
                    setSweepStatus(IPCameraActivity.this, DeviceStatusUtils.reset2Zero(getSweepStatus(IPCameraActivity.this)));
                    callRefreshStatus(IPCameraActivity.this, getSweepStatus(IPCameraActivity.this));

                    // A map update arrives as a socket response JSON string in the first element
                    // of DevMapSend, and its data section is decoded into a SweepMap.
                    DataBean.DevMapSendBean mapSendBean = pro.getDevMapSend();
                    if (mapSendBean != null) {
                        if (mapSendBean.getValue() != null) {
                            if (mapSendBean.getValue().size() > 0) {
                                SocketResponse response = SocketPackageManager.responseJsonToObject((String) mapSendBean.getValue().get(0), SocketResponse.class);
                                if (response != null) {
                                    SweepMap map = SocketPackageManager.responseDataToObject(response.getData(), SweepMap.class);
                                    if (map != null) {
                                        // Maps no larger than 20 in both directions are discarded
                                        // and the current map is kept; for example 20×20 is
                                        // dropped while 21×20 is accepted.
                                        if (map.getWidth() <= 20 && map.getHeight() <= 20) {
                                            map = null;
                                        }
                                    }
                                    if (map != null) {
                                        setSweepMap(IPCameraActivity.this, map);
                                        getSweepMapSurfaceView(IPCameraActivity.this).setSweepMap(map);
                                    }
                                }
                            }
                        }

                    }
                    // Path handling needs a map because path ids are matched against the map's
                    // path id; without a map the CurPath and HisPath items are ignored.
                    if (mSweepMap != null) {
                        assignPathIdInMap(IPCameraActivity.this, mSweepMap.getPathId());
                        setPathIdInMap(getPathIdInMap(IPCameraActivity.this));
                        JsonElement CurPathJson = items.getAsJsonObject().get("CurPath");
                        long pathId = mSweepMap.getPathId();
                        if (CurPathJson != null) {
                            // The previous current-segment length is passed to DeviceStatusUtils
                            // and also stored with setGetDataLen before the new segment is built.
                            long dataLen = 0;
                            if (getCurSweepPath(IPCameraActivity.this) != null) {
                                dataLen = getCurSweepPath(IPCameraActivity.this).getDataLength();
                            }
                            setGetDataLen(dataLen);
                            setCurSweepPath(IPCameraActivity.this, DeviceStatusUtils.getPathListArray(pro, pathId, dataLen));

                            // The built segment is wrapped as a CODE_GET_SWEEP_PATH response and
                            // passed to onSocketResponse, so pushed paths go through the same
                            // merge as socket-delivered ones.
                            if (null != getCurSweepPath(IPCameraActivity.this)) {
                                SocketResponse responseMsg = new SocketResponse();
                                responseMsg.setInfoType(SocketUrl.CODE_GET_SWEEP_PATH);
                                responseMsg.setData(getCurSweepPath(IPCameraActivity.this));
                                onSocketResponse(responseMsg);
                            }
                        }


                        // History paths follow the same steps as the current path, using the
                        // previous history length as the offset.
                        JsonElement HisPathJson = items.getAsJsonObject().get("HisPath");
                        if (HisPathJson != null) {
                            long HisPathIndex = 0;
                            if (getHisSweepPath(IPCameraActivity.this) != null) {
                                HisPathIndex = getHisSweepPath(IPCameraActivity.this).getDataLength();
                            }
                            setHisSweepPath(IPCameraActivity.this, DeviceStatusUtils.getHisPathListArray(pro, pathId, HisPathIndex));

                            if (null != getHisSweepPath(IPCameraActivity.this)) {
                                SocketResponse responseMsg = new SocketResponse();
                                responseMsg.setInfoType(SocketUrl.CODE_GET_SWEEP_PATH);
                                responseMsg.setData(getHisSweepPath(IPCameraActivity.this));
                                onSocketResponse(responseMsg);
                            }
                        }
                    }

                }
            } else if ("/thing/service/invoke/reply".equals(topic)) {
                // Service invoke replies get the same device filter, and their output value is
                // parsed into an RControlBean.
                JsonObject reportObj = new JsonParser().parse(data).getAsJsonObject();
                JsonElement iotIdElement = reportObj.get("iotId");
                if (iotIdElement != null) {
                    if (!iotIdElement.getAsString().equals(MyApplication.getInstance().getUserData().getNowSn())) {
                        return;
                    }
                }
                JsonElement items = reportObj.get("output");
                JsonElement value = items.getAsJsonObject().get("value");
                RControlBean rControlBean = new Gson().fromJson(String.valueOf(value), RControlBean.class);
            }
        }

        @Override
        public boolean shouldHandle(String topic) {
            return true;
        }
    };

    public IMobileConnectListener connectListener = new IMobileConnectListener() {
        @Override
        public void onConnectStateChange(MobileConnectState state) {
            Logutils.e("onConnectStateChange " + state);
        }
    };

    @Override
    public void onDeleteSweepArea() {

    }

    /**
     * Each recording tick adds one second, shows the formatted time in both clocks and schedules
     * the next tick 1 s later; removing first keeps at most one tick pending.
     */
    @Override
    public void onHandlerMessage(Message message) {
        super.onHandlerMessage(message);
        //定时录制视频 时长
        if (message.what == VEDIO_TIME) {
            mTime = mTime + 1;
            String formatTime = TimestampTool.getStrByTime(mTime);
            vedioTimeTv.setText(getResources().getString(R.string.vedio_recording) + " " + formatTime);
            fullVedioTimeTv.setText(getResources().getString(R.string.vedio_recording) + " " + formatTime);
            getRecordHandler(IPCameraActivity.this).removeMessages(VEDIO_TIME);
            getRecordHandler(IPCameraActivity.this).sendEmptyMessageDelayed(VEDIO_TIME, 1000);
        }
    }

    private int mTime;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Opens the push channel that feeds the downstream listener, then binds AppService; the
        // binding is released in onDestroy.
        appConnect();

        mServiceIntent = new Intent(this, AppService.class);
        bindService(mServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // The layout must be set before any findViewById in initView and initPlayer.
        setContentView(R.layout.activity_ipcamera);

        // A handler on the main looper, so runnables posted by network and player callbacks run on
        // the UI thread.
        uiHandler = new Handler(getMainLooper());
        iotId = getIntent().getStringExtra("iotId");
        deviceName = getIntent().getStringExtra("deviceName");
        mSweepStatus = (SweepStatus) getIntent().getSerializableExtra("sweepStatus");

        //用户信息
        mUserData = MyApplication.getInstance().getUserData();
        //地图数据
        String mapJson = getIntent().getStringExtra("map");
        // The map is parsed from the "map" intent extra; surfaceCreated draws it once the surface
        // exists.
        mSweepMap = SocketPackageManager.responseJsonToObject(mapJson, SweepMap.class);

        // The panel device is addressed by the user's current device serial rather than by iotId;
        // properties are fetched only after init succeeds.
        mPanelDevice = new PanelDevice(mUserData.getNowSn());
        //初始化
        mPanelDevice.init(getApplicationContext(), new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object o) {
                Logutils.e("panelDevice init--------" + success);
                if (success) {
                    callGetPropertiesMy(IPCameraActivity.this, getPanelDevice(IPCameraActivity.this));
                }
            }
        });
        ImmersionBarUtils.setImmersionBar(this, false);

        // initView runs before initPlayer and initLiveIntercom, after mUserData is set, because it
        // reads the product key from the user data.
        initView();

        initPlayer();

        initLiveIntercom();
    }

    public String getIotId() {
        return iotId;
    }

    /**
     * Requests one path chunk from startPos, using the collected path's id or 0 when nothing is
     * collected. The response is handled on the UI thread; only code 200 with a parseable body
     * reaches refreshSweepPath, and failures are ignored, so the next poll asks again.
     */
    public void getSweepPath(int startPos) {
        int pathId = 0;
        if (mSweepPath != null) {
            pathId = mSweepPath.getPathId();
        }
        AliApi.getSweepPath(mUserData.getNowSn(), "PathGet", startPos, pathId, new IoTCallback() {
            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                IPCameraActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getCode() == 200) {
                            // Locks on the activity, as onSocketResponse does, so chunk merging
                            // and pushed path updates do not interleave.
                            synchronized (IPCameraActivity.this) {
                                SweepPath sweepPath = SocketPackageManager.responseJsonToObject(String.valueOf(response.getData()), SweepPath.class);
                                if (sweepPath != null) {
                                    sweepPath.parsePosArray();
                                    callRefreshSweepPath(IPCameraActivity.this, sweepPath);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(IoTRequest request, Exception e) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // In landscape, back unchecks the zoom toggle, whose listener requests portrait, instead
        // of leaving the page.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            super.onBackPressed();
        } else {
            zoomBtn.setChecked(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logutils.e("Configuration===onConfigurationChanged");
        // The layout is switched here, so the page keeps its state when the zoom toggle or a back
        // press changes orientation; the language is reapplied afterwards.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横向
            hideOtherView();
        } else {
            //竖向
            showOtherView();
        }
        super.onConfigurationChanged(newConfig);
        LanguageUtil.configLanguage(this);
    }

    @Override
    public void onDestroy() {
        // Releases the player, audio track and echo canceller, detaches the channel listeners,
        // stops the path poller and the info thread, unbinds the service and uninitialises the
        // panel device, then calls the superclass.
        player.release();
        if (simpleStreamAudioTrack != null) {
            simpleStreamAudioTrack.release();
            audioTrackQueue.clear();
        }
        if (acousticEchoCanceler != null) {
            acousticEchoCanceler.setEnabled(false);
            acousticEchoCanceler.release();
            acousticEchoCanceler = null;
        }
        if (mIMobileChannel != null) {
            mIMobileChannel.unRegisterDownstreamListener(listener);
            mIMobileChannel.unRegisterConnectListener(connectListener);
            mIMobileChannel = null;
        }

        stopControlTimerPath();
        // playInfoExecutor is not recreated anywhere, so updatePlayInfo must not run after this
        // point.
        playInfoExecutor.shutdown();
        unbindService(mConnection);

        if(mPanelDevice != null){
            mPanelDevice.uninit();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //横屏时返回键切回竖屏
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // In landscape, back returns to portrait and the key is not passed on, so the
                    // page stays open.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return false;
                }
                return super.onKeyDown(keyCode, event);

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The network receiver is registered in every onResume and unregistered here, so the two
        // calls stay paired.
        unregisterReceiver(netWorkStateReceiver);
        super.onPause();
        // Clearing the flag stops playLive and needAutoReconnect from restarting playback while
        // the page is hidden.
        mResumed = false;
        if (mService != null) {
            mService.stopSendAppState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logutils.e("Configuration===onResume");
        mResumed = true;

        // The receiver is created once and reused across resumes.
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver(networkChangeListener);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkStateReceiver, intentFilter);

        // Preference changes are listened for only while visible; onStop removes the listener.
        SharePreferenceManager.getInstance().registerOnCallSetListener(definitionChangeListener);
        getProperties();
        // Every resume starts a user-style play with spinner, screen-on flag and mobile data tip.
        playLive();
        int streamVideoQuality = SharePreferenceManager.getInstance().getStreamVideoQuality();
        this.defaultDefinition = streamVideoQuality;
        changeDefinitionView(streamVideoQuality);
        if (mService != null) {
            mService.startSendAppState();
        }
    }

    @Override
    public void onSetMapCompelet() {

    }

    /**
     * Merges path updates of type CODE_GET_SWEEP_PATH while a map is known. Version-0 paths are
     * parsed and passed to refreshSweepPath; other versions must match the map's path id and are
     * stored as current (type 0x01) or history (type 0x02) before the two are combined and drawn.
     */
    @Override
    public void onSocketResponse(SocketResponse response) {
        super.onSocketResponse(response);

        if (response.getInfoType() == SocketUrl.CODE_GET_SWEEP_PATH) {
            synchronized (IPCameraActivity.this) {
                if (mSweepMap != null) {
                    response.getData();
                    SweepPath sweepPath = SocketPackageManager.responseDataToObject(response.getData(), SweepPath.class);
                    if (sweepPath != null) {

                        if (sweepPath.getVersion() == 0) {
                            sweepPath.parsePosArray();
                            sweepPath.addPosArray(sweepPath.getPosArray());
                            refreshSweepPath(sweepPath);
                        } else {
                            if (sweepPath.getPathId() != mSweepMap.getPathId()) {
                                return;
                            }
                            if (mPoints != null) {
                                mPoints.clear();
                            } else {
                                mPoints = new ArrayList<>();
                            }
                            if (sweepPath.getType() == 0x01) {
                                mCurSweepPath = sweepPath;
                            } else if (sweepPath.getType() == 0x02) {
                                mHisSweepPath = sweepPath;
                            }

                            if (mHisSweepPath != null) {
                                mPoints.addAll(mHisSweepPath.getPointArrayList());
                            }

                            // Without history the current segment is drawn alone; a current
                            // segment starting at 0 also replaces the history in the drawing.
                            if (mHisSweepPath == null) {
                                if (mCurSweepPath != null) {
                                    mPoints.addAll(mCurSweepPath.getPointArrayList());
                                    Logutils.e("path====44444444444444444444");
                                    mSweepMapSurfaceView.setSweepPath(mPoints);
                                }
                            } else {
                                if (mCurSweepPath != null) {
                                    if (mCurSweepPath.getStartPos() == 0) {
                                        mPoints.clear();
                                        mPoints.addAll(mCurSweepPath.getPointArrayList());
                                        mSweepMapSurfaceView.setSweepPath(mPoints);
                                    } else {
                                        // A history shorter than twice the current start leaves a
                                        // gap, so requestLostPath re-reads the properties; an
                                        // equal length means the two are contiguous and the
                                        // current points are appended. For example history 150
                                        // with start 100 triggers the re-read, history 200 with
                                        // start 100 appends, and a longer history draws nothing
                                        // new.
                                        if (mHisSweepPath.getDataLength() < mCurSweepPath.getStartPos() * 2) {
                                            Logutils.e("path====66666666666666");
                                            requestLostPath();
                                        } else if (mHisSweepPath.getDataLength() == mCurSweepPath.getStartPos() * 2) {
                                            mPoints.addAll(mCurSweepPath.getPointArrayList());
                                            Logutils.e("path====5555555555555");
                                            mSweepMapSurfaceView.setSweepPath(mPoints);
                                        }
                                    }
                                } else {
                                    // With history and no current segment, only the history points
                                    // are drawn.
                                    mSweepMapSurfaceView.setSweepPath(mPoints);
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The control timer runs between onStart and onStop, so held buttons send commands only
        // while the page is visible.
        startControlTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopLive();
        // Clearing the flag after stopping the player means the next start of the page begins in
        // the non-recording state.
        isRecordingMp4 = false;
        dismissPlayInfo();
        SharePreferenceManager.getInstance().unRegisterOnCallSetListener(definitionChangeListener);
        // Exceptions from stopping the intercom are logged so the rest of onStop still runs.
        try {
            liveIntercom.stop();
        } catch (Exception e) {
            Log.e(TAG, "liveIntercom.stop() error", e);
        }

        stopControlTimer();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are consumed but ignored until a robot status is known.
        if (mSweepStatus != null) {
            // ACTION_DOWN and ACTION_MOVE set the control flag and the code for the pressed button
            // (right 3008, up 3005, left 3007), and ACTION_UP clears the flag; the control timer
            // does the sending.
            switch (v.getId()) {
                case R.id.control_right:
                case R.id.full_control_right:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            mIsControl = true;
                            mControlType = 3008;
                            break;
                        case MotionEvent.ACTION_UP:
                            mIsControl = false;
                            break;
                    }
                    break;
                case R.id.control_up:
                case R.id.full_control_up:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            mIsControl = true;
                            Logutils.e("mIsControl=====" + mIsControl);
                            mControlType = 3005;
                            break;
                        case MotionEvent.ACTION_UP:
                            mIsControl = false;
                            break;
                    }
                    break;
                case R.id.control_left:
                case R.id.full_control_left:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            mIsControl = true;
                            mControlType = 3007;
                            break;
                        case MotionEvent.ACTION_UP:
                            mIsControl = false;
                            break;
                    }
                    break;
                case R.id.btn_control_back:
                    switch (event.getAction()) {
                        // For the back control ACTION_DOWN records the press time and falls
                        // through into ACTION_MOVE, so it also sets the flag and code 3006;
                        // ACTION_CANCEL clears the flag here as well as ACTION_UP.
                        case MotionEvent.ACTION_DOWN:
                            donwTime = System.currentTimeMillis();
                        case MotionEvent.ACTION_MOVE:
                            long UpTime = System.currentTimeMillis();
                            mIsControl = true;
                            mControlType = 3006;
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            mIsControl = false;
                            break;
                    }
                    break;
            }
        }

        // Returning true consumes every event; a view that does not consume ACTION_DOWN receives
        // no later MOVE or UP events, and the flag would never be cleared.
        return true;
    }

    /**
     * Replaces any previous control scheduler and starts one that checks the flag every 100 ms,
     * counted from the end of each run; holding a button for 1 s sends about ten "AppRemoteCtrl"
     * writes with the current code.
     */
    public void startControlTimer() {
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
        mScheduledExecutorService = Executors.newScheduledThreadPool(1);
        mScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // The flag and code are read on the scheduler thread while onTouch writes them on
                // the UI thread; nothing is sent while the flag is false.
                if (isControl(IPCameraActivity.this)) {
                    AliApi.setRobotProperty("AppRemoteCtrl", getControlType(IPCameraActivity.this), getUserData(IPCameraActivity.this).getNowSn(), null);
                }
            }
        }, 0, 100, TimeUnit.MILLISECONDS);
    }

    /**
     * Shuts down the control scheduler; startControlTimer creates a new one on the next onStart.
     */
    public void stopControlTimer() {
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
    }


    /**
     * Shuts down the path poller in onDestroy; startControlTimerPath creates a new one when a
     * version-0 map is loaded.
     */
    public void stopControlTimerPath() {
        if (mScheduledExecutorServicePath != null) {
            mScheduledExecutorServicePath.shutdown();
            mScheduledExecutorServicePath = null;
        }
    }

    /**
     * Draws the map known at the time the surface is created, which may be the one parsed from the
     * intent.
     */
    @Override
    public void surfaceCreated() {
        mSweepMapSurfaceView.setSweepMap(mSweepMap);
    }

    @Override
    public void onSurfaceDestroy() {

    }

    @Override
    public void sweepMapCreated() {

    }

    public final Runnable playInfoTask = new Runnable() {
        @Override
        public void run() {
            // The task runs on playInfoExecutor's thread, so the view update is moved to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updatePlayInfo();
                }
            });
        }
    };

    /**
     * The first call schedules a refresh every second after a 1 s delay; later calls, including
     * those from the task, only redraw.
     */
    public void updatePlayInfo() {
        if (playInfoFuture == null) {
            playInfoFuture = playInfoExecutor.scheduleAtFixedRate(playInfoTask, 1, 1, TimeUnit.SECONDS);
        }
        //获取当前播放的音视频信息
        PlayInfo info = player.getCurrentPlayInfo();
        // The text shows frames per second and the bit rate divided by 1024 and then by 8, giving
        // KBps; for example a bit rate of 1,048,576 is shown as 128KBps.
        playInfoTv.setText(info.frameRate + "fps\n" + info.bitRate / 1024 / 8 + "KBps");
    }
}
