package com.aliyun.iot.ilop.demo.javabean;

import android.graphics.Point;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The robot's map, the "data" of a map message (20002 / DevMapSend / a map slot):
 * map is the Base64 text (base64_len chars) of the LZ4-compressed grid (lz4_len bytes) of
 * width x height cells, one byte a cell, rows from the bottom up (0 unknown, 127 background,
 * 255 inside, any other value the number of an automatic area). A cell is resolution map units
 * wide and cell (0, 0) starts at map point (x_min, y_min). Map points (charger, path, area
 * vertexs) are in map units.
 */
public class SweepMap implements Serializable, Cloneable {
    private int mapId;
    private int pathId;
    private int autoAreaId;
    /**
     * 地图协议版本, 0 = old path protocol
     */
    private int ver;
    private int width;
    private int height;
    /**
     * 每格的地图单位数
     */
    private int resolution;
    private int x_min;
    private int y_min;
    private String map;
    private int base64_len;
    private int lz4_len;
    /**
     * 充电座位置 [x, y] and its direction in milliradians
     */
    private int[] chargeHandlePos;
    private int chargeHandlePhi;
    /**
     * 历史路径 [[x, y], ...]
     */
    private int[][] posArray;
    private int isDoneNormal;
    /**
     * 划区信息
     */
    private ArrayList<SweepArea> area;
    /**
     * 地图名称和更新时间, from the multi-map info
     */
    private String tag;
    private int updateTime;

    private transient Point chargeHandlePoint;

    public int getMapId() {
        return mapId;
    }

    /**
     * Same as getMapId(); the name the map slots use.
     */
    public int getMapID() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public int getPathId() {
        return pathId;
    }

    public int getAutoAreaId() {
        return autoAreaId;
    }

    public int getVer() {
        return ver;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getResolution() {
        return resolution;
    }

    public int getX_min() {
        return x_min;
    }

    public int getY_min() {
        return y_min;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public int getBase64_len() {
        return base64_len;
    }

    public int getLz4_len() {
        return lz4_len;
    }

    public int getChargeHandlePhi() {
        return chargeHandlePhi;
    }

    public Point getChargeHandlePoint() {
        return chargeHandlePoint;
    }

    /**
     * 由chargeHandlePos得到充电座位置
     */
    public void setChargeHandlePoint() {
        if (chargeHandlePos != null && chargeHandlePos.length >= 2) {
            chargeHandlePoint = new Point(chargeHandlePos[0], chargeHandlePos[1]);
        } else {
            chargeHandlePoint = null;
        }
    }

    public int[][] getPosArray() {
        return posArray;
    }

    public int getIsDoneNormal() {
        return isDoneNormal;
    }

    public ArrayList<SweepArea> getArea() {
        return area;
    }

    public void setArea(ArrayList<SweepArea> area) {
        this.area = area;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * A copy with its own area list (the areas themselves are shared).
     */
    @Override
    public SweepMap clone() {
        try {
            SweepMap sweepMap = (SweepMap) super.clone();
            if (area != null) {
                sweepMap.area = new ArrayList<>(area);
            }
            return sweepMap;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
