/*
 * Binds a list of robot devices to rows showing icon, name, battery, work status and a start/pause
 * button, and sends clean commands when that button is tapped. Each DeviceListBean acts as a
 * cache. While isServer() is false, a bind fetches the device's properties over HTTPS, and
 * parseDatas hands them to updateNickname and updateStates, which draw the row and copy the values
 * into the bean before it is flagged as loaded. Later binds rebuild the property beans from those
 * cached fields instead of fetching again.
 */
package com.aliyun.iot.ilop.demo.main.adapter;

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

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTUIThreadCallback;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.device.DeviceHander;
import com.aliyun.iot.ilop.demo.device.HomepageActivity;
import com.aliyun.iot.ilop.demo.javabean.DataBean;
import com.aliyun.iot.ilop.demo.main.multitype.DeviceListBean;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.util.DeviceStatusUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.TextViewUtils;
import com.aliyun.iot.ilop.demo.util.WriteLogUtil;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {
    private Context mContext;
    private List<DeviceListBean> mDatas;

    public DeviceListAdapter(Context context, List<DeviceListBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DeviceViewHolder holder = new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_robot_list, parent, false));
        return holder;
    }

    @Override
    public int getItemCount() {
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    /**
     * Replaces the whole list and rebinds every row, so rows whose beans are not yet loaded fetch
     * again.
     */
    public void setDatas(List<DeviceListBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Copies a non-empty nickname onto each bean with the same iotId. Only the bean changes; a row
     * shows the new name the next time it is bound, where updateNickname treats it as the stored
     * name.
     */
    public void setNickName(RobotNickName robotNickName) {
        if (null != mDatas) {
            for (DeviceListBean data : mDatas) {
                if (data.getIotId().equals(robotNickName.getIotId())) {
                    String nickName = robotNickName.getNickName();
                    if (!"".equals(nickName)) {
                        data.setNickName(nickName);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        final DeviceListBean deviceBean = mDatas.get(position);
        holder.mRobotChagerTv.setText(mContext.getString(R.string.homepage_battery) + "：");

        // Two specific product keys choose the robot picture; any other key leaves the image view
        // as it is.
        if ("a1ZlkJj6cn3".equals(deviceBean.getProductKey())) {
            holder.mRobotIconIV.setImageResource(R.drawable.pic_t7);
        } else if ("a16fMkmTAYZ".equals(deviceBean.getProductKey())) {
            holder.mRobotIconIV.setImageResource(R.drawable.pic_g11_turbo);
        }


        // Opens the device's home page, passing getNewBean() under the "device_data" extra.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HomepageActivity.class);
                intent.putExtra("device_data", deviceBean.getNewBean());
                mContext.startActivity(intent);
            }
        });

        // Status 1 is online; anything else only shows the offline toast. When sweeping,
        // startPauseSweep is sent with 1. When idle with sub mode 0 or -1 (none cached), a full
        // sweep starts; any other sub mode sends startPauseSweep with 0. The choice reads the
        // bean's cached isSweeping and subMode, which updateStates keeps current.
        holder.totalSweepTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceBean.getStatus() == 1) {
                    DeviceHander deviceHander = new DeviceHander();
                    if (deviceBean.isSweeping()) {
                        deviceHander.startPauseSweep(deviceBean.getIotId(), 1);
                    } else {
                        if (deviceBean.getSubMode() == 0 || deviceBean.getSubMode() == -1) {
                            deviceHander.startTotalSweep(0L, deviceBean.getIotId());

                        } else {//继续
                            deviceHander.startPauseSweep(deviceBean.getIotId(), 0);
                        }
                    }
                } else {
                    ToastUtils.show(R.string.device_offline);
                }

            }
        });

        // A failed call or a code other than 200 changes nothing, so isServer stays false and the
        // next bind tries again.
        if (!deviceBean.isServer()) {
            Logutils.e("getPropertiesByHttps==============");
            AliApi.getPropertiesByHttps(deviceBean.getIotId(), new IoTUIThreadCallback(new IoTCallback() {
                @Override
                public void onFailure(IoTRequest request, Exception e) {

                }

                @Override
                public void onResponse(IoTRequest request, final IoTResponse response) {
                    if (response.getCode() == 200) {
                        final Object data = response.getData();
                        Activity contextActivity = ((Activity) mContext);
                        if (contextActivity != null && data != null) {
                            contextActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The holder may have been recycled for another row while the
                                    // request was in flight; without this check the response would
                                    // paint another device's data into it.
                                    if (holder.getAdapterPosition() != position) {
                                        return;
                                    }
                                    parseDatas(data, holder, deviceBean);
                                }
                            });
                        }
                    }
                }
            }));
        } else {
            // Cached path: the bean's fields are wrapped in the same types the parser produces, so
            // both paths share updateNickname and updateStates. The stored nickname is passed as
            // the new value, so the two names match and usually no remote nickname write follows.
            DataBean.NicknameBean nicknameBean = new DataBean.NicknameBean();
            nicknameBean.setValue(deviceBean.getNickName());
            updateNickname(holder, deviceBean, nicknameBean);
            int elecReal = deviceBean.getElecReal();
            DataBean.BatteryStateBean batteryStateBean = null;
            // -1 marks a field never cached; the bean stays null and updateStates skips that part.
            // Example: elecReal -1 leaves the charge text as it was, while 75 shows "75%".
            if (elecReal != -1) {
                batteryStateBean = new DataBean.BatteryStateBean();
                batteryStateBean.setValue(elecReal);
            }

            int mode = deviceBean.getMode();
            DataBean.WorkModeBean workModeBean = null;
            if (mode != -1) {
                workModeBean = new DataBean.WorkModeBean();
                workModeBean.setValue(mode);
            }

            int subMode = deviceBean.getSubMode();
            DataBean.SubModeBean subModeBean = null;
            if (subMode != -1) {
                subModeBean = new DataBean.SubModeBean();
                subModeBean.setValue(subMode);
            }

            updateStates(holder, deviceBean, batteryStateBean, workModeBean, subModeBean);
        }
    }

    /**
     * Returns the position itself, so an item's id changes whenever it moves in the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Parses the String form of the response with Gson, draws name and state, then marks the bean
     * as loaded. Any exception, such as malformed JSON, is printed and swallowed, leaving the row
     * unchanged and isServer false.
     */
    private void parseDatas(Object data, DeviceViewHolder holder, DeviceListBean deviceBean) {
        try {
            Gson gson = new Gson();
            DataBean mdataBean;
            String json = String.valueOf(data);
            mdataBean = gson.fromJson(json, DataBean.class);
            if (mdataBean != null) {
                updateNickname(holder, deviceBean, mdataBean.getNickname());
                updateStates(holder, deviceBean, mdataBean.getBatteryState(), mdataBean.getWorkMode(), mdataBean.getSubMode());
                deviceBean.setServer(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the name to show from the fetched value and the bean's stored nickname, then syncs one
     * of them back; every remote call ignores its result. Trace: fetched "" with stored "" shows
     * the device name, and fetched "" with stored "Kitchen" shows "Kitchen".
     */
    private void updateNickname(DeviceViewHolder holder, DeviceListBean deviceBean, DataBean.NicknameBean nicknameBean) {
        if (null != nicknameBean) {
            String value = nicknameBean.getValue();
            String oldNickName = deviceBean.getNickName();
            if ("".equals(value)) {
                if ("".equals(oldNickName)) {//都没数据
                    String deviceName = deviceBean.getDeviceName();
                    holder.mRobotNameTv.setText(deviceName);
                } else {//取旧的nickName 并设置给设备
                    holder.mRobotNameTv.setText(oldNickName);

                }
            } else if (value != null && deviceBean.getOwned() == 1 && oldNickName != null && !"".equals(oldNickName)) {
                holder.mRobotNameTv.setText(oldNickName);
            } else {
                // The fetched value becomes both the shown and the stored name; a null value is
                // shown and stored as null.
                holder.mRobotNameTv.setText(value);
                deviceBean.setNickName(value);
            }
            if (deviceBean.getOwned() == 1) {//owned  走设备
                // oldNickName was read before the branch above, so for fetched "A" and stored "B"
                // the stored "B" is written to the robot's Nickname property.
                if (value != null && oldNickName != null && !value.equals(oldNickName) && !"".equals(oldNickName)) {
                    WriteLogUtil.getInstance().writeLog("nickname===" + oldNickName, 11);
                    AliApi.setRobotProperty("Nickname", oldNickName, deviceBean.getIotId(), new IoTCallback() {

                        @Override
                        public void onFailure(IoTRequest request, Exception e) {

                        }

                        @Override
                        public void onResponse(IoTRequest request, IoTResponse response) {

                        }
                    });
                }
                //如果本地的nickname为空，将设备的名字设置给nickname

                if ("".equals(value) && "".equals(oldNickName)) {
                    AliApi.setRobotProperty("Nickname", deviceBean.getDeviceName(), deviceBean.getIotId(), new IoTCallback() {
                        @Override
                        public void onFailure(IoTRequest request, Exception e) {

                        }

                        @Override
                        public void onResponse(IoTRequest request, IoTResponse response) {

                        }
                    });
                }
            } else {//没owned
                // Not owned: a fetched value that differs from the stored name is sent with
                // setDeviceNickName, or the stored name when the fetched value is empty. Example:
                // fetched "A" with stored "B" sends "A", already shown and stored above.
                if (value != null && !value.equals(oldNickName)) {
                    if ("".equals(value)) {
                        AliApi.setDeviceNickName(deviceBean.getIotId(), oldNickName, null);
                    } else {
                        AliApi.setDeviceNickName(deviceBean.getIotId(), value, null);
                    }
                }
            }
        } else {
            // With no nickname property at all, the device name is shown and stored as the
            // nickname.
            String deviceName = deviceBean.getDeviceName();
            holder.mRobotNameTv.setText(deviceName);
            deviceBean.setNickName(deviceName);
        }
    }

    /**
     * Draws battery, button and status for one row and caches each drawn value in the bean, which
     * the sweep button and later cached binds read. Null beans are skipped, so a missing property
     * keeps the row's previous text.
     */
    private void updateStates(DeviceViewHolder holder, DeviceListBean deviceBean, DataBean.BatteryStateBean batteryStateBean, DataBean.WorkModeBean workMode, DataBean.SubModeBean subMode) {
        if (deviceBean.getStatus() == 1) {//上线了
            if (batteryStateBean != null) {
                int elecReal = batteryStateBean.getValue();
                holder.tvChargeValue.setText(elecReal + "%");
                deviceBean.setElecReal(elecReal);
            }
            if (workMode != null) {
                int mode = workMode.getValue();
                // Mode 2 alone marks the robot as sweeping and turns the button into pause. Mode
                // 16 greys the button and replaces the battery text just set with "--", though the
                // bean keeps the battery value. Every other mode shows the normal start button.
                if (mode == 2) {
                    deviceBean.setSweeping(true);
                    holder.totalSweepTv.setText(mContext.getString(R.string.pause_sweep));
                    holder.totalSweepTv.setBackgroundResource(R.drawable.button_pause_background_selector);
                    holder.totalSweepTv.setTextColor(mContext.getResources().getColor(R.color.white1));
                } else if (mode == 16) {
                    deviceBean.setSweeping(false);
                    holder.tvChargeValue.setText("--");
                    holder.totalSweepTv.setText(R.string.start_sweep);
                    holder.totalSweepTv.setBackgroundResource(R.drawable.button_offline_background_selector);
                    holder.totalSweepTv.setTextColor(mContext.getResources().getColor(R.color.color_C7C6C8));
                } else {
                    deviceBean.setSweeping(false);
                    holder.totalSweepTv.setText(R.string.start_sweep);
                    holder.totalSweepTv.setBackgroundResource(R.drawable.button_background_selector);
                    holder.totalSweepTv.setTextColor(mContext.getResources().getColor(R.color.color_2B2721));

                }
                // Modes 3 and 14 share one icon, 13 and 15 another, 11 has its own, and every
                // other mode uses the cleaning icon.
                switch (mode) {
                    case 3:
                    case 14:
                        TextViewUtils.setTextViewDrawable(mContext, holder.mRobotStatusTv, R.drawable.icon_charge_finish, 0);
                        break;

                    case 13:
                    case 15:
                        TextViewUtils.setTextViewDrawable(mContext, holder.mRobotStatusTv, R.drawable.icon_recharge, 0);
                        break;
                    case 11:
                        TextViewUtils.setTextViewDrawable(mContext, holder.mRobotStatusTv, R.drawable.icon_clean_error, 0);
                        break;
                    default:
                        TextViewUtils.setTextViewDrawable(mContext, holder.mRobotStatusTv, R.drawable.icon_cleaning, 0);
                        break;
                }
                // The status text comes from DeviceStatusUtils for the mode and sub mode pair;
                // without a sub mode the text and the bean's subMode stay as before.
                if (subMode != null) {
                    int subModeValue = subMode.getValue();
                    String modeByStatusNum = DeviceStatusUtils.getModeByStatusNum(mode, subModeValue, mContext);
                    holder.mRobotStatusTv.setText(modeByStatusNum);
                    deviceBean.setSubMode(subModeValue);
                }
                deviceBean.setMode(mode);
            }
        } else {//未上线
            // Offline rows keep their button text but grey the button, blank the battery and use
            // the cleaning icon.
            holder.mRobotStatusTv.setText(R.string.device_offline);
            holder.tvChargeValue.setText("--");
            holder.totalSweepTv.setBackgroundResource(R.drawable.button_offline_background_selector);
            holder.totalSweepTv.setTextColor(mContext.getResources().getColor(R.color.color_C7C6C8));
            TextViewUtils.setTextViewDrawable(mContext, holder.mRobotStatusTv, R.drawable.icon_cleaning, 0);
        }
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView mRobotIconIV;
        public TextView mRobotChagerTv, mRobotStatusTv, mRobotNameTv;
        public TextView totalSweepTv, tvChargeValue;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            mRobotIconIV = itemView.findViewById(R.id.robot_icon_iv);
            mRobotNameTv = itemView.findViewById(R.id.robot_name_tv);
            mRobotStatusTv = itemView.findViewById(R.id.tv_robot_status);
            mRobotChagerTv = itemView.findViewById(R.id.remain_charge_lv);
            totalSweepTv = itemView.findViewById(R.id.total_btn);
            tvChargeValue = itemView.findViewById(R.id.tv_charge_value);
        }
    }

}
