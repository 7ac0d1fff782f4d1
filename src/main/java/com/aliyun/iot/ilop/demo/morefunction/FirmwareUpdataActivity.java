/*
 * Shows the firmware update screen for the user's current device and drives an over-the-air
 * upgrade of it. The intent's serialized bean picks one of two layouts: new version details with
 * an update button, or an "up to date" view that fetches the current version itself. At start a
 * one-off OTA progress query stores a readiness code and mode, and reopens the progress popup if
 * an upgrade is already running. The update button starts a batch upgrade only when that code and
 * mode allow it, then a five-second polling timer moves the popup through its steps. The timer is
 * replaced on each start and is shut down on completion, failure, a successful popup result and
 * onDestroy.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.pop.FirmwareCenterPopup;
import com.aliyun.iot.ilop.demo.device.HomepageActivity;
import com.aliyun.iot.ilop.demo.javabean.EventBean;
import com.aliyun.iot.ilop.demo.javabean.FirwareUpdateBean;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.WriteLogUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FirmwareUpdataActivity extends BaseActivity {
    /**
     * Event codes compared in setProgress; each selects a popup step from 0 to 4.
     */
    private final static int PROGRESS_RESTART = 6138;
    private final static int PROGRESS_ERROR = 6142;
    private final static int PROGRESS_DOWNLOADING = 6139;
    private final static int PROGRESS_DOWNLOADED = 6140;
    private final static int PROGRESS_FINISH = 6141;
    @BindView(R.id.tv_current_version)
    public TextView tvCurrentVersion;
    @BindView(R.id.tv_latest)
    public TextView tvLatest;
    @BindView(R.id.tv_latest_version)
    public TextView tvLatestVersion;
    @BindView(R.id.tv_updata_content)
    public TextView tvUpdataContent;
    @BindView(R.id.btn_updata)
    public Button btnUpdata;
    @BindView(R.id.tv_version_name)
    public TextView tvVersionName;
    @BindView(R.id.status_tv)
    public TextView statusTv;
    @BindView(R.id.update_top_iv)
    public ImageView updateTopIv;
    @BindView(R.id.no_update_ui_ll)
    public LinearLayout noUpdateLl;
    @BindView(R.id.update_ui_ll)
    public LinearLayout updateLl;
    @BindView(R.id.new_cur_version_tv)
    public TextView curVersionTv;
    @BindView(R.id.new_version_tv)
    public TextView newVersionTv;
    private BasePopupView mBasePopupView;
    /**
     * Readiness code from the OTA query; the update button works only when it is 0, so it stays -1
     * if no query ever sets it.
     */
    private int mCode = -1;
    /**
     * Mode reported by the OTA query; it defaults to 0, which is one of the modes onClick accepts.
     */
    private int mCurModeAsInt;


    /**
     * Progress popup that reports success or failure through its result listener; mBasePopupView
     * is the XPopup wrapper that shows and hides it.
     */
    private FirmwareCenterPopup mPopupView;

    private UserData mUserData;
    private FirwareUpdateBean mFirwareUpdateBean;

    @Override
    public void initData(Bundle savedInstanceState) {
        // initData uses the bound views, so it relies on initView2 having bound them first.
        mUserData = MyApplication.getInstance().getUserData();
        // The extra may be absent, and the else branch then shows the same "latest version" layout
        // as a bean without a new version.
        mFirwareUpdateBean = (FirwareUpdateBean) getIntent().getSerializableExtra(MoreFunctionActivity.IS_FIR_NEW_VERSION_DES);
        if (mFirwareUpdateBean != null) {
            if (mFirwareUpdateBean.isHseNewVersion()) {
                noUpdateLl.setVisibility(View.GONE);
                updateLl.setVisibility(View.VISIBLE);
                btnUpdata.setVisibility(View.VISIBLE);
                curVersionTv.setText(getString(R.string.general_settings_firmware_version) + mFirwareUpdateBean.getCurrentVersion());
                newVersionTv.setText(getString(R.string.new_verison_tip) + mFirwareUpdateBean.getVersion());
                tvUpdataContent.setText(mFirwareUpdateBean.getDesc());
                updateTopIv.setImageResource(R.drawable.more_func_update_fir);
            } else {
                noUpdateLl.setVisibility(View.VISIBLE);
                updateLl.setVisibility(View.GONE);
                btnUpdata.setVisibility(View.GONE);
                tvLatest.setText(R.string.general_settings_app_version_latest);
                updateTopIv.setImageResource(R.drawable.no_new_firware);
                // This layout takes the current version from the device info request, not from the
                // bean.
                getCurrentFirwareVer();
            }
        } else {
            noUpdateLl.setVisibility(View.VISIBLE);
            updateLl.setVisibility(View.GONE);
            btnUpdata.setVisibility(View.GONE);
            tvLatest.setText(R.string.general_settings_app_version_latest);
            updateTopIv.setImageResource(R.drawable.no_new_firware);
            getCurrentFirwareVer();
        }
        // The popup is built even when the bean is null, so it exists for initOta and onClick.
        mPopupView = new FirmwareCenterPopup(this, mFirwareUpdateBean, true);
        mPopupView.setOnResultLisenter(new FirmwareCenterPopup.onResultLisenter() {
            @Override
            public void onResult(boolean isSuccess) {
                // The popup's final state stays visible for 2 seconds before it is dismissed and
                // the result is handled.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPopupView.dismiss();
                        if (isSuccess) {
                            // Polling stops before leaving for the homepage, so no further
                            // progress requests are sent for this screen.
                            stopControlTimer();
                            Intent intent = new Intent(FirmwareUpdataActivity.this, HomepageActivity.class);
                            intent.putExtra("from_activity", "FirmwareUpdataActivity");
                            startActivity(intent);
                        } else {
                            ToastUtils.show(R.string.update_fir_fail);
                        }
                    }
                }, 2 * 1000L);

            }
        });
        // The wrapper can't be closed by tapping outside, so only code dismisses the progress
        // popup.
        mBasePopupView = new XPopup.Builder(this).dismissOnTouchOutside(false).asCustom(mPopupView);
        // This must run after mBasePopupView is built, because its callback may show the popup at
        // once.
        initOta();
    }

    /**
     * Fills tvCurrentVersion from the device info's "firmwareVersion" field; failures and non-200
     * responses leave the text unchanged.
     */
    private void getCurrentFirwareVer() {
        AliApi.getDeviceInfo(mUserData.getNowSn(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (ioTResponse.getCode() == 200) {
                    Object obj = ioTResponse.getData();
                    if (obj != null) {
                        // The response data is turned into a string and parsed as a JSON object.
                        JsonElement rootE = new JsonParser().parse(String.valueOf(obj));
                        JsonElement firwareV = rootE.getAsJsonObject().get("firmwareVersion");
                        // The callback may run off the main thread, so the TextView update is
                        // posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvCurrentVersion.setText(firwareV.getAsString());
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_firmware_updata);
        ButterKnife.bind(this);
        changUI();
        tvVersionName.setText(R.string.general_settings_firmware_version);
    }

    /**
     * Moves statusTv below the status bar and lifts the update button above the navigation bar.
     */
    private void changUI() {
        int margin = XPopupUtils.getStatusBarHeight();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusTv.getLayoutParams();
        // The status-bar height in px is used directly as the top margin of statusTv.
        layoutParams.topMargin = margin;
        statusTv.setLayoutParams(layoutParams);

        margin = XPopupUtils.getNavBarHeight();
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) btnUpdata.getLayoutParams();
        // Adds a 10dp gap above the navigation bar; for example, a 48px bar at density 3 gives 48
        // + 30 = 78px.
        layoutParams1.bottomMargin = margin + DensityUtil.dp2px(10);
        btnUpdata.setLayoutParams(layoutParams1);
    }

    @OnClick({R.id.btn_updata, R.id.iv_back})
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_updata) {
            WriteLogUtil.getInstance().writeLog("mcode" + "==" + mCode, 5);
            // Starts the upgrade only after the OTA query has produced code 0 (or response 6300),
            // and only with mode 0, 6 or -3; for example, mCode still -1 shows the tips toast
            // instead.
            if (mCode == 0 && (mCurModeAsInt == 0
                    || mCurModeAsInt == 6
                    || mCurModeAsInt == -3)) {
                showLoadingProgress();
                oatManeger();
            } else {
                ToastUtils.show(R.string.update_fir_tips);
            }
        } else if (i == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Asks the server to upgrade a one-item list holding the current device's serial number.
     */
    private void oatManeger() {
        ArrayList<String> thingIds = new ArrayList<>();
        thingIds.add(mUserData.getNowSn());
        AliApi.batchUpgradeByUser(thingIds, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                e.printStackTrace();
                // The loading dialog is dismissed on both failure and response, so it never stays
                // on screen after the request ends.
                dismissLoadingProgress();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                dismissLoadingProgress();
                if (ioTResponse.getCode() != 200) {
                    String message = ioTResponse.getLocalizedMsg();
                    ToastUtils.show(message);
                } else {
                    // On success the progress popup opens and polling begins; any later progress
                    // comes from startControlTimer.
                    mBasePopupView.show();
                    startControlTimer();
                }
            }
        });
    }

    /**
     * Runs one OTA progress query. It records code and curMode for the update button, and resumes
     * the popup if the device is mid-upgrade.
     */
    private void initOta() {
        AliApi.otaProgessService(mUserData.getNowSn(), "OTAProgress", new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                if (ioTResponse.getCode() == 200) {
                    Object obj = ioTResponse.getData();
                    if (obj != null) {
                        JsonElement rootE = new JsonParser().parse(String.valueOf(obj));
                        if (rootE != null) {
                            JsonElement code = rootE.getAsJsonObject().get("code");
                            if (code != null) {
                                // These fields are written on the callback thread and read by
                                // onClick on the main thread.
                                mCode = code.getAsInt();
                            }

                            JsonElement curMode = rootE.getAsJsonObject().get("curMode");
                            if (curMode != null) {
                                mCurModeAsInt = curMode.getAsInt();
                            }
                            JsonElement progress = rootE.getAsJsonObject().get("progress");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (progress != null) {
                                        int progressP = progress.getAsInt();
                                        // Progress 1 to 84 maps to step 0; 85 to 99 maps to step
                                        // 2; 100 dismisses the popup but still starts polling; 0
                                        // or a missing value leaves the screen unchanged.
                                        if (progressP >= 1 && progressP < 85) {
                                            mBasePopupView.show();
                                            // For example, progress 40 shows the popup at once,
                                            // then after 1 second sets step 0 and starts polling.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mPopupView.setCurProgress(0);
                                                    startControlTimer();
                                                }
                                            }, 1 * 1000L);

                                        } else if (progressP >= 85 && progressP < 95) {
                                            mBasePopupView.show();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mPopupView.setCurProgress(2);
                                                    startControlTimer();
                                                }
                                            }, 1 * 1000L);
                                        } else if (progressP >= 95 && progressP < 100) {
                                            mBasePopupView.show();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mPopupView.setCurProgress(2);
                                                    startControlTimer();
                                                }
                                            }, 1 * 1000L);
                                        } else if (progressP == 100) {
                                            mBasePopupView.dismiss();
                                            startControlTimer();
                                        }
                                    }
                                }
                            });
                        }

                    }
                } else {
                    int responseCode = ioTResponse.getCode();
                    // A 6300 response is treated as ready for upgrade: mCode becomes 0, so the
                    // button then depends only on mCurModeAsInt.
                    if (responseCode == 6300) {
                        mCode = 0;
                    } else {
                        String message = ioTResponse.getLocalizedMsg();
                        //离线
                        if (responseCode == 6205) {
                            // For response 6205 the server's message is replaced with the local
                            // "device offline" string.
                            message = MyApplication.getInstance().getResources().getString(R.string.device_offline);
                        }
                        ToastUtils.show(message);
                    }

                }
            }
        });
    }

    @Deprecated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setProgress(EventBean.ValueBean valueBean) {
        if (valueBean != null) {
            int code = valueBean.getEventCode();
            if (code == PROGRESS_DOWNLOADING) {
                mPopupView.show();
                mPopupView.setCurProgress(0);
            } else if (code == PROGRESS_DOWNLOADED) {
                mPopupView.setCurProgress(1);
            } else if (code == PROGRESS_RESTART) {
                mPopupView.setCurProgress(2);
            } else if (code == PROGRESS_FINISH) {
                mPopupView.setCurProgress(3);
                stopControlTimer();
            } else if (code == PROGRESS_ERROR) {
                mPopupView.setCurProgress(4);
            }
        }
    }


    /**
     * Single-thread scheduler for progress polling; it is null whenever no polling is active.
     */
    private ScheduledExecutorService mScheduledExecutorService;


    /**
     * 开启计时器
     */
    public void startControlTimer() {
        // Any running scheduler is shut down first, so repeated calls replace the poll loop rather
        // than adding a second one.
        if (this.mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
        this.mScheduledExecutorService = Executors
                .newScheduledThreadPool(1);
        // The first poll runs at once, then every 5000 ms, on the scheduler thread; each poll
        // sends an asynchronous request.
        mScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                AliApi.otaProgessService(mUserData.getNowSn(), "OTAProgress", new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {

                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                        if (ioTResponse.getCode() == 200) {
                            Object obj = ioTResponse.getData();
                            if (obj != null) {
                                JsonElement rootE = new JsonParser().parse(String.valueOf(obj));
                                if (rootE != null) {
                                    JsonElement code = rootE.getAsJsonObject().get("progress");
                                    if (code != null) {
                                        int progress = code.getAsInt();
                                        Logutils.e("ota=====progress==" + progress);
                                        FirmwareUpdataActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Progress 0 to 84 maps to step 0 and 85 to 94 maps
                                                // to step 2. For example, 97 falls in the next
                                                // branch and changes nothing, while 100 and -1 end
                                                // polling.
                                                if (progress >= 0 && progress < 85) {
                                                    mPopupView.setCurProgress(0);
                                                } else if (progress >= 85 && progress < 95) {
                                                    mPopupView.setCurProgress(2);

                                                } else if (progress >= 95 && progress < 100) {
                                                    // the popup stays on its current step
                                                } else if (progress == 100) {
                                                    mPopupView.setCurProgress(3);
                                                    stopControlTimer();
                                                } else if (progress == -1) {//失败
                                                    // A progress of -1 shows the failure toast, moves
                                                    // the popup to step 4 and ends polling.
                                                    ToastUtils.show(R.string.update_fir_fail);
                                                    mPopupView.setCurProgress(4);
                                                    stopControlTimer();
                                                }
                                            }
                                        });

                                    }

                                }
                            }
                        }
                    }
                });
            }
        }, 0, 5000, TimeUnit.MILLISECONDS);
    }

    /**
     * 停止计时器
     */
    public void stopControlTimer() {
        // Safe to call repeatedly; after the first call the field is null and nothing happens.
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops polling so the scheduler thread doesn't keep calling the API after the activity is
        // gone.
        stopControlTimer();
    }

}
