/*
 * Gathers the server endpoint and the integer info-type codes used to tag socket messages. Most
 * codes fall in the 10xxx, 2xxxx and 30xxx ranges, with a few outliers. SocketTransceiver compares
 * replies against CODE_IDENTIFY and CODE_NOTIFICATION. Its send() lets a message through before
 * identification only if the text contains the digits of CODE_IDENTIFY, so renumbering that code
 * also changes that text match. The codes are public static final int constants, so the compiler
 * inlines them into callers, and changing one means recompiling those classes.
 */
package com.aliyun.iot.ilop.demo.network.socketconnect;

/**
 * Holds only static members, which callers read directly as SocketUrl fields without creating an
 * instance.
 */
public class SocketUrl {

    /**
     * Not final, so the port can be reassigned at run time, and every later reader sees the new
     * value.
     */
    public static int PORT = 9505;
    /**
     * Also not final, like PORT. The value is a bare host name with no scheme or path.
     */
    public static String URL = "socket.vendor.example";

    /**
     * 请求设备状态
     */
    public static final int CODE_DEVICE_STATUS = 20001;

    /*
     * 地图信息
     */
    public static final int CODE_MAP = 20002;
    /**
     * 通知信息
     */
    public static final int CODE_NOTIFICATION = 20003;
    /**
     * 请求地图信息
     */
    public static final int CODE_TO_GET_MAP = 23002;


    /**
     * 标识  必须处理的
     */
    public static final int CODE_IDENTIFY = 10001;
    /*
     * 多发的数据
     */
    public static final int CODE_COMPOUND = 30000;
    /**
     * 绑定用户ID
     */
    public static final int CODE_BIND_USERID = 10002;
    /**
     * 清洁预约
     */
    public static final int CODE_SET_SWEEP_APPOINTMENT = 21001;
    /**
     * 查询预约
     */
    public static final int CODE_GET_SWEEP_APPOINTMENT = 21002;
    /**
     * 设置分区信息
     */
    public static final int CODE_SET_AREA = 21003;
    /**
     * 获取分区信息
     */
    public static final int CODE_GET_AREA = 21004;
    /**
     * 设置分区后清洁
     */
    public static final int CODE_SET_AREA_SWEEP = 21005;
    /**
     * 获取在线状态
     */
    public static final int CODE_GET_ONLINE_STATE = 21006;
    /**
     * 充电
     */
    public static final int CODE_SET_CHARGE = 21007;
    /**
     * 获取充电时间
     */
    public static final int CODE_GET_CHARGE = 21008;
    /**
     * 获取统计信息
     */
    public static final int CODE_GET_STATISTICAL_INFORMATION = 21009;
    /**
     * 获取故障信息
     */
    public static final int CODE_GET_FAULT_DETECTION = 21010;
    /**
     * 扫地轨迹
     */
    public static final int CODE_GET_SWEEP_PATH = 21011;
    /**
     * 强制回充电
     */
    public static final int CODE_SET_ROBOT_TO_CHARGE = 21012;
    /**
     * 获取消耗品信息及有效期
     */
    public static final int CODE_GET_CONSUMABLE = 21015;
    /**
     * 设置消耗品有效期
     */
    public static final int CODE_SET_CONSUMABLE = 21016;
    /**
     * 暂停/继续扫地
     */
    public static final int CODE_SET_PAUSE = 21017;
    /**
     * 获取版本信息
     */
    public static final int CODE_GET_VERSION = 21018;
    /**
     * 获取wifi信息
     */
    public static final int CODE_GET_WIFI_INFORMATION = 21019;
    /**
     * 手机控制机器人
     */
    public static final int CODE_CONTROL = 21020;
    /**
     * 升级固件
     */
    public static final int CODE_UPDATA = 21021;
    /**
     * 设置风机大小
     */
    public static final int CODE_SET_WIND_POWER = 21022;
    /**
     * 虚拟墙
     */
    public static final int CODE_ACTIVATE_AREA = 21023;
    /**
     * 机器人设置
     */
    public static final int CODE_SET_ROBOT = 21024;
    /**
     * 备份地图
     */
    public static final int BACKUP_MAP = 21025;
    /**
     * 清除数据
     */
    public static final int CLEAR_DATA = 3012;

    /*
     * 设备控制
     */
    public static final int CODE_SET_CONTROL = 22001;
    /**
     * 配置网络完毕
     */
    public static final int CODE_CONFIGURE_NETWORK_SUCCESS = 23003;

    /**
     * 提示：无法清扫
     */
    public static final int LOCAL_DEFAIL_NOSWEEP = 6126;

    /**
     * 提示：无法充电
     */
    public static final int LOCAL_DEFAIL_NOCHARGE = 6127;

    /**
     * 断开重连的的广播
     */
    public static final int CONNECT_CHANGE = 30120;
    /**
     * 开启机器日志
     */
    public final static int OPEN_ROBOT_LOG = 10006;

}
