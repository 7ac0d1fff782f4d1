/*
 * Lists how much life the filter, side brush and main brush have left and opens a detail screen
 * for any of them. initData connects the mobile channel, registers its listeners and shows a
 * loading indicator. setDatas then fetches the device properties over HTTPS on every resume and
 * whenever a device-status socket message arrives. Each successful fetch parses the data into
 * mSweepStatus and redraws the three rows. mSweepStatus is shared with onClick, which passes the
 * chosen part's time to ConsumDetailActivity. onDestroy removes the channel listeners again.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.channel.mobile.api.IMobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectConfig;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.javabean.DataBean;
import com.aliyun.iot.ilop.demo.javabean.SweepStatus;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.module.web.WebViewActivity;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketResponse;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketUrl;
import com.aliyun.iot.ilop.demo.util.DeviceStatusUtils;
import com.aliyun.iot.ilop.demo.widget.dialog.MyPopUpDialog;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

// 消耗品使用记录

public class ConsumableRecordActivity extends BaseActivity {

    @BindView(R.id.filter_remain_tv)
    public TextView tvFilterh;
    @BindView(R.id.filter_rl)
    public RelativeLayout filterRl;
    @BindView(R.id.sider_brush_remain_tv)
    public TextView tvSideBrush;
    @BindView(R.id.sider_brush_rl)
    public RelativeLayout siderBrushRl;
    @BindView(R.id.main_brush_remain_tv)
    public TextView tvMainBrush;
    @BindView(R.id.main_brush_rl)
    public RelativeLayout mainBrushRl;
    @BindView(R.id.tv_buy)
    public TextView tvBuy;
    private MyPopUpDialog mMyPopUpDialog;
    /**
     * Latest parsed device state; it stays null until the first successful fetch, and clicks made
     * before then send no used time.
     */
    private SweepStatus mSweepStatus;
    private IMobileChannel mIMobileChannel;

    @BindView(R.id.fitler_tag_ll)
    public LinearLayout fitlerTagLl;
    @BindView(R.id.fitler_tv)
    public TextView fitlerTv;
    @BindView(R.id.sider_brush_tag_ll)
    public LinearLayout siderBrushTagLl;
    @BindView(R.id.sider_brush_tv)
    public TextView siderBrushTv;
    @BindView(R.id.main_brush_tag_ll)
    public LinearLayout mainBrushTagLl;
    @BindView(R.id.main_brush_tv)
    public TextView mainBrushTv;
    private UserData mUserData;

    @Override
    public void initData(Bundle dataBundle) {

        // Keeps the current user's data, whose device serial setDatas sends with each request.
        mUserData = MyApplication.getInstance().getUserData();
        mIMobileChannel = MobileChannel.getInstance();
        // Removing both listeners before registering them again keeps a repeated initData from
        // adding them twice.
        mIMobileChannel.unRegisterConnectListener(connectListener);
        mIMobileChannel.unRegisterDownstreamListener(listener);
        MobileConnectConfig config = new MobileConnectConfig();
        config.appkey = AliApi.getAppKey(this);
        // Connects the channel with the app key first, and then listens for downstream messages.
        mIMobileChannel.startConnect(this, config, connectListener);
        mIMobileChannel.registerDownstreamListener(true, listener);
        // The indicator is dismissed by whichever setDatas callback runs first.
        showLoadingProgress();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitle(R.string.consumable_record);
        addContentLayout(R.layout.activity_consumable_record);
        ButterKnife.bind(this);
        mMyPopUpDialog = new MyPopUpDialog(this);
    }


    @OnClick({R.id.filter_rl, R.id.sider_brush_rl, R.id.main_brush_rl, R.id.tv_buy})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.filter_rl:
                Intent intent = new Intent(this, ConsumDetailActivity.class);
                intent.putExtra(ConsumDetailActivity.CONSUME_TYPE, ConsumDetailActivity.TYPE_FILTER);
                // The device time is multiplied by 60 into the units the detail screen counts
                // against its 720000 total: a reading of 6000 becomes 360000, which that screen
                // shows as 100 hours and 50%. If no status has been fetched, the extra is left out
                // and the detail screen assumes zero use.
                if (mSweepStatus != null) {
                    intent.putExtra(ConsumDetailActivity.CONSUME_TIME, mSweepStatus.getFilterTime()*60);
                }
                startActivity(intent);
                break;
            case R.id.sider_brush_rl:
                Intent siderBrushIntent = new Intent(this, ConsumDetailActivity.class);
                siderBrushIntent.putExtra(ConsumDetailActivity.CONSUME_TYPE, ConsumDetailActivity.TYPE_SIDE_BRUSH);
                if (mSweepStatus != null) {
                    siderBrushIntent.putExtra(ConsumDetailActivity.CONSUME_TIME, mSweepStatus.getSideBrushTime()*60);
                }
                startActivity(siderBrushIntent);
                break;
            case R.id.main_brush_rl:
                Intent mainBrushIntent = new Intent(this, ConsumDetailActivity.class);
                mainBrushIntent.putExtra(ConsumDetailActivity.CONSUME_TYPE, ConsumDetailActivity.TYPE_MAIN_BRUSH);
                if (mSweepStatus != null) {
                    mainBrushIntent.putExtra(ConsumDetailActivity.CONSUME_TIME, mSweepStatus.getMainBrushTime()*60);
                }
                startActivity(mainBrushIntent);
                break;
            case R.id.tv_buy:
                Intent webIntent = new Intent(this, WebViewActivity.class);
                webIntent.putExtra("url",getString(R.string.shop_url));
                webIntent.putExtra("title",getString(R.string.company_zh));
                startActivity(webIntent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册
        if (null != mIMobileChannel) {
            mIMobileChannel.unRegisterDownstreamListener(listener);
            mIMobileChannel.unRegisterConnectListener(connectListener);
            mIMobileChannel = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches every time the screen returns to the front, so a reset made on the detail
        // screen shows here on return.
        setDatas();
    }

    private void setDatas() {
        // Requests the current device's properties over HTTPS; both callbacks switch to the UI
        // thread before touching any views.
        AliApi.getPropertiesByHttps(mUserData.getNowSn(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingProgress();
                        ToastUtils.show(e.getLocalizedMessage());
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingProgress();
                        if (ioTResponse.getCode() == 200) {
                            Object data = ioTResponse.getData();
                            if (data != null) {
                                // The response data is turned into a string and parsed by Gson
                                // into DataBean, from which DeviceStatusUtils builds the sweep
                                // status.
                                DataBean dataBean = new Gson().fromJson(String.valueOf(data), DataBean.class);
                                if (dataBean != null) {
                                    // Saved in the field so that later clicks can pass each part's
                                    // time to the detail screen.
                                    mSweepStatus = DeviceStatusUtils.getSweepStatus(dataBean);
                                    if (mSweepStatus != null) {

                                        String filterPer = getString(R.string.remian_time);
                                        // Same arithmetic as the detail screen: a filter time of
                                        // 6000 becomes 360000, leaving (720000 - 360000) / 3600 =
                                        // 100 hours.
                                        filterPer = filterPer.replace("%ld", "" + (720000 - (mSweepStatus.getFilterTime()*60)) / 3600);
                                        tvFilterh.setText(filterPer);

                                        // Percentage left, using 7200 as 1% of 720000; 10 or less
                                        // shows in red.
                                        int i = (720000 - (mSweepStatus.getFilterTime()*60)) / 7200;
                                        if (i <= 10) {//小于10%显示红色
                                            fitlerTv.setTextColor(getResources().getColor(R.color.color_d22148));
                                        } else {
                                            fitlerTv.setTextColor(getResources().getColor(R.color.color_0a72fa));
                                        }
                                        fitlerTv.setText(i + "%");


                                        String siderBrushPer = getString(R.string.remian_time);
                                        // The side brush and main brush rows below repeat the
                                        // filter steps, reusing i for each part's percentage.
                                        siderBrushPer = siderBrushPer.replace("%ld", "" + (720000 - (mSweepStatus.getSideBrushTime()*60)) / 3600);
                                        tvSideBrush.setText(siderBrushPer);
                                        i = (720000 - (mSweepStatus.getSideBrushTime()*60)) / 7200;
                                        if (i <= 10) {//小于10%显示红色
                                            siderBrushTv.setTextColor(getResources().getColor(R.color.color_d22148));
                                        } else {
                                            siderBrushTv.setTextColor(getResources().getColor(R.color.color_0a72fa));
                                        }
                                        siderBrushTv.setText(i + "%");

                                        String mainBrushPer = getString(R.string.remian_time);
                                        mainBrushPer = mainBrushPer.replace("%ld", "" + (720000 - (mSweepStatus.getMainBrushTime()*60)) / 3600);
                                        tvMainBrush.setText(mainBrushPer);
                                        i = (720000 - (mSweepStatus.getMainBrushTime()*60)) / 7200;
                                        if (i <= 10) {//小于10%显示红色
                                            mainBrushTv.setTextColor(getResources().getColor(R.color.color_d22148));
                                        } else {
                                            mainBrushTv.setTextColor(getResources().getColor(R.color.color_0a72fa));
                                        }
                                        mainBrushTv.setText(i + "%");

                                    }
                                }
                            }
                        } else {
                            // A non-200 code shows the server message and leaves the old values on
                            // screen.
                            ToastUtils.show(ioTResponse.getLocalizedMsg());
                        }
                    }
                });
            }
        });

    }


    @Override
    public void onSocketResponse(SocketResponse socketResponse) {
        super.onSocketResponse(socketResponse);
        // Only device-status messages trigger a new fetch; other info types are left to the base
        // class.
        if (socketResponse.getInfoType() == SocketUrl.CODE_DEVICE_STATUS) {
            setDatas();
        }
    }
}
