/*
 * Screen for editing the automatic room partition of the current robot's map. It draws the
 * partition on an AutoSweepMapSurfaceView, loads the starting properties through a PanelDevice,
 * and listens for property pushes on the mobile channel. It sends split, merge, clear and reset
 * requests through AliApi.autoAreaService, and saves room names and clean passes as the
 * AreaInfoArray property. A successful partition request only ends its loading popup when a
 * DevMapSend push arrives and redraws the map, or when the popup's 30-second timeout runs out.
 * SELECT_AREA_TYPE is shared between the click handlers and the push listener and records whether
 * split, merge or no mode is active.
 */
package com.aliyun.iot.ilop.demo.areaEdit;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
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
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.pop.AutoAreaTipsPopup;
import com.aliyun.iot.ilop.demo.base.pop.DialogUtils;
import com.aliyun.iot.ilop.demo.base.pop.IDialogLisenter;
import com.aliyun.iot.ilop.demo.base.pop.ISingleDialogLisenter;
import com.aliyun.iot.ilop.demo.base.pop.LoadingPop;
import com.aliyun.iot.ilop.demo.base.sweep.AutoSweepMapSurfaceView;
import com.aliyun.iot.ilop.demo.base.sweep.OnSweepMapSurfaceViewListener;
import com.aliyun.iot.ilop.demo.base.sweep.StatisticBean;
import com.aliyun.iot.ilop.demo.javabean.DataBean;
import com.aliyun.iot.ilop.demo.javabean.PropertiesBean;
import com.aliyun.iot.ilop.demo.javabean.SweepArea;
import com.aliyun.iot.ilop.demo.javabean.SweepMap;
import com.aliyun.iot.ilop.demo.login.TextWatcherWrap;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketResponse;
import com.aliyun.iot.ilop.demo.util.DeviceStatusUtils;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.TextViewUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives touch and lifecycle callbacks from the map view through OnSweepMapSurfaceViewListener,
 * and reacts to them by updating the room count, the selected room's labels and the edit mode.
 */
public class AutoAreaEditActivity extends BaseActivity implements OnSweepMapSurfaceViewListener {
    public static final String MAP = "map";
    private SweepMap mSweepMap;
    @BindView(R.id.flayout_map)
    public FrameLayout flayoutMap;
    private AutoSweepMapSurfaceView mSweepMapSurfaceView;
    /**
     * Result code 0x5A (90), which onRightButtonClick hands back to the caller before finishing.
     */
    public static final int CODE_EDIT_SUCCESS = 0x5A;
    @BindView(R.id.area_name_ll)
    public LinearLayout renamrLl;
    @BindView(R.id.rename_rl)
    public RelativeLayout renameRl;
    @BindView(R.id.area_name_et)
    public EditText renameEt;
    @BindView(R.id.edit_name_et)
    public EditText nameEt;
    @BindView(R.id.area_sweep_num_tv)
    public TextView numTv;
    @BindView(R.id.rename_save_iv)
    public ImageView saveNameIv;
    @BindView(R.id.bottom_top_cmd)
    public RelativeLayout bottomTopLL;
    @BindView(R.id.title_ll)
    public LinearLayout titleLl;
    @BindView(R.id.tip_tv)
    public TextView tipTv;
    @BindView(R.id.auto_aq_iv)
    public ImageView autoAqIv;
    @BindView(R.id.edit_name_tv)
    public TextView editNameTv;
    @BindView(R.id.edit_name_ll)
    public LinearLayout editNameLL;
    @BindView(R.id.clean_time_tv)
    public TextView clearTimeTv;
    @BindView(R.id.show_name_tv)
    public TextView showTipTv;
    @BindView(R.id.split_ll)
    public RelativeLayout splitLl;
    @BindView(R.id.auto_split)
    public RelativeLayout autoSplitTv;
    @BindView(R.id.auto_rename)
    public RelativeLayout autoRenameRl;
    @BindView(R.id.auto_merger)
    public RelativeLayout mergerRl;
    @BindView(R.id.auto_split_cancel)
    public RelativeLayout autoSpliteCancleTv;
    @BindView(R.id.auto_split_enter)
    public TextView enterSplitTv;
    @BindView(R.id.auto_area_clear)
    public TextView autoAreaClearTv;
    @BindView(R.id.auto_area)
    public TextView autoTv;
    @BindView(R.id.auto_merge)
    public TextView autoMergeTv;
    @BindView(R.id.merge_split_title)
    public TextView msTitleTv;
    @BindView(R.id.tv_area_num)
    public TextView tvAreaNum;
    @BindView(R.id.tv_robot_name)
    public TextView tvRobotName;
    @BindView(R.id.save)
    public ImageView saveIv;
    private LoadingPop mLoadingPopupView;
    private IMobileChannel mIMobileChannel;
    private UserData mUserData;
    private PanelDevice mPanelDevice;
    /**
     * Areas built by DeviceStatusUtils.getAreaListArray from the same property data as
     * mSweepAutoAreas; saveArea2Service sends them back with the current room statistics.
     */
    private ArrayList<SweepArea> mSweepAreas;
    private StatisticBean mStatisticBean;
    /**
     * Automatic partition rooms built by getAutoAreaListArray; they are handed to the map view
     * each time it is created, completed or redrawn from a push.
     */
    private ArrayList<SweepArea> mSweepAutoAreas;
    /**
     * Room statistics keyed by automatic area id, fetched from the map view when a room is
     * clicked; the view is given this same map again after a tag or clean-pass change.
     */
    public HashMap<Integer, StatisticBean> statisticBeans;
    /**
     * Values for SELECT_AREA_TYPE; 0 means neither split nor merge mode is active.
     */
    private static int SPLIT_AREA = 1, MERGE_AREA = 2;
    /**
     * Current edit mode: SPLIT_AREA, MERGE_AREA or 0. Set by the split and merge entry buttons,
     * cleared by cancel, and read by the push listener and the two-argument area click.
     */
    private int SELECT_AREA_TYPE = 0;

