/*
 * Creates or edits a scheduled cleaning appointment for a robot vacuum. It starts from the
 * appointment passed in the launch intent, or, when there is none, from the current time repeated
 * every day. It then initializes a PanelDevice for the user's current device and reads its
 * properties to fill in water and wind levels and to draw the map. The user picks a start time,
 * repeat days, wind and water levels, and one of three modes: 0 whole house, 1 drawn areas, 2
 * auto-partitioned rooms. The mode decides how the map view edits and what the save button shows.
 * On save a new SweepAppointment is built from the fields and returned as result 10 for a new
 * appointment or 20 for an edit, then the screen finishes.
 */
package com.aliyun.iot.ilop.demo.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.appointment.pop.IPopuPostionLisenter;
import com.aliyun.iot.ilop.demo.appointment.pop.IRvItemListener;
import com.aliyun.iot.ilop.demo.appointment.pop.SweepModePop;
import com.aliyun.iot.ilop.demo.appointment.pop.TimeSelectDialog;
import com.aliyun.iot.ilop.demo.areaEdit.AreaEditActivity;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.pop.DialogUtils;
import com.aliyun.iot.ilop.demo.base.pop.IDialogLisenter;
import com.aliyun.iot.ilop.demo.base.pop.IPopuClickLisenter;
import com.aliyun.iot.ilop.demo.base.sweep.AutoSweepMapSurfaceView;
import com.aliyun.iot.ilop.demo.base.sweep.OnSweepMapSurfaceViewWrap;
import com.aliyun.iot.ilop.demo.javabean.AppFuncBean;
import com.aliyun.iot.ilop.demo.javabean.DataBean;
import com.aliyun.iot.ilop.demo.javabean.PropertiesBean;
import com.aliyun.iot.ilop.demo.javabean.SweepAppointment;
import com.aliyun.iot.ilop.demo.javabean.SweepArea;
import com.aliyun.iot.ilop.demo.javabean.SweepMap;
import com.aliyun.iot.ilop.demo.javabean.SweepStatus;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.morefunction.MoreFunctionActivity;
import com.aliyun.iot.ilop.demo.util.DeviceStatusUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.StringUtil;
import com.aliyun.iot.ilop.demo.util.TextViewUtils;
import com.aliyun.iot.ilop.demo.util.TimestampTool;
import com.aliyun.iot.ilop.demo.widget.newpop.MyPopupWindow;
import com.aliyun.iot.ilop.demo.widget.newpop.RepeatPop1;
import com.aliyun.iot.ilop.demo.widget.newpop.WaterAttachPopup1;
import com.aliyun.iot.ilop.demo.widget.newpop.WindAttachPopup1;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;

/**
 * 添加预约
 */

public class AddSweepAppointmentActivityNew extends BaseActivity {

    @BindView(R.id.start_time_rl)
    public RelativeLayout startTimeRl;
    @BindView(R.id.appoint_mode_rl)
    public RelativeLayout appointModeRl;
    @BindView(R.id.repeat_rl)
    public RelativeLayout repeatRl;
    @BindView(R.id.save)
    public Button saveBtn;
    @BindView(R.id.appoint_tip)
    public TextView appintTipTv;
    @BindView(R.id.appoint_mode_tv)
    public TextView appointModeTv;
    @BindView(R.id.tag_iv)
    public ImageView tagIv;
    @BindView(R.id.tag_iv_01)
    public ImageView tagIv01;
    @BindView(R.id.tag_iv_02)
    public ImageView tagIv02;
    @BindView(R.id.tv_start_time)
    public TextView tvStartTime;
    @BindView(R.id.flayout_map)
    public FrameLayout flayoutMap;

    @BindView(R.id.water_tv)
    public TextView waterTv;
    @BindView(R.id.wind_tv)
    public TextView windTv;
    @BindView(R.id.repeat_tv)
    public TextView repeatTv;

    /**
     * Start time as shown text; it is passed back into TimeSelectDialog so the picker opens at the
     * current choice, and is recomputed from mStartTime whenever that changes.
     */
    private String mCurrentTimeString;
    /**
     * Repeat text shown in the repeat row; for a custom choice it is also parsed against the
     * day-name strings to rebuild mPeriodArrayList.
     */
    private String mPeriodString;
    // 模式类型 0全局 1选区 2分区(根据智能分区的状态来设置)
    private int appointModeType = 0;
    /**
     * Appointment being edited, read from the launch intent; null means a new appointment, which
     * changes the defaults, the unlock flag and the result code on save.
     */
    private SweepAppointment mSweepAppointment;
    /**
     * Start time value as produced by TimestampTool or TimeSelectDialog; it is saved unchanged as
     * the appointment's start time.
     */
    private int mStartTime;
    /**
     * Repeat days as indices 0 to 6, with 0 matched to the Sunday text; when editing, this list
     * object is replaced by the appointment's own period list.
     */
    private ArrayList<Integer> mPeriodArrayList = new ArrayList<>();
    /**
     * Appointment's area tags joined into one string; it is non-null only when an edited
     * appointment has tags, and setBtnStyle uses that as the signal to preselect those areas.
     */
    private String mTag;
    /**
     * Room tags chosen in mode 2; map taps add and remove entries, and its size is the count shown
     * on the save button.
     */
    private ArrayList<String> mSegmentTagIds;
    /**
     * Auto-partitioned rooms read from the device properties; handed to the map view both when
     * properties arrive and when the map finishes setting.
     */
    private ArrayList<SweepArea> mSweepAutoAreas;
    /**
     * Forbidden areas collected by getNoFotbidArea; in mode 2 the map receives only this list.
     */
    private ArrayList<SweepArea> mForbidAreaList;
    private String mProductKey;
    /**
     * Localized day names loaded in initData; a custom repeat string is matched against them to
     * find which day indices it contains.
     */
    private String mondayText, tuesdayText, wednesdayText, thursdayText, fridayText, saturdayText, sundayText;

