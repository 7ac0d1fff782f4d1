package com.aliyun.iot.ilop.demo.base.sweep;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.javabean.MapCutBean;
import com.aliyun.iot.ilop.demo.javabean.SweepArea;
import com.aliyun.iot.ilop.demo.javabean.SweepMap;
import com.aliyun.iot.ilop.demo.javabean.SweepStatus;
import com.aliyun.iot.ilop.demo.util.CoordinateConversionUtil;
import com.aliyun.iot.ilop.demo.util.DensityUtil;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.MathUtils;
import com.aliyun.iot.ilop.demo.util.WriteLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders the sweep map: base bitmap, areas, route, dock and robot. Map coordinates are converted
 * to view pixels using mMapScale and mMapOriginPoint.
 */
public class AutoSweepMapSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

    private Matrix mMapMatrix;                                           // 坐标运算

    // 绘制地图底图
    private Bitmap mMapBitmap;                                           // 地图基础图片
    private Bitmap mRobotBitmap;                                         // 机器人图片
    private Bitmap mBatteryBitmap;                                       // 充电桩图片
    private Bitmap mSleepBitmap;                                         // 休眠图片
    private ArrayList<Point> mSweepPointArrayList        = new ArrayList<>();// 清扫轨迹点
    private int    MARGIN_RIGHT                          = 0;           //右边缩放调整
    private ArrayList<MapCutBean> mapCutBeans;

    private int mWidth;                                                  // 目标宽度,即View 获取地图的宽度
    private int mHeight;                                                 // 目标高度,即View 获取地图的高度

    private float mMapWidth;                                             // 地图显示宽度
    private float mMapHeight;                                            // 地图显示高度
    private float mMapScale = 1f;                                        // 默认缩放比例为1

    private ArrayList<SweepArea> mSweepAreaArrayList;                    //拆分区域

    private SweepMap    mSweepMap;                                       // 当前地图数据
    private SweepStatus mSweepStatus;                                    // 机器状态信息
    private int mType               = 0;                                 //为3时不绘制区域和路线


    private PointF mMapOriginPoint;                                      // 地图原点相对坐标
    private Paint  mPaintArea;                                           // 绘制充电桩和小车的画笔
    private Paint  mPaintAreaColor;                                      // 绘制区域颜色的画笔
    private Paint  mPaintPath;                                           // 绘制轨迹的画笔
    private Paint  mPaintChargeCircle;

    private Point mSweepPoint;

    private int mHasPathInfo;

    private Path mSweepPath;                                             // 清扫路线
    private Path mHandlePath  = new Path();
    private Path mHandlePath2 = new Path();

    private float firstScale;
    private float scaleFirst;
    private String pathColor;

    private int tempPiexl;                                               // 当前比较的地图像素颜色
    private ArrayList<PointF> mPointList = new ArrayList<>();

    private boolean editForbidArea;  //编辑禁区时绘制充电桩范围
    private int forbidAlpha = 127;//禁区的透明度

    /**
     * Fits the map into the view while keeping its aspect ratio. Requires mMapMatrix to be set,
     * and both map sides non-zero.
     */
    private void calcParams(SweepMap map) {
        mMapOriginPoint = new PointF();
        // A wide or square map fills the width and is centred vertically. For example, a 540x270
        // map in a 1080x1200 view gives scale 2, height 540 and origin y 330.
        if (map.getWidth() >= map.getHeight()) {
            mMapWidth = mWidth - DensityUtil.dip2px( MARGIN_RIGHT);
            mMapScale = mMapWidth / (float) map.getWidth();                                // 地图计算缩放比例
            mMapHeight = (float) map.getHeight() * mMapScale;                              // 按比例计算高度
            mMapOriginPoint.x = 0;
            mMapOriginPoint.y = (mHeight - mMapHeight) / 2f;
            Logutils.e("mMapOriginPoint=" + mMapOriginPoint);
        } else {
            // A tall map fills the height and is centred horizontally.
            mMapHeight = mHeight;
            mMapScale = mMapHeight / (float) map.getHeight();                              // 地图计算缩放比例
            mMapWidth = (float) map.getWidth() * mMapScale;                                // 按比例计算宽
            mMapOriginPoint.x = (mWidth - mMapWidth) / 2f;
            mMapOriginPoint.y = 0;
        }

        mMapMatrix.reset();
        mMapMatrix.postScale(mMapScale, mMapScale);                                            // 设置缩放比例

        firstScale = (float) mWidth / mMapWidth;
        // scaleFirst keeps the fitted scale as the baseline for route stroke width.
        scaleFirst = mMapScale;
        // Translating after scaling keeps the offset in screen pixels.
        mMapMatrix.postTranslate(mMapOriginPoint.x, mMapOriginPoint.y);                        // 设置偏移量
        initFlagArea();

    }

    /**
     * Needs calcParams to have run, because vertices are converted with the current scale and
     * origin. Every vertex list must hold at least two values. A null mapCutBeans leaves the
     * previous list unchanged.
     */
    private void cutMap2Area() {
        if (mapCutBeans != null) {
            if (mSweepAreaArrayList == null) {
                mSweepAreaArrayList = new ArrayList<>();
            }
            // Rebuilds from scratch so repeated calls do not duplicate areas.
            mSweepAreaArrayList.clear();
            for (MapCutBean bean : mapCutBeans) {
                SweepArea sweepArea = new SweepArea();
                sweepArea.setActive("normal");
                sweepArea.setId(bean.getId());
                sweepArea.setTag(bean.getName());
                List<List<Integer>> poiList = bean.getVertexs();
                int[][] poiArray = new int[poiList.size()][2];
                for (int i = 0; i < poiList.size(); i++) {
                    poiArray[i][0] = poiList.get(i).get(0);
                    poiArray[i][1] = poiList.get(i).get(1);
                }
                sweepArea.setVertexs(poiArray);
                sweepArea.vertexsToPointArrayList(mSweepMap, mMapScale, mMapOriginPoint);
                mSweepAreaArrayList.add(sweepArea);
            }
        }
    }

    /**
     * 射线法统计交点个数，交点数为偶数（圆心在多边形外部）时返回true
     */
    private boolean checkCenterInside(SweepArea sweepArea, Point scenterPoint) {
        int x = scenterPoint.x;
        int y = scenterPoint.y;
        boolean isContain = false;

        int num = 0;
        ArrayList<Point> getPoints = sweepArea.getPointArrayList();
        if (getPoints != null) {
            for (int i = 0; i < getPoints.size(); i++) {
                Point point = getPoints.get(i);
                Point nextPoint;
                if (i == getPoints.size() - 1) {
                    nextPoint = getPoints.get(0);
                } else {
                    nextPoint = getPoints.get(i + 1);
                }
                // Horizontal edges are skipped because they never cross a horizontal ray. The
                // half-open range [min y, max y) counts a shared vertex only once.
                if (point.y == nextPoint.y) {
                    continue;
                }
                if (y < Math.min(point.y, nextPoint.y)) {
                    continue;
                }
                if (y >= Math.max(point.y, nextPoint.y)) {
                    continue;
                }
                // Ray casting: x1 is where this edge crosses the horizontal line through the
                // centre. Only crossings strictly to the right of the centre are counted. For
                // example, an edge (0,0)-(10,10) with y = 4 gives x1 = 4.
                double x1 = (y - point.y) * (nextPoint.x - point.x) * 1.0f / (nextPoint.y - point.y) + point.x;
                if (x1 > x) {
                    num++;
                }
            }
        }
        Logutils.e("num=======" + num);
        // An even count, including zero when there are no points, means the centre is outside. So
        // true means outside, despite the method name.
        if (num % 2 == 0) {
            isContain = true;
        }
        return isContain;
    }

    /**
     * 检测区域是否和充电桩范围碰撞，不碰撞时返回true
     */
    private boolean checkColorByCircle(SweepArea sweepArea) {
        if (mSweepMap == null || mSweepMap.getChargeHandlePoint() == null) {
            return true;
        }
        Point chargePoint = mSweepMap.getChargeHandlePoint();
        if (chargePoint == null) {
            return true;
        }
        Point center = CoordinateConversionUtil.pointToPixel(chargePoint, mSweepMap, mMapScale, mMapOriginPoint);
        Point zeroPoint = CoordinateConversionUtil.pointToPixel(new Point(0, 0), mSweepMap, mMapScale, mMapOriginPoint);
        // R is the pixel length of 1000 map units along x. abs keeps it positive whichever way the
        // x axis runs.
        Point r = CoordinateConversionUtil.pointToPixel(new Point(1000, 1000), mSweepMap, mMapScale, mMapOriginPoint);
        int d = r.x - zeroPoint.x;
        int R = Math.abs(d);

        // Any edge with an endpoint inside the circle marks a collision. A null point list returns
        // true (no collision).
        ArrayList<Point> getPoints = sweepArea.getPointArrayList();
        boolean check = true;
        if (getPoints != null) {
            for (int i = 0; i < getPoints.size(); i++) {
                Point point = getPoints.get(i);
                Point nextPoint;
                if (i == getPoints.size() - 1) {
                    nextPoint = getPoints.get(0);
                } else {
                    nextPoint = getPoints.get(i + 1);
                }
                boolean pointValid;
                boolean pointValidN;
                pointValid = MathUtils.pointInsideCircle(point, center, R);
                pointValidN = MathUtils.pointInsideCircle(nextPoint, center, R);
                if (pointValid && pointValidN) {
                    Logutils.e("checkColorByCircle==都在内部" + i);
                    check = false;
                } else if (pointValid || pointValidN) {
                    Logutils.e("checkColorByCircle==一个外，一个内" + i);
                    check = false;
                } else {
                    Logutils.e("checkColorByCircle==都在外部" + i);
                    //点到线段的距离
                    double lineAP = MathUtils.pointToLine(point.x, point.y, nextPoint.x, nextPoint.y, center.x, center.y);
                    double dlleE = Math.pow(nextPoint.x - point.x, 2) + Math.pow(nextPoint.y - point.y, 2);
                    double lineAC = Math.pow(center.x - point.x, 2) + Math.pow(center.y - point.y, 2);
                    double lineBC = Math.pow(center.x - nextPoint.x, 2) + Math.pow(center.y - nextPoint.y, 2);
                    double projPointDle = ((nextPoint.x - point.x) * (center.x - point.x) + (nextPoint.y - point.y) * (center.y - point.y)) / Math.sqrt(lineAC * dlleE);
                    double projPointDlet1 = ((point.x - nextPoint.x) * (center.x - nextPoint.x) + (point.y - nextPoint.y) * (center.y - nextPoint.y)) / Math.sqrt(dlleE * lineBC);
                    // 圆心投影落在线段内且距离小于半径，或圆心在区域内，都视为相交
                    if (projPointDle > 0 && projPointDlet1 > 0 && lineAP < R || !checkCenterInside(sweepArea, center)) {
                        check = false;
                    }
                }
            }
        }
        return check;
    }

    /**
     * 从点出发沿直线向两侧查找颜色变化的位置并记录
     */
    private void drawCrossLine(PointF point, float oldB, float oldK, float newB) {
        float x, y;
        int drawXPoint;
        // With oldK == 0 the line is vertical, so the walk steps y up and down instead of x.
        if (oldK == 0) {
            x = point.x;
            y = point.y;
            while (true) {
                y -= 1;
                int pixel;
                try {
                    // Converts view coordinates back to bitmap pixels with (v - origin) / scale.
                    // Reads that fall outside the bitmap throw, and are then treated as matching
                    // tempPiexl.
                    pixel = mMapBitmap.getPixel((int) ((x - mMapOriginPoint.x) / mMapScale), (int) ((y - mMapOriginPoint.y) / mMapScale));
                    // A pixel with this value counts as matching, so the walk passes over it.
                    if (pixel == -7170918) {
                        pixel = tempPiexl;
                    }
                } catch (Exception e) {
                    pixel = tempPiexl;
                }
                drawXPoint = tempPiexl;
                // Stops at the first pixel that differs from tempPiexl and records that view point
                // in mPointList.
                if (drawXPoint != pixel) {
                    mPointList.add(new PointF(x, y));
                    break;
                }
            }

            x = point.x;
            y = point.y;
            while (true) {
                y += 1;
                int pixel;
                try {
                    pixel = mMapBitmap.getPixel((int) ((x - mMapOriginPoint.x) / mMapScale), (int) ((y - mMapOriginPoint.y) / mMapScale));
                    if (pixel == -7170918) {
                        pixel = tempPiexl;
                    }
                } catch (Exception e) {
                    pixel = tempPiexl;
                }
                drawXPoint = tempPiexl;
                if (drawXPoint != pixel) {
                    mPointList.add(new PointF(x, y));
                    break;
                }
            }
            draw(null);
        } else {
            x = point.x;
            y = 0;
            while (true) {
                x -= 1;
                if (oldK == 0) {
                    y = point.y;
                } else {
                    // Walks along the line oldB*x + oldK*y + newB = 0. For example, oldB = 1, oldK
                    // = 2, newB = -10 and x = 4 give y = 3.
                    y = (-(oldB * x + newB)) / oldK;
                }
                int pixel;
                try {
                    pixel = mMapBitmap.getPixel((int) ((x - mMapOriginPoint.x) / mMapScale), (int) ((y - mMapOriginPoint.y) / mMapScale));
                    if (pixel == -7170918) {
                        pixel = tempPiexl;
                    }
                } catch (Exception e) {
                    pixel = tempPiexl;
                }
                drawXPoint = tempPiexl;
                if (drawXPoint != pixel) {
                    mPointList.add(new PointF(x, y));
                    break;
                }
            }

            x = point.x;
            y = 0;
            while (true) {
                x += 1;
                if (oldK == 0) {
                    y = point.y;
                } else {
                    y = (-(oldB * x + newB)) / oldK;
                }
                int pixel;
                try {
                    pixel = mMapBitmap.getPixel((int) ((x - mMapOriginPoint.x) / mMapScale), (int) ((y - mMapOriginPoint.y) / mMapScale));
                    if (pixel == -7170918) {
                        pixel = tempPiexl;
                    }
                } catch (Exception e) {
                    pixel = tempPiexl;
                }
                drawXPoint = tempPiexl;
                if (drawXPoint != pixel) {
                    mPointList.add(new PointF(x, y));
                    break;
                }
            }
            draw(null);
        }
    }

    /**
     * Returns the view's own origin instance, which is null until calcParams runs. Changing it
     * shifts every later drawing.
     */
    public static PointF getMapOriginPoint2(AutoSweepMapSurfaceView autoSweepMapSurfaceView) {
        return autoSweepMapSurfaceView.mMapOriginPoint;
    }

    private void drawActiveArea(Canvas canvas) {
        // mType 3 hides areas and routes, but not the dock or robot.
        if (mSweepMap == null || mSweepMap.getArea() == null || mType == 3) {
            return;
        }
        for (SweepArea sweepArea : mSweepMap.getArea()) {
            int color_normal = getResources().getColor(R.color.map_normal);
            int color_depth = getResources().getColor(R.color.map_depth);
            int color_forbid = getResources().getColor(R.color.map_forbid);
            int color_forbid_bg = getResources().getColor(R.color.map_forbid_bg);
            switch (sweepArea.getActive()) {
                case "normal":
                    mPaintAreaColor.setColor(color_normal);
                    // Alpha is set after the colour because setColor overwrites alpha. Any
                    // unlisted active value keeps the previous paint colour.
                    mPaintAreaColor.setAlpha(127);
                    break;
                case "depth":
                    mPaintAreaColor.setColor(color_depth);
                    mPaintAreaColor.setAlpha(127);
                    break;
                case "forbid":
                    if ("mop".equals(sweepArea.getForbidType())) {
                        mPaintAreaColor.setColor(color_forbid_bg);
                    } else {
                        mPaintAreaColor.setColor(color_forbid);
                    }
                    mPaintAreaColor.setAlpha(forbidAlpha);
                    break;
                case "point":
                    mPaintAreaColor.setColor(color_normal);
                    mPaintAreaColor.setAlpha(127);
                    break;
            }
            if (sweepArea.getPath() != null) {
                canvas.drawPath(sweepArea.getPath(), mPaintAreaColor);
            }
        }
    }

    private void drawChargePos(Canvas canvas) {
        if (mSweepMap == null || mSweepMap.getChargeHandlePoint() == null) {
            return;
        }
        Point chargePoint = mSweepMap.getChargeHandlePoint();
        if (chargePoint == null) {
            return;
        }
        Point center = CoordinateConversionUtil.pointToPixel(chargePoint, mSweepMap, mMapScale, mMapOriginPoint);
        Matrix matrix = new Matrix();

        int dockWidth = mBatteryBitmap.getWidth() / 2;
        int dockHeight = mBatteryBitmap.getHeight() / 2;

        // The dock angle arrives in thousandths of a radian and is offset by 90 degrees. For
        // example, 0 gives 90 degrees, and 1571 gives about 0 degrees.
        float phi = (float) Math.toDegrees(Math.PI / 2f - mSweepMap.getChargeHandlePhi() / 1000.0f);
        // Rotation and the 0.8 scale both pivot on the bitmap centre. The final translate then
        // puts that centre on the dock pixel.
        matrix.postRotate(phi, dockWidth, dockHeight);

        matrix.postScale(0.8f, 0.8f, dockWidth, dockHeight);
        matrix.postTranslate(center.x - dockWidth, center.y - dockHeight);
        canvas.drawBitmap(mBatteryBitmap, matrix, mPaintArea);
        if (editForbidArea) {
            Point zeroPoint = CoordinateConversionUtil.pointToPixel(new Point(0, 0), mSweepMap, mMapScale, mMapOriginPoint);
            Point r = CoordinateConversionUtil.pointToPixel(new Point(1000, 1000), mSweepMap, mMapScale, mMapOriginPoint);
            int d = r.x - zeroPoint.x;
            int R = Math.abs(d);
            // Same 1000-unit radius used by checkColorByCircle, so the drawn circle matches the
            // collision test.
            canvas.drawCircle(center.x, center.y, R, mPaintChargeCircle);//绘制充电区域
        }

    }

    private void drawRobotPos(Canvas canvas) {
        if (mSweepMap == null) {
            return;
        }


        // In charge modes the robot is drawn on the dock. It falls back to the last track point
        // when there is no dock point. When neither exists, the previous frame's mSweepPoint is
        // reused.
        if (mSweepStatus != null && ("charge".equals(mSweepStatus.getMode()) || "fullcharge".equals(mSweepStatus.getMode()))) {
            mSweepPoint = mSweepMap.getChargeHandlePoint();
            if (mSweepPoint == null) {
                if (mSweepPointArrayList != null && mSweepPointArrayList.size() > 0) {
                    mSweepPoint = mSweepPointArrayList.get(mSweepPointArrayList.size() - 1);
                }
            }
        } else {
            if (mSweepPointArrayList != null && mSweepPointArrayList.size() > 0) {
                mSweepPoint = mSweepPointArrayList.get(mSweepPointArrayList.size() - 1);
            }
        }
        if (mSweepPoint == null) {
            return;
        }
        Point center = CoordinateConversionUtil.pointToPixel(mSweepPoint, mSweepMap, mMapScale, mMapOriginPoint);
        Matrix matrix = new Matrix();

        int dockWidth = mRobotBitmap.getWidth() / 2;
        int dockHeight = mRobotBitmap.getHeight() / 2;

        matrix.postScale(0.7f, 0.7f, dockWidth, dockHeight);
        matrix.postTranslate(center.x - dockWidth, center.y - dockHeight);
        canvas.drawBitmap(mRobotBitmap, matrix, mPaintArea);
        if (mSweepStatus != null && ("charge".equals(mSweepStatus.getMode()) || "fullcharge".equals(mSweepStatus.getMode()))) {
            matrix.reset();
            // Places the sleep icon's bottom-left corner at the robot centre.
            matrix.postTranslate(center.x, center.y - mSleepBitmap.getHeight());
            canvas.drawBitmap(mSleepBitmap, matrix, mPaintArea);

        }
    }

    private void drawRoute(Canvas canvas) {
        if (mSweepPointArrayList.size() <= 0 || mType == 3) {
            return;
        }

        mSweepPath.reset();
        mHandlePath2.reset();
        mHandlePath.reset();
        Point start = CoordinateConversionUtil.pointToPixel(mSweepPointArrayList.get(0), mSweepMap, mMapScale, mMapOriginPoint);
        mSweepPath.moveTo(start.x, start.y);

        for (int i = 1; i < mSweepPointArrayList.size(); i++) {
            // Jumps over 1000 map units on either axis are only logged. They are still drawn.
            if (Math.abs(mSweepPointArrayList.get(i).x - mSweepPointArrayList.get(i - 1).x) > 1000 || Math.abs(mSweepPointArrayList.get(i).y - mSweepPointArrayList.get(i - 1).y) > 1000) {
                WriteLogUtil.getInstance().writeLogForObject("数据点异常 : " + mSweepPointArrayList.get(i) + "-" + mSweepPointArrayList.get(i - 1), 0);
            }

            Point end = CoordinateConversionUtil.pointToPixel(mSweepPointArrayList.get(i - 1), mSweepMap, mMapScale, mMapOriginPoint);

            Point center = CoordinateConversionUtil.pointToPixel(mSweepPointArrayList.get(i), mSweepMap, mMapScale, mMapOriginPoint);

            // The control point equals the current pen position, so each segment renders as a
            // straight line between consecutive track points.
            mSweepPath.quadTo(end.x, end.y, center.x, center.y);                                // 贝塞尔

        }

        float f = scaleFirst;
        if (f != 0) {

            // Width scales with zoom relative to the initial fit and is clamped to [6, 14]. At the
            // initial scale it is 5, which is raised to 6. At 2x zoom it is 10. If scaleFirst is
            // 0, the previous width is kept.
            float adjustWidth = 5 * mMapScale / scaleFirst;
            if (adjustWidth > 14f) {
                adjustWidth = 14f;
            }
            if (adjustWidth < 6f) {
                adjustWidth = 6f;
            }
            mPaintPath.setStrokeWidth(adjustWidth);
        }
        canvas.drawPath(mSweepPath, mPaintPath);
    }

    private void drawRoute2(Canvas canvas) {
        if (mSweepPointArrayList.size() <= 0 || mType == 3) {
            return;
        }

        mSweepPath.reset();
        mHandlePath2.reset();
        mHandlePath.reset();
        Point start = CoordinateConversionUtil.pointToPixel(mSweepPointArrayList.get(0), mSweepMap, mMapScale, mMapOriginPoint);
        mSweepPath.moveTo(start.x, start.y);

        for (int i = 1; i < mSweepPointArrayList.size(); i++) {
            if (Math.abs(mSweepPointArrayList.get(i).x - mSweepPointArrayList.get(i - 1).x) > 1000 || Math.abs(mSweepPointArrayList.get(i).y - mSweepPointArrayList.get(i - 1).y) > 1000) {
                WriteLogUtil.getInstance().writeLogForObject("数据点异常 : " + mSweepPointArrayList.get(i) + "-" + mSweepPointArrayList.get(i - 1), 0);
            }

            Point end = CoordinateConversionUtil.pointToPixel(mSweepPointArrayList.get(i - 1), mSweepMap, mMapScale, mMapOriginPoint);

            Point center = CoordinateConversionUtil.pointToPixel(mSweepPointArrayList.get(i), mSweepMap, mMapScale, mMapOriginPoint);

            mSweepPath.quadTo(end.x, end.y, center.x, center.y);

            // When path info is present, each track point's coordinates choose which of the two
            // paths receives the segment.
            if (mHasPathInfo == 1) {
                // v packs |x % 4| into bits 2-3 and |y % 4| into bits 0-1, so it ranges from 0 to
                // 15. For example, x = 8, y = 5 gives 1, which goes to the grey path. x = 5, y = 4
                // gives 4, which goes to the default path.
                int v = ((Math.abs(mSweepPointArrayList.get(i).x % 4)) << 2) | Math.abs(mSweepPointArrayList.get(i).y % 4);
                switch (v) {
                    case 0:
                        // addPath copies the whole path built so far, not only the newest segment.
                        mHandlePath.addPath(mSweepPath);
                        break;
                    case 1:
                        mHandlePath2.addPath(mSweepPath);
                        break;
                    default:
                        mHandlePath.addPath(mSweepPath);
                        break;
                }
            } else {
                mHandlePath.addPath(mSweepPath);
            }
        }

        float f = scaleFirst;
        if (f != 0) {

            float adjustWidth = 5 * mMapScale / scaleFirst;
            if (adjustWidth > 14f) {
                adjustWidth = 14f;
            }
            if (adjustWidth < 6f) {
                adjustWidth = 6f;
            }
            mPaintPath.setStrokeWidth(adjustWidth);
        }
        mPaintPath.setColor(0xFF616172);
        // Grey is drawn first, so wherever both paths overlap the pathColor stroke covers it.
        canvas.drawPath(mHandlePath2, mPaintPath);
        // pathColor must be a string that Color.parseColor accepts, or this throws.
        mPaintPath.setColor(Color.parseColor(pathColor));
        canvas.drawPath(mHandlePath, mPaintPath);


    }

}
