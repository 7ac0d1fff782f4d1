/*
 * Manages the cleaning device's stored maps. The device has three slots, and the screen also shows
 * the map the device is using now. A one-time HTTPS read of all device properties in getDatas sets
 * the first state. Later changes come as pushed property messages from a PanelDevice subscription,
 * and handleDownData applies them on the UI thread. Both paths turn each slot's JSON into a
 * SweepMap, copy in names and update times from the multi-map info records, and rebuild mDatas
 * from mSlotMaps. Create, save, use, delete and rename requests go through AliApi.operateMap, and
 * their responses are checked only for error codes. The list changes only when the device pushes
 * new slot properties.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.BaseRecyclerView.IRvItemListener;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.pop.IPopuClickLisenter;
import com.aliyun.iot.ilop.demo.base.pop.MultiMapPop;
import com.aliyun.iot.ilop.demo.base.pop.NicknamePop;
import com.aliyun.iot.ilop.demo.base.sweep.AutoSweepMapSurfaceView;
import com.aliyun.iot.ilop.demo.base.sweep.OnSweepMapSurfaceViewWrap;
import com.aliyun.iot.ilop.demo.javabean.DataBean;
import com.aliyun.iot.ilop.demo.javabean.MultiMapInfoBean;
import com.aliyun.iot.ilop.demo.javabean.SweepMap;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.morefunction.adapter.MultiMapAdapter;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.util.DeviceStatusUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 多地图管理界面
 */

