/*
 * Keeps one map area in two coordinate systems: vertexs in map units, which travel in JSON and
 * parcels, and pointArrayList plus path in view pixels, which vertexsToPointArrayList rebuilds
 * from vertexs and pointArrayListToVertexs writes back after editing. The two sides are never
 * synced by the setters, so callers must run the matching conversion after changing either one.
 * Parcel and Java serialization both carry the pixel points and rebuild path from them on read
 * rather than storing it.
 */
package com.aliyun.iot.ilop.demo.javabean;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.aliyun.iot.ilop.demo.util.CoordinateConversionUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * One area of the map: a polygon (vertexs, map units) with its use. active: "normal", "depth",
 * "forbid", "point", "display" (furniture) ...; mode: "default", "area", "autolayer" ...;
 * appModel: "room", "default"; forbidType: "all", "mop" or empty. pointArrayList and path are
 * the polygon in view pixels, made by vertexsToPointArrayList, and are not part of the JSON.
 */
public class SweepArea implements Parcelable, Serializable {
    private int id;
    private String name;
    private String tag;
    private String active;
    private String mode;
    private String appModel;
    private String forbidType;
    private int[][] vertexs;
    private boolean selected;

    /**
     * 编辑前的顶点
     */
    private transient int[][] tempVertexs;
    /**
     * Marked transient, yet writeObject stores it by hand and writeToParcel writes it too.
     */
    private transient ArrayList<Point> pointArrayList;
    /**
     * Derived from pointArrayList by toPath; never written to a parcel or stream.
     */
    private transient Path path;

