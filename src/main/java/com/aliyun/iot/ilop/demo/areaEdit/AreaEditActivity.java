/*
 * Lets the user draw, name, delete and configure areas on the robot's map, then uploads them to
 * the device; the AREA_TYPE intent extra chooses whether it edits no-go zones (type 1) or
 * cleanable zones (type 2). initView2 builds the layout, creates the map surface view, connects
 * the mobile channel and builds the tag chips. initData sets up the mode and starts a PanelDevice,
 * whose properties callback parses the map and areas and hands them to the surface view on the UI
 * thread. Surface-view callbacks keep the selected area (mTouchSweepArea), the name field and the
 * area count label in step. Saving checks tags, sends "AreaInfoArray" and returns the areas with
 * result code 90.
 */
package com.aliyun.iot.ilop.demo.areaEdit;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.pop.DialogUtils;
import com.aliyun.iot.ilop.demo.base.pop.IDialogLisenter;
import com.aliyun.iot.ilop.demo.base.sweep.AutoSweepMapSurfaceView;
import com.aliyun.iot.ilop.demo.base.sweep.OnForbidAreaWithinOneMeterListener;
import com.aliyun.iot.ilop.demo.base.sweep.OnSweepMapSurfaceViewListener;
import com.aliyun.iot.ilop.demo.base.sweep.StatisticBean;
import com.aliyun.iot.ilop.demo.javabean.DataBean;
import com.aliyun.iot.ilop.demo.javabean.PropertiesBean;
import com.aliyun.iot.ilop.demo.javabean.SweepArea;
import com.aliyun.iot.ilop.demo.javabean.SweepMap;
import com.aliyun.iot.ilop.demo.login.TextWatcherWrap;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketResponse;
import com.aliyun.iot.ilop.demo.util.DensityUtil;
import com.aliyun.iot.ilop.demo.util.DeviceStatusUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.StringUtil;
import com.aliyun.iot.ilop.demo.util.TextViewUtils;
import com.aliyun.iot.ilop.demo.widget.XCFlowLayout;
import com.aliyun.iot.ilop.demo.widget.dialog.MyInputDialog;
import com.aliyun.iot.ilop.demo.widget.newpop.AreaListPopup1;
import com.aliyun.iot.ilop.demo.widget.newpop.MyPopupWindow;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 区域编辑界面
 */
public class AreaEditActivity extends BaseActivity implements OnSweepMapSurfaceViewListener {

    @BindView(R.id.area_name_et)
    public EditText nameEt;
    @BindView(R.id.add_rect_iv)
    public ImageView addRectIv;
    @BindView(R.id.add_no_rect_iv)
    public ImageView addNoRectIv;
    @BindView(R.id.auto_aq_iv)
    public ImageView autoAqIv;
    @BindView(R.id.tv_area_num)
    public TextView areaNumTv;
    /**
     * True while the tag flow layout shows all of its lines; the show_iv click flips it and picks
     * the margin to apply.
     */
    private boolean isFlowOpen = false;
    /**
     * True while the name-edit panel (targetLL) is slid into view; doClickArea slides it in only
     * when false, and the delete button slides it out and clears it.
     */
    private boolean isEditNameOpen = false;
    @BindView(R.id.flowlayout_ll)
    public LinearLayout flowlayoutLL;
    @BindView(R.id.add_area_no_rect)
    public RelativeLayout addNoRectRl;
    @BindView(R.id.add_area_rect_rl)
    public RelativeLayout addRectRl;
    @BindView(R.id.forbid_all_iv)
    public ImageView forbidAllIv;
    @BindView(R.id.forbid_all_rl)
    public RelativeLayout forbidAllRl;
    @BindView(R.id.forbid_mop_iv)
    public ImageView forbidMopIv;
    @BindView(R.id.forbid_mop_rl)
    public RelativeLayout forbidMopRl;
    @BindView(R.id.forbid_type_ll)
    public LinearLayout forbidTypeLl;
    @BindView(R.id.delete_iv)
    public ImageView btnEditDelete;
    @BindView(R.id.show_iv)
    public ImageView showTagIv;
    @BindView(R.id.area_sweep_num_tv)
    public TextView sweepNumTv;
    @BindView(R.id.flowlayout)
    public XCFlowLayout flowlayout;
    @BindView(R.id.flayout_map)
    public FrameLayout flayoutMap;
    @BindView(R.id.target_ll)
    public LinearLayout targetLL;
    @BindView(R.id.area_list_tv)
    public TextView areaListTv;
    @BindView(R.id.tv_robot_name)
    public TextView robotNameTv;
    private MyPopupWindow areaListPop;