public class LocalMultiMapActivity extends BaseActivity {
    @BindView(R.id.bottom_rl)
    public RelativeLayout bottomRl;
    @BindView(R.id.save_map_iv)
    public TextView saveMapBtn;
    @BindView(R.id.flayout_map)
    public FrameLayout flayoutMap;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Number of map slots on the device. It sizes mSlotMaps, decides whether a save needs the
     * overwrite picker, and hides the bottom bar once that many maps are listed.
     */
    private final int MAP_NUM_MAX = 3;
    private MultiMapAdapter mAdapter;
    /**
     * List the adapter displays, rebuilt by setSlotMap. Index i is the i-th filled slot, not slot
     * i. With slots [A, empty, C] it holds [A, C].
     */
    private ArrayList<SweepMap> mDatas;
    /**
     * The map in each device slot, null for an empty one. mDatas lists the filled slots in order.
     */
    private final SweepMap[] mSlotMaps = new SweepMap[MAP_NUM_MAX];
    private NicknamePop mNicknamePop;
    /**
     * Map the device is currently using, decoded from properties; it may be null. Its id marks the
     * current row in the adapter and decides whether saving can skip the overwrite picker.
     */
    private SweepMap mSweepMap;
    private AutoSweepMapSurfaceView mSweepMapSurfaceView;
    private UserData mUserData;
    /**
     * Raw multi-map info property from the last message that carried it; parseMapInfo turns it
     * into mMultiMapInfoBeans.
     */
    private DataBean.MultiMapsInfoBean mMultiMapsInfo;
    /**
     * Name and update-time records keyed by map id. parseMapInfo replaces them wholesale, and
     * setMapInfoOf reads them.
     */
    private ArrayList<MultiMapInfoBean> mMultiMapInfoBeans = new ArrayList<>();
    @Override
    public void initData(Bundle savedInstanceState) {
        mUserData = MyApplication.getInstance().getUserData();
        mDatas = new ArrayList<>();
        mAdapter = new MultiMapAdapter(mDatas, this);
        mAdapter.setIRvItemListener(new IRvItemListener() {
            @Override
            public void onItemClick(View view, Object o) {
                // Adapter items are SweepMap objects, so the cast holds for every row click.
                SweepMap item = (SweepMap) o;
                switch (view.getId()){
                    case R.id.edit_map_name:
                        // The rename popup is seeded with the map's current tag.
                        mNicknamePop = new NicknamePop(LocalMultiMapActivity.this,item.getTag());
                        mNicknamePop.setIPopuClickLisenter(new IPopuClickLisenter() {
                            @Override
                            public void onClick(View view) {
                                int ViewId= view.getId();
                                if (ViewId == R.id.confirm) {
                                    String nickName=mNicknamePop.getNickName();
                                    // An empty name sends no request, so a confirm with a blank
                                    // field changes nothing on the device.
                                    if (!"".equals(nickName)) {
                                        editMapNameOf(item.getMapID(),nickName);
                                    }
                                }
                            }
                        });
                        // Touching outside does not close the popup; only its own buttons or Back
                        // do.
                        new XPopup.Builder(LocalMultiMapActivity.this)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(true)
                                .asCustom(mNicknamePop)

                                .show();
                        break;
                    case R.id.local_use_btn:
                        useLocalMapOf(item.getMapID());
                        break;
                    case R.id.local_delete_btn:
                        // The whole item is passed, but only its map id goes into the delete
                        // request.
                        deleteLocalMapOf(item);
                        break;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        // The HTTPS load starts before the subscription below, so pushes that arrive afterwards
        // overwrite whatever it filled in.
        getDatas();
        // Event source for the device currently selected in the user data. Its events are not
        // filtered by topic here; handleDownData does that.
        PanelDevice localLisenter = new PanelDevice(mUserData.getNowSn());
        localLisenter.subAllEvents(new IPanelEventCallback() {
            @Override
            public void onNotify(String s, final String topic, Object o) {
                // The payload is cast to a String, so a push of any other type throws here.
                final String data = (String) o;
                Logutils.e("LocalMultiMapActivity==topic===" + topic + "===data===" + data);
                // handleDownData touches views and the adapter, so each event is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleDownData(topic, data);
                    }
                });
            }
        }, new IPanelCallback() {
            @Override
            public void onComplete(boolean bSuc, @Nullable Object o) {
                String data = (String) o;
                // The subscription result is only logged; a failed subscription is neither retried
                // nor shown to the user.
                Logutils.e("localLisenter==bSuc===" + bSuc + "===data===" + data);
            }
        });
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitle(getString(R.string.local_multi_manager));
        addContentLayout(R.layout.activity_local_multi_map);
        ButterKnife.bind(this);
        mSweepMapSurfaceView = new AutoSweepMapSurfaceView(this);
        // Only the first colour is given; the other two are passed as null.
        mSweepMapSurfaceView.setMapColors(getResources().getString(R.string.map_white), null, null);
        // The listener overrides nothing, so it only keeps the wrapper's default callbacks.
        mSweepMapSurfaceView.setOnSurfaceCreatedListener(new OnSweepMapSurfaceViewWrap() {

        });
        flayoutMap.addView(mSweepMapSurfaceView);
        mSweepMapSurfaceView.setDispatchTag(true);
    }



    @OnClick({R.id.add_multi_map, R.id.save_map_iv})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.add_multi_map:
                // The progress dialog stays up until the callback ends it: onFailure dismisses it
                // directly, and handleResponseError dismisses it on every response.
                showLoadingProgress();
                // Create request with no parameters; the new map appears only when the device
                // pushes its slot data.
                AliApi.operateMap(mUserData.getNowSn(), "create", null, new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        dismissLoadingProgress();
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        handleResponseError(ioTResponse);
                    }
                });
                break;
            case R.id.save_map_iv:
                // Nothing is saved before a current map has been decoded, either before the first
                // load or when none was decoded.
                if(mSweepMap==null){
                    return;
                }
                // If the current map's id is already listed, the save goes back to its own slot
                // and no overwrite choice is needed. Example: listed ids 1, 2, 3 with current id 2
                // saves at once with no mapId.
                int saveMapId=mSweepMap.getMapId();
                boolean shouldSave=false;
                for(SweepMap bean:mDatas){
                    if(bean.getMapID()==saveMapId){
                        shouldSave=true;
                        break;
                    }
                }
                if (mDatas.size() < MAP_NUM_MAX||shouldSave) {
                    // -1 tells saveMapToDevice to leave out mapId, so the request carries only the
                    // type.
                    saveMapToDevice(-1);
                } else {
                    // all slots are taken: let the user pick the map to overwrite
                    MultiMapPop multiMapPop = new MultiMapPop(this);
                    multiMapPop.setIPopuClickLisenter(new IPopuClickLisenter() {
                        @Override
                        public void onClick(View view) {
                            multiMapPop.dismiss();
                            // If the click comes from any view other than the three rows, mapId
                            // stays 0 and is sent as is.
                            int mapId = 0;
                            switch (view.getId()) {
                                case R.id.tv_00:
                                    // Here all three slots are filled, because this branch runs
                                    // only when mDatas holds MAP_NUM_MAX maps. So list index 0, 1
                                    // or 2 equals slot 0, 1 or 2.
                                    mapId = mDatas.get(0).getMapID();
                                    break;
                                case R.id.tv_01:
                                    mapId = mDatas.get(1).getMapID();
                                    break;
                                case R.id.tv_02:
                                    mapId = mDatas.get(2).getMapID();
                                    break;
                            }
                            saveMapToDevice(mapId);
                        }
                    });
                    new XPopup.Builder(this)
                            .hasShadowBg(true)
                            .asCustom(multiMapPop)
                            .show();
                }
                break;
        }
    }

    /**
     * 从返回的数据获取地图信息
     */
    private void getDatas() {
        // Initial load: reads all device properties once. Slots 0, 1 and 2 are listed in that
        // order and empty slots are skipped. A failed request leaves the list empty.
        AliApi.getPropertiesByHttps(mUserData.getNowSn(), new IoTCallback() {

            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse response) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only HTTP 200 is parsed; any other code shows the response's localized
                        // message and leaves the screen empty.
                        if (response.getCode() == 200) {
                            Object object = response.getData();
                            String data = String.valueOf(object);
                            DataBean dataBean = new Gson().fromJson(data, DataBean.class);
                            if (dataBean != null) {

                                // Current map from the same properties. If it is null, the surface
                                // still receives null and no row is marked current.
                                mSweepMap = DeviceStatusUtils.getSweepMap(dataBean);
                                mSweepMapSurfaceView.setSweepMap(mSweepMap);
                                if(mSweepMap!=null){
                                    mAdapter.setCurMapId(mSweepMap.getMapId());
                                }
                                // Map info is parsed before the slots so that setMapInfoOf can
                                // find each slot map's tag and update time.
                                mMultiMapsInfo = dataBean.getMultiMapsInfo();
                                parseMapInfo();

                                DataBean.MultiMapData0Bean multiMapData0Bean = dataBean.getMultiMapData0();
                                DataBean.MultiMapData1Bean multiMapData1Bean = dataBean.getMultiMapData1();
                                DataBean.MultiMapData2Bean multiMapData2Bean = dataBean.getMultiMapData2();
                                if (multiMapData0Bean != null) {
                                    // A slot's JSON is the first entry of its property value list.
                                    // Text that decodes to null, such as "" or "[]", leaves the
                                    // slot empty.
                                    String json = multiMapData0Bean.getValue().get(0);
                                    SweepMap map = getSweepMapFromJson(json);
                                    if(map!=null){
                                        setMapInfoOf(map);
                                        setSlotMap(0, map);
                                    }

                                }
                                if (multiMapData1Bean != null) {
                                    String json = multiMapData1Bean.getValue().get(0);
                                    SweepMap map = getSweepMapFromJson(json);
                                    if(map!=null){
                                        setMapInfoOf(map);
                                        setSlotMap(1, map);
                                    }
                                }
                                if (multiMapData2Bean != null) {
                                    String json = multiMapData2Bean.getValue().get(0);
                                    SweepMap map = getSweepMapFromJson(json);
                                    if(map!=null){
                                        setMapInfoOf(map);
                                        setSlotMap(2, map);
                                    }
                                }
                                // Hands the rebuilt list to the adapter, refreshing the rows.
                                mAdapter.setSweepMaps(mDatas);

                                // The bottom bar is hidden while every slot is filled and shown
                                // otherwise.
                                if(mDatas.size()>=MAP_NUM_MAX){
                                    bottomRl.setVisibility(View.GONE);
                                }else{
                                    bottomRl.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            ToastUtils.show(response.getLocalizedMsg());
                        }
                    }
                });
            }
        });
    }
    @Override
    public void handleDownData(String topic, String data) {
        JsonElement jsonElementTemp = null;
        JsonObject jsonObjectTemp = null;


        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(data);

        jsonObjectTemp = jsonElement.getAsJsonObject();
        jsonElementTemp = jsonObjectTemp.get("iotId");
        if (jsonElementTemp != null) {
            String iotId = jsonElementTemp.getAsString();
            if (iotId.equals(MyApplication.getInstance().getUserData().getNowSn())) {
                if (topic.contains("/thing/properties")) {
                    // The "items" object has the same property layout as the HTTPS response, so
                    // the same DataBean parse is reused.
                    jsonElementTemp = jsonObjectTemp.get("items");


                    DataBean dataBean = new Gson().fromJson(String.valueOf(jsonElementTemp), DataBean.class);
                    if (dataBean != null) {

                        // The current map and its row mark are updated only when the message
                        // carries the map-send property.
                        if (dataBean.getDevMapSend() != null) {
                            mSweepMap = DeviceStatusUtils.getSweepMap(dataBean);
                            mSweepMapSurfaceView.setSweepMap(mSweepMap);
                            if(mSweepMap!=null){
                                mAdapter.setCurMapId(mSweepMap.getMapId());
                            }
                        }

                        DataBean.MultiMapsInfoBean data0Bean = dataBean.getMultiMapsInfo();
                        if (data0Bean != null) {
                            mMultiMapsInfo = data0Bean;
                            // New info records are applied to the listed maps. The loop runs
                            // min(records, listed maps) times, and each map is matched by id, not
                            // by index. Example: 2 records and 3 listed maps refreshes only the
                            // first two listed maps.
                            parseMapInfo();
                            if(mMultiMapInfoBeans!=null&&mDatas!=null){
                                for(int i=0;i<mMultiMapInfoBeans.size();i++){
                                    if(i<mDatas.size()){
                                        setMapInfoOf(mDatas.get(i));
                                    }
                                }
                            }

                            // Redraws rows so that changed names and times show even when no slot
                            // data came with this message.
                            mAdapter.notifyDataSetChanged();
                        }


                        // A decoded map fills its slot and an empty payload empties it; the list
                        // shows the filled slots in order. A slot absent from the message leaves
                        // the list untouched.
                        DataBean.MultiMapData0Bean data1Bean = dataBean.getMultiMapData0();
                        if (data1Bean != null) {

                            // A null value list leaves the slot as it was, but the progress is
                            // still dismissed and the adapter is still refreshed.
                            List<String> valueList = data1Bean.getValue();
                            SweepMap rxStatus=null;
                            if (valueList != null) {
                                String json = valueList.get(0);
                                 rxStatus=getSweepMapFromJson(json);
                                if(rxStatus!=null){
                                    setMapInfoOf(rxStatus);
                                    setSlotMap(0, rxStatus);
                                }
                                else{
                                    // Slot data that decodes to null, for example an empty string
                                    // or "[]", clears slot 0 and removes its row.
                                    setSlotMap(0, null);
                                }
                            }


                            Logutils.e("multiMap===0==" + mDatas.size() + "");
                            // A slot push is treated as the device's answer to a pending
                            // operation, so any progress still shown is dismissed.
                            dismissLoadingProgress();
                            mAdapter.setSweepMaps(mDatas);
                        }
                        DataBean.MultiMapData1Bean data2Bean = dataBean.getMultiMapData1();

                        if (data2Bean != null) {

                            // Same handling as slot 0, applied to slot 1.
                            List<String> valueList = data2Bean.getValue();
                            SweepMap rxStatus=null;
                            if (valueList != null) {
                                String json = valueList.get(0);
                                rxStatus=getSweepMapFromJson(json);
                                if(rxStatus!=null){
                                    setMapInfoOf(rxStatus);
                                    setSlotMap(1, rxStatus);
                                }else{
                                    setSlotMap(1, null);
                                }
                            }

                            dismissLoadingProgress();
                            Logutils.e("multiMap===1==" + mDatas.size() + "");
                            mAdapter.setSweepMaps( mDatas);
                        }


                        DataBean.MultiMapData2Bean data3Bean = dataBean.getMultiMapData2();
                        if (data3Bean != null) {

                            // Same handling as slot 0, applied to slot 2.
                            List<String> valueList = data3Bean.getValue();
                            SweepMap rxStatus=null;
                            if (valueList != null) {
                                String json = valueList.get(0);
                                rxStatus=getSweepMapFromJson(json);
                                if(rxStatus!=null){
                                    setMapInfoOf(rxStatus);
                                    setSlotMap(2, rxStatus);
                                }else{
                                    setSlotMap(2, null);
                                }
                            }

                            Logutils.e("multiMap===2==" + mDatas.size() + "");
                            dismissLoadingProgress();
                            mAdapter.setSweepMaps( mDatas);
                        }
                        // Bar visibility is recomputed after every properties message, whether or
                        // not it carried slot data.
                        if(mDatas.size()>=MAP_NUM_MAX){
                            bottomRl.setVisibility(View.GONE);
                        }else{
                            bottomRl.setVisibility(View.VISIBLE);
                        }
                    }
                }


            }


        }

    }
    /**
     * Puts a slot's map (null empties the slot) and lists the filled slots in slot order.
     */
    private void setSlotMap(int slot, SweepMap map) {
        // Slot must be 0 to 2. Example: slots [A, empty, C] give mDatas [A, C]; setSlotMap(1, B)
        // then gives [A, B, C], and setSlotMap(0, null) gives [B, C].
        mSlotMaps[slot] = map;
        mDatas.clear();
        for (SweepMap slotMap : mSlotMaps) {
            if (slotMap != null) {
                mDatas.add(slotMap);
            }
        }
    }

    /**
     * Copies tag and update time from the first info record whose id equals the map's id. If no
     * record matches, the map keeps its own values.
     */
    private void setMapInfoOf(SweepMap map){
        for(MultiMapInfoBean mapInfoBean:mMultiMapInfoBeans){
            if(mapInfoBean.getMapId()==map.getMapID()) {
                map.setTag(mapInfoBean.getTag());
                map.setUpdateTime(mapInfoBean.getUpdateTime());
                break;
            }
        }

    }
    /**
     * Empty text or "[]" stands for an empty slot and returns null. Otherwise the text must be a
     * JSON object, and its "data" member is converted to a SweepMap by SocketPackageManager.
     */
    private SweepMap getSweepMapFromJson(String json){
        SweepMap map=null;
        if("".equals(json)||"[]".equals(json)){
            return null;

        }
        JsonParser mapParser = new JsonParser();
        JsonElement mapElement = mapParser.parse(json);
        JsonObject mapData = mapElement.getAsJsonObject();
        map = SocketPackageManager.responseDataToObject(mapData.get("data"), SweepMap.class);
        return map;

    }
    /**
     * Dismisses the progress first on every response. For HTTP 200, the body's inner "code"
     * decides the outcome: 0 shows nothing, and any other value is shown in a toast. Other HTTP
     * codes show the localized message.
     */
    private void handleResponseError(IoTResponse ioTResponse) {
        dismissLoadingProgress();
        if (ioTResponse.getCode() == 200) {
            Object object = ioTResponse.getData();
            String data = String.valueOf(object);
            JsonParser mapParser = new JsonParser();
            JsonElement mapElement = mapParser.parse(data);
            int code = mapElement.getAsJsonObject().get("code").getAsInt();

            Logutils.e("datas===" + code);
            if (code != 0) {
                ToastUtils.show("错误码：" + code);
            }

        } else {
            ToastUtils.show(ioTResponse.getLocalizedMsg());
        }
    }
    private void useLocalMapOf(int  mapId) {
        // Parameters are built as a map and serialized to a JSON string with fastjson, which
        // operateMap sends as the operation's parameters.
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("type", "local");
        hashMap.put("mapId", mapId);
        showLoadingProgress();
        // Switches the device to the given stored map; "local" is the map type sent in the
        // request.
        AliApi.operateMap(mUserData.getNowSn(), "setMap", JSON.toJSONString(hashMap), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                dismissLoadingProgress();
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                handleResponseError(response);
            }
        });
    }
    private void deleteLocalMapOf(SweepMap sweepMap) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("type", "local");
        hashMap.put("mapId", sweepMap.getMapID());
        showLoadingProgress();
        // Deletion is confirmed only when the device pushes the emptied slot, which removes the
        // row.
        AliApi.operateMap(mUserData.getNowSn(), "delete", JSON.toJSONString(hashMap), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                dismissLoadingProgress();
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                handleResponseError(response);
            }
        });
    }

    private void editMapNameOf(int  mapId, String  mapName) {
        HashMap<String,Object> hashMap = new HashMap<>();
        // The new name goes in "tag", the same field parseMapInfo later reads back into the info
        // records.
        hashMap.put("tag", mapName);
        hashMap.put("mapId", mapId);
        showLoadingProgress();
        AliApi.operateMap(mUserData.getNowSn(), "setMapInfo", JSON.toJSONString(hashMap), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                dismissLoadingProgress();
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                handleResponseError(response);
            }
        });
    }

    /**
     * Saves the current map on the device. A mapId of -1 omits the field; any other value is sent
     * and names the stored map the save targets.
     */
    private void saveMapToDevice(int  mapId){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("type", "local");
        if(mapId!=-1){
            hashMap.put("mapId", mapId);
        }
        showLoadingProgress();
        AliApi.operateMap(mUserData.getNowSn(), "save", JSON.toJSONString(hashMap), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                dismissLoadingProgress();
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                handleResponseError(response);
            }
        });

    }
    /**
     * Reads the first value entry as JSON of the form {"maps":[{"mapId","tag","updateTime"},
     * ...]}. Missing info, an empty value list, or a missing "maps" member returns early and keeps
     * the previous records.
     */
    private void parseMapInfo(){
      if(mMultiMapsInfo==null){
          return;
      }
       List<String> value= mMultiMapsInfo.getValue();
       if(value==null||value.size()==0){
           return;
       }
        String date= value.get(0);
        JsonParser mapParser = new JsonParser();
        JsonElement mapElement = mapParser.parse(date);
        // Text that is not a JSON object is skipped, and the old records stay.
        if (mapElement != null && mapElement.isJsonObject() && mapElement.getAsJsonObject() != null) {
            JsonObject mapObject = mapElement.getAsJsonObject();
            JsonElement mapArray= mapObject.get("maps");
            if(mapArray==null){
              return;
            }
            JsonArray jsonArray=mapArray.getAsJsonArray();
            if(jsonArray==null){
                return;
            }
            // Records are cleared only after a "maps" array is found, so each successful parse
            // replaces the whole set.
            mMultiMapInfoBeans.clear();
            for (JsonElement element : jsonArray) {
                MultiMapInfoBean bean=new MultiMapInfoBean();
                // Each entry must carry mapId, tag and updateTime; updateTime is read as an int.
                int mapId=element.getAsJsonObject().get("mapId").getAsInt();
                String tag=element.getAsJsonObject().get("tag").getAsString();
                int updateTime=element.getAsJsonObject().get("updateTime").getAsInt();
                bean.setMapId(mapId);
                bean.setTag(tag);
                bean.setUpdateTime(updateTime);
                mMultiMapInfoBeans.add(bean);
            }
        }


    }
}
