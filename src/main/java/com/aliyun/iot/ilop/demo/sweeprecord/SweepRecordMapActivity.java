/*
 * Shows the detail of one past cleaning record. It reads the SweepRecord from the intent, then
 * fills the finished status, area, duration and start time, with an AM/PM label. A worker thread
 * downloads the record's map file from OSS, and the UI thread turns it into a SweepMap and hands
 * it to an AutoSweepMapSurfaceView to draw. An HTTP "getMachineSweeping" reply feeds that same
 * view. The restore button copies the map object into the collection folder. After a BACKUP_MAP
 * socket reply of "ok", a delayed message 2312 hides the progress bar and opens HomepageActivity.
 * Storage permission requests go through SweepRecordMapActivityPermissionsDispatcher.
 */
package com.aliyun.iot.ilop.demo.sweeprecord;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.sweep.AutoSweepMapSurfaceView;
import com.aliyun.iot.ilop.demo.device.HomepageActivity;
import com.aliyun.iot.ilop.demo.javabean.AppFuncBean;
import com.aliyun.iot.ilop.demo.javabean.BackResultBean;
import com.aliyun.iot.ilop.demo.javabean.SweepMap;
import com.aliyun.iot.ilop.demo.javabean.SweepRecord;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.ali.OSSManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketResponse;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketUrl;
import com.aliyun.iot.ilop.demo.util.DeviceStatusUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.TextViewUtils;
import com.aliyun.iot.ilop.demo.util.TimestampTool;
import com.aliyun.iot.ilop.demo.widget.dialog.MyPopUpDialog;
import com.hjq.toast.ToastUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.jokar.permissiondispatcher.annotation.NeedsPermission;
import org.jokar.permissiondispatcher.annotation.OnNeverAskAgain;
import org.jokar.permissiondispatcher.annotation.OnPermissionDenied;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;

/**
 * Marks the class for the permission dispatcher. Its checkStoragePermission and onPermissionResult
 * call the annotated methods below.
 */
@RuntimePermissions
public class SweepRecordMapActivity extends BaseActivity {

    /**
     * 启动页面传过来的扫地记录对象的键，用作扫地结果地图获取地址使用
     */
    public static final String SWEEP_AREA = "sweep_area";

    /**
     * These fields are filled by SweepRecordMapActivity_ViewBinding when initView2 calls
     * ButterKnife.bind, and they stay null before that.
     */
    @BindView(R.id.flayout_map)
    public FrameLayout flayoutMap;
    @BindView(R.id.iv_surfaceView)
    public ImageView ivSurfaceView;
    @BindView(R.id.tv_sweep_time)
    public TextView tvSweepTime;//  显示清扫时间
    @BindView(R.id.tv_sweep_area)
    public TextView tvSweepArea;//  显示清扫面积
    @BindView(R.id.tv_sweep_start_time)
    public TextView tvSweepStartTime;// 显示清扫开始时间
    @BindView(R.id.map_restore)
    public TextView restoreMap;//  恢复地图
    @BindView(R.id.pb)
    public ProgressBar pb;
    @BindView(R.id.time_day_split_tv)
    public TextView daySplitTv;//  AM/PM差分


    @BindView(R.id.record_staus_tv)
    public TextView recordStuasTv;//  完成状态

    private UserData mUserData;
    /**
     * 扫地记录对象，用于扫地记录读取保存的扫地轨迹
     */
    private SweepRecord mSweepRecord;

    /**
     * Created in initView2 and added to flayoutMap. Both the OSS download and an HTTP reply push
     * map and path data into it, so it must exist before either result arrives.
     */
    private AutoSweepMapSurfaceView mSweepMapSurfaceView;
    private AppFuncBean.APPFunctionBean mAppFunctionBean;
    private MyPopUpDialog mMyPopUpDialog;
    /**
     * OSS object key of this record's map file. It is used both to download the map and as the
     * source of the restore copy.
     */
    private String mFileName;

    /**
     * Called by the dispatcher when storage permission was refused and the system will no longer
     * show the request.
     */
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onStoragePermissionNeverAskAgain() {
        Toast.makeText(getApplicationContext(), R.string.homepage_share_permission_deny, Toast.LENGTH_SHORT).show();
    }