    /**
     * Water level 0 to 4, with 0 meaning off; saved as the appointment's water pump value.
     */
    private int waterLv;
    /**
     * Wind level paired with workNoisy: 0 mop, 1 quiet, 2 auto, 3 strong; the defaults 1 and
     * "quiet" agree with that pairing.
     */
    private int windLv=1;
    private String workNoisy = "quiet";
    /**
     * Popups kept as fields; repeatPop is dismissed from inside its own item callback after a
     * choice is made.
     */
    private MyPopupWindow waterPop, winkPop, repeatPop;
    private SweepMap mSweepMap;
    private PanelDevice mPanelDevice;
    private SweepStatus mSweepStatus;
    private AppFuncBean.APPFunctionBean mAppFunctionBean;
    private UserData mUserData;
    private AutoSweepMapSurfaceView mSweepMapSurfaceView;

    /**
     * Count of selected areas that are not forbidden in mode 1; setBtnStyle recomputes it from
     * scratch each time.
     */
    private int mSelectAreaNum;

    /**
     * 得到 不是禁区的 区域个数 和 禁区区域集合
     */
    private int getNoFotbidArea() {
        // Rebuilds mForbidAreaList on every call, clearing it first so repeated calls never
        // duplicate entries. When sweepAreaList is null it returns 0 and leaves the list as it
        // was. Example: three areas whose active values are "forbid", then two other values,
        // return 2 and leave the first area in the list.
        int noForbidAreaNumb = 0;
        if (sweepAreaList != null) {
            if (mForbidAreaList == null) {
                mForbidAreaList = new ArrayList<>();
            }
            mForbidAreaList.clear();
            for (SweepArea sweepArea : sweepAreaList) {
                if (!"forbid".equals(sweepArea.getActive())) {
                    noForbidAreaNumb++;
                } else {
                    mForbidAreaList.add(sweepArea);
                }
            }
        }
        return noForbidAreaNumb;
    }

    /**
     * 获取属性
     */
    private void getProperties(PanelDevice panelDevice) {
        // The boolean passed to the callback is not checked; a failed read is caught by the null
        // checks on the parsed result instead.
        panelDevice.getProperties(new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {

                // String.valueOf turns a null payload into the text "null", which Gson parses to
                // null, so that case takes the early return below.
                PropertiesBean propertiesBean = new Gson().fromJson(String.valueOf(o), PropertiesBean.class);
                if (propertiesBean == null || propertiesBean.getData() == null) {
                    dismissLoadingOnUiThread();
                    return;
                }
                mSweepMap = DeviceStatusUtils.getSweepMap(propertiesBean);
                mSweepStatus = DeviceStatusUtils.getSweepStatus(propertiesBean.getData());
                mSweepAutoAreas = DeviceStatusUtils.getAutoAreaListArray(propertiesBean.getData());

                // When editing, water and wind come from the appointment; its workNoisy name is
                // mapped to windLv, and an unknown name leaves windLv at its current value.
                if (mSweepAppointment != null) {
                    waterLv = mSweepAppointment.getWaterPump();
                    workNoisy = mSweepAppointment.getWorkNoisy();

                    switch (workNoisy) {

                        case "mop":
                            windLv = 0;
                            break;
                        case "quiet":
                            windLv = 1;
                            break;
                        case "auto":
                            windLv = 2;
                            break;
                        case "strong":
                            windLv = 3;
                            break;
                        default:
                            break;
                    }
                } else {

                    // For a new appointment, the device's current water and wind power become the
                    // defaults, and windLv is mapped back to its name; if there is no status, the
                    // field defaults stay.
                    if (mSweepStatus != null) {
                        waterLv = mSweepStatus.getWater();
                        windLv = mSweepStatus.getWindPower();
                        switch (windLv) {
                            case 0:
                                workNoisy = "mop";
                                break;
                            case 1:
                                workNoisy = "quiet";
                                break;
                            case 2:
                                workNoisy = "auto";
                                break;
                            case 3:
                                workNoisy = "strong";
                                break;
                            default:
                                break;
                        }
                    }
                }

                // Without a map nothing is drawn; only the loading indicator is closed.
                if (mSweepMap != null) {
                    //得到区域列表
                    DataBean dataBean = propertiesBean.getData();
                    sweepAreaList = DeviceStatusUtils.getAreaListArray(dataBean);
                    // Reset before recounting so that a stale count from an earlier pass is not
                    // shown.
                    mSelectAreaNum = 0;
                    // Mode 1 reselects the edited appointment's tagged areas; that overload posts
                    // its own view update. Mode 2's setBtnStyle() writes to views directly, so it
                    // is wrapped in runOnUiThread here.
                    if (sweepAreaList != null && appointModeType == 1) {
                        setBtnStyle(sweepAreaList, true);
                    } else if (mSweepAutoAreas != null && appointModeType == 2) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setBtnStyle();
                            }
                        });
                    }

