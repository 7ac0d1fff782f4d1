/*
 * Binds each robot entry of a multitype list to a row. Tapping the row opens the device homepage,
 * and the sweep button sends start or pause commands. Every bind also starts an asynchronous
 * property fetch through a PanelDevice. Its callback runs on the UI thread, fills in the name,
 * battery, status and button look, and writes the map id, sub mode and sweeping flag back into the
 * DeviceListBean. The button handler reads those fields, so what a tap does depends on the last
 * property fetch that completed for that item. The callback also syncs the nickname with the cloud
 * in a direction that depends on ownership.
 */
package com.aliyun.iot.ilop.demo.main.multitype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.device.DeviceHander;
import com.aliyun.iot.ilop.demo.device.HomepageActivity;
import com.aliyun.iot.ilop.demo.javabean.DataBean;
import com.aliyun.iot.ilop.demo.javabean.PropertiesBean;
import com.aliyun.iot.ilop.demo.javabean.SweepMap;
import com.aliyun.iot.ilop.demo.javabean.SweepStatus;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.util.DeviceStatusUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.TextViewUtils;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import me.drakeet.multitype.ItemViewBinder;

public class DeviceListViewBinder extends ItemViewBinder<DeviceListBean, DeviceListViewBinder.DeviceViewHolder> {

    /**
     * getProperties casts this to Activity so it can post to the UI thread, so callers must pass
     * an Activity context; it is also used to start HomepageActivity and to read strings, colours
     * and drawables.
     */
    private Context mContext;

    public DeviceListViewBinder(Context context) {
        mContext = context;
    }

