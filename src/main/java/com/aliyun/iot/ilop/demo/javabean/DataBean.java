/*
 * Holds one snapshot of a device's properties as a set of wrapper objects, one per property, each
 * wrapping a single int, String or List value. A reader first checks the wrapper returned by a
 * getter for null and only then calls getValue(), because a property missing from the message
 * leaves its wrapper null. Most wrappers are read-only; the battery, work mode, sub-mode and
 * nickname wrappers have setters, so the app can change those values in place on the shared
 * snapshot.
 */
package com.aliyun.iot.ilop.demo.javabean;

import java.util.List;

/**
 * A device's property items: {"<Identifier>":{"value":...,"time":...}, ...}. Each field is
 * named after its property identifier; a property absent from the message stays null.
 */
public class DataBean {
    /**
     * 本次运行时间
     */
    private CleanRunTimeBean CleanRunTime;
    /**
     * 电量
     */
    private BatteryStateBean BatteryState;
    /**
     * 本次清扫面积
     */
    private CleanAreasBean CleanAreas;
    /**
     * 累计清扫面积
     */
    private TotalCleanAreasBean TotalCleanAreas;
    /**
     * 累计运行时间
     */
    private TotalCleanTimesBean TotalCleanTimes;
    /**
     * 运行次数
     */
    private RunTimesBean RunTimes;
    /**
     * 风力
     */
    private WindPowerBean WindPower;
    /**
     * 机器位置 [x, y, phi]
     */
    private RobotPosBean RobotPos;
    /**
     * 音量
     */
    private VolBean Vol;
    /**
     * 水量
     */
    private WaterBean Water;
    /**
     * Led
     */
    private LedSwitchBean LedSwitch;
    /**
     * WiFi BSSID
     */
    private WIFIAPBSSIDBean WIFI_AP_BSSID;
    /**
     * WiFi 信号强度
     */
    private WiFIRSSIBean WiFI_RSSI;
    /**
     * Kept as a String value, so it is compared as text; it has no setter and is only read through
     * its getter.
     */
    private MACAddressBean MACAddress;
    /**
     * Int value; a wrapper that arrives without a value field still reads 0.
     */
    private WiFIChannelBean WIFI_Channel;
    private WiFISNRBean WiFI_SNR;
    private WiFIIPBean WiFI_IP;
    /**
     * Unlike the channel field above, this value is a String, not an int.
     */
    private WiFIBandBean WIFI_Band;
    /**
     * Version held as text, so compare it as a string, not as a number.
     */
    private McuVersionBean McuVersion;
    /**
     * Int counter; like the other uncommented fields here it has no setter.
     */
    private GitCntBean GitCnt;
    /**
     * 传感器使用时间
     */
    private SensorTimeBean SensorTime;
    /**
     * 主刷使用时间
     */
    private MainBrushTimeBean MainBrushTime;
    /**
     * 边刷使用时间
     */
    private SideBrushTimeBean SideBrushTime;
    /**
     * 滤网使用时间
     */
    private FilterTimeBean FilterTime;
    /**
     * 预约(JSON)
     */
    private TimeTacticsBean TimeTactics;
    /**
     * 集尘频率
     */
    private DustFreqBean DustFreq;
    /**
     * Int value with no setter, read as it arrives in the message.
     */
    private WorkstationTypeBean WorkstationType;
    /**
     * 拖布
     */
    private MopBean Mop;
    /**
     * 工作模式
     */
    private WorkModeBean WorkMode;
    /**
     * 子模式
     */
    private SubModeBean SubMode;
    /**
     * 路径(socket消息)
     */
    private PathSendBean PathSend;
    /**
     * 历史路径(Base64)
     */
    private HisPathBean HisPath;
    /**
     * 当前路径(Base64)
     */
    private CurPathBean CurPath;
    /**
     * 区域信息(JSON)
     */
    private AreaInfoBean AreaInfo;
    /**
     * 区域信息(JSON: value, autoAreaValue, mapId)
     */
    private AreaInfoArrayBean AreaInfoArray;
    /**
     * 地图(socket消息)
     */
    private DevMapSendBean DevMapSend;
    /**
     * 昵称
     */
    private NicknameBean Nickname;
    /**
     * 设备被屏蔽
     */
    private ForbidModeBean ForbidMode;
    /**
     * 多地图信息(JSON: maps)
     */
    private MultiMapsInfoBean MultiMapsInfo;
    /**
     * 地图槽0(JSON: data)
     */
    private MultiMapData0Bean MultiMapData0;
    /**
     * 地图槽1
     */
    private MultiMapData1Bean MultiMapData1;
    /**
     * 地图槽2
     */
    private MultiMapData2Bean MultiMapData2;