    /**
     * 设备上报消息数据接收回调。设备上报的属性、事件、自定义数据等信息
     */
    public IMobileDownstreamListener listener = new IMobileDownstreamListener() {
        @Override
        public void onCommand(String topic, String pushMsg) {
            // Locking on the class object makes pushes from overlapping callbacks, even those of
            // another instance of this activity, update the area lists and map one at a time.
            Logutils.e("auto topic:" + topic + "\npushmsg:" + pushMsg);
            synchronized (AutoAreaEditActivity.class) {
                // Only property pushes matter here; shouldHandle accepts every topic, so all
                // filtering happens in this check.
                if ("/thing/properties".equals(topic)) {
                    JsonObject json = new JsonParser().parse(pushMsg).getAsJsonObject();
                    // A push that carries an iotId for another device returns early; a push with
                    // no iotId at all is still processed.
                    JsonElement iotid = json.get("iotId");
                    //只去监听跟当前设备相同的值
                    if (iotid != null && !iotid.getAsString().equals(MyApplication.getInstance().getUserData().getNowSn())) {
                        return;
                    }
                    JsonElement deviceData = json.get("items");
                    // The same items object is read twice: once as a typed DataBean and once as
                    // raw JSON to test whether AreaInfoArray is present.
                    DataBean dataBean = new Gson().fromJson(String.valueOf(deviceData), DataBean.class);
                    JsonObject jsonObject = deviceData.getAsJsonObject();
                    JsonElement jsonData = jsonObject.get("AreaInfoArray");
                    // 区域数据
                    if (jsonData != null) {
                        // Both area lists are rebuilt from the push, and the view is told about
                        // the new auto areas straight away without waiting for a map.
                        mSweepAutoAreas = DeviceStatusUtils.getAutoAreaListArray(dataBean);
                        mSweepAreas = DeviceStatusUtils.getAreaListArray(dataBean);
                        mSweepMapSurfaceView.setAutoAreaInfo(mSweepAutoAreas, true);
                    }
                    // 地图数据 DevMapSend
                    if (dataBean.getDevMapSend() != null) {
                        // Map pushes hold a list of strings, and only the first element is
                        // decoded.
                        DataBean.DevMapSendBean devMapSend = dataBean.getDevMapSend();
                        {
                            if (devMapSend != null && devMapSend.getValue() != null && devMapSend.getValue().size() > 0) {
                                String value = (String) devMapSend.getValue().get(0);
                                SocketResponse socketResponse = SocketPackageManager.responseJsonToObject(value, SocketResponse.class);
                                if (socketResponse != null && mSweepMapSurfaceView != null) {
                                    // Two-step decode: the string becomes a SocketResponse, and
                                    // that response's data becomes the SweepMap that replaces the
                                    // stored one.
                                    mSweepMap = SocketPackageManager.responseDataToObject(socketResponse.getData(), SweepMap.class);
                                    {
                                        if (mSweepMap != null) {
                                            // The redraw is posted to the main thread. It clears
                                            // colours, the selected room ids and any drawn split
                                            // line before setting the new map, so a selection from
                                            // before a split or merge is not carried onto the new
                                            // partition.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (mSweepMapSurfaceView == null) {
                                                        return;
                                                    }
                                                    mSweepMapSurfaceView.resetColors();
                                                    mSweepMapSurfaceView.clearSortAutoIds();
                                                    mSweepMapSurfaceView.clearPointList(false);
                                                    // The area field is cleared before the map is handed
                                                    // over; the auto areas reach the view separately
                                                    // through setAutoAreaInfo.
                                                    mSweepMap.setArea(null);
                                                    // Closing the loading popup here is how split,
                                                    // merge, clear and reset end their wait on success,
                                                    // because their response handlers only close it on a
                                                    // "fail" result.
                                                    dismissLoadingProgress();
                                                    Logutils.printList(mSweepAutoAreas);
                                                    mSweepMapSurfaceView.setAutoAreaInfo(mSweepAutoAreas, false);
                                                    mSweepMapSurfaceView.setSweepMap(mSweepMap);
                                                    setAreaNum();
                                                    // While split or merge mode is still active after a
                                                    // redraw, map movement stays off until a new path is
                                                    // chosen.
                                                    if (SELECT_AREA_TYPE != 0) {
                                                        mSweepMapSurfaceView.setMoveFlag(false);
                                                    }
                                                }
                                            });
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
        public boolean shouldHandle(String topic) {
            // Every topic is passed on to onCommand, which keeps only "/thing/properties".
            return true;
        }
    };
    /**
     * State changes are only logged.
     */
    public IMobileConnectListener connectListener = new IMobileConnectListener() {
        @Override
        public void onConnectStateChange(MobileConnectState state) {
            if (state != MobileConnectState.CONNECTED) {
            } else if (state == MobileConnectState.CONNECTED) {
            } else if (state == MobileConnectState.DISCONNECTED) {
            }
            Logutils.e("onConnectStateChange " + state);
        }
    };

    @Override
    public void surfaceCreated() {
        // When the surface is created again, the last stored map is redrawn without its area
        // field, so the view does not stay blank after it returns.
        if (mSweepMapSurfaceView != null) {
            if (mSweepMap != null) {
                mSweepMap.setArea(null);
                mSweepMapSurfaceView.setSweepMap(mSweepMap);
            }
        }
    }

    @Override
    public void sweepMapCreated() {
        // Once the view has built its map, the room count label and the auto area list are
        // refreshed from the view's own ids.
        setAreaNum();
        if (mSweepAutoAreas != null) {
            mSweepMapSurfaceView.setAutoAreaInfo(mSweepAutoAreas, true);
        }
    }

    @Override
    public void clickSweepArea(SweepArea sweepArea, boolean isContainWall) {

    }

    @Override
    public void onDeleteSweepArea() {
    }

    @Override
    public void onSurfaceDestroy() {
    }

    @Override
    public void onSetMapCompelet() {
        // Same refresh as sweepMapCreated, run when the view reports that a map has been fully
        // set.
        setAreaNum();
        if (mSweepAutoAreas != null) {
            mSweepMapSurfaceView.setAutoAreaInfo(mSweepAutoAreas, true);
        }
    }

    @Override
    public void changeSelectAreaState() {
    }

    @Override
    public void appConnect() {
        // Both listeners are unregistered before they are registered again, so a second call does
        // not deliver each push twice. The connection uses the app key from AliApi.
        mIMobileChannel = MobileChannel.getInstance();
        mIMobileChannel.unRegisterConnectListener(connectListener);
        mIMobileChannel.unRegisterDownstreamListener(listener);
        MobileConnectConfig connectConfig = new MobileConnectConfig();
        connectConfig.appkey = AliApi.getAppKey(this);
        mIMobileChannel.startConnect(this, connectConfig, connectListener);
        mIMobileChannel.registerDownstreamListener(true, listener);
    }

    @Override
    public void initData(Bundle bundle) {
        // Needs mSweepMapSurfaceView from initView2 to exist already. The loading popup is built
        // before it is shown, because showLoadingProgress does nothing while the popup is null.
        mUserData = MyApplication.getInstance().getUserData();
        initLoading();
        //增加设备的状态回调
        mPanelDevice = new PanelDevice(mUserData.getNowSn());
        showLoadingProgress();
        mPanelDevice.init(getApplicationContext(), new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object result) {
                if (success) {
                    // Passing true also loads the robot's nickname into the title; the reload
                    // after a -1 error passes false.
                    getProperties(mPanelDevice, true);
                }
            }
        });
        // Registers this activity for the map view's callbacks, which drive the room count,
        // selection and redraw methods below.
        mSweepMapSurfaceView.setOnSurfaceCreatedListener(this);
        // Sends a StopClean service call for the current device with no callback, so the result is
        // not checked here.
        AliApi.stopCleanService(mUserData.getNowSn(), "StopClean", null);
    }

    @Override
    public void initView2(Bundle bundle) {
        // Builds the layout, binds views and inserts the map view into the frame before
        // connecting. The push listener therefore has a view to draw on, although it still checks
        // for null before the redraw.
        addContentLayout(R.layout.activity_map_auto_area_edit);
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this);
        mSweepMapSurfaceView = new AutoSweepMapSurfaceView(this);
        // Puts the view into automatic partition mode, which is the mode that setAutoAreaInfo and
        // the auto area id getters serve.
        mSweepMapSurfaceView.setAuto(true);
        flayoutMap.addView(mSweepMapSurfaceView);
        appConnect();
        // Every edit of the name box writes the text as the tag of the room last chosen by
        // autoClickSweepArea, mirrors it in the label, and gives the view the statistics again. An
        // empty box changes nothing, so a tag cannot be blanked from here.
        renameEt.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.length() > 0) {
                    mStatisticBean.setTag(s.toString());
                    showTipTv.setText(s.toString());
                    mSweepMapSurfaceView.setStatisticBeans(statisticBeans);
                }
            }
        });
    }

    @Override
    public void showLoadingProgress() {
        if (mLoadingPopupView != null) {
            mLoadingPopupView.show();
            // Each show schedules a dismissal after 30 * 1000 = 30000 ms, which closes the popup
            // even if no push or response ever arrives.
            mLoadingPopupView.delayDismiss(30 * 1000);
        }
    }

    @Override
    public void dismissLoadingProgress() {
        if (mLoadingPopupView != null) {
            mLoadingPopupView.dismiss();
        }
    }

    /**
     * 保存
     */
    @Override
    public void onRightButtonClick(View view) {
        super.onRightButtonClick(view);
        // Returns CODE_EDIT_SUCCESS to the caller without sending anything further; names and
        // partitions are saved by their own buttons.
        setResult(CODE_EDIT_SUCCESS);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.clean_time_tv, R.id.show_name_tv, R.id.rename_save_iv, R.id.auto_split_cancel, R.id.auto_aq_iv, R.id.auto_area_clear, R.id.auto_area, R.id.auto_split, R.id.auto_rename, R.id.auto_merge, R.id.auto_split_enter, R.id.auto_rename_enter, R.id.auto_merger, R.id.save, R.id.edit_name_tv, R.id.iv_back})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.show_name_tv:
                // A missing map or an auto area id of 0 means no partition exists yet, so the user
                // is told there are no rooms.
                if (mSweepMap == null || mSweepMap.getAutoAreaId() == 0) {
                    ToastUtils.show(R.string.no_house_tip);
                    return;
                }
                // Renaming also needs at least one room selected on the map.
                if (mSweepMapSurfaceView.getSortAutoIds() == null || mSweepMapSurfaceView.getSortAutoIds().size() < 1) {
                    ToastUtils.show(getResources().getString(R.string.auto_tip));
                    return;
                }
                showTipTv.setVisibility(View.GONE);
                renamrLl.setVisibility(View.VISIBLE);
                break;
            case R.id.save:
                // save and edit_name_tv only swap the name label with its editor and the sweep
                // count; no data is changed.
                editNameTv.setVisibility(View.VISIBLE);
                editNameLL.setVisibility(View.GONE);
                numTv.setVisibility(View.GONE);
                break;
            case R.id.edit_name_tv:
                editNameTv.setVisibility(View.GONE);
                editNameLL.setVisibility(View.VISIBLE);
                numTv.setVisibility(View.VISIBLE);
                break;
            case R.id.clean_time_tv:
                if (mSweepMap == null || mSweepMap.getAutoAreaId() == 0) {
                    ToastUtils.show(R.string.no_house_tip);
                    return;
                }
                if (mSweepMapSurfaceView.getSortAutoIds() == null || mSweepMapSurfaceView.getSortAutoIds().size() < 1) {
                    ToastUtils.show(getResources().getString(R.string.auto_tip));
                    return;
                }
                // Works on the room chosen by the last autoClickSweepArea; nothing happens if no
                // room has been chosen yet.
                StatisticBean statisticBean = mStatisticBean;
                if (statisticBean == null) {
                    return;
                }
                // Toggles between passes: a cleanTime of 1 becomes 2 with active "depth", and 2
                // becomes 1 with "normal". Any other value is left as it is, though the statistics
                // are still sent to the view below.
                if (statisticBean.getCleanTime() == 1) {
                    clearTimeTv.setText(getString(R.string.two_time));
                    TextViewUtils.setTextViewDrawable(this, clearTimeTv, R.drawable.area_sweep_two, 0);
                    statisticBean.setCleanTime(2);
                    statisticBean.setActive("depth");
                } else if (statisticBean.getCleanTime() == 2) {
                    TextViewUtils.setTextViewDrawable(this, clearTimeTv, R.drawable.area_sweep_one, 0);
                    clearTimeTv.setText(getString(R.string.one_time));
                    statisticBean.setCleanTime(1);
                    statisticBean.setActive("normal");
                }
                mSweepMapSurfaceView.setStatisticBeans(statisticBeans);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rename_save_iv:
                if (mSweepMap == null || mSweepMap.getAutoAreaId() == 0) {
                    ToastUtils.show(R.string.no_house_tip);
                    return;
                }
                // The tag is already stored on every keystroke by the text watcher, so confirming
                // only hides the editor and shows the label again.
                showTipTv.setVisibility(View.VISIBLE);
                clearTimeTv.setVisibility(View.VISIBLE);
                renamrLl.setVisibility(View.GONE);
                renameEt.clearFocus();
                break;
            case R.id.auto_rename_enter:
                if (mSweepMap == null || mSweepMap.getAutoAreaId() == 0) {
                    ToastUtils.show(R.string.no_house_tip);
                    return;
                }
                // Rename mode: the rename controls are shown and the clean pass label is reset to
                // one pass. The view is set to rename and not split, and SELECT_AREA_TYPE keeps
                // its value.
                bottomTopLL.setVisibility(View.GONE);
                splitLl.setVisibility(View.VISIBLE);
                //标题
                titleLl.setVisibility(View.VISIBLE);
                tipTv.setVisibility(View.VISIBLE);
                tipTv.setText(R.string.rename_tip);//内容
                msTitleTv.setVisibility(View.GONE);
                mergerRl.setVisibility(View.GONE);
                autoSplitTv.setVisibility(View.GONE);
                autoRenameRl.setVisibility(View.VISIBLE);
                renameRl.setVisibility(View.VISIBLE);
                //地图
                showTipTv.setVisibility(View.VISIBLE);
                showTipTv.setText(getString(R.string.edit));
                renamrLl.setVisibility(View.GONE);
                renameEt.clearFocus();
                TextViewUtils.setTextViewDrawable(this, clearTimeTv, R.drawable.area_sweep_one, 0);
                clearTimeTv.setText(getString(R.string.one_time));
                clearTimeTv.setVisibility(View.VISIBLE);
                mSweepMapSurfaceView.setSplit(false);
                mSweepMapSurfaceView.setRename(true);
                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA_EDIT);
                break;
            case R.id.auto_merger:
                // A merge needs exactly two selected rooms; with one, three or none the user only
                // sees the merge hint.
                ArrayList<Integer> ids = mSweepMapSurfaceView.getAutoAreaId();
                if (ids == null || ids.size() != 2) {
                    ToastUtils.show(getString(R.string.merge_tips));
                    return;
                }
                // mergeCmd only runs after the user confirms the dialog.
                DialogUtils.showDialog(this, new IDialogLisenter() {
                    @Override
                    public void onConfirm() {
                        mergeCmd();
                    }

                    @Override
                    public void onCancle() {
                    }
                }, getString(R.string.house_merge_tip1), getString(R.string.merge_housr_tip2), getString(R.string.meger_house_confim), getString(R.string.cancel));

                break;
            case R.id.auto_merge://合并
                // Merge mode: map movement is switched off and the view only selects rooms.
                // SELECT_AREA_TYPE becomes MERGE_AREA so later map pushes keep movement off.
                if (mSweepMap == null || mSweepMap.getAutoAreaId() == 0) {
                    ToastUtils.show(R.string.no_house_tip);
                    return;
                }
                bottomTopLL.setVisibility(View.GONE);
                splitLl.setVisibility(View.VISIBLE);
                titleLl.setVisibility(View.VISIBLE);
                tipTv.setVisibility(View.VISIBLE);
                tipTv.setText(getString(R.string.merge_tips));//内容
                msTitleTv.setVisibility(View.GONE);
                msTitleTv.setText(R.string.auto_merge);
                mergerRl.setVisibility(View.VISIBLE);
                autoSplitTv.setVisibility(View.GONE);
                mSweepMapSurfaceView.setSplit(false);
                mSweepMapSurfaceView.setRename(false);
                mSweepMapSurfaceView.setMoveFlag(false);
                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA_EDIT);
                SELECT_AREA_TYPE = MERGE_AREA;
                break;
            case R.id.auto_aq_iv:
                showTip(v);
                break;
            case R.id.auto_rename:
                // Saves all room tags and clean passes through saveArea2Service.
                saveArea2Service();
                break;
            case R.id.auto_split_cancel:
                // Returns to the idle layout and view state and clears the mode. If a map exists,
                // selections and any split line are dropped by redrawing it.
                bottomTopLL.setVisibility(View.VISIBLE);
                splitLl.setVisibility(View.GONE);

                //标题
                titleLl.setVisibility(View.VISIBLE);
                msTitleTv.setVisibility(View.GONE);
                tipTv.setVisibility(View.GONE);
                autoRenameRl.setVisibility(View.GONE);
                renameRl.setVisibility(View.GONE);
                //地图
                mSweepMapSurfaceView.setSplit(false);
                mSweepMapSurfaceView.setRename(false);
                mSweepMapSurfaceView.setMoveFlag(false);
                // Overload of setType that takes a second flag, used here and after a successful
                // save to leave edit mode.
                mSweepMapSurfaceView.setType(0, false);
                SELECT_AREA_TYPE = 0;
                if (mSweepMap != null) {
                    mSweepMapSurfaceView.resetColors();
                    mSweepMapSurfaceView.clearSortAutoIds();
                    mSweepMapSurfaceView.clearPointList(false);
                    mSweepMapSurfaceView.setSweepMap(mSweepMap);
                }
                break;
            case R.id.auto_split_enter:
                //分割
                if (mSweepMap == null || mSweepMap.getAutoAreaId() == 0) {
                    ToastUtils.show(R.string.no_house_tip);
                    return;
                }
                // Split mode: only the type changes here. Split drawing and movement are switched
                // on later by the two-argument autoClickSweepArea, when the user picks a path.
                bottomTopLL.setVisibility(View.GONE);
                splitLl.setVisibility(View.VISIBLE);
                //标题
                titleLl.setVisibility(View.VISIBLE);
                tipTv.setVisibility(View.VISIBLE);
                tipTv.setText(R.string.split_tips);//内容
                msTitleTv.setVisibility(View.GONE);
                msTitleTv.setText(R.string.auto_split);
                mergerRl.setVisibility(View.GONE);
                autoSplitTv.setVisibility(View.VISIBLE);
                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA_EDIT);
                SELECT_AREA_TYPE = SPLIT_AREA;
                break;
            case R.id.auto_split:
                autoSplit();
                break;
            case R.id.auto_area_clear:
                // Clearing and resetting only need a map; unlike rename, split and merge they do
                // not require a nonzero auto area id.
                if (mSweepMap == null) {
                    ToastUtils.show(R.string.no_house_tip);
                    return;
                }
                showLoadingProgress();
                // The popup shown just before this call is closed by a map push on success, or by
                // the error dialog path on "fail".
                clearOrResetAutoArea("clear");
                break;
            case R.id.auto_area:
                if (mSweepMap == null) {
                    ToastUtils.show(R.string.no_house_tip);
                    return;
                }
                showLoadingProgress();
                clearOrResetAutoArea("reset");
                break;
            default:
                break;
        }
    }

    /**
     * The push listeners are unregistered and the map view is detached and set to null. Later
     * callbacks that check it for null then skip their drawing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBarUtils.destroyImmersion(this);
        mIMobileChannel.unRegisterDownstreamListener(listener);
        mIMobileChannel.unRegisterConnectListener(connectListener);
        if (flayoutMap != null) {
            flayoutMap.removeView(mSweepMapSurfaceView);
            mSweepMapSurfaceView = null;
        }
        if (mPanelDevice != null) {
            mPanelDevice.uninit();
        }
    }


    /**
     * 点击区域
     */
    public void autoClickSweepArea(int autoId) {
        // Selects a room by auto area id and fills the name and clean pass labels from its
        // statistics. An id with no entry leaves the previous selection in place.
        Logutils.e("autoId===" + autoId);
        statisticBeans = mSweepMapSurfaceView.getStatisticBeans();
        if (statisticBeans.get(autoId) == null) {
            return;
        }
        mStatisticBean = statisticBeans.get(autoId);
        if (mStatisticBean != null) {
            showTipTv.setText(mStatisticBean.getTag());
            // setText fires the text watcher, which writes the same non-empty tag back into this
            // bean and sends the statistics to the view again.
            renameEt.setText(mStatisticBean.getTag());
            if (!TextUtils.isEmpty(mStatisticBean.getTag())) {
                renameEt.setSelection(mStatisticBean.getTag().length());
            }
            // Only "normal" and "depth" change the clean pass label; any other value leaves the
            // label as the previous room set it.
            String active = mStatisticBean.getActive();
            if ("normal".equals(active)) {//普扫
                TextViewUtils.setTextViewDrawable(this, clearTimeTv, R.drawable.area_sweep_one, 0);
                clearTimeTv.setText(getString(R.string.one_time));
            } else if ("depth".equals(active)) {//深扫
                clearTimeTv.setText(getString(R.string.two_time));
                TextViewUtils.setTextViewDrawable(this, clearTimeTv, R.drawable.area_sweep_two, 0);
            }
        }

    }

    @Override
    public void autoClickSweepArea(int autoId, boolean isPath) {
        //分割模式下根据点击结果切换地图状态
        autoClickSweepArea(autoId);
        // Outside split mode a click only selects the room.
        if (SELECT_AREA_TYPE == SPLIT_AREA) {
            // isPath comes from the view: when it is true, split drawing and map movement are
            // switched on so the user can draw the dividing line; when it is false, movement is
            // switched off.
            if (isPath) {
                mSweepMapSurfaceView.setSplit(true);
                mSweepMapSurfaceView.setMoveFlag(true);
                mSweepMapSurfaceView.setType(AutoSweepMapSurfaceView.AREA_EDIT);
            } else {
                mSweepMapSurfaceView.setMoveFlag(false);
            }
        }
    }



    //分割
    private void autoSplit() {
        // Needs a selected room and both end points of the drawn line; a missing point returns
        // silently, without a toast or the loading popup.
        ArrayList<Integer> ids = mSweepMapSurfaceView.getAutoAreaId();
        if (ids == null || ids.size() <= 0 || mSweepMap == null) {
            ToastUtils.show(getResources().getString(R.string.auto_tip));
            return;
        }
        Point start = mSweepMapSurfaceView.getStartPoint();
        Point end = mSweepMapSurfaceView.getEndPoint();
        if (start == null || end == null) {
            return;
        }
        showLoadingProgress();
        // Parameters name the first selected room as pixel and the line ends as p1 and p2. For
        // example, a line from (10,20) to (40,20) gives p1 [10,20] and p2 [40,20].
        HashMap map = new HashMap<>();
        map.put("pixel", ids.get(0));
        map.put("p1", new int[]{start.x, start.y});
        map.put("p2", new int[]{end.x, end.y});
        // The request carries the current auto area id and map id, so the device can match it to
        // the partition being shown.
        AliApi.autoAreaService(mUserData.getNowSn(), "AutoPartition", mSweepMap.getAutoAreaId(), mSweepMap.getMapId(), "split", map, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getString(R.string.network_connect_fail));
                        Logutils.e("auto topic:" + "333333333333333333333");
                        dismissLoadingProgress();
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response only matters when its data has ExeResult "fail"; any other
                        // result waits for the DevMapSend push to close the loading popup and
                        // redraw.
                        Object object = response.getData();
                        if (object != null) {
                            JsonParser parser = new JsonParser();
                            JsonElement element = parser.parse(String.valueOf(object));
                            String error = element.getAsJsonObject().get("ExeResult").getAsString();
                            if ("fail".equals(error)) {
                                Logutils.e("auto topic:" + "22222222222222222222");
                                dismissLoadingProgress();
                                int errorCode = element.getAsJsonObject().get("ErrorCode").getAsInt();
                                // Type 1 makes showError choose the split text for error -1.
                                showError(errorCode, 1);
                            }
                        }
                    }
                });
            }
        });
    }

    private void clearOrResetAutoArea(String method) {
        Map map = new HashMap<>();
        // Sends method "clear" or "reset" with an empty parameter map; the caller has already
        // shown the loading popup.
        AliApi.autoAreaService(mUserData.getNowSn(), "AutoPartition", mSweepMap.getAutoAreaId(), mSweepMap.getMapId(), method, map, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getString(R.string.network_connect_fail));
                        dismissLoadingProgress();
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Object object = response.getData();
                        if (object != null) {
                            JsonParser parser = new JsonParser();
                            JsonElement element = parser.parse(String.valueOf(object));
                            String error = element.getAsJsonObject().get("ExeResult").getAsString();
                            if ("fail".equals(error)) {
                                dismissLoadingProgress();
                                int errorCode = element.getAsJsonObject().get("ErrorCode").getAsInt();
                                // Type 0 makes showError use the general error06 text for -1.
                                showError(errorCode, 0);
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Loads all device properties and stores the map and both area lists before posting the UI
     * update. isE decides whether the robot's nickname is also shown and saved.
     */
    private void getProperties(PanelDevice mPanelDevice, boolean isE) {
        mPanelDevice.getProperties(new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object value) {
                Logutils.e("getProperties====" + value);
                // value is turned into text with String.valueOf and parsed as a PropertiesBean; a
                // null result stops here and leaves the loading popup to its timeout.
                PropertiesBean propertiesBean = new Gson().fromJson(String.valueOf(value), PropertiesBean.class);
                if (propertiesBean == null) {
                    return;
                }
                mSweepMap = DeviceStatusUtils.getSweepMap(propertiesBean);
                mSweepAreas = DeviceStatusUtils.getAreaListArray(propertiesBean.getData());
                mSweepAutoAreas = DeviceStatusUtils.getAutoAreaListArray(propertiesBean.getData());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isE && propertiesBean.getData() != null) {
                            DataBean.NicknameBean nicknameBean = propertiesBean.getData().getNickname();
                            if (nicknameBean != null) {
                                String name = nicknameBean.getValue();
                                // An empty nickname falls back to the device name. The name chosen
                                // is shown, stored in the user data and written to shared
                                // preferences.
                                if ("".equals(name)) {
                                    name = mUserData.getDeviceName();
                                }
                                tvRobotName.setText(name);
                                mUserData.setMachineName(name);
                                mUserData.saveToSharePreferences(AutoAreaEditActivity.this);
                            } else {
                                tvRobotName.setText(mUserData.getDeviceName());
                            }
                        }
                        // The popup is closed whether or not the call succeeded, but the map is
                        // only redrawn when both the view and a parsed map exist.
                        dismissLoadingProgress();
                        if (mSweepMapSurfaceView != null && mSweepMap != null) {
                            mSweepMap.setArea(null);
                            mSweepMapSurfaceView.setSweepMap(mSweepMap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Merges the view's current room statistics with the stored areas into one area info string
     * for the current map id, and writes it as a one-element AreaInfoArray property. With no map,
     * nothing is sent.
     */
    private void saveArea2Service() {
        if (mSweepMap != null) {
            showLoadingProgress();
            HashMap<Integer, StatisticBean> statisticBeans = mSweepMapSurfaceView.getStatisticBeans();
            String areaInfo = AliApi.setArea(mSweepMap.getMapId(), mSweepAreas, statisticBeans);
            ArrayList list = new ArrayList();
            list.add(areaInfo);
            AliApi.setRobotProperty("AreaInfoArray", list, mUserData.getNowSn(), new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingProgress();
                        }
                    });
                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                    // Only code 200 closes the popup and restores the idle layout; other codes
                    // leave the popup to its 30-second timeout.
                    if (ioTResponse.getCode() == 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingProgress();
                                // The idle state after saving matches auto_split_cancel: rename
                                // controls hidden, view modes off, and the map redrawn without
                                // selections.
                                renameRl.setVisibility(View.GONE);
                                renamrLl.setVisibility(View.VISIBLE);
                                bottomTopLL.setVisibility(View.VISIBLE);
                                tipTv.setVisibility(View.GONE);
                                autoRenameRl.setVisibility(View.GONE);
                                mSweepMapSurfaceView.setSplit(false);
                                mSweepMapSurfaceView.setRename(false);
                                mSweepMapSurfaceView.setMoveFlag(false);
                                mSweepMapSurfaceView.setType(0, false);
                                if (mSweepMap != null) {
                                    mSweepMapSurfaceView.resetColors();
                                    mSweepMapSurfaceView.clearSortAutoIds();
                                    mSweepMapSurfaceView.clearPointList(false);
                                    mSweepMapSurfaceView.setSweepMap(mSweepMap);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    private void initLoading() {
        // The loading popup cannot be closed by a touch outside and has no shadow. Its animation
        // starts just before each show and stops on each dismiss.
        mLoadingPopupView = (LoadingPop) new XPopup.Builder(this).setPopupCallback(new SimpleCallback() {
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
        }).dismissOnTouchOutside(false).hasShadowBg(false).asCustom(new LoadingPop(this));
    }

    /**
     * Sends a merge of the selected rooms, numbered from the highest id down. The click handler
     * has already checked that exactly two are selected.
     */
    private void mergeCmd() {
        Map map = new HashMap<>();
        ArrayList<Integer> ids = mSweepMapSurfaceView.getAutoAreaId();
        // Sorting and then reversing gives descending order: selected ids [3,7] become [7,3], so
        // pixel1 is 7 and pixel2 is 3.
        Collections.sort(ids);
        Collections.reverse(ids);
        for (int i = 0; i < ids.size(); i++) {
            map.put("pixel" + (i + 1), ids.get(i));
        }
        showLoadingProgress();
        AliApi.autoAreaService(mUserData.getNowSn(), "AutoPartition", mSweepMap.getAutoAreaId(), mSweepMap.getMapId(), "merge", map, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getString(R.string.network_connect_fail));
                        dismissLoadingProgress();
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Object object = response.getData();
                        if (object != null) {
                            JsonParser parser = new JsonParser();
                            JsonElement element = parser.parse(String.valueOf(object));
                            String error = element.getAsJsonObject().get("ExeResult").getAsString();
                            if ("fail".equals(error)) {
                                dismissLoadingProgress();
                                int errorCode = element.getAsJsonObject().get("ErrorCode").getAsInt();
                                // Type 2 makes showError choose the merge text for error -1.
                                showError(errorCode, 2);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Posted with runOnUiThread because the map view's callbacks may call it from another thread.
     */
    private void setAreaNum() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Integer> ids = mSweepMapSurfaceView.getAutoAreaNums();
                // A null list counts as 0 rooms, so three ids show the area_house text followed by
                // "3".
                int number = ids == null ? 0 : ids.size();
                String num = getString(R.string.area_house) + number;
                tvAreaNum.setText(num);
            }
        });
    }

    /**
     * Turns a device error code into a dialog message. type says which request failed: 0 for clear
     * or reset, 1 for split, 2 for merge.
     */
    private void showError(int error, int type) {
        String tip = "";
        switch (error) {
            case -2:
                tip = getString(R.string.auto_error_code02);
                break;
            case -3:
                tip = getString(R.string.auto_error_code03);
                break;
            case -4:
                tip = getString(R.string.auto_error_code04);
                break;
            case -5:
                tip = getString(R.string.auto_error_code05);
                break;
            case -6:
                tip = getString(R.string.auto_error_code06);
                break;
            case -7:
                tip = getString(R.string.auto_error_code07);
                break;
            // -1 is the only code whose text depends on the request type.
            case -1:
                if (type == 1) {
                    tip = getString(R.string.auto_error_code01_split);
                } else if (type == 2) {
                    tip = getString(R.string.auto_error_code01);
                } else {
                    tip = getString(R.string.auto_error_code06);
                }
                break;
            // Codes outside -1 to -7 leave the message as an empty string.
            default:
                break;
        }
        DialogUtils.showSingleBtnDialog(this, new ISingleDialogLisenter() {
            @Override
            public void onConfirm() {
                // Only error -1 reloads the properties on confirm (without touching the robot
                // name), so the map and areas are drawn again from the device.
                if (error == -1) {
                    if (mPanelDevice != null) {
                        showLoadingProgress();
                        getProperties(mPanelDevice, false);
                    }
                }
            }
        }, getString(R.string.tips), tip, getString(R.string.dialog_confirm));
    }

    /**
     * Shows the help popup below the clicked view, moved 10dp down and 10dp left.
     */
    private void showTip(View view) {
        AutoAreaTipsPopup autoAreaTipsPopup = new AutoAreaTipsPopup(this);
        // Width is the window width minus 16dp on each side plus 10dp. At a density of 3 on a 1080
        // px window this is 1080 - 96 + 30 = 1014 px; the height is 98dp.
        int width = XPopupUtils.getWindowWidth(this) - XPopupUtils.dp2px(this, 16) * 2 + XPopupUtils.dp2px(this, 10);
        int height = XPopupUtils.dp2px(this, 98);
        autoAreaTipsPopup.setLayoutParamsByUser(width, height);
        new XPopup.Builder(this)
                .atView(view) //依附于所点击的View
                .hasShadowBg(false)
                .offsetY(XPopupUtils.dp2px(this, 10))
                .offsetX(-XPopupUtils.dp2px(this, 10))
                .popupPosition(PopupPosition.Bottom)
                .asCustom(autoAreaTipsPopup).show();
    }
}
