/*
 * Turns property payloads from the IoT panel SDK into the app's sweeping-robot models: a status
 * object, a map, paths and area lists. The two panel methods create a PanelDevice, wait for its
 * asynchronous init, fetch properties, and hand the result to a DeviceInterface callback. The
 * other methods read a DataBean or PropertiesBean directly. updateSweepStaus and reset2Zero treat
 * -1 (and null for references) as "not set": the first copies only set fields into an older
 * status, the second replaces unset values with 0 or "". paserSweepPath is the one synchronized
 * method; it Base64-decodes a packet, checks its header, LZ4-decompresses it and rebuilds points
 * from x/y offsets.
 */
package com.aliyun.iot.ilop.demo.util;

import android.content.Context;
import android.graphics.Point;
import android.util.Base64;
import android.util.Log;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.device.CurPathHeaderBean;
import com.aliyun.iot.ilop.demo.javabean.AppFuncBean;
import com.aliyun.iot.ilop.demo.javabean.DataBean;
import com.aliyun.iot.ilop.demo.javabean.PropertiesBean;
import com.aliyun.iot.ilop.demo.javabean.SweepArea;
import com.aliyun.iot.ilop.demo.javabean.SweepMap;
import com.aliyun.iot.ilop.demo.javabean.SweepPath;
import com.aliyun.iot.ilop.demo.javabean.SweepStatus;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.jpountz.lz4.LZ4Factory;
import net.jpountz.lz4.LZ4SafeDecompressor;

/**
 * Holds no fields; every method is static, so callers never instantiate it.
 */
public class DeviceStatusUtils {
    /**
     * 接口静态回调匿名内部类
     */
    public static interface DeviceInterface {
        /**
         * The runtime type of the argument depends on the caller: getPanelDevice passes a
         * PropertiesBean (possibly null), getPanelDeviceStatus passes a SweepStatus.
         */
        void callback(final Object propertiesBean);
    }