    /**
     * Each getter returns the stored wrapper itself, or null when the property was absent; it
     * never creates a default wrapper.
     */
    public CleanRunTimeBean getCleanRunTime() {
        return CleanRunTime;
    }

    /**
     * Because the same wrapper is returned each time, calling setValue on it changes what every
     * later reader of this DataBean sees.
     */
    public BatteryStateBean getBatteryState() {
        return BatteryState;
    }

    public CleanAreasBean getCleanAreas() {
        return CleanAreas;
    }

    public TotalCleanAreasBean getTotalCleanAreas() {
        return TotalCleanAreas;
    }

    public TotalCleanTimesBean getTotalCleanTimes() {
        return TotalCleanTimes;
    }

    public RunTimesBean getRunTimes() {
        return RunTimes;
    }

    public WindPowerBean getWindPower() {
        return WindPower;
    }

    /**
     * The list is null if value was missing and may hold fewer than three items; check its size
     * before reading x, y and phi at indexes 0, 1 and 2.
     */
    public RobotPosBean getRobotPos() {
        return RobotPos;
    }

    public VolBean getVol() {
        return Vol;
    }

    public WaterBean getWater() {
        return Water;
    }

    public LedSwitchBean getLedSwitch() {
        return LedSwitch;
    }

    /**
     * String-valued, like the MAC address, IP and band wrappers below.
     */
    public WIFIAPBSSIDBean getWIFI_AP_BSSID() {
        return WIFI_AP_BSSID;
    }

    public WiFIRSSIBean getWiFI_RSSI() {
        return WiFI_RSSI;
    }

    public MACAddressBean getMACAddress() {
        return MACAddress;
    }

    public WiFIChannelBean getWIFI_Channel() {
        return WIFI_Channel;
    }

    public WiFISNRBean getWiFI_SNR() {
        return WiFI_SNR;
    }

    public WiFIIPBean getWiFI_IP() {
        return WiFI_IP;
    }

    public WiFIBandBean getWIFI_Band() {
        return WIFI_Band;
    }

    public McuVersionBean getMcuVersion() {
        return McuVersion;
    }

    public GitCntBean getGitCnt() {
        return GitCnt;
    }

    public SensorTimeBean getSensorTime() {
        return SensorTime;
    }

    public MainBrushTimeBean getMainBrushTime() {
        return MainBrushTime;
    }

    public SideBrushTimeBean getSideBrushTime() {
        return SideBrushTime;
    }

    public FilterTimeBean getFilterTime() {
        return FilterTime;
    }

    /**
     * The wrapped string is JSON text and still needs parsing before its fields can be used.
     */
    public TimeTacticsBean getTimeTactics() {
        return TimeTactics;
    }

    public DustFreqBean getDustFreq() {
        return DustFreq;
    }

    public WorkstationTypeBean getWorkstationType() {
        return WorkstationType;
    }

    public MopBean getMop() {
        return Mop;
    }

    public WorkModeBean getWorkMode() {
        return WorkMode;
    }

    public SubModeBean getSubMode() {
        return SubMode;
    }

    /**
     * Path, history path and current path each wrap a list of strings, so a reader takes the parts
     * from the list rather than from one string.
     */
    public PathSendBean getPathSend() {
        return PathSend;
    }

    public HisPathBean getHisPath() {
        return HisPath;
    }

    public CurPathBean getCurPath() {
        return CurPath;
    }

    public AreaInfoBean getAreaInfo() {
        return AreaInfo;
    }

    /**
     * Returns the list form of the area info, unlike getAreaInfo(), which gives one string.
     */
    public AreaInfoArrayBean getAreaInfoArray() {
        return AreaInfoArray;
    }

    public DevMapSendBean getDevMapSend() {
        return DevMapSend;
    }

    public NicknameBean getNickname() {
        return Nickname;
    }

    public ForbidModeBean getForbidMode() {
        return ForbidMode;
    }

    /**
     * Multi-map info and the three map slots all wrap string lists; the slot getters differ only
     * in which slot they return.
     */
    public MultiMapsInfoBean getMultiMapsInfo() {
        return MultiMapsInfo;
    }

    public MultiMapData0Bean getMultiMapData0() {
        return MultiMapData0;
    }

    public MultiMapData1Bean getMultiMapData1() {
        return MultiMapData1;
    }

    public MultiMapData2Bean getMultiMapData2() {
        return MultiMapData2;
    }

    /**
     * Int wrapper with no setter; an absent value field reads 0, which cannot be told apart from a
     * real 0.
     */
    public static class CleanRunTimeBean {
        private int value;

        public int getValue() {
            return value;
        }
    }