                    // All view work below is posted through handler so it runs where the views can
                    // be changed.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The icon is the gray variant whenever the device status is unknown
                            // or its mop value is not 1. A level outside 0 to 4 leaves the icon
                            // unchanged, but the label below still shows the number.
                            switch (waterLv) {
                                case 0:
                                    if (mSweepStatus == null || mSweepStatus.getMop() != 1) {
                                        TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, waterTv, R.drawable.water_off_select_gray, 2);

                                    } else {
                                        TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, waterTv, R.drawable.water_off_select, 2);
                                    }
                                    break;
                                case 1:
                                    if (mSweepStatus == null || mSweepStatus.getMop() != 1) {
                                        TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, waterTv, R.drawable.water_lv1_select_gray, 2);
                                    } else {
                                        TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, waterTv, R.drawable.water_lv1_select, 2);
                                    }
                                    break;
                                case 2:
                                    if (mSweepStatus == null || mSweepStatus.getMop() != 1) {
                                        TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, waterTv, R.drawable.water_lv2_select_gray, 2);
                                    } else {
                                        TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, waterTv, R.drawable.water_lv2_select, 2);
                                    }
                                    break;
                                case 3:
                                    if (mSweepStatus == null || mSweepStatus.getMop() != 1) {
                                        TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, waterTv, R.drawable.water_lv3_select_gray, 2);
                                    } else {
                                        TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, waterTv, R.drawable.water_lv3_select, 2);
                                    }
                                    break;
                                case 4:
                                    if (mSweepStatus == null || mSweepStatus.getMop() != 1) {
                                        TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, waterTv, R.drawable.water_lv4_select_gray, 2);
                                    } else {
                                        TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, waterTv, R.drawable.water_lv4_select, 2);

                                    }
                                    break;
                            }
                            waterTv.setText(getString(R.string.water) + " " + waterLv);

                            // The icon follows the workNoisy name, while the label below shows
                            // windLv; the two stay in step because every assignment above sets
                            // them as a pair.
                            switch (workNoisy) {

                                case "mop":
                                    TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, windTv, R.drawable.wind_lv0_select, 2);
                                    break;
                                case "quiet":
                                    TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, windTv, R.drawable.wind_lv1_select, 2);
                                    break;
                                case "auto":
                                    TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, windTv, R.drawable.wind_lv2_select, 2);
                                    break;
                                case "strong":
                                    TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, windTv, R.drawable.wind_lv3_select, 2);
                                    break;
                                default:
                                    break;
                            }
                            windTv.setText(getString(R.string.wind) + " " + windLv);

                            // Mode 0 shows the map read-only; mode 1 edits drawn areas; mode 2
                            // edits with auto rooms enabled. The same three settings are applied
                            // when the mode is changed from the popup.
                            if (appointModeType == 0) {
                                //去掉编辑状态
                                mSweepMapSurfaceView.setAuto(false);
                                mSweepMapSurfaceView.setEdit(false);

                                mSweepMapSurfaceView.setType(0);
                            } else if (appointModeType == 1) {
                                mSweepMapSurfaceView.setAuto(false);
                                mSweepMapSurfaceView.setEdit(true);

                                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA);
                            } else if (appointModeType == 2) {
                                mSweepMapSurfaceView.setAuto(true);
                                mSweepMapSurfaceView.setEdit(true);

                                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA);
                            }

                            dismissLoadingProgress();
                            // The map object's own areas are cleared and the area list is passed
                            // separately. Mode 2 passes only the forbidden areas, so drawn
                            // cleaning areas are not shown while rooms are being picked.
                            mSweepMap.setArea(null);
                            if (appointModeType == 2) {
                                // Called here for its side effect of filling mForbidAreaList; the
                                // count it returns is not needed.
                                getNoFotbidArea();
                                mSweepMapSurfaceView.setSweepMap(mSweepMap, mForbidAreaList);
                            } else {
                                mSweepMapSurfaceView.setSweepMap(mSweepMap, sweepAreaList);
                            }
                            // Room outlines are applied after the map so they draw over it;
                            // onSetMapCompelet applies them again once the view reports the map is
                            // set.
                            if (mSweepAutoAreas != null) {
                                mSweepMapSurfaceView.setAutoAreaInfo(mSweepAutoAreas, true);
                            }

                        }
                    });
                } else {
                    dismissLoadingOnUiThread();
                }

            }
        });
    }

    /**
     * Used from SDK callbacks, where the loading indicator has to be closed through runOnUiThread.
     */
    private void dismissLoadingOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingProgress();
            }
        });
    }


    /**
     * 选择区域模式设置保存按钮样式
     */
    private void setBtnStyle(ArrayList<SweepArea> sweepAreas, boolean fromTag) {
        // Recounts selected non-forbidden areas and updates the save button. When fromTag is true,
        // areas named in the appointment's tags are selected first.
        mSelectAreaNum = 0;
        // First pass: forbidden areas are always forced unselected. With fromTag, areas whose tag
        // is in the edited appointment's tag list are selected. Areas are never deselected here,
        // so selections made on the map survive.
        for (int i = 0; i < sweepAreas.size(); i++) {
            SweepArea sweepArea = sweepAreas.get(i);
            if ("forbid".equals(sweepArea.getActive())) {
                sweepArea.setSelected(false);
            } else if (fromTag && mTag != null && mSweepAppointment.getTagIds().contains(sweepArea.getTag())) {
                sweepArea.setSelected(true);
            }
        }

        // Second pass counts the selected areas that are not forbidden; after the first pass,
        // forbidden areas cannot be selected anyway.
        for (SweepArea sweepArea : sweepAreas) {
            if (!"forbid".equals(sweepArea.getActive())) {
                if (sweepArea.isSelected()) {
                    mSelectAreaNum++;
                }
            }
        }
        // The button is updated on the UI thread because this method is also reached from the
        // properties callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String s = getString(R.string.appoint_select_area);
                if (mSelectAreaNum != 0) {
                    // Every "0" character in the resource text is replaced by the count. For
                    // example, with 3 areas selected each "0" becomes "3"; a count of 0 keeps the
                    // original text and disables saving.
                    String replace = s.replace("0", mSelectAreaNum + "");
                    saveBtn.setText(replace);
                    saveBtn.setEnabled(true);
                } else {
                    saveBtn.setText(s);
                    saveBtn.setEnabled(false);
                }
            }
        });

    }


    private void showWaterPop(final View view, int currentWaterLv) {

        // The function settings are looked up again so that the gear count passed to the popup
        // matches the current product; if there is no entry, the popup gets an empty string.
        mAppFunctionBean = DeviceStatusUtils.selectAppFunction(MyApplication.getInstance().getAppFuncBean(), mProductKey);
        String waventmodules = "";
        if (mAppFunctionBean != null) {
            waventmodules = mAppFunctionBean.getWaterSpeedGearsNumber();
        }
        WaterAttachPopup1 waterAttachPopup = new WaterAttachPopup1(this, waventmodules, currentWaterLv);
        waterAttachPopup.setIPopuLisenter(new IPopuClickLisenter() {
            @Override
            public void onClick(View v) {

                // Each row sets the level and its non-gray icon. This popup only opens when the
                // mop check in onClick passes, so the gray variants are not needed here.
                switch (v.getId()) {
                    case R.id.water_lv1_ll:
                        waterLv = 1;
                        TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, waterTv, R.drawable.water_lv1_select, 2);
                        break;
                    case R.id.water_lv2_ll:
                        waterLv = 2;
                        TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, waterTv, R.drawable.water_lv2_select, 2);
                        break;
                    case R.id.water_lv3_ll:
                        waterLv = 3;
                        TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, waterTv, R.drawable.water_lv3_select, 2);
                        break;
                    case R.id.water_lv4_ll:
                        waterLv = 4;
                        TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, waterTv, R.drawable.water_lv4_select, 2);
                        break;
                    case R.id.water_off_ll:
                        waterLv = 0;
                        TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, waterTv, R.drawable.water_off_select, 2);
                        break;

                }
                waterTv.setText(getString(R.string.water) + " " + waterLv);
            }
        });
        // The popup is wrapped in MyPopupWindow and anchored to the tapped view, with 6 passed as
        // the placement argument.
        waterPop = new MyPopupWindow(AddSweepAppointmentActivityNew.this).getPopupWindow(waterAttachPopup);
        waterPop.showPopView(view, waterAttachPopup, 6);
    }

    private void showWindPop(final View view, String currentWorkNoisy) {

        // Falls back to all four gears when the product has no function settings; mAppFunctionBean
        // was set earlier in initData or showWaterPop.
        String windmodules = "0,1,2,3";
        if (mAppFunctionBean != null) {
            windmodules = mAppFunctionBean.getFanControlGearsNumber();
        }
        WindAttachPopup1 windAttachPopup = new WindAttachPopup1(this, currentWorkNoisy, windmodules);

        if (mSweepAppointment != null) {
            // The stored workNoisy value is parsed as a number for preselection. A word such as
            // "quiet" makes parseInt throw; the exception is caught and the popup keeps the level
            // given to its constructor.
            try {
                windAttachPopup.setDatas(Integer.parseInt(mSweepAppointment.getWorkNoisy()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        windAttachPopup.setIPopuLisenter(new IPopuClickLisenter() {
            @Override
            public void onClick(View v) {
                // Rows 0 to 3 set windLv, its workNoisy name and the icon together.
                switch (v.getId()) {
                    case R.id.wind_lv0_ll:
                        windLv = 0;
                        workNoisy = "mop";
                        TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, windTv, R.drawable.wind_lv0_select, 2);
                        break;
                    case R.id.wind_lv1_ll:
                        windLv = 1;
                        workNoisy = "quiet";
                        TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, windTv, R.drawable.wind_lv1_select, 2);
                        break;
                    case R.id.wind_lv2_ll:
                        windLv = 2;
                        workNoisy = "auto";
                        TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, windTv, R.drawable.wind_lv2_select, 2);
                        break;
                    case R.id.wind_lv3_ll:
                        windLv = 3;
                        workNoisy = "strong";
                        TextViewUtils.setTextViewDrawable(AddSweepAppointmentActivityNew.this, windTv, R.drawable.wind_lv3_select, 2);
                        break;
                    case R.id.wind_lv4_ll:
                        // Row 4 changes only windLv; workNoisy and the icon keep their previous
                        // values, and on save this level falls to the default name "auto".
                        windLv = 4;
                        break;


                }
                windTv.setText(getString(R.string.wind) + " " + windLv);
            }
        });
        winkPop = new MyPopupWindow(AddSweepAppointmentActivityNew.this).getPopupWindow(windAttachPopup);
        winkPop.showPopView(view, windAttachPopup, 6);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The user data provides the serial number of the device that the PanelDevice is created
        // for below.
        mUserData = MyApplication.getInstance().getUserData();
        mProductKey = getIntent().getStringExtra(MoreFunctionActivity.PRODUCT_KEY);

        //添加APP支持功能的判断
        mSweepAppointment = (SweepAppointment) getIntent().getParcelableExtra("intent_extra_appointment");
        // The water row is shown only when the product's function settings mark water speed
        // regulation as 1; missing settings hide it.
        mAppFunctionBean = DeviceStatusUtils.selectAppFunction(MyApplication.getInstance().getAppFuncBean(), mProductKey);
        if (mAppFunctionBean != null && mAppFunctionBean.getWaterSpeedRegulation() == 1) {
            waterTv.setVisibility(View.VISIBLE);
        } else {
            waterTv.setVisibility(View.GONE);
        }


        // Editing: time, repeat text and days are copied from the appointment. The mode is
        // inferred from which tag list is filled: area tags give mode 1, room tags give mode 2,
        // and neither gives mode 0.
        if (mSweepAppointment != null) {
            mStartTime = mSweepAppointment.getStartTime();
            mCurrentTimeString = TimestampTool.getStrByTime2(mStartTime);
            tvStartTime.setText(mCurrentTimeString);

            mPeriodString = mSweepAppointment.getPeriodString();
            repeatTv.setText(mPeriodString);
            mPeriodArrayList = mSweepAppointment.getPeriod();

            ArrayList<String> tags = mSweepAppointment.getTagIds();
            mSegmentTagIds = mSweepAppointment.getSegmentTagIds();
            if (tags != null && tags.size() > 0) {
                // Being non-null is what later lets setBtnStyle preselect the tagged areas once
                // the properties arrive.
                mTag = "";
                // Tags are joined with " 、" and no trailing separator, e.g. ["a","b"] gives "a
                // 、b".
                for (int i = 0; i < tags.size(); i++) {
                    if (i == tags.size() - 1) {
                        mTag += tags.get(i);
                    } else {
                        mTag += tags.get(i) + " 、";
                    }
                }
                // In mode 1 the save button is left as it is until the area list arrives and
                // setBtnStyle counts the selection.
                appointModeTv.setText(R.string.sweep_area);
                appintTipTv.setVisibility(View.VISIBLE);
                appintTipTv.setText(getString(R.string.appoint_area_tip));
                appointModeType = 1;

            } else {
                if (mSegmentTagIds != null && mSegmentTagIds.size() > 0) {
                    appointModeTv.setText(R.string.ali_homepage_house);
                    appintTipTv.setVisibility(View.VISIBLE);
                    appintTipTv.setText(getString(R.string.appoint_area_tip));
                    // Room tags are already known, so the button can show their count now, before
                    // the map loads.
                    setBtnStyle();
                    appointModeType = 2;
                } else {
                    appointModeTv.setText(R.string.ali_homepage_total);

                    appintTipTv.setVisibility(View.GONE);
                    appintTipTv.setText(getString(R.string.appoint_total_tip));
                    saveBtn.setText(R.string.ld_save);
                    appointModeType = 0;
                    saveBtn.setEnabled(true);
                }

            }

        } else {
            // New appointment: the start time is the current "HH:mm" turned back into a time
            // value, and repeat is every day.
            mPeriodString = getString(R.string.appointment_sweep_period_everyday);
            mCurrentTimeString = TimestampTool.getCurrentTimeString("HH:mm");
            mStartTime = TimestampTool.getTimeByString(mCurrentTimeString);
            tvStartTime.setText(mCurrentTimeString);


            appointModeTv.setText(R.string.ali_homepage_total);
            appointModeType = 0;
            saveBtn.setText(R.string.ld_save);
            saveBtn.setEnabled(true);

            // The list starts empty from its initializer, so this fills it with 0 through 6 for
            // every day.
            if (mPeriodArrayList != null) {
                for (int i = 0; i < 7; i++) {
                    mPeriodArrayList.add(i);
                }
            }
        }

        //获取区域数据
        mPanelDevice = new PanelDevice(mUserData.getNowSn());
        showLoadingProgress();
        mPanelDevice.init(getApplicationContext(), new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
                Logutils.e("panelDevice init--------" + b);
                if (b) {
                    getProperties(mPanelDevice);
                } else {
                    dismissLoadingOnUiThread();
                }
            }
        });


        // These names must match the text the repeat popup produces, since custom days are found
        // by substring search on that text.
        mondayText = getResources().getText(R.string.appointment_sweep_period_1).toString();
        tuesdayText = getResources().getText(R.string.appointment_sweep_period_2).toString();
        wednesdayText = getResources().getText(R.string.appointment_sweep_period_3).toString();
        thursdayText = getResources().getText(R.string.appointment_sweep_period_4).toString();
        fridayText = getResources().getText(R.string.appointment_sweep_period_5).toString();
        saturdayText = getResources().getText(R.string.appointment_sweep_period_6).toString();
        sundayText = getResources().getText(R.string.appointment_sweep_period_0).toString();


    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // The content layout must be added before ButterKnife.bind so the annotated views exist;
        // initData also uses these bound views.
        setTopTitle(R.string.add_appoint_title);
        addContentLayout(R.layout.activity_add_sweep_appointment_new);
        ButterKnife.bind(this);

        // The map view is created in code and placed into flayoutMap; its listener keeps the
        // selection fields and the save button in step with taps.
        mSweepMapSurfaceView = new AutoSweepMapSurfaceView(this);
        mSweepMapSurfaceView.setOnSurfaceCreatedListener(new OnSweepMapSurfaceViewWrap() {
            @Override
            public void autoClickSweepArea(int position, boolean bool) {
                super.autoClickSweepArea(position, bool);
                // Created on first use because an appointment without room tags leaves this field
                // null.
                if (mSegmentTagIds == null) {
                    mSegmentTagIds = new ArrayList<>();
                }
                // bool true adds the tapped room's tag and false removes it; a room with an empty
                // tag is ignored both ways.
                if (bool) {
                    if (!StringUtil.isEmpty(mSweepMapSurfaceView.getStatisticBeans().get(position).getTag())) {
                        mSegmentTagIds.add(mSweepMapSurfaceView.getStatisticBeans().get(position).getTag());
                    }
                } else {
                    if (!StringUtil.isEmpty(mSweepMapSurfaceView.getStatisticBeans().get(position).getTag())) {
                        mSegmentTagIds.remove(mSweepMapSurfaceView.getStatisticBeans().get(position).getTag());
                    }
                }
                setBtnStyle();

            }

            @Override
            public void changeSelectAreaState() {
                super.changeSelectAreaState();

                ArrayList<SweepArea> sweepAreas = mSweepMapSurfaceView.getSweepArrayList();
                if (sweepAreas != null) {
                    setBtnStyle(sweepAreas, false);
                }
            }

            @Override
            public void onSetMapCompelet() {
                super.onSetMapCompelet();
                // Re-applied once the map has been set; in mode 2 the chosen room tags are also
                // reselected so they stay highlighted.
                if (mSweepAutoAreas != null) {
                    mSweepMapSurfaceView.setAutoAreaInfo(mSweepAutoAreas, true);

                }
                if (appointModeType == 2) {
                    mSweepMapSurfaceView.setSelectAutoStringIds(mSegmentTagIds);
                }
            }
        });


        flayoutMap.addView(mSweepMapSurfaceView);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 90 is the area-edit screen opened from the mode popup. Only its success code is
        // handled, and the returned areas replace both the field and the map's list.
        if (requestCode == 90 && resultCode == AreaEditActivity.CODE_EDIT_SUCCESS) {
            if (data != null) {
                sweepAreaList = data.getParcelableArrayListExtra("sweep_areas");
                mSweepMapSurfaceView.setSweepArrayList(sweepAreaList, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sweepAreaList != null) {
                            setBtnStyle(sweepAreaList, false);
                        }
                    }
                });

            }
        }
    }

    @OnClick({R.id.start_time_rl, R.id.repeat_rl, R.id.save, R.id.wind_tv, R.id.water_tv, R.id.appoint_mode_rl})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatch for the rows bound through @OnClick; the base class sees each click first.
        switch (v.getId()) {
            case R.id.appoint_mode_rl:
                SweepModePop sweepModePop = new SweepModePop(this, appointModeType);
                sweepModePop.setIPopuLisenter(new IPopuPostionLisenter() {
                    @Override
                    public void onClick(Object object) {
                        // The popup passes the chosen mode as an Integer; the branches below set
                        // the label, tip, map editing and save button for that mode.
                        appointModeType = (int) object;
                        if (appointModeType == 0) {
                            appointModeTv.setText(R.string.ali_homepage_total);
                            //去掉编辑状态
                            mSweepMapSurfaceView.setAuto(false);
                            mSweepMapSurfaceView.setEdit(false);
                            mSweepMapSurfaceView.setType(0);
                            appintTipTv.setVisibility(View.GONE);
                            appintTipTv.setText(getString(R.string.appoint_total_tip));
                            saveBtn.setText(R.string.ld_save);
                            // Whole-house mode needs no selection, so saving is always allowed.
                            saveBtn.setEnabled(true);
                        } else if (appointModeType == 1) {
                            appointModeTv.setText(R.string.sweep_area);
                            appintTipTv.setVisibility(View.VISIBLE);
                            appintTipTv.setText(R.string.appoint_area_tip);
                            mSweepMapSurfaceView.setAuto(false);
                            mSweepMapSurfaceView.setEdit(true);
                            mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA);


                            String s = getString(R.string.appoint_select_area);

                            // Area mode needs the map. With no areas, or only forbidden ones, the
                            // user is offered the area editor and saving stays disabled; otherwise
                            // the areas are shown and counted.
                            if (mSweepMap != null) {
                                int noForbidAreaNumb = getNoFotbidArea();
                                if (sweepAreaList == null || noForbidAreaNumb <= 0) {
                                    DialogUtils.showContentDialog(AddSweepAppointmentActivityNew.this, new IDialogLisenter() {
                                        @Override
                                        public void onConfirm() {
                                            Intent intent = new Intent(AddSweepAppointmentActivityNew.this, AreaEditActivity.class);
                                            intent.putExtra("area_type", 1);
                                            // Returns through onActivityResult with request code
                                            // 90.
                                            startActivityForResult(intent, 90);

                                        }

                                        @Override
                                        public void onCancle() {

                                        }
                                    }, getString(R.string.map_area_creat_dialog));
                                    saveBtn.setText(s);
                                    saveBtn.setEnabled(false);
                                } else {
                                    mSweepMapSurfaceView.setSweepArrayList(sweepAreaList);
                                    setBtnStyle(sweepAreaList, false);
                                }
                            } else {
                                saveBtn.setText(s);
                                saveBtn.setEnabled(false);
                            }

                        } else if (appointModeType == 2) {
                            appointModeTv.setText(R.string.ali_homepage_house);
                            appintTipTv.setVisibility(View.VISIBLE);
                            appintTipTv.setText(R.string.appoint_area_tip);
                            // Refreshes mForbidAreaList so that the map shows only forbidden areas
                            // while rooms are picked.
                            getNoFotbidArea();
                            mSweepMapSurfaceView.setAuto(true);
                            mSweepMapSurfaceView.setEdit(true);
                            mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA);
                            mSweepMapSurfaceView.setSweepArrayList(mForbidAreaList);
                            String s = getString(R.string.appoint_select_area);
                            // Saving starts disabled; setBtnStyle enables it only if room tags are
                            // already chosen.
                            saveBtn.setText(s);
                            saveBtn.setEnabled(false);
                            if (mSweepMap != null) {
                                // An auto area id of 0 is treated as having no partitioned rooms,
                                // so only a toast is shown and saving stays disabled.
                                if (mSweepMap.getAutoAreaId() == 0) {
                                    ToastUtils.show(R.string.no_house_tip);
                                } else {
                                    setBtnStyle();
                                }
                            }
                        }
                    }
                });
                new XPopup.Builder(this).asCustom(sweepModePop).show();
                break;
            case R.id.start_time_rl:
                final TimeSelectDialog timeSelectDialog = new TimeSelectDialog(this);
                timeSelectDialog.setCurrentTimeString(mCurrentTimeString);
                timeSelectDialog.setIPopuLisenter(new IPopuClickLisenter() {
                    @Override
                    public void onClick(View view) {
                        // Only the dialog's save button applies the picked time; any other button
                        // leaves the current time unchanged.
                        if (view.getId() != R.id.save_btn){
                            return;
                        }
                        mStartTime = timeSelectDialog.getAppointTime();
                        mCurrentTimeString = TimestampTool.getStrByTime2(mStartTime);
                        tvStartTime.setText(mCurrentTimeString);

                    }
                });
                timeSelectDialog.show();
                break;
            case R.id.repeat_rl:
                RepeatPop1 repeatPopView = new RepeatPop1(this, mPeriodString);
                repeatPopView.setIPopuLisenter(new IRvItemListener() {
                    @Override
                    public void onItemClick(int position, Object object) {
                        // The popup is closed on any item; an empty string then returns early and
                        // leaves the repeat setting unchanged.
                        if (AddSweepAppointmentActivityNew.this.repeatPop != null) {
                            AddSweepAppointmentActivityNew.this.repeatPop.dismiss();
                        }
                        if ("".equals(object)) {
                            return;
                        }

                        mPeriodString = (String) object;
                        repeatTv.setText(mPeriodString);
                        // The days are rebuilt from scratch. Position 1 gives 0 to 6, position 2
                        // gives 1 to 5, and position 3 gives 0 and 6. Any other position outside 1
                        // to 4 leaves the list empty.
                        mPeriodArrayList.clear();
                        switch (position) {
                            case 1:
                                for (int i = 0; i < 7; i++) {
                                    mPeriodArrayList.add(i);
                                }

                                break;
                            case 2:
                                for (int i = 1; i < 6; i++) {
                                    mPeriodArrayList.add(i);
                                }
                                break;
                            case 3:
                                mPeriodArrayList.add(0);
                                mPeriodArrayList.add(6);
                                break;
                            case 4:
                                // Custom days are found by searching the text for each day name,
                                // so the list is ordered from Sunday (0) upward whatever the text
                                // order. Example: text containing the Friday and Monday names
                                // gives [1, 5].
                                if (mPeriodString.contains(sundayText)) {
                                    mPeriodArrayList.add(0);
                                }
                                if (mPeriodString.contains(mondayText)) {
                                    mPeriodArrayList.add(1);
                                }
                                if (mPeriodString.contains(tuesdayText)) {
                                    mPeriodArrayList.add(2);
                                }
                                if (mPeriodString.contains(wednesdayText)) {
                                    mPeriodArrayList.add(3);
                                }
                                if (mPeriodString.contains(thursdayText)) {
                                    mPeriodArrayList.add(4);
                                }
                                if (mPeriodString.contains(fridayText)) {
                                    mPeriodArrayList.add(5);
                                }
                                if (mPeriodString.contains(saturdayText)) {
                                    mPeriodArrayList.add(6);
                                }

                                break;
                        }
                    }
                });
                // The field is assigned here, after the listener was created; the listener reads
                // it only later, on a tap.
                repeatPop = new MyPopupWindow(AddSweepAppointmentActivityNew.this).getPopupWindow(repeatPopView);
                repeatPop.showPopView(v, repeatPopView, 9);

                break;
            case R.id.save:

                // A fresh appointment is built from the screen's fields rather than changing the
                // one passed in.
                SweepAppointment sweepAppointment = new SweepAppointment();
                // windLv is mapped to its name; any other value, such as 4, is saved as "auto".
                switch (windLv) {
                    case 0:
                        sweepAppointment.setWorkNoisy("mop");
                        break;
                    case 1:
                        sweepAppointment.setWorkNoisy("quiet");
                        break;
                    case 2:
                        sweepAppointment.setWorkNoisy("auto");
                        break;
                    case 3:
                        sweepAppointment.setWorkNoisy("strong");
                        break;
                    default:

                        sweepAppointment.setWorkNoisy("auto");
                        break;

                }
                sweepAppointment.setWaterPump(waterLv);
                sweepAppointment.setPeriod(mPeriodArrayList);
                sweepAppointment.setActive(true);
                sweepAppointment.setStartTime(mStartTime);

                // Mode 1 saves the whole area list plus the tags of the selected areas. Mode 2
                // saves only the room tags, and mode 0 saves neither.
                if (appointModeType == 1) {
                    ArrayList<SweepArea> sweepAreas = mSweepMapSurfaceView.getSweepArrayList();
                    if (sweepAreas != null) {
                        sweepAppointment.setSweepAreaArrayList(sweepAreas);
                        ArrayList<String> tagIds = new ArrayList<>();
                        for (SweepArea sweepArea : sweepAreas) {
                            if (sweepArea.isSelected()) {
                                tagIds.add(sweepArea.getTag());
                            }
                        }
                        sweepAppointment.setTagIds(tagIds);
                    }

                } else if (appointModeType == 2) {
                    sweepAppointment.setSegmentTagIds(mSegmentTagIds);
                }
                // An edit keeps the original unlock flag and returns the list position from the
                // launch intent, or -1 if absent, with code 20. A new appointment is unlocked and
                // returns code 10.
                if (mSweepAppointment != null) {
                    sweepAppointment.setUnlock(mSweepAppointment.isUnlock());
                    Intent intent = new Intent();
                    intent.putExtra("intent_extra_appointment", sweepAppointment);
                    intent.putExtra("intent_extra_appointment_position", getIntent().getIntExtra
                            ("intent_extra_appointment_position", -1));
                    setResult(20, intent);
                } else {
                    sweepAppointment.setUnlock(true);
                    Intent intent = new Intent();
                    intent.putExtra("intent_extra_appointment", sweepAppointment);
                    setResult(10, intent);
                }
                finish();
                break;
            case R.id.wind_tv:
                showWindPop(v, workNoisy);
                break;
            case R.id.water_tv:
                // Water levels can be chosen only when the device status reports the mop as 1;
                // otherwise a toast is shown and no popup opens.
                if (mSweepStatus == null || mSweepStatus.getMop() != 1) {
                    ToastUtils.show(R.string.fix_water_box);
                    return;
                }
                showWaterPop(v, waterLv);
                break;
        }

    }

    @Override
    public void onDestroy() {
        // The panel device is released before the base class tears down the activity; it is null
        // only if initData never reached its creation.
        if (mPanelDevice != null) {
            mPanelDevice.uninit();

        }
        super.onDestroy();
    }

    /**
     * Mode 2 counterpart of setBtnStyle: the number of chosen room tags drives the button. It
     * writes to views directly, so it must run on the UI thread. Example: 2 tags replace each "0"
     * in the text with "2" and enable saving; null or empty disables it.
     */
    private void setBtnStyle() {
        String s = getString(R.string.appoint_select_area);
        if (mSegmentTagIds == null || mSegmentTagIds.size() <= 0) {
            saveBtn.setText(s);
            saveBtn.setEnabled(false);
        } else {
            String replace = s.replace("0", mSegmentTagIds.size() + "");
            saveBtn.setText(replace);
            saveBtn.setEnabled(true);
        }
    }

}