    private IMobileChannel mIMobileChannel;
    /**
     * Set to true just before code calls nameEt.setText, so the text watcher stores the text as
     * given instead of passing it through getStringTag; the watcher resets it to false after every
     * change.
     */
    private boolean isCodeSet;

    /**
     * Areas read from the device properties, filled only when the stored area map id matches the
     * current map id.
     */
    private ArrayList<SweepArea> mSweepAreas;
    private ArrayList<SweepArea> mAutoAreaListArray;
    private ArrayList<SweepArea> mTempAreas;
    private ArrayList<SweepArea> mSweepAreaArrayList;
    /**
     * Tag labels from the map_area_tag array; one chip is built per entry, and entry 0 is the
     * default tag for every new area.
     */
    private String[] mMNames;
    /**
     * Forbid mode maps to surface-view area type 1 and normal mode to type 2 wherever areas are
     * counted or added.
     */
    public static final int ADD_FORBID_TYPE = 0;
    public static final int ADD_NORMOL_TYPE = 1;
    public static final String AREA_TYPE = "area_type";
    /**
     * Result code set after a successful upload, together with the "sweep_areas" extra holding the
     * saved areas.
     */
    public static final int CODE_EDIT_SUCCESS = 90;
    /**
     * Area currently selected on the map or in the list popup, or null; tag chips, the name field,
     * the forbid-type buttons and the sweep-count button all act on it.
     */
    private SweepArea mTouchSweepArea;
    private SweepMap mSweepMap;

    private AutoSweepMapSurfaceView mSweepMapSurfaceView;
    private int add_type = 0;// 0标示新增禁区，1表示新增可扫区域
    private MyInputDialog mMyInputDialog;
    /**
     * Prefix for the count label, set in initData by mode; each count update appends the number to
     * it.
     */
    private String mAreaNumTip;

    private boolean isAdd;
    private PanelDevice mPanelDevice;
    /**
     * Chooses the forbid type for new and selected no-go areas: true gives "all", false gives
     * "mop".
     */
    private boolean isForbidAll = true;
    private UserData mUserData;
    /**
     * Sum of the flow layout's line heights except the first, measured in onResume; it is the
     * margin that reveals the extra lines.
     */
    private int mTemp;
    /**
     * Screen position of targetLL, measured in onResume; screenHeight minus mPosition[1] is how
     * far the panel is pushed below the screen. The delete branch and doClickArea read it, so it
     * must be measured first.
     */
    private int[] mPosition;
    /**
     * Width of areaListTv, measured after layout in onResume and passed to the area list popup.
     */
    private int mWidth;