    /**
     * One of the four wrappers with a setter, so the app can write a battery value into an
     * existing snapshot.
     */
    public static class BatteryStateBean {
        private int value;

        public int getValue() {
            return value;
        }

        /**
         * Overwrites the value in place; nothing else in the snapshot is updated with it.
         */
        public void setValue(int value) {
            this.value = value;
        }
    }

    public static class CleanAreasBean {
        private int value;

        public int getValue() {
            return value;
        }
    }

    public static class TotalCleanAreasBean {
        private int value;

        public int getValue() {
            return value;
        }
    }

    public static class TotalCleanTimesBean {
        private int value;

        public int getValue() {
            return value;
        }
    }

    public static class RunTimesBean {
        private int value;

        public int getValue() {
            return value;
        }
    }

    public static class WindPowerBean {
        private int value;

        public int getValue() {
            return value;
        }
    }

    /**
     * Wraps a list of boxed Integers, so an element that is null fails when unboxed to int.
     */
    public static class RobotPosBean {
        private List<Integer> value;

        public List<Integer> getValue() {
            return value;
        }
    }

    public static class VolBean {
        private int value;

        public int getValue() {
            return value;
        }
    }

    public static class WaterBean {
        private int value;

        public int getValue() {
            return value;
        }
    }

    public static class LedSwitchBean {
        private int value;

        public int getValue() {
            return value;
        }
    }

    /**
     * String-valued wrapper; a missing value stays null rather than becoming an empty string.
     */
    public static class WIFIAPBSSIDBean {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class WiFIRSSIBean {
        private int value;

        public int getValue() {
            return value;
        }
    }

    public static class MACAddressBean {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class WiFIChannelBean {
        private int value;

        public int getValue() {
            return value;
        }
    }

    public static class WiFISNRBean {
        private int value;

        public int getValue() {
            return value;
        }
    }

    public static class WiFIIPBean {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class WiFIBandBean {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class McuVersionBean {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class GitCntBean {
        private int value;

        public int getValue() {
            return value;
        }
    }

    public static class SensorTimeBean {
        private int value;

        public int getValue() {
            return value;
        }
    }

    public static class MainBrushTimeBean {
        private int value;

        public int getValue() {
            return value;
        }
    }

    public static class SideBrushTimeBean {
        private int value;

        public int getValue() {
            return value;
        }
    }

    public static class FilterTimeBean {
        private int value;

        public int getValue() {
            return value;
        }
    }

    /**
     * Holds the appointment data as raw text rather than as parsed objects.
     */
    public static class TimeTacticsBean {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class DustFreqBean {
        private int value;

        public int getValue() {
            return value;
        }
    }

    public static class WorkstationTypeBean {
        private int value;

        public int getValue() {
            return value;
        }
    }

    public static class MopBean {
        private int value;

        public int getValue() {
            return value;
        }
    }

    /**
     * Work mode and sub-mode both have setters, so the app can update them on the current
     * snapshot.
     */
    public static class WorkModeBean {
        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Settable like the work mode; each of the two is changed on its own.
     */
    public static class SubModeBean {
        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Wraps a list of strings, not one string; null when the value was missing.
     */
    public static class PathSendBean {
        private List<String> value;

        public List<String> getValue() {
            return value;
        }
    }

    public static class HisPathBean {
        private List<String> value;

        public List<String> getValue() {
            return value;
        }
    }

    public static class CurPathBean {
        private List<String> value;

        public List<String> getValue() {
            return value;
        }
    }

    /**
     * Wraps one string, unlike the list-valued AreaInfoArrayBean below.
     */
    public static class AreaInfoBean {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class AreaInfoArrayBean {
        private List<String> value;

        public List<String> getValue() {
            return value;
        }
    }

    public static class DevMapSendBean {
        private List<String> value;

        public List<String> getValue() {
            return value;
        }
    }

    /**
     * The only String wrapper with a setter, so the nickname can be changed on the current
     * snapshot.
     */
    public static class NicknameBean {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Int flag; like every int wrapper it reads 0 if the value was missing.
     */
    public static class ForbidModeBean {
        private int value;

        public int getValue() {
            return value;
        }
    }

    public static class MultiMapsInfoBean {
        private List<String> value;

        public List<String> getValue() {
            return value;
        }
    }

    /**
     * The three slot wrappers have the same shape: a list of strings with no setter.
     */
    public static class MultiMapData0Bean {
        private List<String> value;

        public List<String> getValue() {
            return value;
        }
    }

    public static class MultiMapData1Bean {
        private List<String> value;

        public List<String> getValue() {
            return value;
        }
    }

    public static class MultiMapData2Bean {
        private List<String> value;

        public List<String> getValue() {
            return value;
        }
    }
}
