/*
 * Shows the account's bound robots in a paged pull-to-refresh list and keeps each row in step with
 * cloud property reads and pushed downstream messages. getDeviceList loads pages of 10 through
 * AliApi. The shared pageNum counter is raised by load-more, reset to 1 by refresh, setRefresh,
 * onResume and a successful scan bind, and stepped back when a page request fails. The downstream
 * listener registered by parseTopicData patches single rows through findChangeItem and reloads the
 * whole list on an unbind event; onDestroyView disconnects it. The header shows the user's avatar
 * and nickname. onActivityResult handles a picked avatar picture (compress, then upload) and a
 * scanned share QR code (bind, then reload), and the camera runs through a permission dispatcher
 * whose last result is cached in shared preferences.
 */
package com.aliyun.iot.ilop.demo.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.iot.aep.sdk.MessageBean;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseFragment;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.RegisterStateLisenter;
import com.aliyun.iot.ilop.demo.device.config_net.ProductListActivity;
import com.aliyun.iot.ilop.demo.javabean.DataBean;
import com.aliyun.iot.ilop.demo.javabean.DeviceOnlineBean;
import com.aliyun.iot.ilop.demo.javabean.EventBean;
import com.aliyun.iot.ilop.demo.javabean.SweepMap;
import com.aliyun.iot.ilop.demo.javabean.SweepStatus;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.main.adapter.DeviceListAdapter;
import com.aliyun.iot.ilop.demo.main.adapter.RobotNickName;
import com.aliyun.iot.ilop.demo.main.multitype.DeviceListBean;
import com.aliyun.iot.ilop.demo.me.AccountManageActivity;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.UserDataApiManager;
import com.aliyun.iot.ilop.demo.util.CheckFastDoubleClick;
import com.aliyun.iot.ilop.demo.util.DeviceStatusUtils;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.aliyun.iot.ilop.demo.util.Logout;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;
import com.aliyun.iot.ilop.demo.util.WriteLogUtil;
import com.aliyun.iot.ilop.demo.widget.MyClassicsHeader;
import com.aliyun.iot.ilop.demo.zxing.activity.CaptureActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gyf.barlibrary.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jokar.permissiondispatcher.annotation.NeedsPermission;
import org.jokar.permissiondispatcher.annotation.OnNeverAskAgain;
import org.jokar.permissiondispatcher.annotation.OnPermissionDenied;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 机器人列表fragment
 */
