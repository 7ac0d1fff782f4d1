package com.aliyun.iot.ilop.demo.base.sweep;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.javabean.SweepArea;
import com.aliyun.iot.ilop.demo.javabean.SweepMap;
import com.aliyun.iot.ilop.demo.util.CoordinateConversionUtil;
import com.aliyun.iot.ilop.demo.util.Logutils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.jpountz.lz4.LZ4Factory;
import net.jpountz.lz4.LZ4SafeDecompressor;

/**
 * Surface view that turns a compressed grid map into a bitmap and draws areas, the cleaning path,
 * the charging base and the robot on it. Map cells are converted to view pixels through mMapScale
 * and mMapOriginPoint, so these must match the map currently drawn.
 */
public class AutoSweepMapSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    private float mMapScale = 1.0F;
    /** 地图原点在view中的屏幕位置 */
    private PointF mMapOriginPoint;
    /** 户型地图矩阵 */
    private Matrix mMapMatrix;
    /** 机身当前位置 */
    private Point mSweepPoint;
    private Bitmap mRobotBitmap;
    private Bitmap mBatteryBitmap;
    /** 路径画笔 */
    private Paint mPaintPath;
    /** 户型地图画笔 */
    private Paint mPaintArea;
    /** 户型地图选中区域颜色画笔 */
    private Paint mPaintAreaColor;
    /** 地图像素色值数组 */
    private int[] mMapColors;
    private String pathColor, boundMapColor, inMapColor;
    private int mBoundColorTouch;
    private int mInMapColorTouch;
    /** 用于生成位图的颜色数组 */
    private int[] mColor;
    private boolean mMoveFlag = false;
    private int mWidth, mHeight;
    private boolean[] mBooleans;
    private boolean[] mPathCanver;
    /** 清扫路径分组 */
    private Path mSweepPath, mSweepPath1, mSweepPath2, mSweepPath3, mSweepPath4, mSweepPath5, mSweepPath6;
    private int mType = 0;
    private SweepArea mTouchSweepArea;
    private boolean isEdit;
    private SweepMap mSweepMap;
    private ArrayList<SweepArea> mSweepAreaArrayList;
    private SweepArea mFlagArea;
    private boolean editForbidArea;
    private boolean switch_chageback = false;
    private boolean switch_control = false;
    private boolean switch_area = false;
    private boolean switch_area_inter = false;
    private boolean switch_wall = false;
    private boolean switch_error = false;
    private Bitmap mBitmap, mMapBitmap;
    private byte[] mBytes;
    private HashMap<Integer, Boolean> autoAreaId = new HashMap<>();
    private boolean isAuto = false;
    /** 户型地图原始点 */
    private ArrayList<PointF> mOrignalPList = new ArrayList<>();
    private ArrayList<Integer> autoAreaNums = new ArrayList<>();
    private HashMap<Integer, StatisticBean> mStatisticBeans = new HashMap<>();
    private int forbidAlpha = 127;
    /** 路径隐藏 */
    private int mPathHiding;
    private ArrayList<Integer> sortAutoIds;
    private ArrayList<SweepArea> sortSweepAreas;


    /**
     * 禁区校验不通过时，沿水平方向逐像素平移禁区直至通过校验，然后刷新
     */
    public void forbidAreaReset() {
        if (mTouchSweepArea != null && "forbid".equals(mTouchSweepArea.getActive())) {
            // If the selected forbid area fails the check, it is shifted one pixel at a time until
            // checkColorByCircle passes. Areas that are not of the forbid type are never moved.
            boolean noColor = checkColorByCircle(mTouchSweepArea);
            /** true 向左移动，false 向右移动 */
            boolean unit = true;
            boolean needRefresh = false;
            if (!noColor) {
                Point mapChargeHandlePoint = mSweepMap.getChargeHandlePoint();
                if (null != mapChargeHandlePoint){
                    Point point = CoordinateConversionUtil.pointToPixel(mapChargeHandlePoint, mSweepMap, mMapScale, mMapOriginPoint);
                    // Default direction: move left when the view width is not known yet, or when
                    // the charging base sits at or right of the horizontal centre. Otherwise move
                    // right.
                    unit = !(getWidth() > 0) || (getWidth()/2- point.x <= 0);

                    int leftMaxX =0;
                    int rigthMaxX =0;
                    // Measure how far the area reaches left and right of the charging base, in
                    // pixels.
                    for (Point p: mTouchSweepArea.getPointArrayList()) {
                        int unitX = p.x - point.x;
                        if ( unitX > 0) {
                            rigthMaxX = rigthMaxX < unitX ? unitX : rigthMaxX;
                        } else if (unitX < 0) {
                            unitX = Math.abs(unitX);
                            leftMaxX = leftMaxX < unitX ? unitX : leftMaxX;
                        }
                    }
                    // The area is pushed toward the side where it reaches farther from the base.
                    // For example, left 40 and right 10 moves it left. A tie keeps the direction
                    // chosen from the view centre.
                    unit = leftMaxX > rigthMaxX ? true : leftMaxX< rigthMaxX ? false : unit;

                }

            } else {
                unit = true;
            }
            // Each pass moves every vertex by exactly 1 pixel and checks again. The loop ends only
            // when the check passes.
            while (!noColor) {
                ArrayList<Point> arrayList = mTouchSweepArea.getPointArrayList();
                for (Point point : arrayList) {
                    if (unit) {
                        point.set(point.x - 1, point.y);
                    } else {
                        point.set(point.x + 1, point.y);
                    }
                }
                mTouchSweepArea.setPointArrayList(arrayList);

                noColor = checkColorByCircle(mTouchSweepArea);
                needRefresh = true;
            }
            /** 刷新 */
            if (needRefresh) {
                // Rebuild the closed outline from the shifted vertices. Map vertices are then
                // recomputed so the stored area matches what is drawn.
                ArrayList<Point> arrayList = mTouchSweepArea.getPointArrayList();
                Path path = new Path();
                for (int i = 0; i < arrayList.size(); i++) {
                    Point point = arrayList.get(i);
                    if (i == 0) {
                        path.moveTo(point.x, point.y);
                    } else {
                        path.lineTo(point.x, point.y);
                    }
                }
                path.close();
                mTouchSweepArea.setPath(path);
                mTouchSweepArea.pointArrayListToVertexs(mSweepMap, mMapScale, mMapOriginPoint);
                if (mSweepAreaArrayList != null) {
                    // The copy kept in mSweepAreaArrayList is matched by id and given the same
                    // points, path and vertices. Otherwise the two would drift apart.
                    for (SweepArea sweepArea : mSweepAreaArrayList) {
                        if (sweepArea.getId() == mTouchSweepArea.getId()) {
                            sweepArea.setPointArrayList(arrayList);
                            sweepArea.setPath(path);
                            sweepArea.pointArrayListToVertexs(mSweepMap, mMapScale, mMapOriginPoint);
                            break;
                        }
                    }
                }
                draw(null);
            }
        }
    }

    /** 生成地图位图 */
    public void generateMap() {
        if (mSweepMap != null) {
            for (int i = 0; i < mSweepMap.getHeight(); i++) {
                for (int j = 0; j < mSweepMap.getWidth(); j++) {
                    // Source rows are read bottom-up, so the map is flipped vertically. With
                    // height 100, output row 0 comes from source row 99. mBytes and mColor must
                    // both hold at least width × height entries.
                    int byteValue = mBytes[((mSweepMap.getHeight() - 1 - i) * mSweepMap.getWidth()) + j] & 0xff;
                    int index = mSweepMap.getWidth() * i + j;
                    // Cell codes: 0 is the boundary, 127 is outside the map, and 255 is inside the
                    // map. Any other value is an area number.
                    if (byteValue == 0) {
                        mColor[index] = mBoundColorTouch;
                    } else if (byteValue == 127) {
                        // This int has no alpha bits, so in the ARGB_8888 bitmap below these cells
                        // come out fully transparent.
                        mColor[index] = 0xffffff;
                    } else if (byteValue == 255) {
                        mColor[index] = mInMapColorTouch;
                    } else {
                        // Each area number is recorded once. This method does not clear
                        // autoAreaNums first, so numbers from earlier maps stay in the list.
                        if (!autoAreaNums.contains(byteValue)) {
                            autoAreaNums.add(byteValue);
                        }
                        int absValue = Math.abs(byteValue);
                        // The masked byte is already 0..255. The palette wraps, so with 8 colours
                        // area 10 gets mMapColors[2].
                        int safeIndex = absValue % mMapColors.length;
                        mColor[index] = mMapColors[safeIndex];
                    }
                }
            }
            mMapBitmap = Bitmap.createBitmap(mColor, mSweepMap.getWidth(), mSweepMap.getHeight(), Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Returns only the ids whose flag is true. The result is an empty list when nothing is
     * selected.
     */
    public ArrayList<Integer> getAutoAreaId() {
        if (autoAreaId != null) {
            ArrayList<Integer> integers = new ArrayList<>();
            Set<Map.Entry<Integer, Boolean>> entrySet = autoAreaId.entrySet();
            for (Map.Entry<Integer, Boolean> entry : entrySet) {
                if (entry.getValue()) {
                    integers.add(entry.getKey());
                }
            }
            return integers;
        }
        return null;
    }

    public ArrayList<Integer> getAutoAreaNums() {
        return autoAreaNums;
    }

    /** 获取结束点 */
    public Point getEndPoint() {
        // At least two touch points are needed. The last one is truncated to whole pixels and
        // converted to map coordinates.
        int size = mOrignalPList.size();
        if (size >= 2) {
            Point point = new Point((int) mOrignalPList.get(size - 1).x, (int) mOrignalPList.get(size - 1).y);
            Point mapPoint = CoordinateConversionUtil.pixelToPoint(point, mSweepMap, mMapScale, mMapOriginPoint);
            return mapPoint;
        }
        return null;
    }

    /** 获取标记区域 */
    public SweepArea getFlagArea() {
        if (mFlagArea != null) {
            mFlagArea.pointArrayListToVertexs(mSweepMap, mMapScale, mMapOriginPoint);
        }
        return mFlagArea;
    }

    /**
     * 标记区域中心点在地图中的坐标
     */
    public Point getFlagPoint() {
        // mFlagArea must be set before this is called. The centre of its pixel points is converted
        // to map coordinates.
        return CoordinateConversionUtil.pixelToPoint(CoordinateConversionUtil.getCenterPoint(mFlagArea.getPointArrayList()), mSweepMap, mMapScale,mMapOriginPoint);
    }

    public PointF getMapOriginPoint() {
        return mMapOriginPoint;
    }

    public float getMapScale() {
        return mMapScale;
    }

    public ArrayList<Integer> getSortAutoIds() {
        return sortAutoIds;
    }

    public ArrayList<SweepArea> getSortSweepAreas() {
        return sortSweepAreas;
    }

    /** 获取开始点 */
    public Point getStartPoint() {
        // The first touch point is converted the same way as in getEndPoint, again only when two
        // or more points exist.
        if (mOrignalPList.size() >= 2) {
            Point point = new Point((int) mOrignalPList.get(0).x, (int) mOrignalPList.get(0).y);
            Point mapPoint = CoordinateConversionUtil.pixelToPoint(point, mSweepMap, mMapScale, mMapOriginPoint);
            return mapPoint;
        }
        return null;
    }

    public HashMap<Integer, StatisticBean> getStatisticBeans() {
        return mStatisticBeans;
    }

    /**
     * 获取唯一的区域名称
     */
    public String getStringTag(String string) {
        // Suffixes are tried in order: "Room", "Room1", "Room2" … "Room10", "Room11" … up to 30.
        // From 2 to 10 the last character is replaced, so "Room9" becomes "Room10". From 11 on,
        // the last two characters are replaced.
        StringBuilder stringBuilder = new StringBuilder(string);
        for (int i = 1; i <= 30; i++) {
            if (!isTagExist(stringBuilder.toString())) {
                break;
            }
            if (i == 1) {
                stringBuilder.append(i);
            } else if (i <= 10) {
                stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), i + "");
            } else {
                stringBuilder.replace(stringBuilder.length() - 2, stringBuilder.length(), i + "");
            }
        }
        return stringBuilder.toString();
    }

    public ArrayList<SweepArea> getSweepArrayList() {
        return mSweepAreaArrayList;
    }

    public SweepMap getSweepMap() {
        return mSweepMap;
    }

    /** 解析地图数据并绘制为位图 */
    public synchronized Bitmap getSweepMapBitmap(SweepMap sweepMap, int backgroundColor, int walkwayColor, int forbidAreaColor, final BitmapLisenter bitmapLisenter) {
        // Switches are refreshed on every render, so a change to mPathHiding takes effect on the
        // next call.
        initSwitch();// 初始化各控制开关

        Logutils.e("recyclerview=" + Thread.currentThread().toString());
        // These parse calls sit outside the try block, so inMapColor and boundMapColor must hold
        // valid colour strings.
        int depthAreaColor = Color.parseColor(inMapColor);
        int indeterminateAreaColor = Color.parseColor(boundMapColor);
        if (sweepMap != null) {
            try {
                String base64_map = sweepMap.getMap();
                int len = sweepMap.getBase64_len();
                /** base64 校验 */
                if (base64_map.length() == len) {
                    // Spaces are turned back into '+'. Base64 text passed through form or URL
                    // encoding can arrive with '+' read as a space. The repaired text is written
                    // back into sweepMap.
                    base64_map = base64_map.replace(" ", "+");
                    sweepMap.setMap(base64_map);
                    byte[] byteCodes = Base64.decode(base64_map, Base64.DEFAULT);
                    int base64_Map_LZ4Len = sweepMap.getLz4_len();
                    /** 压缩校验 */
                    if (byteCodes.length == base64_Map_LZ4Len) {
                        LZ4Factory factory = LZ4Factory.fastestInstance();
                        LZ4SafeDecompressor decompressor = factory.safeDecompressor();
                        // The decompressed grid must fill exactly width × height bytes, one code
                        // per cell. Any other count is rejected.
                        int mapArrayLen = (sweepMap.getWidth() * sweepMap.getHeight());
                        byte[] receive = new byte[mapArrayLen];
                        int cntDecode = decompressor.decompress(byteCodes, 0, byteCodes.length, receive, 0);
                        if (cntDecode == receive.length) {
                            int j = 0;
                            // Area numbers are rebuilt from scratch for each successfully decoded
                            // map.
                            autoAreaNums.clear();
                            int[] colors = new int[receive.length];
                            for (int i = 0; i < sweepMap.getHeight(); i++) {
                                for (j = 0; j < sweepMap.getWidth(); j++) {
                                    int byteValue = receive[((sweepMap.getHeight() - 1 - i) * sweepMap.getWidth()) + j] & 0xff;
                                    int index = sweepMap.getWidth() * i + j;
                                    if (byteValue == 0) {
                                        colors[index] = indeterminateAreaColor;
                                    } else if (byteValue == 127) {
                                        colors[index] = backgroundColor;
                                    } else if (byteValue == 255) {
                                        colors[index] = depthAreaColor;
                                    } else {
                                        if (!autoAreaNums.contains(byteValue)) {
                                            autoAreaNums.add(byteValue);
                                        }
                                        int absValue = Math.abs(byteValue);
                                        int safeIndex = absValue % mMapColors.length;
                                        colors[index] = mMapColors[safeIndex];
                                    }
                                }
                            }
                            // RGB_565 has no alpha channel, so every cell is opaque here, unlike
                            // in generateMap.
                            Bitmap bitmap00 = Bitmap.createBitmap(colors, sweepMap.getWidth(), sweepMap.getHeight(), Bitmap.Config.RGB_565);
                            /** 计算缩放参数 */
                            calParams2(sweepMap);
                            mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
                            mBitmap = mBitmap.copy(Bitmap.Config.RGB_565, true);
                            /** 加载划区选区信息 */
                            if (sweepMap.getArea() != null) {
                                for (SweepArea sweepArea : sweepMap.getArea()) {
                                    sweepArea.vertexsToPointArrayList(sweepMap, mMapScale, mMapOriginPoint);
                                    if ("display".equals(sweepArea.getActive())) {
                                        sweepArea.initFurnitureVertexs();
                                    }
                                }
                            }
                            sweepMap.setChargeHandlePoint();
                            // -1 means no group has been drawn yet, so the first segment of any
                            // group starts with a moveTo.
                            int temporary = -1;// 上一段路径所属分组
                            Canvas canvas = new Canvas(mBitmap);
                            canvas.drawColor(backgroundColor);// 地图底图色
                            canvas.drawBitmap(bitmap00, mMapMatrix, mPaintArea);
                            String active;
                            /** 绘制区域 */
                            if (sweepMap.getArea() != null) {
                                for (SweepArea sweepArea : sweepMap.getArea()) {
                                    active = sweepArea.getActive();
                                    // Area types outside these four keep the paint colour left by
                                    // the previous area. Half of 255 truncates to 127, the same as
                                    // forbidAlpha.
                                    switch (active) {
                                        case "normal": {
                                            mPaintAreaColor.setColor(getResources().getColor(R.color.map_normal));
                                            mPaintAreaColor.setAlpha((int) (255 * 0.5));
                                            break; }
                                        case "depth": {
                                            mPaintAreaColor.setColor(getResources().getColor(R.color.map_depth));
                                            mPaintAreaColor.setAlpha((int) (255 * 0.5));
                                            break; }
                                        case "forbid": {
                                            mPaintAreaColor.setColor(getResources().getColor(R.color.map_forbid));
                                            mPaintAreaColor.setAlpha((int) forbidAlpha);
                                            break; }
                                        case "point": {
                                            mPaintAreaColor.setColor(getResources().getColor(R.color.map_normal));
                                            mPaintAreaColor.setAlpha((int) (255 * 0.5));
                                            break; }
                                    }
                                    if (sweepArea.getPath() != null) {
                                        canvas.drawPath(sweepArea.getPath(), mPaintAreaColor);
                                    }
                                }
                            }
                            /** 由posArray生成清扫路径 */
                            ArrayList<Point> points = new ArrayList<Point>();
                            // Each posArray entry is read as an x, y pair in map coordinates.
                            int[][] posArray = sweepMap.getPosArray();
                            if (posArray != null) {
                                for (int[] ints : posArray) {
                                    Point point = new Point(ints[0], ints[1]);
                                    points.add(point);
                                }
                            }
                            if (points.size() > 0) {
                                mSweepPath.reset();
                                mSweepPath1.reset();
                                mSweepPath2.reset();
                                mSweepPath3.reset();
                                mSweepPath4.reset();
                                mSweepPath5.reset();
                                mSweepPath6.reset();
                                Point point = CoordinateConversionUtil.pointToPixel(points.get(0), sweepMap, mMapScale, mMapOriginPoint);
                                mSweepPath.moveTo(point.x, point.y);
                                for (int i = 1; i < points.size(); i++) {
                                    Point old = CoordinateConversionUtil.pointToPixel(points.get(i - 1), sweepMap,
                                            mMapScale, mMapOriginPoint);
                                    Point current = CoordinateConversionUtil.pointToPixel(points.get(i), sweepMap,
                                            mMapScale, mMapOriginPoint);
                                    if (mPathHiding == 1) {
                                        // The low two bits of x and y pick a group, giving 0..15.
                                        // For example, x = 5 and y = 2 gives (1 << 2) | 2 = 6,
                                        // which goes to mSweepPath6. Only groups 0..6 have their
                                        // own path.
                                        int xyFlag =
                                                (Math.abs(points.get(i).x & 3) << 2) | Math.abs(points.get(i).y & 3);
                                        switch (xyFlag) {
                                            case 0: {
                                                // A moveTo is issued when the previous segment
                                                // belonged to another group. Each group's path then
                                                // holds only its own segments and never bridges
                                                // other groups.
                                                if (temporary != 0) {
                                                    mSweepPath.moveTo(old.x, old.y);
                                                }
                                                // The control point equals the start point, so each
                                                // segment is drawn as a straight line.
                                                mSweepPath.quadTo(old.x, old.y, current.x, current.y);
                                                mPaintPath.setColor(Color.parseColor(pathColor));
                                                break;
                                            }
                                            case 1: {
                                                if (temporary != 1) {
                                                    mSweepPath1.moveTo(old.x, old.y);
                                                }
                                                mSweepPath1.quadTo(old.x, old.y, current.x, current.y);
                                                break;
                                            }
                                            case 2: {
                                                if (temporary != 2) {
                                                    mSweepPath2.moveTo(old.x, old.y);
                                                }
                                                mSweepPath2.quadTo(old.x, old.y, current.x, current.y);
                                                break;
                                            }
                                            case 3: {
                                                if (temporary != 3) {
                                                    mSweepPath3.moveTo(old.x, old.y);
                                                }
                                                mSweepPath3.quadTo(old.x, old.y, current.x, current.y);
                                                break;
                                            }
                                            case 4: {
                                                if (temporary != 4) {
                                                    mSweepPath4.moveTo(old.x, old.y);
                                                }
                                                mSweepPath4.quadTo(old.x, old.y, current.x, current.y);
                                                break;
                                            }
                                            case 5: {
                                                if (temporary != 5) {
                                                    mSweepPath5.moveTo(old.x, old.y);
                                                }
                                                mSweepPath5.quadTo(old.x, old.y, current.x, current.y);
                                                break;
                                            }
                                            case 6: {
                                                if (temporary != 6) {
                                                    mSweepPath6.moveTo(old.x, old.y);
                                                }
                                                mSweepPath6.quadTo(old.x, old.y, current.x, current.y);
                                                break;
                                            }
                                            // Groups 7..15 are drawn on the main path, each
                                            // segment starting with its own moveTo.
                                            default: {
                                                mSweepPath.moveTo(old.x, old.y);
                                                mSweepPath.quadTo(old.x, old.y, current.x, current.y);
                                                break;
                                            }
                                        }
                                        temporary = xyFlag;
                                    } else {
                                        // With hiding off, every segment is joined into one
                                        // continuous main path.
                                        mSweepPath.quadTo(old.x, old.y, current.x, current.y);
                                    }
                                }
                                // Group paths are drawn only when at least one position exists.
                                drawSubRouteByOrder(canvas);
                            }
                            if (sweepMap.getChargeHandlePoint() != null) {
                                Point real = sweepMap.getChargeHandlePoint();
                                if (null != real) {
                                    Point point = CoordinateConversionUtil.pointToPixel(real, sweepMap, mMapScale,mMapOriginPoint);
                                    Matrix robotMatrix = new Matrix();
                                    int radiusR = mBatteryBitmap.getWidth() / 2;
                                    int radiusR2 = mBatteryBitmap.getHeight() / 2;
                                    // The charge heading is divided by 1000 before being used as
                                    // radians, then offset by a quarter turn. For example, a
                                    // heading of 1571 gives about 0°.
                                    float cpyRotate = (float) Math.toDegrees((-sweepMap.getChargeHandlePhi() / (float) 1000) + Math.PI / 2);
                                    robotMatrix.postRotate(cpyRotate, radiusR, radiusR2);
                                    robotMatrix.postScale(1f, 1f, radiusR, radiusR2);
                                    // Rotation is about the icon centre. The icon is then centred
                                    // on the base position.
                                    robotMatrix.postTranslate(point.x - radiusR, point.y - radiusR2);
                                    canvas.drawBitmap(mBatteryBitmap, robotMatrix, mPaintArea);
                                }
                            }
                            if (points.size() > 0) {
                                // The last path position is taken as the robot's current location.
                                mSweepPoint = points.get(points.size() - 1);
                                if (mSweepPoint != null) {
                                    Point point = CoordinateConversionUtil.pointToPixel(mSweepPoint, sweepMap, mMapScale, mMapOriginPoint);
                                    Matrix robotMatrix = new Matrix();
                                    int radiusR = mRobotBitmap.getWidth() / 2;
                                    int radiusR2 = mRobotBitmap.getHeight() / 2;
                                    // The robot icon always gets a fixed 90° turn, independent of
                                    // any heading.
                                    float cpyRotate = (float) Math.toDegrees(Math.PI / 2);
                                    robotMatrix.postRotate(cpyRotate, radiusR, radiusR2);
                                    robotMatrix.postScale(1f, 1f, radiusR, radiusR2);
                                    robotMatrix.postTranslate(point.x - radiusR, point.y - radiusR2);
                                    canvas.drawBitmap(mRobotBitmap, robotMatrix, mPaintArea);
                                }
                            }
                            // The listener is called only when the full map is drawn.
                            if (bitmapLisenter != null) {
                                bitmapLisenter.onResultBitmap(mBitmap);
                            }
                            return mBitmap;
                        } else {
                            return mBitmap;
                        }
                    } else {
                        return mBitmap;
                    }
                } else {
                    return mBitmap;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return mBitmap;
            } finally {
                // This return overrides all the others and swallows any exception. Every path
                // hands back mBitmap as it stands, which is null if no render has reached the
                // allocation yet.
                return mBitmap;
            }
        } else {
            return mBitmap;
        }
    }

    /**
     * 加载指定类型的区域：1 禁扫区，2 清扫区域
     */
    public ArrayList<SweepArea> getSweepbidArrayListByType(int function) {
        // Type 1 selects forbid areas. Type 2 selects normal and depth areas. Any other value
        // yields an empty list.
        ArrayList<SweepArea> arrayList = new ArrayList<SweepArea>();
        if (mSweepAreaArrayList != null) {
            for (SweepArea sweepArea : mSweepAreaArrayList) {
                if (function == 1 && "forbid".equals(sweepArea.getActive())) {// 禁扫区
                    arrayList.add(sweepArea);
                }
                if (function == 2
                    && ("normal".equals(sweepArea.getActive()) || "depth".equals(sweepArea.getActive()))) {// 清扫区域
                    arrayList.add(sweepArea);
                }
            }
        }
        return arrayList;
    }

    /**
     * 当前触摸选中的区域
     */
    public SweepArea getTouchSweepArea() {
        return mTouchSweepArea;
    }

    public int getType() {
        return mType;
    }

    /** 根据路径隐藏标志设置各开关 */
    public void initSwitch() {
        Logutils.e("mPathHiding====" + mPathHiding);
        if (mPathHiding == 0) {
            switch_chageback = false;
            switch_control = false;
            switch_area = false;
            switch_area_inter = false;
            switch_wall = false;
            switch_error = false;
        } else {
            switch_chageback = true;
            switch_control = false;
            switch_area = true;
            switch_area_inter = true;
            switch_wall = false;
            switch_error = true;
        }
        // Entry 0 is always enabled. The others follow mPathHiding: 0 turns all of them off, and
        // any other value turns on 1, 3, 4 and 6.
        mBooleans = new boolean[] {true, switch_chageback, switch_control, switch_area, switch_area_inter, switch_wall,
                                   switch_error};
        // Same length as mBooleans. Only the first entry starts true.
        mPathCanver = new boolean[mBooleans.length];
        mPathCanver[0] = true;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public boolean isAutoMap() {
        // A map counts as auto-partitioned once any area id has been recorded, whether selected or
        // not.
        return autoAreaId != null && autoAreaId.size() > 0;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isEditForbidArea() {
        return editForbidArea;
    }

    public boolean isForbidAreaNearCharge(SweepArea sweepArea) {
        // Returns true for every forbid area and false for all other types.
        if (!"forbid".equals(sweepArea.getActive())) {
            return false;
        }
        sweepArea.getPath();
        return true;
    }

    public boolean isMoveFlag() {
        return mMoveFlag;
    }

}
