package com.aliyun.iot.ilop.demo.javabean;

import android.graphics.Point;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A cleaning path, or one chunk of it. From a path message (21011) or a path query (PathGet):
 * {"pathId","startPos","dataLength","pathSize","version","type","posArray":[[x, y], ...]}, where
 * posArray may also come as the text of that array; parsePosArray reads it. Binary paths
 * (DeviceStatusUtils.paserSweepPath) fill pointArrayList directly. type 1: current path,
 * 2: history path.
 */
public class SweepPath {
    private int pathId;
    /**
     * 本段在整条路径中的起始位置
     */
    private int startPos;
    /**
     * 本段长度
     */
    private int dataLength;
    /**
     * 整条路径的长度
     */
    private int pathSize;
    private int version;
    private int type;
    @SerializedName("posArray")
    private JsonElement posArrayJson;

    private transient Integer[][] posArray;
    /**
     * Kept through a JSON round trip: a parsed path reaches the page as a message's data.
     */
    private ArrayList<Point> pointArrayList = new ArrayList<>();
    private transient boolean rightVersion;
    private transient boolean tag;

    /**
     * 解析posArray: [[x, y], ...] as JSON or as its text. Leaves posArray null when there is none
     * or it can't be read.
     */
    public void parsePosArray() {
        posArray = null;
        if (posArrayJson == null || posArrayJson.isJsonNull()) {
            return;
        }
        try {
            JsonElement element = posArrayJson;
            if (element.isJsonPrimitive()) {
                element = JsonParser.parseString(element.getAsString());
            }
            JsonArray array = element.getAsJsonArray();
            Integer[][] result = new Integer[array.size()][];
            for (int i = 0; i < array.size(); i++) {
                JsonArray pos = array.get(i).getAsJsonArray();
                result[i] = new Integer[]{pos.get(0).getAsInt(), pos.get(1).getAsInt()};
            }
            posArray = result;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加路径点
     */
    public void addPosArray(Integer[][] posArray) {
        if (posArray == null) {
            return;
        }
        for (Integer[] pos : posArray) {
            pointArrayList.add(new Point(pos[0], pos[1]));
        }
    }

    public Integer[][] getPosArray() {
        return posArray;
    }

    public int getPathId() {
        return pathId;
    }

    public void setPathId(int pathId) {
        this.pathId = pathId;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public int getPathSize() {
        return pathSize;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<Point> getPointArrayList() {
        return pointArrayList;
    }

    public void setPointArrayList(ArrayList<Point> pointArrayList) {
        this.pointArrayList = pointArrayList;
    }

    public void setRightVersion(boolean rightVersion) {
        this.rightVersion = rightVersion;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "SweepPath{" +
                "pathId=" + pathId +
                ", startPos=" + startPos +
                ", dataLength=" + dataLength +
                ", pathSize=" + pathSize +
                ", version=" + version +
                ", type=" + type +
                ", rightVersion=" + rightVersion +
                ", tag=" + tag +
                ", points=" + (pointArrayList == null ? 0 : pointArrayList.size()) +
                '}';
    }
}