@RuntimePermissions
public class RobotListFragment extends BaseFragment {
    @BindView(R.id.main_robot_add)
    public ImageView mainRobotAdd;
    /**
     * Created by ButterKnife.bind in initView and released in onDestroyView; after unbinding, the
     * bound view fields can no longer be relied on.
     */
    public Unbinder unbinder;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.main_user_name)
    public TextView mainRobotTitle;
    @BindView(R.id.user_image_iv)
    public ImageView userImageIv;
    @BindView(R.id.add_device_tv)
    public TextView addDevicetv;
    @BindView(R.id.add_device_rl)
    public RelativeLayout addDeviceRl;
    /**
     * Request code matched in onActivityResult; a successful result with this code starts the
     * compress-and-upload path for the avatar.
     */
    private final int REQUEST_CHOOSE_PICTURE = 10;
    /**
     * Passed by toScan when starting the capture screen, so that onActivityResult can tell the
     * scan result apart from the picture result.
     */
    private final int REQUEST_QR = 10123;
    /**
     * Built in initListener over the same mItems instance, so edits to mItems show up once the
     * adapter is notified or given the list again.
     */
    private DeviceListAdapter mMultiTypeAdapter;
    private GlideUtils mGlideUtils;
    /**
     * Backing list for the adapter. It is cleared when page 1 arrives, and each page's items are
     * inserted at its front.
     */
    private List<DeviceListBean> mItems = new ArrayList<>();
    /**
     * Product key to raw product-description JSON, filled by getErrorCode and read by
     * getMsgByCode. It is created at the end of initListener, so both methods need initListener to
     * have run first.
     */
    private HashMap<String, String> mTables;
    /**
     * Created in parseTopicData and disconnected in onDestroyView; both calls must pair up over
     * the fragment's view lifetime.
     */
    private RegisterStateLisenter mRegisterStateLisenter;
    @BindView(R.id.main_robot_add_scan)
    public ImageView mainRobotAddScan;
    /**
     * Taken once from the application in initListener. onResume reads it for the header, and the
     * avatar upload path updates and persists it.
     */
    private UserData mUserData;
    //获取设备列表的页数
    private int pageNum = 1;
    @BindView(R.id.refresh)
    public SmartRefreshLayout refresh;

    /**
     * Scratch holder for product JSON, overwritten by each getErrorCode response and by each
     * lookup in getMsgByCode, so its value only means something right after one of those writes.
     */
    private String mJson;

    /**
     * 局部改变属性
     *
     * @param iotIds
     */
    private void findChangeItem(final String iotIds, final int mode, final int elecReal, final String nickName, final int status, final int subMode) {
        // With no rows loaded there is nothing to patch, so pushes that arrive before the first
        // page are dropped.
        if (mItems == null || mItems.size() <= 0) {
            return;
        }
        // The loop does not stop at the first hit, so every row whose iotId matches is updated and
        // redrawn on its own.
        for (int i = 0; i < mItems.size(); i++) {
            DeviceListBean item = mItems.get(i);
            //mqtt推送过来的iotId和list比较
            if (iotIds.contains(item.getIotId())) {
                // -1 means "leave unchanged" for the numeric fields, and "" does the same for the
                // nickname. For example, a status push calls with (-1, -1, "", value, -1), so only
                // the status changes.
                if (mode != -1) {
                    item.setMode(mode);
                }
                if(subMode!=-1){
                    item.setSubMode(subMode);
                }
                if (elecReal != -1) {
                    item.setElecReal(elecReal);
                }
                if (!"".equals(nickName)) {
                    item.setNickName(nickName);
                }
                if (status != -1) {
                    item.setStatus(status);
                }
                // Redraws only the changed position instead of the whole list.
                mMultiTypeAdapter.notifyItemChanged(i);
            }
        }
    }

    //根据产品key获取昵称，做弹窗
    private String findNickname(String key) {
        // Returns the nickname of the first row with this product key. Several robots can share a
        // key, so later matches are ignored; "" comes back when nothing matches.
        if (mItems != null) {
            for (DeviceListBean item : mItems) {
                if (item.getProductKey().equals(key)) {
                    return item.getNickName();
                }
            }
        }
        return "";
    }


    //获取每隔设备的运行状况
    private void genarateData(DeviceListBean item) {

        // Reads one device's properties over HTTPS. Failures are ignored, and only a 200 response
        // is applied, on the UI thread. The item's fields are changed but no adapter notification
        // is sent from here.
        AliApi.getPropertiesByHttps(item.getIotId(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (ioTResponse.getCode() == 200) {
                    final Object data = ioTResponse.getData();
                    Activity activity = getActivity();
                    // A detached fragment or an empty payload ends the update, because
                    // runOnUiThread needs an activity.
                    if (activity == null || data == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Gson gson = new Gson();
                                // The payload is turned into text and bound to DataBean. Any
                                // exception in the block below is caught and printed, leaving the
                                // item partly updated.
                                DataBean dataBean = gson.fromJson(String.valueOf(data), DataBean.class);
                                //同步昵称
                                if (dataBean != null) {
                                    DataBean.NicknameBean nickname = dataBean.getNickname();
                                    if (nickname != null) {
                                        String nickName = nickname.getValue();
                                        // An empty cloud nickname falls back to the name the item
                                        // already holds, so a blank property never wipes the local
                                        // name.
                                        if ("".equals(nickName)) {
                                            nickName = item.getNickName();
                                        }
                                        item.setNickName(nickName);
                                        // For rows with owned == 1, the item's nickname may be
                                        // written back to the device's Nickname property under the
                                        // condition below; that call's callbacks ignore the
                                        // result.
                                        if (item.getOwned() == 1) {
                                            String nickName1 = item.getNickName();
                                            if (!nickName.equals(nickName1) && !"".equals(nickName1) && nickName1 != null) {
                                                AliApi.setRobotProperty("Nickname", nickName1, item.getIotId(), new IoTCallback() {
                                                    @Override
                                                    public void onFailure(IoTRequest ioTRequest, Exception e) {

                                                    }

                                                    @Override
                                                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                                                    }
                                                });
                                            }
                                        } else {
                                            // For other rows, a nickname that differs from the
                                            // item's is sent through setDeviceNickName with no
                                            // callback.
                                            if (!nickName.equals(item.getNickName())) {
                                                if ("".equals(nickName)) {
                                                    AliApi.setDeviceNickName(item.getIotId(), item.getNickName(), null);
                                                } else {
                                                    AliApi.setDeviceNickName(item.getIotId(), nickName, null);
                                                }
                                            }
                                        }

                                    } else {
                                        // Without a Nickname property, the device name becomes the
                                        // displayed nickname.
                                        item.setNickName(item.getDeviceName());
                                    }
                                    SweepStatus sweepStatus = DeviceStatusUtils.getSweepStatus(dataBean);
                                    //获取mapid
                                    SweepMap sweepMap = DeviceStatusUtils.getSweepMap(dataBean);
                                    // A missing map resets mapId to 0, so the row does not keep a
                                    // stale map id.
                                    if (sweepMap != null) {
                                        item.setMapId(sweepMap.getMapId());
                                    } else {
                                        item.setMapId(0);
                                    }
                                    // Battery and mode are refreshed only when the item's status
                                    // is 1; otherwise the row keeps its previous values.
                                    if (item.getStatus() == 1) {
                                        int elecReal = sweepStatus.getElecReal();
                                        item.setElecReal(elecReal);
                                        DataBean.WorkModeBean workMode = dataBean.getWorkMode();
                                        DataBean.SubModeBean subMode = dataBean.getSubMode();
                                        if (workMode != null) {
                                            // An absent sub-mode is stored as -1, the same
                                            // "unknown" value findChangeItem uses.
                                            int subMode1 = -1;
                                            if(null != subMode){
                                                subMode1 = subMode.getValue();
                                            }
                                            int value = workMode.getValue();
                                            item.setSubMode(subMode1);

                                            String s = DeviceStatusUtils.getModeByStatusNum(value, subMode1,activity);
                                            // Only work mode 2 marks the row as sweeping; every
                                            // other value, 16 included, clears it. Example: mode 2
                                            // with no sub-mode gives subMode -1, the label from
                                            // getModeByStatusNum(2, -1, activity), and sweeping
                                            // true.
                                            if (value == 2) {
                                                item.setSweeping(true);
                                            } else if (value == 16) {
                                                item.setSweeping(false);
                                            } else {
                                                item.setSweeping(false);
                                            }
                                            item.setModeStr(s);
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

    }


    /**
     * 获取设备列表
     */
    private void getDeviceList() {
        // Requests page pageNum with a page size of 10. Both callbacks leave the response thread
        // for the UI thread and give up if the fragment is detached.
        AliApi.listBindingByAccount(pageNum, 10, "APP", "GATEWAY", null, new IoTCallback() {

            @Override
            public void onFailure(final IoTRequest ioTRequest, final Exception e) {
                Activity activity = getActivity();
                if (activity==null){
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed page rolls the counter back so the next load-more asks for the
                        // same page again. For example, a failed move from page 2 to 3 leaves
                        // pageNum at 2; page 1 is never taken below 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        // Checked against null because the callback can arrive after the views are
                        // unbound; the spinners are stopped in both callbacks.
                        if (refresh != null) {
                            refresh.finishRefresh();
                            refresh.finishLoadmore();
                        }
                    }
                });


            }

            @Override
            public void onResponse(final IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                Activity activity = getActivity();
                if (activity==null){
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refresh != null) {
                            refresh.finishRefresh();
                            refresh.finishLoadmore();
                        }
                        if (ioTResponse.getCode() == 200) {

                            try {
                                Object data = ioTResponse.getData();
                                Logutils.e(ioTRequest.getPath() + "===========" + data);
                                // Expects an org.json object holding a "data" array. Any other
                                // shape throws, and the catch below swallows it, leaving the list
                                // unchanged.
                                JSONObject jsonObject = (JSONObject) data;
                                JSONArray data1 = jsonObject.getJSONArray("data");
                                List<DeviceListBean> deviceListBeans = JSON.parseArray(new StringBuffer(data1.toString()).toString(), DeviceListBean.class);

                                if (deviceListBeans != null && deviceListBeans.size() > 0) {
                                    refresh.setVisibility(View.VISIBLE);
                                    addDeviceRl.setVisibility(View.GONE);
                                    // Page 1 replaces the list; later pages are added to what is
                                    // already there.
                                    if (pageNum == 1) {
                                        mItems.clear();
                                    }
                                    // Walking the page backwards and inserting each item at index
                                    // 0 puts the page at the front in its own order. Existing
                                    // [A,B] plus page [C,D] gives [D,A,B], then [C,D,A,B].
                                    for (int i = deviceListBeans.size() - 1; i >= 0; i--) {
                                        DeviceListBean deviceListBean = deviceListBeans.get(i);
                                        mItems.add(0, deviceListBean);
                                    }
                                    mMultiTypeAdapter.setDatas(mItems);
                                    // A page shorter than 10 is treated as the last one and
                                    // load-more is turned off; the "no more" toast is only shown
                                    // past page 1. A full page of 10 keeps load-more on even if
                                    // nothing follows.
                                    if (deviceListBeans.size() < 10) {
                                        if (pageNum != 1) {
                                            toast(getString(R.string.sweep_record_no_more));

                                        }
                                        refresh.setEnableLoadmore(false);
                                    } else {
                                        refresh.setEnableLoadmore(true);
                                    }
                                } else if (pageNum == 1) {
                                    // An empty first page hides the list and shows the add-device
                                    // panel.
                                    refresh.setVisibility(View.GONE);
                                    addDeviceRl.setVisibility(View.VISIBLE);
                                } else {
                                    // An empty later page turns off load-more and leaves pageNum
                                    // at that page number.
                                    refresh.setEnableLoadmore(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (ioTResponse.getCode() == 401) {
                            // 401 sends the user back to the login screen; any other non-200 code
                            // shows the server's localized message.
                            Logout.exit2Login(getActivity(), false);
                        } else {
                            toast(ioTResponse.getLocalizedMsg());
                        }
                    }
                });


            }
        });
    }

    /**
     * Fetches a product's description at most once per key; a key that is already cached does
     * nothing. The response is stored under the productKey found inside its own "profile" object,
     * not under the argument.
     */
    private void getErrorCode(String productKey, String deviceName) {
        if (mTables.containsKey(productKey)) {

        } else {
            AliApi.getByProducyKey(productKey, deviceName, new IoTCallback() {

                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {

                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                    if (ioTResponse.getCode() == 200) {
                        Object data = ioTResponse.getData();
                        mJson = String.valueOf(data);
                        JsonParser parser = new JsonParser();

                        JsonObject object = parser.parse(mJson).getAsJsonObject();
                        JsonElement profile = object.get("profile");
                        if (profile != null) {
                            JsonObject profileJsonArray = profile.getAsJsonObject();
                            JsonElement productKey = profileJsonArray.get("productKey");
                            if (productKey != null) {
                                String productKey1 = productKey.getAsString();
                                // Only the first JSON stored for a key is kept, so a second
                                // concurrent response does not replace it.
                                if (mTables.containsKey(productKey1)) {

                                } else {
                                    mTables.put(productKey1, mJson);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Position 0 looks up the event code and position 1 the error code; any other position, or a
     * code of "0", gives "". On a cache miss it starts getErrorCode and returns "", so a text can
     * only appear on a later call. Example: position 1 with error code 3 finds the entry with
     * identifier "Error" and returns outputData[0].dataType.specs["3"].
     */
    private String getMsgByCode(EventBean eventBean, int position) {
        EventBean.ValueBean value = eventBean.getValue();
        String productKey = eventBean.getProductKey();
        String code = "";
        if (position == 0) {
            code = value.getEventCode() + "";
        } else if (position == 1) {
            code = value.getErrorCode() + "";
        }

        if ("0".equals(code)) {
            return "";
        }
        mJson = mTables.get(productKey);
        if (mJson != null) {
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(mJson).getAsJsonObject();
            JsonArray events = object.getAsJsonArray("events");
            if (events != null) {
                // Returns from the first entry whose identifier matches the position; later
                // entries are never read.
                for (JsonElement jsonElement : events) {
                    JsonObject p = jsonElement.getAsJsonObject();
                    JsonElement identifier = p.get("identifier");
                    if (position == 0) {
                        if ("Event".equals(identifier.getAsString())) {
                            JsonArray outputData = p.getAsJsonArray("outputData");
                            JsonElement jsonElement1 = outputData.get(0);
                            JsonObject asJsonObject = jsonElement1.getAsJsonObject();
                            JsonObject dataType = asJsonObject.get("dataType").getAsJsonObject();
                            JsonObject specs = dataType.get("specs").getAsJsonObject();
                            String errorMsg = specs.get(code).getAsString();
                            Logutils.e("error====" + errorMsg);
                            return errorMsg;
                        }
                    } else if (position == 1) {
                        if ("Error".equals(identifier.getAsString())) {
                            JsonArray outputData = p.getAsJsonArray("outputData");
                            JsonElement jsonElement1 = outputData.get(0);
                            JsonObject asJsonObject = jsonElement1.getAsJsonObject();
                            JsonObject dataType = asJsonObject.get("dataType").getAsJsonObject();
                            JsonObject specs = dataType.get("specs").getAsJsonObject();
                            String errorMsg = specs.get(code).getAsString();
                            Logutils.e("error====" + errorMsg);
                            return errorMsg;
                        }
                    }
                }
            }
        } else {
            getErrorCode(productKey, eventBean.getDeviceName());

        }
        return "";
    }

    /**
     * Shows a non-empty message as a toast, with the robot's nickname in front as "name:message"
     * when one is found by product key. It then posts a sticky MessageBean with show set, so an
     * EventBus subscriber that registers later still gets the latest one.
     */
    private void parseMsgCode(EventBean eventBean, int position) {
        String msgByCode = getMsgByCode(eventBean, position);
        if (!"".equals(msgByCode)) {
            String nickname = findNickname(eventBean.getProductKey());
            if (nickname != null && !"".equals(nickname)) {
                msgByCode = nickname + ":" + msgByCode;
            }
            ToastUtils.show(msgByCode);
            MessageBean messageBean = new MessageBean();
            messageBean.setIotId(eventBean.getIotId());
            messageBean.setShow(true);
            Logutils.e("event===" + messageBean);
            EventBus.getDefault().postSticky(messageBean);
        }
    }


    /**
     * 解析mqtt推过来的消息
     */
    private void parseTopicData() {
        // Each call creates and connects a new listener. shouldHandle returns true, so every
        // downstream topic reaches onCommand, which picks the branch by the first matching topic
        // substring.
        mRegisterStateLisenter = new RegisterStateLisenter();
        mRegisterStateLisenter.appConnect(new IMobileDownstreamListener() {
            @Override
            public boolean shouldHandle(String s) {
                return true;
            }

            @Override
            public void onCommand(String s, String s1) {
                // 回调消息通知 订阅的topic内容
                // s = Topic:/sys/xxxxxx/test1
                // s1 = String:{"id":"2221509433339560389","version":"1.0","sys":{},"params":{"productKey":"a1VvCzP****"},"method":"thing.service.test_service"}
                if (s == null) {
                    return;
                }
                Logutils.e("RobotListFragment====s=" + s + "===s1==" + s1);
                if (s.contains("/thing/properties")) {
                    //完成局部刷新设别模式，电量
                    JsonObject object = new JsonParser().parse(s1).getAsJsonObject();
                    JsonElement iotIdE = object.get("iotId");
                    JsonElement items = object.get("items");
                    if (items != null) {
                        Gson gson = new Gson();
                        DataBean dataBean = gson.fromJson(String.valueOf(items), DataBean.class);
                        if (dataBean != null) {
                            DataBean.WorkModeBean workMode = dataBean.getWorkMode();
                            DataBean.BatteryStateBean batteryState = dataBean.getBatteryState();
                            DataBean.NicknameBean nickname = dataBean.getNickname();
                            DataBean.SubModeBean subMode = dataBean.getSubMode();

                            // Needs the iotId and at least one of work mode, battery or nickname;
                            // a push carrying only a sub-mode is ignored. Example: WorkMode 2 and
                            // BatteryState 80 lead to findChangeItem(iotId, 2, 80, "", -1, subMode
                            // or -1).
                            if ((workMode != null || batteryState != null || nickname != null) && iotIdE != null) {
                                int mode = -1;
                                if(workMode!=null){
                                    mode = workMode.getValue();
                                }
                                int  subMode1 = -1;
                                if(subMode!=null){
                                    subMode1 = subMode.getValue();
                                }

                                int power = -1;
                                if (batteryState != null) {
                                    power = batteryState.getValue();
                                }
                                String name = "";
                                if (nickname != null) {
                                    name = nickname.getValue();
                                }
                                findChangeItem(iotIdE.getAsString(), mode, power, name, -1,subMode1);
                            }

                        }

                    }
                } else if (s.contains("/_thing/event/notify")) {
                    /**
                     * sys : {"ack":0}
                     * method : thing.event.property.post
                     * version : 1.0
                     * timestamp : 1560326855363
                     * value : {"operation":"Unbind"}
                     */
                    JsonElement parse = new JsonParser().parse(s1);
                    // Only an "Unbind" operation reloads the list from page 1; other notify
                    // payloads are ignored.
                    if (parse != null) {
                        JsonObject object = parse.getAsJsonObject();
                        JsonElement value = object.get("value");
                        if (value != null) {
                            JsonObject asJsonObject = value.getAsJsonObject();
                            JsonElement operation = asJsonObject.get("operation");
                            if (operation != null && "Unbind".equals(operation.getAsString())) {
                                setRefresh();
                            }
                        }
                    }

                } else if (s.contains("/thing/status")) {
                    // Online-state pushes change only the status field of the matching rows.
                    DeviceOnlineBean deviceOnlineBean = new Gson().fromJson(s1, DeviceOnlineBean.class);
                    if (deviceOnlineBean != null) {
                        DeviceOnlineBean.StatusBean status = deviceOnlineBean.getStatus();
                        if (status != null) {
                            int value = status.getValue();
                            findChangeItem(deviceOnlineBean.getIotId(), -1, -1, "", value,-1);
                        }

                    }

                } else if (s.contains("/thing/events")) {

                }

            }
        });
    }

    /**
     * The scan result comes back in onActivityResult under REQUEST_QR.
     */
    private void toScan() {
        startActivityForResult(new Intent(getActivity(), CaptureActivity.class), REQUEST_QR);

    }


    @Override
    public void initListener(View rootView, Bundle saveInstance) {
        // Status bar settings; dark mode follows the app's default night mode. setUserVisibleHint
        // repeats the same chain when the page becomes visible.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .fullScreen(true)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .autoDarkModeEnable(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarEnable(false)
                .init();
        mUserData = MyApplication.getInstance().getUserData();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMultiTypeAdapter = new DeviceListAdapter(getActivity(), mItems);
        // Set before setAdapter, since RecyclerView does not allow stable ids to be changed once
        // the adapter has observers.
        mMultiTypeAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mMultiTypeAdapter);
        mGlideUtils = new GlideUtils();
        refresh.setRefreshHeader(new MyClassicsHeader(getActivity()));
        // Load-more raises the page before fetching; pull-to-refresh goes back to page 1.
        // getDeviceList undoes the raise if the request fails.
        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                pageNum++;
                getDeviceList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                pageNum = 1;
                getDeviceList();
            }
        });
        // Registers the downstream listener for the life of the view; onDestroyView disconnects
        // it.
        parseTopicData();
        mTables = new HashMap<>();
    }

    @Override
    public void initView(View rootView, Bundle saveInstance) {
        // 渲染UI
        addContentView(R.layout.fragment_robot_list);
        // initListener uses these bound views, so binding has to happen before it runs.
        unbinder = ButterKnife.bind(this, rootView);
    }

    /**
     * Only "uploadAvatarFile" is handled. Its data is the new avatar URL, which is shown, stored
     * in the user data and saved to shared preferences; other tags do nothing here.
     */
    @Override
    public <T> void onDataReceived(T data, String tag) {
        super.onDataReceived(data, tag);
        switch (tag) {
            case "uploadAvatarFile":
                if (data != null) {
                    ToastUtils.show(R.string.account_change_avatar_success);
                    String avatarUrl = (String) data;
                    new GlideUtils().setImagePic(this, avatarUrl, userImageIv);
                    mUserData.setAvatar(avatarUrl);
                    mUserData.saveToSharePreferences(getActivity());
                }
                break;
        }
    }

    /**
     * Only logs; the scanner is not opened.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void onCameraPermissionDenied() {
        Logutils.e("need====" + " OnPermissionDenied=====");

        WriteLogUtil.getInstance().testWrite(this.getClass().getName() + "：@OnPermissionDenied");

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picked image URI is turned into a file path through the MediaStore DATA column,
        // compressed, and uploaded; the upload result arrives in onDataReceived.
        if (requestCode == REQUEST_CHOOSE_PICTURE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            if (uri == null) {
                ToastUtils.show(R.string.account_change_avatar_illegal);
                return;
            }

            String[] filePaths = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(uri, filePaths, null, null, null);
            if (cursor == null) {
                ToastUtils.show(R.string.account_change_avatar_illegal);
                return;
            }
            int index = cursor.getColumnIndex(filePaths[0]);
            // The path stays null when the column is missing or the cursor is empty. compressImage
            // then receives null, and a null file shows the "illegal" toast.
            String filePath = index >= 0 && cursor.moveToFirst() ? cursor.getString(index) : null;
            cursor.close();


            MainManager mainManager = new MainManager();
            File file = mainManager.compressImage(filePath);
            if (file != null) {
                request(UserDataApiManager.uploadAvatarFile(mUserData.getUserId(), file));
            } else {
                ToastUtils.show(R.string.account_change_avatar_illegal);
                return;
            }
        } else if (requestCode == REQUEST_QR && resultCode == Activity.RESULT_OK) {
            // The scanned text under the "result" extra is sent to scanBindByShareQrCode; on 200
            // the list reloads from page 1, otherwise the server's message is shown.
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            String scanResult = bundle.getString("result");
            Logutils.e("scanResult===" + scanResult);
            AliApi.scanBindByShareQrCode("", scanResult, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {

                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                    if (ioTResponse.getCode() == 200) {
                        pageNum = 1;
                        getDeviceList();
                    } else {
                        ToastUtils.show(ioTResponse.getLocalizedMsg());
                    }
                }
            });
        }
    }

    @OnClick({R.id.main_robot_add, R.id.user_image_iv, R.id.add_device_tv, R.id.main_robot_add_scan})
    @Override
    public void onClick(View v) {
        // Repeated taps within the guard's window are ignored, so screens are not opened twice.
        if (CheckFastDoubleClick.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.main_robot_add:
            case R.id.add_device_tv:
                startActivity(new Intent(getActivity(), ProductListActivity.class));
                break;
            case R.id.user_image_iv:
                startActivity(new Intent(getActivity(), AccountManageActivity.class));
                break;
            case R.id.main_robot_add_scan:
                // 8888 is the default returned when no camera result has been stored. Unless a
                // grant has been stored, the tap goes through the permission dispatcher; after a
                // stored grant, the scanner opens directly.
                int permiss = SharePreferencesUtils.getInt(Manifest.permission.CAMERA, 8888);
                if (permiss != PackageManager.PERMISSION_GRANTED) {
                    RobotListFragmentPermissionsDispatcher.proceedWithCameraPermission(this);
                } else {
                    toScan();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the views and stops listening for pushes; any running refresh or load-more
        // animation is ended if the layout is still referenced.
        unbinder.unbind();
        mRegisterStateLisenter.appDisconnect();
        if (refresh != null) {
            refresh.finishLoadmore();
            refresh.finishRefresh();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WriteLogUtil.getInstance().testWrite(this.getClass().getName() + "：@onRequestPermissionsResult");

        // The dispatcher routes the result to scanWithCameraPermission, onCameraPermissionDenied
        // or onCameraPermissionNeverAskAgain. The first grant result is then stored under the
        // CAMERA key whatever the request code, and onClick reads it to skip the dispatcher once a
        // grant is stored.
        RobotListFragmentPermissionsDispatcher.handleRequestPermissionsResult(this, requestCode, grantResults);
        if (grantResults.length > 0) {
            SharePreferencesUtils.putInt(Manifest.permission.CAMERA, grantResults[0]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume redraws the header from the stored user data and reloads the list from page
        // 1.
        mGlideUtils.setImagePic(this, mUserData.getAvatar(), userImageIv);
        mainRobotTitle.setText(mUserData.getNickName());
        setRefresh();
    }

    /**
     * Null checks let callers use this before the views are bound or after they are unbound.
     */
    public void setAvatarAndNickName(String avatarUrl, String nickName) {
        //修改头像或者昵称，主动更新
        if (userImageIv != null && mGlideUtils != null) {
            mGlideUtils.setImagePic(this, avatarUrl, userImageIv);
        }
        if (mainRobotTitle != null) {
            mainRobotTitle.setText(nickName);
        }

    }

    /**
     * Reloads from page 1; used by onResume and by the unbind push.
     */
    public void setRefresh() {
        pageNum = 1;
        getDeviceList();
    }

    /**
     * Does nothing until initListener has created the adapter, or when name is null.
     */
    public void setRobotName(RobotNickName name) {
        //更新列表中的机器人昵称
        if (name != null) {
            if (mMultiTypeAdapter != null) {
                mMultiTypeAdapter.setNickName(name);
            }
        }
    }


    /**
     * Reapplies the status bar settings each time the page becomes visible, and only while
     * attached to an activity.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logutils.e("setUserVisibleHint：" + isVisibleToUser);
        if (isVisibleToUser) {
            Activity context = getActivity();
            if (context != null) {
                //重新设置状态栏属性
                ImmersionBar.with(this)
                        .keyboardEnable(true)
                        .fullScreen(true)
                        .statusBarColor(R.color.white)
                        .fitsSystemWindows(true)
                        .autoDarkModeEnable(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
                        .statusBarDarkFont(true, 0.2f)
                        .navigationBarEnable(false)
                        .init();
            }
        }
    }


    /**
     * Called by the dispatcher once the camera permission is granted; opens the scanner.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void scanWithCameraPermission() {

        Logutils.e("need====" + " NeedsPermission=====");
        toScan();
        WriteLogUtil.getInstance().testWrite(this.getClass().getName() + "：@NeedsPermission");

    }

    /**
     * Only logs, so after "never ask again" a tap on scan opens nothing.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void onCameraPermissionNeverAskAgain() {
        Logutils.e("need====" + " OnNeverAskAgain=====");

        WriteLogUtil.getInstance().testWrite(this.getClass().getName() + "：@OnNeverAskAgain");

    }
}