    public SweepArea() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later read.
     */
    protected SweepArea(Parcel in) {
        id = in.readInt();
        name = in.readString();
        tag = in.readString();
        active = in.readString();
        mode = in.readString();
        appModel = in.readString();
        forbidType = in.readString();
        // A count of -1 leaves vertexs null, while 0 gives an empty array.
        int count = in.readInt();
        if (count >= 0) {
            vertexs = new int[count][];
            for (int i = 0; i < count; i++) {
                vertexs[i] = in.createIntArray();
            }
        }
        selected = in.readByte() != 0;
        // Pixel points come back from the parcel and path is rebuilt from them, so a parceled area
        // can be drawn without converting again.
        pointArrayList = in.createTypedArrayList(Point.CREATOR);
        path = toPath(pointArrayList);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(active);
        dest.writeString(mode);
        dest.writeString(appModel);
        dest.writeString(forbidType);
        if (vertexs == null) {
            // -1 lets the reader tell null vertexs from an empty array.
            dest.writeInt(-1);
        } else {
            dest.writeInt(vertexs.length);
            for (int[] vertex : vertexs) {
                dest.writeIntArray(vertex);
            }
        }
        dest.writeByte((byte) (selected ? 1 : 0));
        // A null list is written as a null marker and read back as null, and toPath then leaves
        // path null.
        dest.writeTypedList(pointArrayList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SweepArea> CREATOR = new Creator<SweepArea>() {
        @Override
        public SweepArea createFromParcel(Parcel in) {
            return new SweepArea(in);
        }

        @Override
        public SweepArea[] newArray(int size) {
            return new SweepArea[size];
        }
    };

    /**
     * 顶点(地图坐标)转换为像素点和路径
     */
    public void vertexsToPointArrayList(SweepMap sweepMap, float mapScale, PointF mapOriginPoint) {
        // Vertices that are null or have fewer than two numbers are skipped, so the pixel list can
        // be shorter than vertexs; e.g. {{0,0},{5},{10,10}} gives two points.
        ArrayList<Point> points = new ArrayList<>();
        if (vertexs != null) {
            for (int[] vertex : vertexs) {
                if (vertex != null && vertex.length >= 2) {
                    points.add(CoordinateConversionUtil.pointToPixel(new Point(vertex[0], vertex[1]), sweepMap, mapScale, mapOriginPoint));
                }
            }
        }
        // Replaces both pixel fields even when vertexs is null, leaving an empty list and an empty
        // path.
        pointArrayList = points;
        path = toPath(points);
    }

    /**
     * 像素点转换为顶点(地图坐标)
     */
    public void pointArrayListToVertexs(SweepMap sweepMap, float mapScale, PointF mapOriginPoint) {
        // Without pixel points there is nothing to convert, so vertexs stays unchanged.
        if (pointArrayList == null) {
            return;
        }
        // One vertex per pixel point, in the same order; an empty list gives an empty vertexs
        // array.
        int[][] result = new int[pointArrayList.size()][];
        for (int i = 0; i < pointArrayList.size(); i++) {
            Point point = CoordinateConversionUtil.pixelToPoint(pointArrayList.get(i), sweepMap, mapScale, mapOriginPoint);
            result[i] = new int[]{point.x, point.y};
        }
        vertexs = result;
    }

    /**
     * 家具区域: two opposite corners become the four corners of the rectangle, in vertexs and in
     * the pixel points and path.
     */
    public void initFurnitureVertexs() {
        // Only an area given as exactly two corners in both forms is expanded; a second call does
        // nothing because there are then four.
        if (vertexs == null || vertexs.length != 2 || pointArrayList == null || pointArrayList.size() != 2) {
            return;
        }
        int[] a = vertexs[0];
        int[] c = vertexs[1];
        // Corners go a, (c.x, a.y), c, (a.x, c.y): e.g. a = [0, 0] and c = [10, 20] give [0,0],
        // [10,0], [10,20], [0,20], one loop around the rectangle.
        vertexs = new int[][]{{a[0], a[1]}, {c[0], a[1]}, {c[0], c[1]}, {a[0], c[1]}};
        Point pa = pointArrayList.get(0);
        Point pc = pointArrayList.get(1);
        ArrayList<Point> points = new ArrayList<>();
        points.add(new Point(pa.x, pa.y));
        points.add(new Point(pc.x, pa.y));
        points.add(new Point(pc.x, pc.y));
        points.add(new Point(pa.x, pc.y));
        pointArrayList = points;
        path = toPath(points);
    }

    /**
     * 保存编辑前的顶点
     */
    public void saveVertexToTempVertext(int[][] vertexs) {
        if (vertexs == null) {
            tempVertexs = null;
            return;
        }
        // Copies the parameter, not the field, one inner array at a time, so later edits to the
        // live vertexs leave the saved copy untouched; null inner entries stay null.
        tempVertexs = new int[vertexs.length][];
        for (int i = 0; i < vertexs.length; i++) {
            tempVertexs[i] = vertexs[i] == null ? null : vertexs[i].clone();
        }
    }

    /**
     * Java serialization keeps the pixel points too, as [x, y] pairs, and rebuilds the path.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes the non-transient fields first; readObject reads them back in the same order
        // before the points.
        out.defaultWriteObject();
        int[][] points = null;
        if (pointArrayList != null) {
            points = new int[pointArrayList.size()][];
            for (int i = 0; i < points.length; i++) {
                points[i] = new int[]{pointArrayList.get(i).x, pointArrayList.get(i).y};
            }
        }
        out.writeObject(points);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // A null array means there were no pixel points, so pointArrayList and path stay null.
        int[][] points = (int[][]) in.readObject();
        if (points != null) {
            pointArrayList = new ArrayList<>();
            for (int[] point : points) {
                pointArrayList.add(new Point(point[0], point[1]));
            }
            path = toPath(pointArrayList);
        }
    }

    /**
     * Builds an open line for one or two points and a closed polygon for three or more; e.g.
     * (0,0), (10,0), (10,10) give a move, two lines and a closing edge back to (0,0). An empty
     * list gives an empty Path.
     */
    private static Path toPath(ArrayList<Point> points) {
        if (points == null) {
            return null;
        }
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        if (points.size() > 2) {
            path.close();
        }
        return path;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getAppModel() {
        return appModel;
    }

    public void setAppModel(String appModel) {
        this.appModel = appModel;
    }

    public String getForbidType() {
        return forbidType;
    }

    public void setForbidType(String forbidType) {
        this.forbidType = forbidType;
    }

    public int[][] getVertexs() {
        return vertexs;
    }

    /**
     * Does not touch pointArrayList or path; call vertexsToPointArrayList to keep them matching.
     */
    public void setVertexs(int[][] vertexs) {
        this.vertexs = vertexs;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Selection travels through parcels and serialization like the other plain fields.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<Point> getPointArrayList() {
        return pointArrayList;
    }

    /**
     * Does not rebuild path; it keeps the old shape until a conversion method or setPath runs.
     */
    public void setPointArrayList(ArrayList<Point> pointArrayList) {
        this.pointArrayList = pointArrayList;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }
}