    @Override
    @OnClick({R.id.delete_iv, R.id.add_area_rect_rl, R.id.show_iv, R.id.flowlayout_ll, R.id.iv_back, R.id.tv_save,
            R.id.add_area_no_rect, R.id.area_list_tv, R.id.area_sweep_num_tv, R.id.forbid_all_rl, R.id.forbid_mop_rl})
    public void onClick(View view) {
        // Every bound view routes here; the base class handling runs first, then the branch for
        // the tapped id.
        super.onClick(view);

        ArrayList<SweepArea> areaListArray = new ArrayList<>();
        switch (view.getId()) {
            case R.id.area_list_tv:
                showAreaList(view);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                saveArea2Service();
                break;
            case R.id.add_area_rect_rl:
                if (mSweepMap == null) {
                    ToastUtils.show(R.string.pre_area_tip);
                    return;
                }
                // Area type and forbid type for the new area: forbid mode gives type 1 with "all"
                // or "mop" from isForbidAll, normal mode gives type 2 with "all". Example: forbid
                // mode with mop selected gives s = 1 and "mop".
                int s = 2;
                String type = "mop";
                if (add_type == ADD_FORBID_TYPE) {
                    s = 1;
                    if (isForbidAll) {
                        type = "all";
                    }

                } else {
                    s = 2;
                    type = "all";
                }
                // The new area gets the first tag label; the boolean is true here and false in the
                // non-rectangle branch below.
                mSweepMapSurfaceView.addSweepArea(mMNames[0], true, s, type);

                // The areas of this type are counted again so the label includes the new one; a
                // null list is shown as 0.
                ArrayList<SweepArea> areas = mSweepMapSurfaceView.getSweepbidArrayListByType(s);

                if (areas != null) {
                    int areaNum = areas.size();
                    areaNumTv.setText(mAreaNumTip + areaNum);
                } else {
                    areaNumTv.setText(mAreaNumTip + 0);
                }
                break;
            case R.id.add_area_no_rect:
                if (mSweepMap == null) {
                    ToastUtils.show(R.string.pre_area_tip);
                    return;
                }
                // Same type choice as the rectangle branch.
                s = 2;
                type = "mop";
                if (add_type == ADD_FORBID_TYPE) {
                    s = 1;
                    if (isForbidAll) {
                        type = "all";
                    }

                } else {
                    s = 2;
                    type = "all";
                }
                mSweepMapSurfaceView.addSweepArea(mMNames[0], false, s, type);
                areas = mSweepMapSurfaceView.getSweepbidArrayListByType(s);

                if (areas != null) {
                    int areaNum = areas.size();
                    areaNumTv.setText(mAreaNumTip + areaNum);
                } else {
                    areaNumTv.setText(mAreaNumTip + 0);
                }
                break;

            case R.id.show_iv:
                // onResume gives the container flowlayoutLL a bottom margin of -mTemp, which hides
                // all but the first line; a bottom margin of mTemp on the inner flowlayout cancels
                // that and shows every line, and 0 hides them again.
                if (isFlowOpen) {
                    LinearLayout.LayoutParams scanParams = (LinearLayout.LayoutParams) flowlayout.getLayoutParams();
                    scanParams.bottomMargin = 0;
                    flowlayout.setLayoutParams(scanParams);
                } else {
                    LinearLayout.LayoutParams scanParams = (LinearLayout.LayoutParams) flowlayout.getLayoutParams();
                    scanParams.bottomMargin = mTemp;
                    flowlayout.setLayoutParams(scanParams);
                }
                isFlowOpen = !isFlowOpen;

                break;

            case R.id.delete_iv:
                // Removes the selected area and clears the selection both here and in the surface
                // view, so later chip taps or typing no longer change a deleted area.
                mSweepMapSurfaceView.deleteSweepArea(mTouchSweepArea);
                mTouchSweepArea = null;
                mSweepMapSurfaceView.setTouchSweepArea(null);

                int s1 = 2;
                if (add_type == ADD_FORBID_TYPE) {
                    s1 = 1;
                }
                ArrayList<SweepArea> sweepbidArrayListByType = mSweepMapSurfaceView.getSweepbidArrayListByType(s1);
                if (sweepbidArrayListByType != null) {
                    int areaNum = sweepbidArrayListByType.size();
                    areaNumTv.setText(mAreaNumTip + areaNum);
                } else {
                    areaNumTv.setText(mAreaNumTip + 0);
                }

                isEditNameOpen = false;
                // Slides the name panel from 10dp back down to below the screen. Example:
                // screenHeight 2000 and mPosition[1] 1700 animate the bottom margin from 10dp to
                // -300.
                int screenHeight = DensityUtil.getScreenHeight();
                int position = screenHeight - mPosition[1];
                startBottomAnimation(DensityUtil.dip2px(10), -position, targetLL);

                break;
            case R.id.area_sweep_num_tv:
                // Toggles the selected area between "normal" (one pass) and "depth" (two passes)
                // and updates the button text and icon; any other active value stays as it is.
                // draw(null) repaints the map with the change.
                SweepArea sweepArea = mSweepMapSurfaceView.getTouchSweepArea();
                String active;
                if (sweepArea != null) {
                    active = sweepArea.getActive();
                    if ("normal".equals(active)) {
                        sweepArea.setActive("depth");
                        sweepNumTv.setText(getString(R.string.two_time));
                        TextViewUtils.setTextViewDrawable(this, sweepNumTv, R.drawable.area_sweep_two, 0);

                    } else if ("depth".equals(active)) {
                        sweepArea.setActive("normal");
                        TextViewUtils.setTextViewDrawable(this, sweepNumTv, R.drawable.area_sweep_one, 0);
                        sweepNumTv.setText(getString(R.string.one_time));
                    }

                    mSweepMapSurfaceView.draw(null);
                }

                break;

            case R.id.forbid_all_rl:
                // Both forbid-type buttons only set the flag; refreshForbidType applies it to the
                // selected area.
                isForbidAll = true;
                refreshForbidType();

                break;

            case R.id.forbid_mop_rl:
                isForbidAll = false;
                refreshForbidType();
                break;
            default:
                break;
        }
    }