    /**
     * Caches the row's views once per inflated layout so that repeated binds of a recycled row
     * skip the findViewById lookups.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView mRobotIconIV;
        public TextView mRobotNameTv;
        public TextView mRobotStatusTv;
        public TextView mRobotChagerTv;
        public TextView totalSweepTv;


        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            mRobotIconIV = itemView.findViewById(R.id.robot_icon_iv);
            mRobotNameTv = itemView.findViewById(R.id.robot_name_tv);
            mRobotStatusTv = itemView.findViewById(R.id.tv_robot_status);
            mRobotChagerTv = itemView.findViewById(R.id.remain_charge_lv);
            totalSweepTv = itemView.findViewById(R.id.total_btn);
        }
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates with the parent's context instead of the supplied inflater, and passes false
        // for attachToRoot because the RecyclerView attaches the row itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_robot_list, parent, false);
        return new DeviceViewHolder(root);
    }

    /**
     * Listeners are set again on every bind so that they capture the item now shown in this
     * recycled holder rather than an earlier one.
     */
    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, @NonNull DeviceListBean item) {
        // 其中第二个参数就是 ItemViewBinder 当中的泛型。
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean from getNewBean is passed as the "device_data" extra, so it must be a
                // type that Intent extras accept.
                Intent intent = new Intent(mContext, HomepageActivity.class);
                intent.putExtra("device_data",item.getNewBean());
                mContext.startActivity(intent);
            }
        });
        // A new PanelDevice is built for each bind, and the row shows its previous or default text
        // until the asynchronous result arrives.
        getProperties(new PanelDevice(item.getIotId()), holder, item);
        holder.totalSweepTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 1 allows a command; any other status just shows the offline toast.
                if (item.getStatus()==1){
                    DeviceHander deviceHander = new DeviceHander();
                    // Choice trace: if sweeping is true, the call is startPauseSweep(id, 1). If
                    // not, sub mode 0 or -1 starts a full sweep on the stored map id, and any
                    // other sub mode calls startPauseSweep(id, 0).
                    if (item.isSweeping()) {
                        deviceHander.startPauseSweep(item.getIotId(), 1);
                    } else {
                        // -1 is the value stored when the SubMode property is missing, and the map
                        // id is 0 when no map was parsed, so a fresh item with no fetched data
                        // takes the full-sweep path.
                        if (item.getSubMode()==0||item.getSubMode()==-1){
                            deviceHander.startTotalSweep(item.getMapId(),item.getIotId());
                        }else {
                            deviceHander.startPauseSweep(item.getIotId(), 0);
                        }

                    }
                }else {
                    ToastUtils.show(R.string.device_offline);
                }
            }
        });

    }

    /**
     * Fetches live properties and turns them into row text and item state; nothing is drawn when
     * the callback reports no property info.
     */
    private void getProperties(PanelDevice panelDevice, DeviceViewHolder holder, DeviceListBean item) {
        panelDevice.getProperties(new IPanelCallback() {
            @Override
            public void onComplete(boolean success, final Object panelPropertyInfo) {
                Activity activity = (Activity) mContext;
                // The success flag is not checked, so a non-null payload is parsed even when
                // success is false.
                if (activity == null || panelPropertyInfo == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The callback object is converted to text with String.valueOf and
                            // parsed as JSON; any exception thrown here or in the view updates
                            // below is caught, which can leave the row half updated.
                            PropertiesBean propertiesBean = new Gson().fromJson(String.valueOf(panelPropertyInfo), PropertiesBean.class);
                            if (propertiesBean == null || propertiesBean.getData() == null) {
                                return;
                            }
                            DataBean.NicknameBean nicknameBean = propertiesBean.getData().getNickname();
                            if (nicknameBean != null) {
                                String nickName = nicknameBean.getValue();
                                // An empty device nickname falls back to the list item's nickname
                                // for display.
                                if ("".equals(nickName)) {
                                    holder.mRobotNameTv.setText(item.getNickName());
                                } else {
                                    holder.mRobotNameTv.setText(nickName);
                                }

                                // When owned is 1, the list nickname wins and is written to the
                                // device's Nickname property if it differs; the outcome is
                                // ignored. For other owners the device value wins through
                                // setDeviceNickName, and the list name is used if the device value
                                // is empty.
                                if (item.getOwned() == 1) {
                                    if (!nickName.equals(item.getNickName())) {
                                        Logutils.e("update===" + item.getNickName());
                                        AliApi.setRobotProperty("Nickname", item.getNickName(), item.getIotId(), new IoTCallback() {
                                            @Override
                                            public void onFailure(IoTRequest ioTRequest, Exception e) {

                                            }

                                            @Override
                                            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                                            }
                                        });
                                    }
                                } else {
                                    if (!nickName.equals(item.getNickName())) {
                                        if ("".equals(nickName)) {
                                            AliApi.setDeviceNickName(item.getIotId(), item.getNickName(), null);
                                        } else {
                                            AliApi.setDeviceNickName(item.getIotId(), nickName, null);
                                        }
                                    }
                                }

                            } else {
                                // With no Nickname property at all, the row shows the device name
                                // instead.
                                holder.mRobotNameTv.setText(item.getDeviceName());
                            }

                            SweepStatus sweepStatus = DeviceStatusUtils.getSweepStatus(propertiesBean.getData());
                            SweepMap map = DeviceStatusUtils.getSweepMap(propertiesBean);
                            // The map id is reset to 0 when no map is found, so a full-sweep tap
                            // never reuses an older map id.
                            if (map != null){
                                item.setMapId(map.getMapId());
                            }else {
                                item.setMapId(0);
                            }
                            if (item.getStatus() == 1) {

                                int batteryValue = sweepStatus.getElecReal();

                                // The label is built from the real-time battery value; for
                                // example, 80 gives the battery string followed by ":80%".
                                holder.mRobotChagerTv.setText(mContext.getString(R.string.homepage_battery) + ":" + batteryValue + "%");

                                DataBean.WorkModeBean workModeBean = propertiesBean.getData().getWorkMode();
                                DataBean.SubModeBean subModeBean = propertiesBean.getData().getSubMode();
                                if (workModeBean != null) {
                                    // -1 marks a missing SubMode property and is stored on the
                                    // item for the button handler.
                                    int subMode = -1;
                                    if (subModeBean != null){
                                        subMode = subModeBean.getValue();
                                    }
                                    int workMode = workModeBean.getValue();
                                    item.setSubMode(subMode);
                                    String workModeName = DeviceStatusUtils.getModeByStatusNum(workMode, subMode, mContext);
                                   // The text colour is reset to white on each bind because the
                                   // mode 16 branch and the offline branch turn it grey, and
                                   // holders are recycled.
                                   holder.totalSweepTv.setTextColor(mContext.getResources().getColor(R.color.white));
                                    //正在扫地
                                    if (workMode == 2) {
                                        // Work mode 2 is treated as sweeping, so the next button
                                        // tap sends startPauseSweep with 1.
                                        item.setSweeping(true);
                                        holder.totalSweepTv.setText(mContext.getString(R.string.pause_sweep));
                                        holder.totalSweepTv.setBackgroundResource(R.drawable.button_pause_background_selector);
                                        TextViewUtils.setTextViewDrawable(mContext, holder.mRobotStatusTv, R.drawable.ali_homepage_sweeping, 0);
                                    } else if (workMode == 16){
                                        item.setSweeping(false);
                                        holder.totalSweepTv.setText(R.string.start_sweep);
                                        holder.mRobotChagerTv.setText(mContext.getString(R.string.homepage_battery) + ":--");
                                        holder.totalSweepTv.setBackgroundResource(R.drawable.button_offline_background_selector);
                                        holder.totalSweepTv.setTextColor(mContext.getResources().getColor(R.color.color_d9d9da));
                                        TextViewUtils.setTextViewDrawable(mContext, holder.mRobotStatusTv, R.drawable.msg_charge_finish, 0);
                                    } else {
                                        item.setSweeping(false);
                                        holder.totalSweepTv.setText(R.string.start_sweep);
                                        holder.totalSweepTv.setBackgroundResource(R.drawable.button_background_selector);
                                        TextViewUtils.setTextViewDrawable(mContext, holder.mRobotStatusTv, R.drawable.msg_charge_finish, 0);
                                    }
                                    holder.mRobotStatusTv.setText(workModeName);
                                }
                            } else {
                                // The offline path leaves the item's sweeping flag and the button
                                // text unchanged; a tap only shows the offline toast, because
                                // status is checked first.
                                holder.mRobotStatusTv.setText(R.string.device_offline);
                                holder.mRobotChagerTv.setText(mContext.getString(R.string.homepage_battery) + ":--");
                                holder.totalSweepTv.setBackgroundResource(R.drawable.button_offline_background_selector);
                                holder.totalSweepTv.setTextColor(mContext.getResources().getColor(R.color.color_d9d9da));
                                TextViewUtils.setTextViewDrawable(mContext, holder.mRobotStatusTv, R.drawable.msg_charge_finish, 0);
                            }
                        } catch (Exception e) {
                            // Failures are printed to the log only, and the row keeps whatever was
                            // set before the exception.
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

}