    /*
    处理发送完成指令
    */
    @Override
    public void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        switch (msg.what) {
            // This message is posted by onSocketResponse 3000 ms after a BACKUP_MAP reply of "ok".
            case 2312:
                pb.setVisibility(View.GONE);
                Intent intent = new Intent(SweepRecordMapActivity.this, HomepageActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 初始化数据地图等所需的数据
     *
     * @param savedInstanceState
     */
    @Override
    public void initData(final Bundle savedInstanceState) {
        mUserData = MyApplication.getInstance().getUserData();

        // The record comes from SweepRecordAdapter's row click. If it is absent, nothing below
        // runs and no map is loaded.
        mSweepRecord = (SweepRecord) getIntent().getSerializableExtra(SWEEP_AREA);
        if (mSweepRecord != null) {

            int flag = mSweepRecord.getFlag();
            // Uses the same bit-4 test as the list icon. A set bit means finished, shown in blue
            // with the enabled icon. A clear bit means not finished, shown in red with the
            // disabled icon.
            if ((flag & 0x10) >> 4 == 1) {
                recordStuasTv.setText(getString(R.string.record_finish));
                recordStuasTv.setTextColor(getResources().getColor(R.color.color_0a72fa));
                TextViewUtils.setTextViewDrawable(this,recordStuasTv,R.drawable.history_map_able, 0);
            }else {
                recordStuasTv.setText(getString(R.string.record_not_finish));
                recordStuasTv.setTextColor(getResources().getColor(R.color.color_d13232));
                TextViewUtils.setTextViewDrawable(this,recordStuasTv,R.drawable.history_map_disable, 0);
            }
            tvSweepArea.setText(mSweepRecord.getSweepArea() + "");
            tvSweepTime.setText(mSweepRecord.getTimeLong() + "");
            mFileName = mSweepRecord.getFileName();
            // A start time that is not numeric throws NumberFormatException here.
            long starttime = Long.parseLong(mSweepRecord.getStartTime());
            // The hour is read from the 24-hour form to choose the label, by the list's rule (PM from
            // 12). The 12-hour form is what gets displayed.
            int hour = (int) TimestampTool.getAllHourByString(TimestampTool.getDateTime(starttime,24));
            // Hour 12 gives PM and hour 0 gives AM.
            String apm;
            if (hour >= 12){
                apm = "PM";
            }else {
                apm = "AM";
            }
            daySplitTv.setText(apm);
            tvSweepStartTime.setText(TimestampTool.getDateTime(starttime, 12));

            // The download runs on a worker thread because getFileDetail uses the blocking
            // oss.getObject call. If OSSManager.deviceOSS is null, no progress is shown and no map
            // is loaded.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final OSSClient ossClient = OSSManager.deviceOSS;
                    if (ossClient != null) {

                        // Progress UI must be changed on the main thread, so showing it is posted
                        // there before the blocking download starts.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoadingProgress();
                            }
                        });

                        getFileDetail(ossClient);
                    }
                }
            }).start();
        }
    }

    /**
     * 初始化View
     *
     * @param savedInstanceState
     */
    @Override
    public void initView2(Bundle savedInstanceState) {
        // The layout has to be added before ButterKnife.bind, because the binding throws when a
        // required view id is missing.
        addContentLayout(R.layout.activity_sweep_record_map);
        ButterKnife.bind(this);
        mMyPopUpDialog = new MyPopUpDialog(this);
        UserData userData = MyApplication.getInstance().getUserData();
        mAppFunctionBean = DeviceStatusUtils.selectAppFunction(MyApplication.getInstance().getAppFuncBean(), userData.getProductKey());
        // pathHidden is 1 only when an app-function entry exists for the user's product key and
        // its path-hiding value is 1. In every other case, including no entry, it is 0.
        int pathHidden = 0;
        if (mAppFunctionBean != null) {
            if (mAppFunctionBean.getPathHiding() == 1) {
                pathHidden = 1;
            }
        }
        // The view is created here rather than in the layout so it can receive the pathHidden
        // setting through its constructor.
        mSweepMapSurfaceView = new AutoSweepMapSurfaceView(this, pathHidden);
        flayoutMap.addView(mSweepMapSurfaceView);

    }

    /**
     * The dispatcher calls this when both storage permissions are held, whether they were already
     * granted or have just been granted.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onStorageAccessGranted() {

    }

    @Override
    public void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        // If both permissions are held, onStorageAccessGranted runs right away. Otherwise the
        // system request is shown, and the answer comes back through onRequestPermissionsResult.
        SweepRecordMapActivityPermissionsDispatcher.checkStoragePermission(SweepRecordMapActivity.this);
    }

    /**
     * 处理http发回的响应事件
     *
     * @param obj 地图对象
     */
    @Override
    public <T> void onHttpData(T obj, String method) {
        super.onHttpData(obj, method);
        switch (method) {
            // The map and its path both come from the same SweepMap object, the same way as in
            // getFileDetail.
            case "getMachineSweeping":
                if (obj != null) {
                    // 设置地图
                    SweepMap sweepMap = (SweepMap) obj;
                    mSweepMapSurfaceView.setSweepMap(sweepMap);
                    // 设置坐标
                    mSweepMapSurfaceView.setSweepPath(sweepMap.getPosArray());
                }
                break;
            default:
                break;
        }
    }

    @Override
    @OnClick({R.id.iv_back, R.id.map_restore})
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮点击事件
            case R.id.iv_back:
                finish();
                break;
            case R.id.map_restore:
                // The target key swaps DIR_CLEAN for DIR_COLLECTION inside the same bucket. If the
                // name contains no DIR_CLEAN, the target key equals the source key.
                String newFileName = mFileName.replace(OSSManager.DIR_CLEAN, OSSManager.DIR_COLLECTION);
                OSSManager.asyncCopyObject(OSSManager.mStsDeviceBean.getBucketName(), mFileName, newFileName);
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which picks the granted, denied or never-ask-again
        // callback.
        SweepRecordMapActivityPermissionsDispatcher.onPermissionResult(SweepRecordMapActivity.this, requestCode, grantResults);
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onStoragePermissionDenied() {
        Toast.makeText(this, R.string.homepage_share_permission_deny, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onSocketResponse(SocketResponse response) {
        super.onSocketResponse(response);
        int infoType = response.getInfoType();
        switch (infoType) {
            // A reply with no data is ignored. An "ok" message waits 3000 ms and then triggers
            // message 2312. Any other message hides the progress bar and shows a toast.
            case SocketUrl.BACKUP_MAP:
                if (response.getData() != null) {
                    BackResultBean resultBean = SocketPackageManager.responseDataToObject(response.getData(), BackResultBean.class);
                    String ms = resultBean.getMessage();
                    if ("ok".equals(ms)) {
                        handler.sendEmptyMessageDelayed(2312, 3000);

                    } else {
                        pb.setVisibility(View.GONE);
                        ToastUtils.show(getString(R.string.map_back_result));
                    }
                }
                break;
        }
    }

    /**
     * Runs on the worker thread. It downloads mFileName from the device bucket, joins its lines,
     * and posts parsing and drawing to the UI thread. Any exception during the download or read
     * shows a connection-failure toast and dismisses the loading progress.
     */
    private void getFileDetail(OSS oss) {
        GetObjectRequest get = new GetObjectRequest(OSSManager.mStsDeviceBean.getBucketName(), mFileName);
        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                OSSLog.logDebug("getobj_progress: " + currentSize + "  total_size: " + totalSize, false);
            }
        });
        InputStream inputStream = null;
        try {

            inputStream = oss.getObject(get).getObjectContent();
            // 获取内容
            StringBuffer oo = new StringBuffer();
            String str = "";
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            // readLine drops line breaks, so the lines are joined into one string with no
            // separators before JSON parsing.
            while ((str = reader.readLine()) != null) {
                oo.append(str);
            }
            // Copied into a final local variable so the UI-thread Runnable can capture it.
            final StringBuffer content = oo;
            Logutils.e("map-------------------------"+ oo.toString() );
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    dismissLoadingProgress();

                    // The file holds SocketResponse JSON whose data part converts to a SweepMap.
                    // If either step returns null, the progress is still dismissed and nothing is
                    // drawn.
                    SocketResponse socketResponse = SocketPackageManager.responseJsonToObject(content.toString(), SocketResponse.class);
                    if (socketResponse != null && socketResponse.getData() != null) {

                        SweepMap sweepMap = SocketPackageManager.responseDataToObject(socketResponse.getData(), SweepMap.class);
                        if (sweepMap != null) {
                            Logutils.e("map ==="+ sweepMap.getIsDoneNormal());
                            // 设置地图
                            mSweepMapSurfaceView.setSweepMap(sweepMap);
                            // 设置坐标
                            mSweepMapSurfaceView.setSweepPath(sweepMap.getPosArray());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(R.string.network_connect_fail);
                    dismissLoadingProgress();
                }
            });

        } finally {
            // Closes the stream whether the download succeeded or failed. An error while closing
            // is ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }

    }
}