    private void refreshForbidType() {
        // Writes the current forbid type onto the selected area, then passes that area back to the
        // surface view; a null selection is passed on as null.
        if (isForbidAll) {
            if (mTouchSweepArea != null) {
                mTouchSweepArea.setForbidType("all");
            }
        } else {
            if (mTouchSweepArea != null) {
                mTouchSweepArea.setForbidType("mop");
            }
        }
        if (mSweepMapSurfaceView != null) {
            mSweepMapSurfaceView.setTouchSweepArea(mTouchSweepArea);
        }
    }

    public IMobileDownstreamListener listener = new IMobileDownstreamListener() {
        @Override
        public void onCommand(String method, String payload) {
            // For property pushes, the "items" object is parsed into a DataBean, and a payload
            // that parses to null is dropped.
            if ("/thing/properties".equals(method)) {
                JsonElement items = new JsonParser().parse(payload).getAsJsonObject().get("items");
                Gson gson = new Gson();
                DataBean dataBean = gson.fromJson(String.valueOf(items), DataBean.class);
                if (dataBean == null) {
                    return;
                }

                items.getAsJsonObject().get("AreaInfoArray");
            }

        }

        @Override
        public boolean shouldHandle(String topic) {
            // Returns true for every topic, so every downstream message reaches onCommand.
            return true;
        }
    };
    public IMobileConnectListener connectListener = new IMobileConnectListener() {
        @Override
        public void onConnectStateChange(MobileConnectState state) {
            if (MobileConnectState.CONNECTED == state) {

            } else if (MobileConnectState.DISCONNECTED == state) {

            } else if (MobileConnectState.CONNECTED == state) {

            }
            // Every connection state change is logged.
            Logutils.e("onConnectStateChange " + state);

        }
    };

