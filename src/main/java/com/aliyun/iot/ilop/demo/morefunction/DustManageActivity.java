/*
 * Shows and changes the dust-collection frequency of the user's current device, and lets the user
 * start a dust run. initData shows a spinner, fetches the device properties once over HTTPS, then
 * registers a downstream listener. Both paths turn the payload into a SweepStatus kept in
 * mSweepStatus, enable the start button only for the checked workstation type and modes, and
 * redraw the four frequency options through hideSelectImage and then refreshLevel. A tap on an
 * option marks it at once and writes DustFreq; mDustFreqCallback removes the spinner and, on
 * failure, redraws from mSweepStatus. onDestroy disconnects the listener created in initLisenter.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.RegisterStateLisenter;
import com.aliyun.iot.ilop.demo.javabean.DataBean;
import com.aliyun.iot.ilop.demo.javabean.SweepStatus;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.util.DeviceStatusUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.toast.ToastUtils;

/**
 * 集尘站管理
 */
public class DustManageActivity extends BaseActivity {

    /**
     * Views filled by ButterKnife.bind in initView2 through DustManageActivity_ViewBinding; they
     * are null before that and after unbind. Each frequency option has a clickable row, an icon
     * and a label.
     */
    @BindView(R.id.small_custom_rl)
    public RelativeLayout smallCustomRl;
    @BindView(R.id.small_tv)
    public TextView smallTv;
    @BindView(R.id.small_iv)
    public ImageView smallIv;
    @BindView(R.id.middle_tv)
    public TextView middleTv;
    @BindView(R.id.middle_iv)
    public ImageView middleIv;
    @BindView(R.id.middle_custom_rl)
    public RelativeLayout middleCustomRl;
    @BindView(R.id.big_tv)
    public TextView bigTv;
    @BindView(R.id.big_iv)
    public ImageView bigIv;
    @BindView(R.id.big_custom_rl)
    public RelativeLayout bigCustomRl;
    @BindView(R.id.never_tv)
    public TextView neverTv;
    @BindView(R.id.never_iv)
    public ImageView neverIv;
    @BindView(R.id.never_custom_rl)
    public RelativeLayout neverCustomRl;
    @BindView(R.id.start_dust_btn)
    public Button dustStartBtn;

    @BindView(R.id.small_room_tv)
    public TextView smallRoomTv;
    @BindView(R.id.mid_room_tv)
    public TextView midRoomTv;
    @BindView(R.id.big_room_tv)
    public TextView bigRoomTv;


    /**
     * Created in initLisenter; onDestroy calls appDisconnect on this instance, so initData must
     * have run before the activity is destroyed.
     */
    private RegisterStateLisenter mRegisterStateLisenter;

    /**
     * Read once in initData; every property read and write uses its getNowSn() as the device id.
     */
    private UserData mUserData;
    /**
     * Latest known device state, set first by the HTTPS fetch and then by each pushed report; it
     * stays null until one of those arrives, and the failure path of mDustFreqCallback redraws
     * from it.
     */
    private SweepStatus mSweepStatus;

