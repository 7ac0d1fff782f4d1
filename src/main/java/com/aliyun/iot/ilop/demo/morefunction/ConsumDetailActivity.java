/*
 * Shows one consumable's remaining life (filter, side brush or main brush) and lets the user reset
 * it. initView2 reads the part type and the used time from the launching intent, sets the title
 * and binds the views. initData then fills in the label, tip, picture, remaining hours and
 * percentage from those two fields, so it depends on initView2 having run first. The buy button
 * opens the shop page in WebViewActivity. The reset button asks for confirmation before resetDatas
 * writes zero to the matching device property and, on success, redraws the screen as full.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.aliyun.iot.ilop.demo.base.pop.DialogUtils;
import com.aliyun.iot.ilop.demo.base.pop.IDialogLisenter;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.module.web.WebViewActivity;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.hjq.toast.ToastUtils;

// 消耗品详情

public class ConsumDetailActivity extends BaseActivity {
    /**
     * Intent extra keys; the record screen puts the part type here, together with a used time it
     * has already multiplied by 60.
     */
    public static final String CONSUME_TYPE = "consume_type"; // 类型
    public static final String CONSUME_TIME = "consume_time"; //消耗时间

    /**
     * Part codes passed under CONSUME_TYPE; any other value falls into the empty default branches,
     * which keep the filter title and the layout's own texts and picture.
     */
    public static final int TYPE_FILTER = 0;
    public static final int TYPE_SIDE_BRUSH = 1;
    public static final int TYPE_MAIN_BRUSH = 2;
    /**
     * Set from the intent in initView2, then read by initData to pick the texts and by resetDatas
     * to pick the device property to reset.
     */
    private int mType;
    @BindView(R.id.detail_type_tv)
    public TextView detailTypeTv;
    @BindView(R.id.remain_tv)
    public TextView remainTv;
    @BindView(R.id.fitler_tag_ll)
    public LinearLayout fitlerTagLl;
    @BindView(R.id.detail_tv)
    public TextView detailTv;
    @BindView(R.id.filter_rl)
    public RelativeLayout filterRl;
    @BindView(R.id.consum_tip_tv)
    public TextView consumTipTv;
    @BindView(R.id.tv_buy)
    public TextView tvBuy;
    @BindView(R.id.reset_tv)
    public TextView resetTv;
    @BindView(R.id.consum_image_iv)
    public ImageView imageIv;
    /**
     * Used time from the intent; it is 0 when the extra is absent, which makes the screen show the
     * full 200 hours and 100%.
     */
    private int consumTime;
    private UserData mUserData;

    @Override
    public void initData(Bundle dataBundle) {
        // Holds the current user's data; resetDatas later reads the device serial from it.
        mUserData = MyApplication.getInstance().getUserData();
            switch (mType) {
                case TYPE_FILTER:
                    detailTypeTv.setText(R.string.consumable_filterh);
                    consumTipTv.setText(R.string.filter_detail_tv);
                    imageIv.setImageResource(R.drawable.filter_pic);
                    break;
                case TYPE_SIDE_BRUSH:
                    detailTypeTv.setText(R.string.consumable_side_brush);
                    consumTipTv.setText(getString(R.string.sider_detail_tv));
                    imageIv.setImageResource(R.drawable.sider_brush_pic);

                    break;
                case TYPE_MAIN_BRUSH:
                    detailTypeTv.setText(R.string.consumable_main_brush);
                    consumTipTv.setText(getString(R.string.main_brush_tv));
                    imageIv.setImageResource(R.drawable.main_brush_pic);
                    break;
                default:

            }

            // Full life is 720000 units, and 3600 of them make one hour, so the remaining hours
            // are (720000 - consumTime) / 3600 by integer division; consumTime 360000 gives 100.
            // The number replaces the literal %ld placeholder in the string resource by plain text
            // substitution, not by String.format.
            String s = getString(R.string.remian_time).replace("%ld", "" + (720000 - consumTime) / 3600);
            remainTv.setText(s);
            // 7200 is 1% of 720000, so this is the remaining percentage, truncated: consumTime
            // 360000 gives 50, and consumTime 648000 gives 10, which turns red. A consumTime above
            // 720000 yields a negative number, which also shows in red.
            int cosumNum = (720000 - consumTime) / 7200;
            if (cosumNum <= 10) {//小于10%显示红色
                detailTv.setTextColor(getResources().getColor(R.color.color_d22148));
            } else {
                detailTv.setTextColor(getResources().getColor(R.color.color_0a72fa));
            }
            detailTv.setText(cosumNum+"%");
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Missing extras fall back to the filter and to zero used time.
        mType = getIntent().getIntExtra(CONSUME_TYPE, TYPE_FILTER);
        consumTime = getIntent().getIntExtra(CONSUME_TIME, 0);
        // Starts with the filter title so that an unknown type still gets one.
        String title = getString(R.string.filter_detail);
        switch (mType) {
            case TYPE_FILTER:
                title = getString(R.string.filter_detail);
                break;
            case TYPE_SIDE_BRUSH:
                title = getString(R.string.sider_detail);
                break;
            case TYPE_MAIN_BRUSH:
                title = getString(R.string.main_brush);
                break;
            default:
        }
        setTitle(title);
        // The content layout must be added before binding, or ButterKnife would not find the ids
        // it looks up.
        addContentLayout(R.layout.activity_consum_detail);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_buy, R.id.reset_tv})
    @Override
    public void onClick(View v) {
        // Lets the base class handle its own click handling first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_buy:
                Intent intent = new Intent(this, WebViewActivity.class);
                // The web screen reads the page address and its title from these two extras.
                intent.putExtra("url",getString(R.string.shop_url));
                intent.putExtra("title",getString(R.string.company_zh));
                startActivity(intent);
                break;
            case R.id.reset_tv:
                // Reset only happens after the user confirms; cancelling leaves both the device
                // and the screen unchanged.
                DialogUtils.showDialog(this ,new IDialogLisenter(){
                    @Override
                    public void onConfirm() {
                        resetDatas();
                    }

                    @Override
                    public void onCancle() {
                    }
                }, getString(R.string.consume_reset) , getString(R.string.consume_reset_content),
                getString(R.string.confirm),getString(R.string.cancel));
                break;
        }
    }


    /**
     * 重置当前消耗品的使用时间，成功后显示满额剩余时间
     */
    private void resetDatas() {
        // Each branch sends 0 to a different device property for the current device serial; an
        // unknown mType sends nothing.
        switch (mType) {
            case TYPE_FILTER:
                // A failed request leaves the screen as it was and shows the error as a toast.
                AliApi.setRobotProperty("FilterTime", 0, mUserData.getNowSn(), new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        ToastUtils.show(String.valueOf(e));
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        // Only code 200 counts as success; any other code shows the response's
                        // localized message and keeps the old values.
                        if (ioTResponse.getCode() == 200) {
                            // The callback may arrive off the main thread, so the view updates are
                            // posted through mHandler. After a reset the screen shows the full
                            // life: 720000 / 3600 = 200 hours and 100% in the normal blue.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    String s = getString(R.string.remian_time).replace("%ld", "" +200);
                                    remainTv.setText(s);
                                    detailTv.setTextColor(getResources().getColor(R.color.color_0a72fa));
                                    detailTv.setText("100%");

                                }
                            });

                        } else {
                            ToastUtils.show(ioTResponse.getLocalizedMsg());
                        }
                    }
                });
                break;
            case TYPE_SIDE_BRUSH:
                // Same flow as the filter branch, for the side brush property.
                AliApi.setRobotProperty("SideBrushTime", 0, mUserData.getNowSn(), new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        ToastUtils.show(String.valueOf(e));
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        if (ioTResponse.getCode() == 200) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    String s = getString(R.string.remian_time).replace("%ld", "" +200);
                                    remainTv.setText(s);
                                    detailTv.setTextColor(getResources().getColor(R.color.color_0a72fa));
                                    detailTv.setText("100%");
                                }
                            });


                        } else {
                            ToastUtils.show(ioTResponse.getLocalizedMsg());
                        }
                    }
                });
                break;
            case TYPE_MAIN_BRUSH:
                // Same flow again, for the main brush property.
                AliApi.setRobotProperty("MainBrushTime", 0, mUserData.getNowSn(), new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        ToastUtils.show(String.valueOf(e));
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        if (ioTResponse.getCode() == 200) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    String s = getString(R.string.remian_time).replace("%ld", "" + 200);
                                    remainTv.setText(s);
                                    detailTv.setTextColor(getResources().getColor(R.color.color_0a72fa));
                                    detailTv.setText("100%");
                                }
                            });
                        } else {
                            ToastUtils.show(ioTResponse.getLocalizedMsg());
                        }
                    }
                });
                break;
        }
    }
}