    /**
     * 标签点击事件
     */
    private void initChildViews() {
        // Builds one TextView chip per tag label, all sharing the same margin params; these
        // margins are raw pixels, while the padding goes through dip2px.
        mMNames = getResources().getStringArray(R.array.map_area_tag);
        ViewGroup.MarginLayoutParams flowlayoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        flowlayoutParams.leftMargin = 16;
        flowlayoutParams.rightMargin = 16;
        flowlayoutParams.topMargin = 5;
        flowlayoutParams.bottomMargin = 5;
        for (int i = 0; i < mMNames.length; i++) {
            final TextView tagView = new TextView(this);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chip taps act only when an area is selected: the label is mapped through
                    // getStringTag, stored as the tag and written into the name field with
                    // isCodeSet set, so the watcher stores the mapped name without mapping it
                    // again.
                    if (mTouchSweepArea != null) {
                        String trim = tagView.getText().toString().trim();
                        String name = mSweepMapSurfaceView.getStringTag(trim);

                        mTouchSweepArea.setTag(name);
                        mSweepMapSurfaceView.draw(null);

                        isCodeSet = true;
                        nameEt.setText(name);
                        nameEt.setSelection(name.length());
                    }
                }
            });

            tagView.setText(mMNames[i]);
            tagView.setTextSize(14f);
            tagView.setTextColor(getResources().getColor(R.color.color_658dc2));
            tagView.setPadding(DensityUtil.dip2px(16), DensityUtil.dip2px(6), DensityUtil.dip2px(16), DensityUtil.dip2px(6));
            tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_bg_enable_shape2));

            flowlayout.addView(tagView, flowlayoutParams);
        }
    }

    @Override
    public void onDeleteSweepArea() {
       //重新计算区域数量
        int areaType = 0;
        if (add_type == ADD_FORBID_TYPE) {
            areaType = 1;
        } else if (add_type == ADD_NORMOL_TYPE) {
            areaType = 2;
        }
        ArrayList<SweepArea> sweepbidArrayListByType = mSweepMapSurfaceView.getSweepbidArrayListByType(areaType);
        if (sweepbidArrayListByType != null) {
            int areaNum = sweepbidArrayListByType.size();
            areaNumTv.setText(mAreaNumTip + areaNum);
        } else {
            areaNumTv.setText(mAreaNumTip + 0);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra defaults to 0, so the screen opens in no-go zone mode.
        int intExtra = intent.getIntExtra(AREA_TYPE, 0);
        add_type = intExtra;
        if (add_type == ADD_FORBID_TYPE) {
            addRectIv.setImageResource(R.drawable.forbid_rect);
            addNoRectIv.setImageResource(R.drawable.forbid_not_rect);
            sweepNumTv.setVisibility(View.GONE);
            mAreaNumTip = getString(R.string.area_forbid_num_tip);
            // Forbid mode shows the all/mop choice and hides the sweep-count button; normal mode
            // does the opposite.
            mSweepMapSurfaceView.setEditForbidArea(true);
            forbidTypeLl.setVisibility(View.VISIBLE);
        } else if (add_type == ADD_NORMOL_TYPE) {
            addRectIv.setImageResource(R.drawable.area_rect);
            addNoRectIv.setImageResource(R.drawable.area_no_rect);
            sweepNumTv.setVisibility(View.VISIBLE);
            mAreaNumTip = getString(R.string.area_num_tip);
            mSweepMapSurfaceView.setEditForbidArea(false);
            forbidTypeLl.setVisibility(View.GONE);
        }

        mUserData = MyApplication.getInstance().getUserData();
        showLoadingProgress();

        // The panel device is keyed by the current serial number from the user data. Properties
        // are fetched only after init succeeds.
        mPanelDevice = new PanelDevice(mUserData.getNowSn());
        //panelDevice初始化
        mPanelDevice.init(this.getApplicationContext(), new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object result) {
                Logutils.e("panelDevice init--------" + success);
                if (success) {
                    getProperties(mPanelDevice);
                } else {
                    // The callback may run off the UI thread, so the spinner is dismissed through
                    // runOnUiThread; on failure no map is loaded, and the add buttons then only
                    // show a toast.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingProgress();
                        }
                    });
                }
            }
        });
        mSweepMapSurfaceView.setOnSurfaceCreatedListener(this);
        // 输入框监听
        nameEt.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                String charSequence = s.toString();
                // Typed text is mapped through getStringTag before it becomes the tag; text set by
                // code is stored unchanged.
                if (!isCodeSet) {
                    charSequence = mSweepMapSurfaceView.getStringTag(charSequence);
                }

                // Text changes with no selected area are not stored anywhere.
                if (mTouchSweepArea != null) {
                    mTouchSweepArea.setTag(charSequence);
                    mSweepMapSurfaceView.draw(null);
                }

                isCodeSet = false;
            }
        });

    }

    private void getProperties(PanelDevice mPanelDevice) {
        mPanelDevice.getProperties(new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object result) {
                Logutils.e("getProperties====" + result);
                Gson gson = new Gson();

                // The callback result is turned into a string and parsed as PropertiesBean; a null
                // bean only dismisses the spinner and stops.
                final PropertiesBean properties = gson.fromJson(String.valueOf(result), PropertiesBean.class);
                if (properties == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingProgress();
                        }
                    });
                    return;
                }
                // The map and area fields are set on the callback thread before the UI runnable is
                // posted.
                mSweepMap = DeviceStatusUtils.getSweepMap(properties);
                //获取当前地图的Id
                long areaMapId = DeviceStatusUtils.getAreaMapId(properties.getData());
                if (mSweepMap != null) {
                    // Areas are taken only when the stored area map id equals this map's id, so
                    // areas saved for a different map are not loaded.
                    if (areaMapId == mSweepMap.getMapId()) {
                        DataBean data = properties.getData();
                        if (data != null) {
                            mSweepAreas = DeviceStatusUtils.getAreaListArray(data);
                            mAutoAreaListArray = DeviceStatusUtils.getAutoAreaListArray(data);
                        }
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty nickname falls back to the device name; the chosen name is
                        // shown and saved to shared preferences, while a missing nickname only
                        // shows the device name.
                        DataBean data = properties.getData();
                        if (data != null) {
                            DataBean.NicknameBean nickname = data.getNickname();
                            if (nickname != null) {
                                String nicknameStr = nickname.getValue();
                                if ("".equals(nicknameStr)) {
                                    nicknameStr = mUserData.getDeviceName();
                                }
                                robotNameTv.setText(nicknameStr);
                                mUserData.setMachineName(nicknameStr);
                                mUserData.saveToSharePreferences(AreaEditActivity.this);
                            } else {
                                robotNameTv.setText(mUserData.getDeviceName());
                            }
                        }
                        dismissLoadingProgress();
                        // Hands over the map and areas if the surface view still exists;
                        // surfaceCreated does the same in case the surface appears after this
                        // runs.
                        if (mSweepMapSurfaceView != null) {
                            if (mSweepMap != null) {
                                mSweepMapSurfaceView.setSweepMap(mSweepMap, mSweepAreas);
                                mSweepMapSurfaceView.setAutoAreaInfo(mAutoAreaListArray, false);
                            }
                        }

                        //更新区域数量
                        if (mSweepAreas != null) {
                            // Forbid mode counts areas whose active value is "forbid", and normal
                            // mode counts all others. Example: areas marked forbid, normal and
                            // depth show 1 in forbid mode and 2 in normal mode.
                            int areaNum = 0;
                            switch (add_type) {
                                case ADD_FORBID_TYPE:
                                    for (SweepArea area : mSweepAreas) {
                                        if ("forbid".equals(area.getActive())) {
                                            areaNum++;
                                        }
                                    }
                                    break;
                                case ADD_NORMOL_TYPE:
                                    for (SweepArea area : mSweepAreas) {
                                        if ("forbid".equals(area.getActive())) {
                                            continue;
                                        }
                                        areaNum++;
                                    }
                                    break;
                            }
                            areaNumTv.setText(mAreaNumTip + areaNum);
                        } else {
                            areaNumTv.setText(mAreaNumTip + 0);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // The content layout is added and bound first, because the surface view is placed into the
        // bound flayoutMap and both setLisenter and initChildViews use bound views.
        addContentLayout(R.layout.activity_map_area_edit);
        ButterKnife.bind(this);
        mMyInputDialog = new MyInputDialog(this);
        mSweepMapSurfaceView = new AutoSweepMapSurfaceView(AreaEditActivity.this);
        // The map view is created in code in AREA_EDIT mode with forbid-area reset turned on.
        mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA_EDIT);
        mSweepMapSurfaceView.setForbidAreaReset(true);
        flayoutMap.addView(mSweepMapSurfaceView);
        autoAqIv.setVisibility(View.GONE);

        setLisenter();
        initChildViews();
    }

    @Override
    public void surfaceCreated() {
        // Applies the map if the properties arrived before the surface was ready.
        if (mSweepMapSurfaceView != null) {
            if (mSweepMap != null) {
                mSweepMapSurfaceView.setSweepMap(mSweepMap, mSweepAreas);
            }
        }
    }

    @Override
    public void sweepMapCreated() {
        // Auto areas are applied once the map exists in the view; onSetMapCompelet does the same.
        if (mAutoAreaListArray != null) {
            mSweepMapSurfaceView.setAutoAreaInfo(mAutoAreaListArray, false);
        }
    }

    @Override
    public void onSurfaceDestroy() {

    }

    /**
     * 提交区域信息
     */
    private void saveArea2Service() {
        // Without a loaded map there is no map id, so nothing is sent.
        if (mSweepMap == null) {
            return;
        }
        final ArrayList sweepAreas = mSweepMapSurfaceView.getSweepArrayList();
        boolean hasEmptyTag = false;
        if (sweepAreas != null) {
            // Stops at the first area whose tag is empty and shows a toast instead of uploading,
            // so every saved area has a name.
            for (int i = 0; i < sweepAreas.size(); i++) {
                if (StringUtil.isEmpty(((SweepArea) sweepAreas.get(i)).getTag())) {
                    hasEmptyTag = true;
                    break;
                }
            }
        }
        if (hasEmptyTag) {
            ToastUtils.show(R.string.dialog_input_null);
            return;
        }
        showLoadingProgress();
        HashMap<Integer, StatisticBean> statisticBeans = mSweepMapSurfaceView.getStatisticBeans();
        // The areas and per-area statistics are encoded for this map id into one value, sent as
        // the single element of the "AreaInfoArray" property.
        String areaInfo = AliApi.setArea(mSweepMap.getMapId(), sweepAreas, statisticBeans);
        ArrayList propertyValues = new ArrayList<>();
        propertyValues.add(areaInfo);
        AliApi.setRobotProperty("AreaInfoArray", propertyValues, mUserData.getNowSn(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingProgress();
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // Only code 200 returns the areas to the caller and closes the screen; any other
                // code or a failure just hides the spinner and keeps the edits on screen.
                if (response.getCode() == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingProgress();
                            Intent intent = new Intent();
                            intent.putParcelableArrayListExtra("sweep_areas", sweepAreas);
                            setResult(CODE_EDIT_SUCCESS, intent);
                            finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingProgress();
                        }
                    });
                }
            }
        });
    }


    /**
     * 设置监听
     */
    private void setLisenter() {
        // Both listeners are unregistered before they are registered again, so a second call does
        // not attach duplicates.
        mIMobileChannel = MobileChannel.getInstance();
        mIMobileChannel.unRegisterConnectListener(connectListener);
        mIMobileChannel.unRegisterDownstreamListener(listener);
        MobileConnectConfig config = new MobileConnectConfig();
        config.appkey = AliApi.getAppKey(this);
        mIMobileChannel.startConnect(this, config, connectListener);
        mIMobileChannel.registerDownstreamListener(true, listener);


        //1m限制判断
        mSweepMapSurfaceView.setForbidAreaWithinOneMeterListener(new OnForbidAreaWithinOneMeterListener() {
            @Override
            public void onWithinOneMeter(boolean isSucess) {
                // A failed one-metre check opens a dialog; cancel resets the forbid area through
                // the surface view, and confirm leaves it unchanged.
                if (!isSucess) {
                    DialogUtils.showContentDialog(AreaEditActivity.this, new IDialogLisenter() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancle() {
                            mSweepMapSurfaceView.forbidAreaReset();
                        }
                    }, getString(R.string.forbid_set_one_meters_tips));
                }

            }
        });
    }


    private void doClickArea(SweepArea sweepArea, boolean isAdd) {
        this.isAdd = isAdd;
        // The name panel slides up from below the screen to 10dp only when closed, so picking
        // another area while it is open does not run the animation again.
        if (!isEditNameOpen) {
            int screenHeight = DensityUtil.getScreenHeight();
            int position = screenHeight - mPosition[1];
            startBottomAnimation(-position, DensityUtil.dip2px(10), targetLL);
            isEditNameOpen = !isEditNameOpen;
        }

        this.mTouchSweepArea = sweepArea;

        if (mTouchSweepArea != null) {
            String text = mTouchSweepArea.getTag();
            if (text != null) {
                // Tags of 20 or more characters are cut to the first 20. Because setText fires the
                // watcher, the selected area's stored tag is shortened too; a 25-character tag
                // keeps its first 20.
                if (text.length() >= 20) {
                    text = text.substring(0, 20);
                }
                isCodeSet = true;
                nameEt.setText(text);
                nameEt.setSelection(text.length());
            }

            String sweepAreaTimes = mTouchSweepArea.getActive();
            // Updates the sweep-count button for "normal" or "depth"; other values leave it as it
            // was.
            if ("normal".equals(sweepAreaTimes)) {
                sweepNumTv.setText(getString(R.string.one_time));
                TextViewUtils.setTextViewDrawable(this, sweepNumTv, R.drawable.area_sweep_one, 0);
            } else if ("depth".equals(sweepAreaTimes)) {
                sweepNumTv.setText(getString(R.string.two_time));
                TextViewUtils.setTextViewDrawable(this, sweepNumTv, R.drawable.area_sweep_two, 0);
            }
        }

    }

    @Override
    public void autoClickSweepArea(int index, boolean isLongClick) {

    }

    @Override
    public void clickSweepArea(SweepArea sweepArea, boolean isAdd) {
        // Selection comes from a tap on the map; in forbid mode the all/mop buttons then follow
        // the tapped area.
        doClickArea(sweepArea, isAdd);
        refreshSweepAreaForbidType();
    }

    /**
     * 每个点击的区域更新属于全禁还是拖地禁区
     */
    private void refreshSweepAreaForbidType() {
        // Runs only in forbid mode: the area's "all" or "mop" value sets isForbidAll, any other
        // value keeps the previous choice, and refreshForbidType then writes that choice back onto
        // the area.
        if (mTouchSweepArea != null && add_type == ADD_FORBID_TYPE) {
            if (mTouchSweepArea != null) {
                String forbidType = mTouchSweepArea.getForbidType();
                if ("all".equals(forbidType)) {
                    isForbidAll = true;
                } else if ("mop".equals(forbidType)) {
                    isForbidAll = false;
                }
                refreshForbidType();
            }
        }
    }

    @Override
    public void changeSelectAreaState() {

    }

    private void startBottomAnimation(int startHeight, int endHeight, View view) {

        // Animates the view's bottom margin linearly over 500 ms; adding 0.5 before the int cast
        // rounds positive values to the nearest pixel, so 12.6 becomes 13.
        ValueAnimator anim = ValueAnimator.ofFloat(startHeight, endHeight);
        anim.setDuration(500);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float curValue = (float) animation.getAnimatedValue();// 获取当前帧的值
                Logutils.e("value=============" + curValue);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.bottomMargin = (int) (curValue + 0.5f);
                view.setLayoutParams(layoutParams);
            }
        });
        anim.start();
    }

    @Override
    public void onSetMapCompelet() {
        if (mAutoAreaListArray != null) {
            mSweepMapSurfaceView.setAutoAreaInfo(mAutoAreaListArray, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The posted runnables run after layout, when positions and sizes are known. targetLL gets
        // a negative bottom margin equal to the distance from its top to the bottom of the screen,
        // which hides it until doClickArea slides it up.
        targetLL.post(new Runnable() {
            @Override
            public void run() {
                mPosition = new int[2];
                targetLL.getLocationOnScreen(mPosition);
                Logutils.e("getLocationOnScreen:" + mPosition[0] + "," + mPosition[1]);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) targetLL.getLayoutParams();
                int screenHeight = DensityUtil.getScreenHeight();
                int position = screenHeight - mPosition[1];
                layoutParams.bottomMargin = -position;
                targetLL.setLayoutParams(layoutParams);
            }
        });
        flowlayoutLL.post(new Runnable() {
            @Override
            public void run() {
                // Adds all line heights and subtracts the first, so only the first line of chips
                // stays visible. Example: three lines of 40 px give mTemp = 80 and a margin of
                // -80.
                List<Integer> lineHeight = flowlayout.getLineHeight();
                mTemp = 0;
                for (Integer tem : lineHeight) {
                    mTemp += tem;
                }
                mTemp = mTemp - lineHeight.get(0);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flowlayoutLL.getLayoutParams();
                layoutParams.bottomMargin = -mTemp;
                flowlayoutLL.setLayoutParams(layoutParams);
            }
        });

        areaListTv.post(new Runnable() {
            @Override
            public void run() {
                mWidth = areaListTv.getWidth();
            }
        });
    }

    private void showAreaList(View view) {
        // Lists areas of the current mode's type and does nothing when there are none.
        int areaType = 2;
        if (add_type == ADD_FORBID_TYPE) {
            areaType = 1;
        }
        ArrayList<SweepArea> areas = mSweepMapSurfaceView.getSweepbidArrayListByType(areaType);
        if (areas == null || areas.size() <= 0) {
            return;
        }

        AreaListPopup1 areaListPopup = new AreaListPopup1(this, areas, mWidth, new IRvItemListener() {
            @Override
            public void onItemClick(View view, Object data) {
                // Choosing an item selects it as a map tap would, with isAdd false, then hands it
                // to the surface view and redraws so the map shows the selection.
                if (data instanceof SweepArea) {
                    SweepArea sweepArea = (SweepArea) data;

                    doClickArea(sweepArea, false);
                    mTouchSweepArea = sweepArea;
                    mSweepMapSurfaceView.setTouchSweepArea(mTouchSweepArea);
                    mSweepMapSurfaceView.draw(null);
                }
            }
        });
        areaListPop = new MyPopupWindow(this).getPopupWindow(areaListPopup);
        areaListPop.showPopView(view, areaListPopup, 4);

    }


    @Override
    public void onDestroy() {
        // The surface view is removed and dropped, the channel listeners are unregistered and the
        // panel device is uninitialised before the base class is destroyed.
        if (flayoutMap != null) {
            flayoutMap.removeView(mSweepMapSurfaceView);
            mSweepMapSurfaceView = null;
        }
        if (mIMobileChannel != null) {
            mIMobileChannel.unRegisterDownstreamListener(listener);
            mIMobileChannel.unRegisterConnectListener(connectListener);
            mIMobileChannel = null;
        }
        if (mPanelDevice != null) {
            mPanelDevice.uninit();
        }
        super.onDestroy();
    }

    @Override
    public void onSocketResponse(SocketResponse socketResponse) {
        super.onSocketResponse(socketResponse);
        socketResponse.getInfoType();
    }


}