    @Override
    public void initView2(Bundle savedInstanceState) {
        setToolbarTitle(R.string.collection_manage);
        // The content layout must be added before ButterKnife.bind, because binding looks up every
        // annotated view by id and fails on a missing one.
        addContentLayout(R.layout.dust_manage_activity);
        ButterKnife.bind(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // mUserData must be set before getDatas and initLisenter, because both read getNowSn from
        // it.
        mUserData = MyApplication.getInstance().getUserData();
        showLoadingProgress();
        //获取基础数据
        getDatas();
        //注册监听
        initLisenter();
    }

    /**
     * 获取数据
     */
    private void getDatas() {
        // One-shot fetch of all properties; the callback may arrive off the UI thread, so view
        // changes are posted with runOnUiThread.
        AliApi.getPropertiesByHttps(mUserData.getNowSn(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingProgress();
                        ToastUtils.show(String.valueOf(e.getLocalizedMessage()));
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {

                // Only code 200 with non-null data updates state; any other code dismisses the
                // spinner and shows the server's message.
                if (response.getCode() == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingProgress();
                            Object data = response.getData();
                            if (data != null) {
                                Gson gson = new Gson();
                                // The data object is turned back into text with String.valueOf and
                                // parsed as DataBean, so this relies on that text being JSON.
                                DataBean dataBean = gson.fromJson(String.valueOf(data), DataBean.class);
                                mSweepStatus = DeviceStatusUtils.getSweepStatus(dataBean);
                                if (mSweepStatus != null) {
                                    // 充电桩状态正常
                                    if (mSweepStatus.getWorkstationType() == 102 && ("charge".equals(mSweepStatus.getMode()) || "fullcharge".equals(mSweepStatus.getMode()))) {
                                        dustStartBtn.setEnabled(true);
                                    } else {
                                        dustStartBtn.setEnabled(false);
                                    }

                                    // All four icons are cleared first, because refreshLevel only
                                    // sets the selected icon and resets label colours, not icons.
                                    hideSelectImage();
                                    refreshLevel(mSweepStatus.getDustCenterFreq());
                                }
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingProgress();
                        }
                    });
                    ToastUtils.show(response.getLocalizedMsg());
                }

            }
        });
    }

    /**
     * 隐藏选中状态
     */
    private void hideSelectImage() {
        // Resets the icons only; label colours are reset in refreshLevel, so the two are called
        // together to redraw a selection.
        smallIv.setBackgroundResource(R.drawable.login_unselect_wrap);
        middleIv.setBackgroundResource(R.drawable.login_unselect_wrap);
        bigIv.setBackgroundResource(R.drawable.login_unselect_wrap);
        neverIv.setBackgroundResource(R.drawable.login_unselect_wrap);
    }

    /**
     * 监听数据,实时获取
     */
    private void initLisenter() {
        mRegisterStateLisenter = new RegisterStateLisenter();

        //注册监听
        mRegisterStateLisenter.appConnect(new IMobileDownstreamListener() {
            @Override
            public void onCommand(final String s, final String s1) {
                Logutils.e("appConnect====s=" + s + "===s1==" + s1);

                // Only the /thing/properties topic with a non-null body is handled; every other
                // topic falls through, even though shouldHandle accepts all of them.
                if (s1 != null) {
                    // 1.框架数据上报
                    if (s.equals("/thing/properties")) {
                        JsonObject attobject = new JsonParser().parse(s1).getAsJsonObject();
                        if (attobject != null) {
                            JsonElement iotId = attobject.get("iotId");
                            // A report whose iotId differs from the current device is skipped; a
                            // report with no iotId field is still applied.
                            if (iotId != null && !getUserData(DustManageActivity.this).getNowSn().equals(iotId.getAsString())) {
                                // 当前主动上报的不是正在使用的机器sn,直接跳过处理过程
                                return;
                            }
                            JsonElement element = attobject.get("items");
                            Gson gson = new Gson();
                            // Only the items object is parsed into DataBean, not the whole
                            // message.
                            DataBean bean = gson.fromJson(String.valueOf(element), DataBean.class);
                            if (bean != null) {
                                SweepStatus newSweepStatus = DeviceStatusUtils.getSweepStatus(bean);
                                // The first report becomes the state as it is; later ones are
                                // combined with the stored state through
                                // DeviceStatusUtils.updateSweepStaus.
                                if (mSweepStatus == null) {
                                    mSweepStatus = newSweepStatus;
                                } else {
                                    mSweepStatus = DeviceStatusUtils.updateSweepStaus(mSweepStatus, newSweepStatus);
                                }
                                mSweepStatus = DeviceStatusUtils.reset2Zero(mSweepStatus);
                                if (mSweepStatus != null) {
                                    // 充电桩状态正常
                                    if (mSweepStatus.getWorkstationType() == 102 && ("charge".equals(mSweepStatus.getMode()) || "fullcharge".equals(mSweepStatus.getMode()))) {
                                        dustStartBtn.setEnabled(true);
                                    } else {
                                        dustStartBtn.setEnabled(false);
                                    }
                                    int dustCenterFreq = mSweepStatus.getDustCenterFreq();
                                    // This also dismisses the spinner shown by onClick.
                                    dismissLoadingProgress();
                                    hideSelectImage();
                                    refreshLevel(dustCenterFreq);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public boolean shouldHandle(String s) {
                // Returning true lets every topic reach onCommand, which does its own topic
                // filtering.
                return true;
            }
        });
    }

    /**
     * Answer to a frequency write: the spinner goes, and a failed write shows the last reported
     * frequency again.
     */
    private final IoTCallback mDustFreqCallback = new IoTCallback() {
        @Override
        public void onFailure(IoTRequest ioTRequest, Exception e) {
            // A failure is routed through onResponse with a null response, which the check below
            // treats like a non-200 code.
            onResponse(ioTRequest, null);
        }

        @Override
        public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingProgress();
                    // On failure, the selection marked in onClick is replaced by the last reported
                    // frequency; if no state has been reported yet, the tapped option stays
                    // marked.
                    if ((ioTResponse == null || ioTResponse.getCode() != 200) && mSweepStatus != null) {
                        hideSelectImage();
                        refreshLevel(mSweepStatus.getDustCenterFreq());
                    }
                }
            });
        }
    };

    @Override
    @OnClick({R.id.small_custom_rl, R.id.middle_custom_rl, R.id.big_custom_rl, R.id.never_custom_rl, R.id.start_dust_btn})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each option marks its icon before the write is confirmed and then writes DustFreq:
            // small row 3, middle 2, big 1, never 0. These are the same values that refreshLevel
            // maps back to rows.
            case R.id.small_custom_rl:
                showLoadingProgress();
                hideSelectImage();
                smallIv.setBackgroundResource(R.drawable.login_select_wrap);
                AliApi.setRobotProperty("DustFreq", 3, mUserData.getNowSn(), mDustFreqCallback);
                break;
            case R.id.middle_custom_rl:
                showLoadingProgress();
                hideSelectImage();
                middleIv.setBackgroundResource(R.drawable.login_select_wrap);
                AliApi.setRobotProperty("DustFreq", 2, mUserData.getNowSn(), mDustFreqCallback);
                break;
            case R.id.big_custom_rl:
                showLoadingProgress();
                hideSelectImage();
                bigIv.setBackgroundResource(R.drawable.login_select_wrap);
                AliApi.setRobotProperty("DustFreq", 1, mUserData.getNowSn(), mDustFreqCallback);
                break;
            case R.id.never_custom_rl:
                showLoadingProgress();
                hideSelectImage();
                neverIv.setBackgroundResource(R.drawable.login_select_wrap);
                AliApi.setRobotProperty("DustFreq", 0, mUserData.getNowSn(), mDustFreqCallback);
                break;
            case R.id.start_dust_btn:
                // No callback is passed, so the outcome of this call is not shown here; the
                // button's enabled state changes only when device data arrives.
                AliApi.startDustCenter(mUserData.getNowSn(), "StartDustCenter", null);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the appConnect call made in initLisenter.
        mRegisterStateLisenter.appDisconnect();
    }

    /**
     * 刷新集尘频率
     *
     * @param dustCenterFreq
     */
    private void refreshLevel(int dustCenterFreq) {
        // All four labels go back to the default colour first; then only the matching value gets
        // the highlight colour and the selected icon. The never option uses neverTv, while the
        // others use their room labels. A value outside 0 to 3, such as 5, leaves every option
        // unmarked.
        smallRoomTv.setTextColor(getResources().getColor(R.color.color_213b5c));
        midRoomTv.setTextColor(getResources().getColor(R.color.color_213b5c));
        bigRoomTv.setTextColor(getResources().getColor(R.color.color_213b5c));
        neverTv.setTextColor(getResources().getColor(R.color.color_213b5c));

        switch (dustCenterFreq) {
            case 3:
                smallIv.setBackgroundResource(R.drawable.login_select_wrap);
                smallRoomTv.setTextColor(getResources().getColor(R.color.color_FED110));
                break;
            case 2:
                middleIv.setBackgroundResource(R.drawable.login_select_wrap);
                midRoomTv.setTextColor(getResources().getColor(R.color.color_FED110));
                break;
            case 1:
                bigIv.setBackgroundResource(R.drawable.login_select_wrap);
                bigRoomTv.setTextColor(getResources().getColor(R.color.color_FED110));
                break;
            case 0:
                neverIv.setBackgroundResource(R.drawable.login_select_wrap);
                neverTv.setTextColor(getResources().getColor(R.color.color_FED110));
                break;
        }
    }

    /**
     * Static helpers that expose one instance's private state and methods to outside code; the
     * report listener uses getUserData.
     */
    public static UserData getUserData(DustManageActivity activity) {
        return activity.mUserData;
    }

    public static SweepStatus getSweepStatus(DustManageActivity activity) {
        return activity.mSweepStatus;
    }

    public static void dismissProgressOf(DustManageActivity activity) {
        activity.dismissLoadingProgress();
    }

    public static void hideSelectImageFor(DustManageActivity activity) {
        activity.hideSelectImage();
    }

    public static void refreshLevelFor(DustManageActivity activity, int dustCenterFreq) {
        activity.refreshLevel(dustCenterFreq);
    }


    /**
     * Stores the given status and returns it, so a caller can assign and use it in one expression.
     */
    public static SweepStatus setSweepStatus(DustManageActivity activity, SweepStatus mSweepStatus1) {
        activity.mSweepStatus = mSweepStatus1;
        return mSweepStatus1;
    }

    public static void dismissProgressFor(DustManageActivity dustManageActivity) {
        dustManageActivity.dismissLoadingProgress();
    }
}