    /**
     * 初始化面板设备，获取属性后以 PropertiesBean 回调
     */
    public static void getPanelDevice(String productKey, Context context, final DeviceInterface deviceInterface) {

        // A fresh PanelDevice is built on every call and is kept alive only by the callbacks
        // below, so each call repeats the full init before any properties are read.
        final PanelDevice panelDevice = new PanelDevice(productKey);

        // init completes asynchronously; properties are requested only from inside this callback,
        // after init reports success. If init fails, deviceInterface is never called, so callers
        // must not wait on it unconditionally.
        panelDevice.init(context, new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, final Object object) {
                Logutils.e("panelDevice init--------" + isSuccess);
                if (isSuccess) {
                    // 屏设备
                    panelDevice.getProperties(new IPanelCallback() {
                        @Override
                        public void onComplete(boolean isSuccess, Object object) {
                            PropertiesBean bean;
                            // The isSuccess flag of getProperties is not consulted, so whatever
                            // object arrives is parsed. String.valueOf turns a null object into
                            // the text "null", which Gson parses to a null bean, and that null is
                            // passed to the callback.
                            bean = new Gson().fromJson(String.valueOf(object), PropertiesBean.class);
                            deviceInterface.callback(bean);
                        }
                    });
                }

            }
        });

    }

    /**
     * 初始化面板设备，获取属性后解析为 SweepStatus 回调
     */
    public static void getPanelDeviceStatus(String productKey, Context context, final DeviceInterface deviceInterface) {

        final PanelDevice panelDevice = new PanelDevice(productKey);

        panelDevice.init(context, new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, final Object object) {
                if (isSuccess) {
                    // 屏设备
                    panelDevice.getProperties(new IPanelCallback() {
                        @Override
                        public void onComplete(boolean isSuccess, Object object) {

                            Logutils.e("panelDevice init--------" + object);
                            // Same parsing as getPanelDevice, but a null bean or a bean without
                            // data ends the chain silently: the callback fires only when there is
                            // a DataBean to convert.
                            PropertiesBean sb = new Gson().fromJson(String.valueOf(object), PropertiesBean.class);
                            DataBean dataBean = sb == null ? null : sb.getData();
                            if (dataBean != null) {
                                // getSweepStatus never returns null, so the callback here always
                                // receives a SweepStatus instance.
                                SweepStatus sweepStatus = DeviceStatusUtils.getSweepStatus(dataBean);
                                deviceInterface.callback(sweepStatus);
                            }
                        }
                    });
                }

            }
        });

    }

    /**
     * Reads the first string of devMapSend, parses it as a SocketResponse envelope, then parses
     * the envelope's data as a SweepMap. The result is null when the bean, its data or the
     * envelope is missing, when the list is empty, or when the map is too small. The value list of
     * devMapSend must be non-null, because size() is called on it without a check.
     */
    public static SweepMap getSweepMap(PropertiesBean bean) {
        SweepMap sweepMap = null;
        if (bean != null && bean.getData() != null && bean.getData() != null) {
            DataBean.DevMapSendBean devMapBean = bean.getData().getDevMapSend();
            if (devMapBean != null && devMapBean.getValue().size() > 0) {
                String map = devMapBean.getValue().get(0);
                Logutils.e("map===" + map);
                SocketResponse socketResponse = SocketPackageManager.responseJsonToObject(map, SocketResponse.class);
                if (socketResponse != null) {
                    SweepMap result = SocketPackageManager.responseDataToObject(socketResponse.getData(), SweepMap.class);
                    // 宽高都不超过20的地图不采用
                    if (result == null || result.getWidth() > 20 || result.getHeight() > 20) {
                        sweepMap = result;
                    }
                }
            } else {
                // Reached only for a missing bean or an empty list; the log shows 0 for the
                // missing case.
                Log.i("测试", "devMapSend大小:" + (devMapBean == null ? 0 : devMapBean.getValue().size()));
            }
        }
        return sweepMap;
    }

    /**
     * 解析设备属性，模式以字符串表示
     *
     * @param dataBean
     */
    public static SweepStatus getSweepStatus(DataBean dataBean) {
        // Always returns a new instance, even for a null dataBean. Every property whose bean is
        // absent is left with whatever value the SweepStatus constructor gives it, so only
        // properties present in this payload are overwritten.
        SweepStatus sweepStatus = new SweepStatus();
        if (dataBean != null) {
            DataBean.CleanRunTimeBean cleanRunTime = dataBean.getCleanRunTime();
            if (cleanRunTime != null) {
                sweepStatus.setCleanTime(cleanRunTime.getValue()); //本次运行时间
            }
            DataBean.BatteryStateBean batteryState = dataBean.getBatteryState();
            if (batteryState != null) {
                sweepStatus.setElecReal(batteryState.getValue()); // 电量
            }
            DataBean.CleanAreasBean cleanAreas = dataBean.getCleanAreas();
            if (cleanAreas != null) {
                sweepStatus.setCleanArea(cleanAreas.getValue());//本次清理面积

            }
            DataBean.TotalCleanAreasBean totalCleanAreas = dataBean.getTotalCleanAreas();
            if (totalCleanAreas != null) {
                sweepStatus.setAllArea(totalCleanAreas.getValue());//累计清理面积

            }
            DataBean.TotalCleanTimesBean totalCleanTimes = dataBean.getTotalCleanTimes();
            if (totalCleanTimes != null) {
                sweepStatus.setAllTime(totalCleanTimes.getValue());//累计运行时间

            }
            DataBean.RunTimesBean runTimes = dataBean.getRunTimes();
            if (runTimes != null) {
                sweepStatus.setRunTimes(runTimes.getValue());//运行次数

            }
            DataBean.WindPowerBean windPower = dataBean.getWindPower();
            if (windPower != null) {
                sweepStatus.setWindPower(windPower.getValue());//风力

            }
            DataBean.RobotPosBean robotPos = dataBean.getRobotPos();
            if (robotPos != null) {
                // The position list must hold at least three numbers: x at index 0, y at index 1
                // and the heading angle at index 2. A shorter list throws
                // IndexOutOfBoundsException. setPoint follows setPos here in the same order as in
                // updateSweepStaus.
                sweepStatus.setPos(new int[]{robotPos.getValue().get(0), (robotPos.getValue().get(1))});
                sweepStatus.setPoint();
                sweepStatus.setPhi(robotPos.getValue().get(2));

            }
            DataBean.VolBean vol = dataBean.getVol();
            if (vol != null) {
                sweepStatus.setVol(vol.getValue());//音量

            }
            DataBean.WaterBean water = dataBean.getWater();
            if (water != null) {
                sweepStatus.setWater(water.getValue());//拖地

            }
            DataBean.LedSwitchBean ledSwitch = dataBean.getLedSwitch();
            if (ledSwitch != null) {
                sweepStatus.setLed(ledSwitch.getValue());//Led

            }
            DataBean.WIFIAPBSSIDBean wifiAPBSSIDBean = dataBean.getWIFI_AP_BSSID();
            if (wifiAPBSSIDBean != null) {
                sweepStatus.setWIFI_AP_BSSID(wifiAPBSSIDBean.getValue());//WiFi Mac BSSID

            }
            DataBean.WiFIRSSIBean wiFIRSSIBean = dataBean.getWiFI_RSSI();
            if (wiFIRSSIBean != null) {
                sweepStatus.setWiFI_RSSI(wiFIRSSIBean.getValue());//WiFI 信号强度RSSI
            }
            DataBean.MACAddressBean mACAddressBean = dataBean.getMACAddress();
            if (mACAddressBean != null) {

                sweepStatus.setMACAddress(mACAddressBean.getValue());
            }
            DataBean.WiFIChannelBean wiFIChannelBean = dataBean.getWIFI_Channel();
            if (wiFIChannelBean != null) {

                sweepStatus.setWIFI_Channel(wiFIChannelBean.getValue());
            }
            DataBean.WiFISNRBean wiFISNRBean = dataBean.getWiFI_SNR();
            if (wiFISNRBean != null) {

                sweepStatus.setWiFI_SNR(wiFISNRBean.getValue());
            }
            DataBean.WiFIIPBean wiFIIPBean = dataBean.getWiFI_IP();
            if (wiFIIPBean != null) {

                sweepStatus.setWiFI_IP(wiFIIPBean.getValue());
            }
            DataBean.WiFIBandBean wiFIBandBean = dataBean.getWIFI_Band();
            if (wiFIBandBean != null) {

                sweepStatus.setWIFI_Band(wiFIBandBean.getValue());
            }
            DataBean.McuVersionBean mcuVersionBean = dataBean.getMcuVersion();
            if (mcuVersionBean != null) {

                sweepStatus.setMcuVersion(mcuVersionBean.getValue());
            }
            DataBean.GitCntBean gitCntBean = dataBean.getGitCnt();
            if (gitCntBean != null) {

                sweepStatus.setGitCnt(gitCntBean.getValue());
            }
            DataBean.SensorTimeBean sensorTimeBean = dataBean.getSensorTime();
            if (sensorTimeBean != null) {

                sweepStatus.setSensorTime(sensorTimeBean.getValue());
            }
            DataBean.MainBrushTimeBean mainBrushTimeBean = dataBean.getMainBrushTime();
            if (mainBrushTimeBean != null) {

                sweepStatus.setMainBrushTime(mainBrushTimeBean.getValue());
            }
            DataBean.SideBrushTimeBean sideBrushTimeBean = dataBean.getSideBrushTime();
            if (sideBrushTimeBean != null) {

                sweepStatus.setSideBrushTime(sideBrushTimeBean.getValue());
            }
            DataBean.FilterTimeBean filterTimeBean = dataBean.getFilterTime();
            if (filterTimeBean != null) {

                sweepStatus.setFilterTime(filterTimeBean.getValue());
            }
            DataBean.TimeTacticsBean timeTacticsBean = dataBean.getTimeTactics();
            if (timeTacticsBean != null) {
                // The schedule property (timeTactics) is stored in the appointStr field.
                sweepStatus.setAppointStr(timeTacticsBean.getValue());
            }
            DataBean.DustFreqBean dustFreqBean = dataBean.getDustFreq();
            if (dustFreqBean != null) {
                sweepStatus.setDustCenterFreq(dustFreqBean.getValue());
            }

            DataBean.WorkstationTypeBean workstationTypeBean = dataBean.getWorkstationType();
            if (workstationTypeBean != null) {
                sweepStatus.setWorkstationType(workstationTypeBean.getValue());
            }
            DataBean.MopBean mopBean = dataBean.getMop();
            if (mopBean != null) {
                sweepStatus.setMop(mopBean.getValue());
            }

            // Turns the numeric work mode into the string key that the rest of the app compares
            // against. For example, 13 becomes "backcharge" and 0 becomes "idle". Any code not
            // listed, such as 1, yields "", which is non-null, so updateSweepStaus will still copy
            // it over an older mode.
            DataBean.WorkModeBean workModeBean = dataBean.getWorkMode();
            if (workModeBean != null) {
                String mode = "";
                // These numeric codes are the same ones that getModeByStatusNum turns into
                // localized display text.
                int t = workModeBean.getValue();
                switch (t) {
                    case 17:
                        mode = "rfctrl";//远程控制模式
                        break;
                    case 2:
                        mode = "sweep";//扫地模式
                        break;
                    case 10:
                        mode = "pause";//暂停
                        break;
                    case 11:
                        mode = "fault";//故障
                        break;
                    case 0:
                        mode = "idle";//空闲
                        break;
                    case 3:
                        mode = "charge";//充电
                        break;
                    case 12:
                        mode = "dormant";//休眠
                        break;
                    case 13:
                        mode = "backcharge";//回充
                        break;
                    case 14:
                        mode = "fullcharge";//充满
                        break;
                    case 15:
                        mode = "findchargerpause";//找充电座暂停
                        break;
                    case 16:
                        mode = "shutdown";//关机
                        break;
                    default:
                        mode = "";
                        break;
                }
                sweepStatus.setMode(mode);
            }
            // Sub-mode 0 becomes the literal text "null", which is different from the "" given for
            // unknown codes and from a Java null. All three cases are therefore distinguishable
            // downstream.
            DataBean.SubModeBean subModeBean = dataBean.getSubMode();
            if (subModeBean != null) {
                String spritMode = "";
                int t = subModeBean.getValue();
                switch (t) {
                    case 1:
                        spritMode = "total";//全局清扫
                        break;
                    case 2:
                        spritMode = "area";//区域
                        break;
                    case 3:
                        spritMode = "curpoint";//沿边
                        break;
                    case 4:
                        spritMode = "point";//点扫
                        break;
                    case 5:
                        spritMode = "smart_total";//智能全局
                        break;
                    case 6:
                        spritMode = "smart_area";//智能区域
                        break;
                    case 0:
                        spritMode = "null";
                        break;
                    default:
                        spritMode = "";
                        break;
                }
                sweepStatus.setSubMode(spritMode);
            }

        }

        return sweepStatus;

    }

    /**
     * Works like getSweepMap, reading pathSend's first entry through the same SocketResponse
     * envelope, but applies no size filter. The value list must be non-null. Null comes back when
     * there is nothing to parse.
     */
    public static SweepPath getSweepPath(PropertiesBean bean) {

        SweepPath path = null;
        if (bean != null && bean.getData() != null && bean.getData() != null) {

            DataBean.PathSendBean pathSendBean = bean.getData().getPathSend();
            if (pathSendBean != null && pathSendBean.getValue().size() > 0) {
                //解析
                String cb = pathSendBean.getValue().get(0);
                SocketResponse socketResponse = SocketPackageManager.responseJsonToObject(cb, SocketResponse.class);
                path = socketResponse == null ? null : SocketPackageManager.responseDataToObject(socketResponse.getData(), SweepPath.class);
            }
        }

        return path;
    }


    /**
     * Merges a partial status into oldStatus in place and returns that same object. Every listed
     * field of newStatus that is not -1 (or not null) overwrites oldStatus. Fields this method
     * does not touch, such as runTimes, RSSI, SNR, channel and the brush, filter and sensor times,
     * keep whatever oldStatus holds. A null newStatus returns oldStatus unchanged. Otherwise
     * oldStatus must be non-null.
     */
    public static SweepStatus updateSweepStaus(SweepStatus oldStatus, SweepStatus newStatus) {
        if (newStatus != null) {
            int[] pos = newStatus.getPos();
            // The position array and the derived point are updated together, so the two always
            // describe the same location.
            if (pos != null) {
                oldStatus.setPos(pos);
                oldStatus.setPoint();
            }
            // phi is a float compared with the int -1, so only an exact -1.0 counts as unset.
            float center = newStatus.getPhi();
            if (center != -1) {
                oldStatus.setPhi(center);
            }
            int elec = newStatus.getElec();
            if (elec != -1) {
                oldStatus.setElec(elec);
            }
            int elec_re = newStatus.getElecReal();
            if (elec_re != -1) {
                oldStatus.setElecReal(elec_re);
            }
            int cleanarea = newStatus.getCleanArea();
            if (cleanarea != -1) {
                oldStatus.setCleanArea(cleanarea);
            }
            int allarea = newStatus.getAllArea();
            if (allarea != -1) {
                oldStatus.setAllArea(allarea);
            }
            int cleantime = newStatus.getCleanTime();
            if (cleantime != -1) {
                oldStatus.setCleanTime(cleantime);
            }
            int alltime = newStatus.getAllTime();
            if (alltime != -1) {
                oldStatus.setAllTime(alltime);
            }
            String mode = newStatus.getMode();
            if (mode != null) {
                oldStatus.setMode(mode);
            }
            String spritMode = newStatus.getSubMode();
            if (spritMode != null) {
                oldStatus.setSubMode(spritMode);
            }
            int windpower = newStatus.getWindPower();
            if (windpower != -1) {
                oldStatus.setWindPower(windpower);
            }
            String worknoisy = newStatus.getWorkNoisy();
            if (worknoisy != null) {
                oldStatus.setWorkNoisy(worknoisy);
            }
            int vol = newStatus.getVol();
            if (vol != -1) {
                oldStatus.setVol(vol);
            }
            int led = newStatus.getLed();
            if (led != -1) {
                oldStatus.setLed(led);
            }
            int dustCenterFreq = newStatus.getDustCenterFreq();
            if (dustCenterFreq != -1) {
                oldStatus.setDustCenterFreq(dustCenterFreq);
            }
            int wStationType = newStatus.getWorkstationType();
            if (wStationType != -1) {
                oldStatus.setWorkstationType(wStationType);
            }
            String sn = newStatus.getSn();
            if (sn != null) {
                oldStatus.setSn(sn);
            }
            // The timestamp is a long but uses the same -1 marker as the int fields.
            long timeStamp = newStatus.getTimeStamp();
            if (timeStamp != -1) {
                oldStatus.setTimeStamp(timeStamp);
            }
            int[] errorstate = newStatus.getErrorState();
            if (errorstate != null) {
                oldStatus.setErrorState(errorstate);
            }
            String bssid = newStatus.getWIFI_AP_BSSID();
            if (bssid != null) {

                oldStatus.setWIFI_AP_BSSID(bssid);
            }
            String ipAddress = newStatus.getWiFI_IP();
            if (ipAddress != null) {

                oldStatus.setWiFI_IP(ipAddress);
            }
            String macAddress = newStatus.getMACAddress();
            if (macAddress != null) {

                oldStatus.setMACAddress(macAddress);
            }
            String bandWidth = newStatus.getWIFI_Band();
            if (bandWidth != null) {

                oldStatus.setWIFI_Band(bandWidth);
            }
            String mcuVersion = newStatus.getMcuVersion();
            if (mcuVersion != null) {

                oldStatus.setMcuVersion(mcuVersion);
            }

            int gitCnt = newStatus.getGitCnt();
            if (gitCnt != -1) {

                oldStatus.setGitCnt(gitCnt);
            }
            String appoint = newStatus.getAppointStr();
            if (appoint != null) {

                oldStatus.setAppointStr(appoint);
            }

            int water = newStatus.getWater();
            if (water != -1) {

                oldStatus.setWater(water);
            }
            int mop = newStatus.getMop();
            if (mop != -1) {

                oldStatus.setMop(mop);
            }

            // Unlike the fields above, the four update flags are copied unconditionally, so a
            // false in newStatus clears a true in oldStatus.
            oldStatus.setHasUpdateVol(newStatus.isHasUpdateVol());
            oldStatus.setHasUpdateLed(newStatus.isHasUpdateLed());
            oldStatus.setHasUpdateWind(newStatus.isHasUpdateWind());
            oldStatus.setHasUpdateWater(newStatus.isHasUpdateWater());
        }

        return oldStatus;
    }


    /**
     * 设备的状态编码，不同状态下有不同的状态描述；
     *
     * @param mode     工作模式
     * @param submodel 子模式，仅在扫地模式下使用
     * @return 状态描述
     */
    public static String getModeByStatusNum(int mode, int submodel, Context context) {
        // Resolves display text from string resources; context must be non-null. submodel matters
        // only when mode is 2: for example, (2, 5) gives the same text as (2, 1), and (2, 9) gives
        // "9subMode解析出错". Any mode outside the listed codes, such as 1, returns the fixed error
        // text rather than a resource string.
        String state = "";
        switch (mode) {
            case 0://空闲
                state = context.getResources().getString(R.string.homepage_robot_status_idle);
                break;
            case 2://扫地
                switch (submodel) {
                    case 0://无意义
                        state = context.getResources().getString(R.string.homepage_robot_status_sweep);
                        break;
                    case 1://全局清扫
                        state = context.getResources().getString(R.string.homepage_robot_status_sweep_totla);
                        break;
                    case 2://区域清扫
                        state = context.getResources().getString(R.string.homepage_robot_status_sweep_area);
                        break;
                    case 3://沿边
                        state = context.getResources().getString(R.string.homepage_robot_status_sweep_local);
                        break;
                    case 4://点扫
                        state = context.getResources().getString(R.string.homepage_robot_status_sweep_point);
                        break;
                    case 5://智能全局清扫
                        state = context.getResources().getString(R.string.homepage_robot_status_sweep_totla);
                        break;
                    case 6://智能区域清扫
                        state = context.getResources().getString(R.string.homepage_smart_area);
                        break;
                    default:
                        state = submodel + "subMode解析出错";
                }
                break;
            case 3://充电
                state = context.getResources().getString(R.string.homepage_robot_status_charge);
                break;
            case 10://暂停
                state = context.getResources().getString(R.string.homepage_robot_status_pause);
                break;
            case 11://故障
                state = context.getResources().getString(R.string.homepage_robot_status_fault);
                break;
            case 12://休眠
                state = context.getResources().getString(R.string.homepage_robot_status_dormant);
                break;
            case 13://回充
                state = context.getResources().getString(R.string.homepage_robot_status_backcharge);
                break;
            case 14://充满

                state = context.getResources().getString(R.string.homepage_robot_status_fullcharge);
                break;
            case 15://找充电座暂停
                state = context.getResources().getString(R.string.homepage_robot_status_findchargerpause);
                break;
            case 16://关机//shutdown
                // Context.getString reads the same resources as getResources().getString, so this
                // branch behaves like the others.
                state = context.getString(R.string.homepage_robot_status_shutdown);
                break;
            case 17://远控
                state = context.getResources().getString(R.string.homepage_robot_status_control);
                break;

            default:
                state = "状态解析出错";
        }

        return state;
    }


    /**
     * Builds a SweepPath from a Base64 path packet; synchronized on the class, so concurrent calls
     * run one at a time. It returns null only when the decoded bytes are empty. Otherwise the
     * path's rightVersion flag tells whether the header version was accepted. Malformed Base64
     * makes Base64.decode throw IllegalArgumentException, which is not caught here.
     */
    public static synchronized SweepPath paserSweepPath(String pathInfo, long startId, boolean tag) {
        SweepPath path = null;
        byte[] pathByte = Base64.decode(pathInfo, Base64.DEFAULT);
        Logutils.e("pathInfo===" + pathInfo);
        if (pathByte.length > 0) {
            path = new SweepPath();
            CurPathHeaderBean header = null;
            // Both branches read the header from offset 0 in the same way; tag only changes what
            // is recorded on the resulting path.
            if (tag) {
                header = new CurPathHeaderBean(pathByte, 0);
            } else {
                header = new CurPathHeaderBean(pathByte, 0);
            }

            // Only header version 1 is decoded. For any other version the path comes back with
            // rightVersion false and no id, points or tag set.
            if (header.getVersion() == 1) {//版本相同
                Logutils.e("pathInfo===" + startId);
                Logutils.e("pathInfo===" + header);
                // Points are decoded only when the packet's path id equals the requested startId.
                // On a mismatch the path carries just its id, version and tag, and rightVersion
                // keeps its default, so callers can see which path arrived.
                if (header.getPathId() == startId) {
                    int header_start = header.getHeaderLen();//数据头长度
                    LZ4Factory factory = LZ4Factory.fastestInstance();
                    LZ4SafeDecompressor decompresser = factory.safeDecompressor();
                    int dataLen = header.getDataLen();//解压后数据长度
                    // dataLen is the decompressed size in bytes. The 1..524288 range bounds the
                    // allocation. A value outside it skips point decoding, but the id, start
                    // position and version are still filled in below.
                    if (dataLen > 0 && dataLen <= 524288) {
                        byte[] dst = new byte[dataLen];
                        // The compressed bytes run from the end of the header to the end of the
                        // packet and are decompressed into dst, which is sized to the header's
                        // dataLen.
                        decompresser.decompress(pathByte, header.getHeaderLen(), pathByte.length - header_start, dst, 0);
                        // The decompressed bytes are reinterpreted as 16-bit values. Consecutive
                        // pairs are (dx, dy) steps.
                        short[] shortResults = C2JavaTypeSwitch.getShortsFromArray(dst, 0, dataLen);
                        ArrayList<Point> pointArrayList = path.getPointArrayList();
                        Point point = new Point(header.getStartX(), header.getStartY());
                        if (shortResults != null) {
                            // 每两个short为相对上一点的x、y偏移
                            for (int i = 0; i < shortResults.length; ) {
                                point = new Point(point.x + shortResults[i], point.y + shortResults[i + 1]);
                                pointArrayList.add(point);
                                i = i + 2;
                            }
                        }
                        path.setPointArrayList(pointArrayList);
                        // The recorded length counts coordinate values, not points: two points
                        // give 4.
                        path.setDataLength(pointArrayList.size() * 2);
                    }
                    path.setDataLength(path.getDataLength());
                    path.setPathId(header.getPathId());
                    path.setStartPos(header.getStartPos());
                    path.setVersion(header.getVersion());
                    // rightVersion is set to true only on this branch, where the id matched and
                    // the version was 1.
                    path.setRightVersion(true);
                    path.setTag(tag);
                } else {
                    path.setPathId(header.getPathId());
                    path.setVersion(header.getVersion());
                    path.setTag(tag);
                }
            } else {
                path.setRightVersion(false);
            }

        }
        return path;
    }

    /**
     * 路径历史数据
     */
    public static SweepPath getHisPathListArray(DataBean dataBean, long startid, long endid) {
        SweepPath assemblyData = null;
        if (dataBean != null && dataBean != null) {
            DataBean.HisPathBean hisPathBean = dataBean.getHisPath();
            if (hisPathBean != null) {
                List<String> cb = hisPathBean.getValue();
                if (cb != null && cb.size() > 0) {
                    String pathInfo = cb.get(0);
                    if (pathInfo != null) {
                        assemblyData = paserSweepPath(pathInfo, startid, true);
                        if (assemblyData != null) {
                            assemblyData.setType(2);
                        }
                    }
                }
            }
        }
        return assemblyData;
    }

    /**
     * 当前路径
     */
    public static SweepPath getPathListArray(DataBean dataBean, long startid, long endid) {
        SweepPath assemblyData = null;
        if (dataBean != null && dataBean != null) {
            DataBean.CurPathBean curPath = dataBean.getCurPath();
            if (curPath != null) {
                List<String> cb = curPath.getValue();
                if (cb != null && cb.size() > 0) {
                    String pathInfo = cb.get(0);
                    if (pathInfo != null) {
                        assemblyData = paserSweepPath(pathInfo, startid, false);
                        if (assemblyData != null) {
                            assemblyData.setType(1);
                        }
                    }
                }
            }
        }
        return assemblyData;
    }

    /**
     * 已经过期
     */
    @Deprecated
    public static ArrayList<SweepArea> getAreaList(DataBean dataBean) {
        ArrayList<SweepArea> areaList = null;
        try {
            DataBean.AreaInfoBean areaInfoBean = dataBean.getAreaInfo();
            if (areaInfoBean != null) {
                String cb = areaInfoBean.getValue();
                if (cb != null) {
                    JsonObject areaJson = new JsonParser().parse(cb).getAsJsonObject();
                    if (areaJson != null) {
                        JsonElement areaJsonValue = areaJson.get("value");
                        if (areaJsonValue != null) {
                            areaList = new Gson().fromJson(areaJsonValue.toString(), new TypeToken<List<SweepArea>>() {
                            }.getType());
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaList;
    }

    /**
     * 解析区域和虚拟墙信息中的 value 字段
     */
    public static ArrayList<SweepArea> getAreaListArray(DataBean dataBean) {
        ArrayList<SweepArea> areaList = null;
        try {
            DataBean.AreaInfoArrayBean areaInfoBean = dataBean.getAreaInfoArray();
            if (areaInfoBean != null) {
                List<String> list = areaInfoBean.getValue();
                Logutils.e("getAreaListArray==" + list);
                if (list != null && list.size() > 0) {
                    String cb = list.get(0);
                    if (cb != null) {
                        JsonObject areaJson = new JsonParser().parse(cb).getAsJsonObject();
                        if (areaJson != null) {
                            JsonElement areaJsonValue = areaJson.get("value");
                            Logutils.e("getAreaListArray==" + areaJsonValue);
                            if (areaJsonValue != null) {
                                areaList = new Gson().fromJson(areaJsonValue.toString(), new TypeToken<List<SweepArea>>() {
                                }.getType());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaList;
    }

    /**
     * Returns the "mapId" of the first areaInfoArray entry, or -1 when it is absent or cannot be
     * read. JsonElement.toString of a number such as 42 yields "42", which parses. A quoted string
     * such as "42" keeps its quotes, so parseLong throws, the exception is caught, and -1 comes
     * back.
     */
    public static long getAreaMapId(DataBean dataBean) {
        long id = -1;
        try {
            DataBean.AreaInfoArrayBean areaInfoBean = dataBean.getAreaInfoArray();
            if (areaInfoBean != null) {
                List<String> list = areaInfoBean.getValue();
                if (list != null && list.size() > 0) {
                    String cb = list.get(0);
                    if (cb != null) {
                        JsonObject areaJson = new JsonParser().parse(cb).getAsJsonObject();
                        if (areaJson != null) {
                            JsonElement areaJsonValue = areaJson.get("mapId");
                            if (areaJsonValue != null) {
                                id = Long.parseLong(areaJsonValue.toString());
                                return id;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 解析区域和虚拟墙信息中的 autoAreaValue 字段
     */
    public static ArrayList<SweepArea> getAutoAreaListArray(DataBean dataBean) {
        ArrayList<SweepArea> areaList = null;
        try {
            DataBean.AreaInfoArrayBean areaInfoBean = dataBean.getAreaInfoArray();
            if (areaInfoBean != null) {
                List<String> list = areaInfoBean.getValue();

                Logutils.e("getAreaListArray==" + list);
                if (list != null && list.size() > 0) {
                    String cb = list.get(0);
                    if (cb != null) {
                        JsonObject areaJson = new JsonParser().parse(cb).getAsJsonObject();
                        if (areaJson != null) {
                            JsonElement areaJsonValue = areaJson.get("autoAreaValue");
                            Logutils.e("getAreaListArray==autoAreaValue==" + areaJsonValue);
                            if (areaJsonValue != null) {
                                areaList = new Gson().fromJson(areaJsonValue.toString(), new TypeToken<List<SweepArea>>() {
                                }.getType());
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaList;
    }

    /**
     * Replaces the -1 markers with 0 and null mode or sub-mode with "", on the same instance that
     * it returns. Fields outside this list, such as position, error state and the network strings,
     * keep null or -1. After this call, updateSweepStaus would treat the zeros as real values.
     */
    public static SweepStatus reset2Zero(SweepStatus sweepStatus) {
        if (sweepStatus != null) {
            // phi is a float, so only an exact -1.0 is reset.
            if (sweepStatus.getPhi() == -1) {
                sweepStatus.setPhi(0);
            }

            if (sweepStatus.getElec() == -1) {
                sweepStatus.setElec(0);
            }
            if (sweepStatus.getElecReal() == -1) {
                sweepStatus.setElecReal(0);
            }
            if (sweepStatus.getCleanArea() == -1) {
                sweepStatus.setCleanArea(0);
            }
            if (sweepStatus.getAllArea() == -1) {
                sweepStatus.setAllArea(0);
            }
            if (sweepStatus.getCleanTime() == -1) {
                sweepStatus.setCleanTime(0);
            }
            if (sweepStatus.getAllTime() == -1) {
                sweepStatus.setAllTime(0);
            }
            if (sweepStatus.getWindPower() == -1) {
                sweepStatus.setWindPower(0);
            }
            if (sweepStatus.getVol() == -1) {
                sweepStatus.setVol(0);
            }
            if (sweepStatus.getLed() == -1) {
                sweepStatus.setLed(0);
            }
            if (sweepStatus.getDustCenterFreq() == -1) {
                sweepStatus.setDustCenterFreq(0);
            }
            if (sweepStatus.getWorkstationType() == -1) {
                sweepStatus.setWorkstationType(0);
            }
            if (sweepStatus.getTimeStamp() == -1) {
                sweepStatus.setTimeStamp(0);
            }
            if (sweepStatus.getMode() == null) {
                sweepStatus.setMode("");
            }
            if (sweepStatus.getSubMode() == null) {
                sweepStatus.setSubMode("");
            }
            if (sweepStatus.getWater() == -1) {
                sweepStatus.setWater(0);
            }
            if (sweepStatus.getMop() == -1) {
                sweepStatus.setMop(0);
            }
        }
        return sweepStatus;
    }

    /**
     * 根据设备productKey选择功能
     */
    public static AppFuncBean.APPFunctionBean selectAppFunction(List<AppFuncBean> data, String type) {
        AppFuncBean.APPFunctionBean appFun = null;
        if (data != null) {
            for (AppFuncBean bean : data) {
                if (bean.getProductKey().equals(type)) {
                    appFun = bean.getAPP_function();
                    break;
                }
            }

        }

        return appFun;
    }

    /**
     * DataBean overload of getSweepMap, with the same envelope parsing and the same rule that a
     * map must exceed 20 in width or height. It skips the log when the list is empty. The value
     * list must again be non-null.
     */
    public static SweepMap getSweepMap(DataBean dataBean) {
        SweepMap sweepMap = null;
        if (dataBean != null) {
            DataBean.DevMapSendBean devMapBean = dataBean.getDevMapSend();
            if (devMapBean != null && devMapBean.getValue().size() > 0) {
                String map = devMapBean.getValue().get(0);
                Logutils.e("map===" + map);
                SocketResponse socketResponse = SocketPackageManager.responseJsonToObject(map, SocketResponse.class);
                if (socketResponse != null) {
                    SweepMap result = SocketPackageManager.responseDataToObject(socketResponse.getData(), SweepMap.class);
                    // 宽高都不超过20的地图不采用
                    if (result == null || result.getWidth() > 20 || result.getHeight() > 20) {
                        sweepMap = result;
                    }
                }
            }
        }
        return sweepMap;
    }
}
