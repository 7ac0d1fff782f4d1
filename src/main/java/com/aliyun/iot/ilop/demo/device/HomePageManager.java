/*
 * Builds the device home page's "more" popup and the popups it opens, and turns their taps into
 * robot property writes for the current serial number from mUserData. showMorePop seeds tempVol
 * and tempLed and shows the attached menu. Choosing the light entry opens a volume and LED popup
 * that reads those two fields before showing and updates them as the user changes values. Other
 * menu entries start the more-functions or appointment activity with the device list bean's
 * product key, or send a find-robot command. The context is cast to Activity when the menu is
 * shown, so it must be one.
 */
package com.aliyun.iot.ilop.demo.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.appointment.SweepAppointmentFragmentActivity;
import com.aliyun.iot.ilop.demo.base.pop.FindRobotCenterPop;
import com.aliyun.iot.ilop.demo.base.pop.IPopuClickLisenter;
import com.aliyun.iot.ilop.demo.base.pop.IPopuSeekLisenter;
import com.aliyun.iot.ilop.demo.base.pop.LightCenterPop;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.main.multitype.DeviceListBean;
import com.aliyun.iot.ilop.demo.morefunction.MoreFunctionActivity;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.widget.newpop.CustomAttachPopup1;
import com.aliyun.iot.ilop.demo.widget.newpop.MyPopupWindow;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class HomePageManager {
    private Context mContext;
    private UserData mUserData;
    private CustomAttachPopup1 mPopupView;
    private MyPopupWindow morePop;
    private DeviceListBean mDeviceListBean;
    private String deviceSecret;

    public HomePageManager(Context context, UserData userData) {
        mContext = context;
        mUserData = userData;
    }

    /**
     * Last known volume and LED state: showMorePop sets them, the light popup's controls update
     * them, and the popup reads them back each time it is about to show.
     */
    private int tempVol;
    private int tempLed;

    /**
     * The title is the robot name, a "·" and the localized text, e.g. "Kitchen·<text>". Touching
     * outside does not close the popup; it dismisses itself 1500 ms after show().
     */
    private void showFindPop(String name) {
        FindRobotCenterPop findRobotCenterPop = new FindRobotCenterPop(mContext);
        new XPopup.Builder(mContext).setPopupCallback(new SimpleCallback() {
            @Override
            public void beforeShow(BasePopupView popupView) {
                super.beforeShow(popupView);
                findRobotCenterPop
                        .setName(name + "·" + mContext.getString(R.string.find_robot_pop));
            }
        }).dismissOnTouchOutside(Boolean.FALSE).asCustom(findRobotCenterPop).show().delayDismiss(1500);
    }

    //语音调节
    private LightCenterPop mLightCenterPop;

    /**
     * Builds a new LightCenterPop on every call and replaces mLightCenterPop, so getLightCenterPop
     * and setVoice always refer to the most recently opened popup.
     */
    private void showLightPop(HomeCallBack homecallBack) {
        mLightCenterPop = new LightCenterPop(mContext, tempVol);
        mLightCenterPop.setIPopuSeekLisenter(new IPopuSeekLisenter() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // onProgressChanged does nothing, so the Vol property is written once, when the
                // drag is released. It is not written for every step of the drag.
                tempVol = seekBar.getProgress();
                AliApi.setRobotProperty("Vol", tempVol, mUserData.getNowSn(), true, null);
                if (homecallBack != null)
                    homecallBack.onStopTrackingTouch();
            }
        });
        IPopuClickLisenter iPopuLisenter = new IPopuClickLisenter() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // LED on and off write LedSwitch as 1 or 0, switch the popup's off styling,
                    // and record the value in tempLed so the next opening shows it.
                    case R.id.light_on_tv:
                        AliApi.setRobotProperty("LedSwitch", 1, mUserData.getNowSn(), true, null);
                        mLightCenterPop.setOffBg(false);
                        tempLed = 1;
                        break;
                    case R.id.light_off_tv:
                        AliApi.setRobotProperty("LedSwitch", 0, mUserData.getNowSn(), true, null);
                        mLightCenterPop.setOffBg(true);
                        tempLed = 0;
                        break;
                    default:
                        break;
                }

            }
        };
        SimpleCallback simpleCallback = new SimpleCallback() {
            @Override
            public void beforeShow(BasePopupView popupView) {
                super.beforeShow(popupView);
                // Re-applies the stored LED and volume right before the popup appears, so a
                // reopened popup reflects earlier changes.
                mLightCenterPop.setInitDatas(tempLed, tempVol);
            }

            @Override
            public boolean onBackPressed(BasePopupView popupView) {
                return super.onBackPressed(popupView);
            }

            @Override
            public void onCreated(BasePopupView popupView) {
                super.onCreated(popupView);
            }

            @Override
            public void onDismiss(BasePopupView popupView) {
                super.onDismiss(popupView);
            }

            @Override
            public void onShow(BasePopupView popupView) {
                super.onShow(popupView);
            }
        };

        mLightCenterPop.setIPopuLisenter(iPopuLisenter);
        new XPopup.Builder(mContext).setPopupCallback(simpleCallback).asCustom(mLightCenterPop).show();
    }

    /**
     * Returns null until the light popup has been opened at least once.
     */
    public LightCenterPop getLightCenterPop() {
        return mLightCenterPop;
    }

    public MyPopupWindow getPopupView() {
        return morePop;
    }

    public void setDeviceListBean(DeviceListBean deviceListBean) {
        mDeviceListBean = deviceListBean;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    /**
     * Only refreshes a light popup that is currently showing. tempLed and tempVol are not changed,
     * so a later showLightPop still starts from the values stored earlier.
     */
    public void setVoice(int led, int voice) {
        //语音获取
        if (mLightCenterPop != null && mLightCenterPop.isShow()) {
            mLightCenterPop.setInitDatas(led, voice);
        }
    }

    public void showMorePop(View moreIvView, int led, int vol, HomeCallBack homecallBack) {
        showMorePop(moreIvView, led, vol, false, homecallBack);
    }

    /**
     * Each call creates a new attach popup and window and stores the window in morePop for
     * getPopupView. The overload without isLowPower passes false.
     */
    public void showMorePop(View moreIvView, int led, int vol, boolean isLowPower, HomeCallBack homecallBack) {
        this.tempVol = vol;
        this.tempLed = led;

        mPopupView = new CustomAttachPopup1(mContext, isLowPower);

        IPopuClickLisenter iPopuLisenter = new IPopuClickLisenter() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.more_tv:
                        Intent intent = new Intent(mContext, MoreFunctionActivity.class);
                        // Without a device list bean the activity starts with no product key,
                        // device data or secret extras.
                        if (mDeviceListBean != null) {
                            intent.putExtra(MoreFunctionActivity.PRODUCT_KEY, mDeviceListBean.getProductKey());
                            intent.putExtra("deviceSecret", deviceSecret);
                            intent.putExtra("device_data", mDeviceListBean);
                        }
                        mContext.startActivity(intent);
                        break;
                    case R.id.find_robot_tv:
                        AliApi.setRobotProperty("FindRobot", 1, mUserData.getNowSn(), true, null);
                        showFindPop(mUserData.getMachineName());
                        break;
                    case R.id.light_tv:
                        showLightPop(homecallBack);
                        break;
                    case R.id.apponit_tv:
                        Intent intent2 = new Intent(mContext, SweepAppointmentFragmentActivity.class);
                        if (mDeviceListBean != null) {
                            intent2.putExtra(MoreFunctionActivity.PRODUCT_KEY, mDeviceListBean.getProductKey());
                        }
                        mContext.startActivity(intent2);
                        break;
                    default:
                        break;
                }
            }
        };
        mPopupView.setIPopuLisenter(iPopuLisenter);
        // ClassCastException here if the manager was built with a non-Activity context.
        MyPopupWindow myPopupWindow = new MyPopupWindow((Activity) mContext);
        morePop = myPopupWindow.getPopupWindow(mPopupView);
        morePop.showPopView(moreIvView, mPopupView, 11);
    }

    /**
     * Told after a released volume change has been sent, not after the robot confirms it.
     */
    public static interface HomeCallBack {
        void onStopTrackingTouch();
    }
}
