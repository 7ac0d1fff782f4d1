package com.aliyun.iot.ilop.demo.base.sweep;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.javabean.SweepArea;
import com.aliyun.iot.ilop.demo.javabean.SweepMap;
import com.aliyun.iot.ilop.demo.util.CoordinateConversionUtil;
import com.aliyun.iot.ilop.demo.util.DensityUtil;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.WriteLogUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * SurfaceView that paints a sweeping map's route and its areas. mType selects what drawSetArea
 * draws: 1 the flag area, 2 areas for editing, 3 area point editing or one-key split boundaries.
 */
public class AutoSweepMapSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    public OnForbidAreaWithinOneMeterListener forbidAreaWithinOneMeterListener;
    private boolean isBacking;
    private boolean isEdit;
    private SweepArea mFlagArea;
    private Paint mFlagAreaPaint;
    private int mHasPathInfo;
    private boolean mIsSplitMap;//是否整地图分割的标识位
    private PointF mMapOriginPoint;
    private Paint mPaintArea;
    private Paint mPaintAreaColor;
    private Paint mPaintAreaEditDepth;
    private Paint mPaintAreaEditDepthBg;
    private Paint mPaintAreaEditForbid;
    private Paint mPaintAreaEditForbidBg;
    private Paint mPaintAreaEditNormal;
    private Paint mPaintAreaEditNormalBg;
    private Paint mPaintAreaSelected;
    private Paint mPaintPath;
    private Paint mPaintText;
    private ArrayList<SweepArea> mSweepAreaArrayList;
    private SweepMap mSweepMap;
    private SweepArea mTouchSweepArea;
    private float scaleFirst;
    /**
     * Route points in map coordinates. When track info is present, the low two bits of x and y
     * encode the track type.
     */
    private ArrayList<Point> mSweepPointArrayList = new ArrayList<>();

    //标准地图屏幕显示屏分辨率比例
    private float mMapScale = 1.0f;
    public int radius = 0;
    private int mType = 0;
    private HashMap<Integer, Boolean> autoAreaId = new HashMap<>();
    private boolean isAuto = false;//是否为一键分割
    private boolean isRename = false;
    private ArrayList<PointF> mPointList = new ArrayList<>();
    /*禁区外观设置*/
    private int forbidAlpha = 127;//禁区透明度
    private Paint mPaintBg;
    private Path mSweepPath;
    private Path mSweepPath1;
    private Path mSweepPath2;
    private Path mSweepPath3;
    private Path mSweepPath4;
    private Path mSweepPath5;
    private Path mSweepPath6;
    private Bitmap mFlagBitmap;
    private Bitmap mAreaSelectedBitmap;
    private Bitmap deleteBitmap;
    private Bitmap scaleBitmap;
    private String pathColor;
    private int mBoundColorTouch;

    /**
     * Draws the recorded route and splits off the return-to-charge track when mHasPathInfo is 1.
     */
    private void drawRoute3(Canvas canvas) {
        //区域点编辑时，不绘制规划和实际轨迹
        if (mSweepPointArrayList.size() > 0 && mType != 3) {
            mSweepPath.reset();
            mSweepPath2.reset();
            isBacking = false;
            Point pixelPoint = CoordinateConversionUtil.pointToPixel(mSweepPointArrayList.get(0), mSweepMap, mMapScale, mMapOriginPoint);

            mSweepPath.moveTo(pixelPoint.x, pixelPoint.y);
            for (int i = 1; i < mSweepPointArrayList.size(); i++) {
                // Jumps of more than 1000 map units on either axis are only logged. The point is
                // still converted and drawn.
                if (Math.abs(mSweepPointArrayList.get(i).x - mSweepPointArrayList.get(i - 1).x) > 1000
                        || Math.abs(mSweepPointArrayList.get(i).y - mSweepPointArrayList.get(i - 1).y) > 1000) {
                    WriteLogUtil.getInstance().writeLogForObject("数据点异常 : " + mSweepPointArrayList.get(i) + "-" + mSweepPointArrayList.get(i - 1), 0);
                }
                Point startPoint = CoordinateConversionUtil.pointToPixel(mSweepPointArrayList.get(i - 1), mSweepMap, mMapScale, mMapOriginPoint);
                Point endPoint = CoordinateConversionUtil.pointToPixel(mSweepPointArrayList.get(i), mSweepMap, mMapScale, mMapOriginPoint);
                if (mHasPathInfo == 1) {
                    // 轨迹类型编码在坐标的低两位中
                    int key = (Math.abs(mSweepPointArrayList.get(i).x & 0x03) << 2) | Math.abs(mSweepPointArrayList.get(i).y & 0x03);
                    switch (key) {
                        case 0://正常清扫弓字
                            if (!isBacking) {
                                // The control point equals the start point, so when the path's
                                // current point is startPoint this draws a straight segment to
                                // endPoint.
                                mSweepPath.quadTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                            }
                            Logutils.e("path====正常清扫弓字轨迹");
                            break;
                        case 1://回充
                            // The first return segment only moves to its end point, so mSweepPath2
                            // starts where the return track begins and is not joined to the main
                            // route.
                            if (mSweepPath2.isEmpty()) {
                                mSweepPath2.moveTo(endPoint.x, endPoint.y);
                            } else {
                                mSweepPath2.quadTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                            }
                            // Once one return-to-charge point appears, isBacking stays true for
                            // the rest of the loop, so every later point of any other type is left
                            // out of mSweepPath.
                            isBacking = true;
                            Logutils.e("path====回充轨迹");
                            break;
                        case 2://遥控
                            if (!isBacking) {
                                mSweepPath.quadTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                            }
                            Logutils.e("path====遥控轨迹");
                            break;
                        case 3://区域转场
                            if (!isBacking) {
                                mSweepPath.quadTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                            }
                            Logutils.e("path====区域转场");
                            break;
                        case 4://清扫转场轨迹
                            if (!isBacking) {
                                mSweepPath.quadTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                            }
                            Logutils.e("path====清扫转场轨迹");
                            break;
                        case 5://实体沿墙
                            if (!isBacking) {
                                mSweepPath.quadTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                            }
                            Logutils.e("path====实体沿墙");
                            break;
                        default:
                            if (!isBacking) {
                                mSweepPath.quadTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                            }
                            Logutils.e("path====default");
                    }
                } else {
                    mSweepPath.quadTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                }
            }
            if (scaleFirst != 0) {
                // The width follows zoom relative to scaleFirst and is clamped to 6..14 px. For
                // example, mMapScale 2 with scaleFirst 1 gives 10, and mMapScale 4 gives 20,
                // clamped to 14. When scaleFirst is 0 the previous width stays.
                float mScale = mMapScale * 5f / scaleFirst;
                if (mScale > 14) {
                    mScale = 14;
                }
                if (mScale < 6) {
                    mScale = 6;
                }
                mPaintPath.setStrokeWidth(mScale);
            }

            // The return track is drawn first in a fixed grey, so the main route in pathColor is
            // painted over it where they overlap.
            mPaintPath.setColor(0xFF616172);
            canvas.drawPath(mSweepPath2, mPaintPath);

            // pathColor must be a string that Color.parseColor accepts, otherwise it throws
            // IllegalArgumentException.
            mPaintPath.setColor(Color.parseColor(pathColor));

            canvas.drawPath(mSweepPath, mPaintPath);
        }
    }

    /**
     * Collects each track type into its own path, and drawSubRouteByOrder strokes them.
     * mHasPathInfo is set to 1 here, so the type bits are always decoded in this method.
     */
    private void drawRoute4(Canvas canvas) {
        mHasPathInfo = 1;
        //区域点编辑时，不绘制规划和实际轨迹
        if (mSweepPointArrayList.size() > 0 && mType != 3) {
            mSweepPath.reset();
            mSweepPath1.reset();
            mSweepPath2.reset();
            mSweepPath3.reset();
            mSweepPath4.reset();
            mSweepPath5.reset();
            mSweepPath6.reset();
            // firstKey holds the type of the previous segment. Starting at -1 makes the first
            // segment of every type begin with a moveTo.
            int firstKey = -1;
            Point pixelPoint = CoordinateConversionUtil.pointToPixel(mSweepPointArrayList.get(0), mSweepMap, mMapScale, mMapOriginPoint);
            mSweepPath.moveTo(pixelPoint.x, pixelPoint.y);
            for (int i = 1; i < mSweepPointArrayList.size(); i++) {
                Point startPoint = CoordinateConversionUtil.pointToPixel(mSweepPointArrayList.get(i - 1), mSweepMap, mMapScale, mMapOriginPoint);
                Point endPoint = CoordinateConversionUtil.pointToPixel(mSweepPointArrayList.get(i), mSweepMap, mMapScale, mMapOriginPoint);
                if (mHasPathInfo == 1) {
                    int key = (Math.abs(mSweepPointArrayList.get(i).x & 0x03) << 2) | Math.abs(mSweepPointArrayList.get(i).y & 0x03);
                    switch (key) {
                        case 0://正常清扫弓字
                            if (firstKey != 0) {
                                // When the type changes, the path for this type restarts at
                                // startPoint, so runs of one type that are separated by other
                                // types are not joined by a stray line.
                                mSweepPath.moveTo(startPoint.x, startPoint.y);
                            }
                            mSweepPath.quadTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                            mPaintPath.setColor(Color.parseColor(pathColor));
                            break;
                        case 1://回充
                            if (firstKey != 1) {
                                mSweepPath1.moveTo(startPoint.x, startPoint.y);
                            }
                            mSweepPath1.quadTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                            break;
                        // In this method mSweepPath2 holds the remote-control track, while
                        // drawRoute3 uses it for the return track.
                        case 2://遥控
                            if (firstKey != 2) {
                                mSweepPath2.moveTo(startPoint.x, startPoint.y);
                            }
                            mSweepPath2.quadTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                            break;
                        case 3://区域转场
                            if (firstKey != 3) {
                                mSweepPath3.moveTo(startPoint.x, startPoint.y);
                            }
                            mSweepPath3.quadTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                            break;
                        case 4://清扫转场轨迹
                            if (firstKey != 4) {
                                mSweepPath4.moveTo(startPoint.x, startPoint.y);
                            }
                            mSweepPath4.quadTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                            break;
                        case 5://实体沿墙
                            if (firstKey != 5) {
                                mSweepPath5.moveTo(startPoint.x, startPoint.y);
                            }
                            mSweepPath5.quadTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                            break;
                        case 6:
                            if (firstKey != 6) {
                                mSweepPath6.moveTo(startPoint.x, startPoint.y);
                            }
                            mSweepPath6.quadTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                            break;
                        default:
                            // Types 7 to 15 get a moveTo on every segment, so each one lands in
                            // mSweepPath as a separate piece.
                            mSweepPath.moveTo(startPoint.x, startPoint.y);
                            mSweepPath.quadTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                    }
                    firstKey = key;
                } else {
                    mSweepPath.quadTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                }
            }
            if (scaleFirst != 0) {
                // The width is mMapScale / scaleFirst clamped to 1..3 dp, then converted to
                // pixels. For example, mMapScale 2.5 with scaleFirst 1 gives 2.5 dp.
                float mScale = mMapScale / scaleFirst;
                if (mScale > 3) {
                    mScale = 3;
                }
                if (mScale < 1) {
                    mScale = 1;
                }
                mPaintPath.setStrokeWidth(DensityUtil.dip2px(mScale));
            }
            drawSubRouteByOrder(canvas);
        }
    }

    /**
     * Draws areas according to mType. Values other than 1, 2 and 3 draw nothing.
     */
    private void drawSetArea(Canvas canvas) {
        switch (mType) {
            case 1:
                if (isEdit) {
                    if (mFlagArea != null) {
                        Point centerPoint = CoordinateConversionUtil.getCenterPoint(mFlagArea.getPointArrayList());

                        if (mFlagArea.getPath() != null) {
                            mPaintArea.setColor(getResources().getColor(R.color.map_normal));
                            // Fill with mFlagAreaPaint first, then outline with mPaintArea on top.
                            canvas.drawPath(mFlagArea.getPath(), mFlagAreaPaint);
                            canvas.drawPath(mFlagArea.getPath(), mPaintArea);
                        }

                        Matrix matrix = new Matrix();
                        // Scales the flag to 7 * mMapScale pixels wide. For example, a 70 px
                        // bitmap at mMapScale 20 gives scale 2, so it is drawn 140 px wide.
                        float scale = 7 * mMapScale / mFlagBitmap.getWidth();//缩整位图的比例
                        int pivotX = mFlagBitmap.getWidth() / 2;
                        int pivotY = mFlagBitmap.getHeight() / 2;
                        matrix.postScale(scale, scale, pivotX, pivotY);
                        // Scaling about the bitmap's own centre and then shifting by centre minus
                        // pivot puts the bitmap's centre on the area centre.
                        matrix.postTranslate(centerPoint.x - pivotX, centerPoint.y - pivotY);
                        canvas.drawBitmap(mFlagBitmap, matrix, mPaintArea);
                    }
                }
                break;

            case 2://区域编辑

                if (isEdit && mSweepAreaArrayList != null) {
                    for (SweepArea sweepArea : mSweepAreaArrayList) {
                        Point centerPoint = CoordinateConversionUtil.getCenterPoint(sweepArea.getPointArrayList());
                        // getActive() must not be null, because a switch on a null String throws
                        // NullPointerException. Any other unlisted value keeps the colours set for
                        // the previous area.
                        switch (sweepArea.getActive()) {
                            case "normal":
                                mPaintArea.setColor(getResources().getColor(R.color.map_normal));
                                mPaintAreaColor.setColor(getResources().getColor(R.color.map_normal));
                                mPaintAreaColor.setAlpha(127);
                                break;

                            case "depth":
                                mPaintArea.setColor(getResources().getColor(R.color.map_depth));
                                mPaintAreaColor.setColor(getResources().getColor(R.color.map_depth));
                                mPaintAreaColor.setAlpha(127);

                                break;

                            case "forbid":
                                mPaintArea.setColor(getResources().getColor(R.color.map_forbid_bg));
                                mPaintAreaColor.setColor(getResources().getColor(R.color.map_forbid));
                                // Forbidden areas use forbidAlpha for the fill. The alpha is set
                                // after setColor because setColor also replaces the alpha.
                                mPaintAreaColor.setAlpha(forbidAlpha);
                                break;
                            default:
                                break;
                        }
                        if (sweepArea.getPath() != null && centerPoint != null) {
                            // Fill before outline so the outline stays visible.
                            canvas.drawPath(sweepArea.getPath(), mPaintAreaColor);

                            canvas.drawPath(sweepArea.getPath(), mPaintArea);

                            mPaintText.setTextSize(DensityUtil.sp2px(15));
                            if (sweepArea.getTag() != null && !"".equals(sweepArea.getTag())) {
                                drawText(canvas, sweepArea.getTag(), centerPoint.x, centerPoint.y, mPaintText);
                            }

                            if (sweepArea.isSelected()) {
                                canvas.drawPath(sweepArea.getPath(), mPaintAreaSelected);

                                // Centres the selection bitmap on the area centre.
                                int leftWithBitmap = centerPoint.x - mAreaSelectedBitmap.getWidth() / 2;
                                int topWithBitmap = centerPoint.y - mAreaSelectedBitmap.getHeight() / 2;
                                canvas.drawBitmap(mAreaSelectedBitmap, leftWithBitmap, topWithBitmap, mPaintArea);
                            }
                        }
                    }
                }
                break;

            case 3:
                if (isAuto) { //一键分割 画边界线
                    if (mIsSplitMap && !isRename) {
                        boolean isBoolean = false;
                        // The boundary is drawn only if at least one entry in autoAreaId is true.
                        // The scan stops at the first true entry.
                        Iterator<Integer> iter = autoAreaId.keySet().iterator();
                        while (iter.hasNext()) {
                            Integer key = iter.next();
                            Boolean val = autoAreaId.get(key);
                            if (val != null && val) {
                                isBoolean = true;
                                break;
                            }
                        }
                        if (mPointList != null && mPointList.size() > 0) {
                            if (isBoolean) {
                                Path path = new Path();
                                // mPointList is drawn as it is, without pointToPixel, so it must
                                // already hold screen coordinates.
                                path.moveTo(mPointList.get(0).x, mPointList.get(0).y);
                                for (int i = 1; i < mPointList.size(); i++) {
                                    path.quadTo(mPointList.get(i - 1).x, mPointList.get(i - 1).y, mPointList.get(i).x, mPointList.get(i).y);
                                }
                                mPaintPath.setColor(mBoundColorTouch);
                                canvas.drawPath(path, mPaintPath);
                                // Restore the route colour, since mPaintPath is shared with the
                                // route drawing.
                                mPaintPath.setColor(Color.parseColor(pathColor));
                            }
                        }
                    }
                } else {
                    if (mSweepAreaArrayList != null) {
                        for (SweepArea sweepArea : mSweepAreaArrayList) {
                            // The touched area is skipped here and drawn after the loop, so it
                            // lies above the others.
                            if (sweepArea != mTouchSweepArea) {
                                if (sweepArea.getPath() != null) {

                                    switch (sweepArea.getActive()) {
                                        case "normal":
                                            canvas.drawPath(sweepArea.getPath(), mPaintAreaEditNormalBg);
                                            canvas.drawPath(sweepArea.getPath(), mPaintAreaEditNormal);
                                            break;
                                        case "depth":
                                            canvas.drawPath(sweepArea.getPath(), mPaintAreaEditDepthBg);
                                            canvas.drawPath(sweepArea.getPath(), mPaintAreaEditDepth);
                                            break;
                                        case "forbid":
                                            // Mop forbidden areas use map_forbid_bg for both fill
                                            // and border, and other forbidden areas use
                                            // map_forbid.
                                            if ("mop".equals(sweepArea.getForbidType())) {
                                                mPaintAreaEditForbidBg.setColor(getResources().getColor(R.color.map_forbid_bg));
                                                // setAlpha comes after setColor, which resets the
                                                // alpha.
                                                mPaintAreaEditForbidBg.setAlpha(forbidAlpha);
                                                canvas.drawPath(sweepArea.getPath(), mPaintAreaEditForbidBg);
                                                mPaintAreaEditForbid.setColor(getResources().getColor(R.color.map_forbid_bg));
                                                canvas.drawPath(sweepArea.getPath(), mPaintAreaEditForbid);
                                            } else {
                                                mPaintAreaEditForbidBg.setColor(getResources().getColor(R.color.map_forbid));
                                                mPaintAreaEditForbidBg.setAlpha(forbidAlpha);
                                                canvas.drawPath(sweepArea.getPath(), mPaintAreaEditForbidBg);
                                                mPaintAreaEditForbid.setColor(getResources().getColor(R.color.map_forbid));
                                                canvas.drawPath(sweepArea.getPath(), mPaintAreaEditForbid);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // The size is reset to 15 sp each time because the handle labels
                                // below change the text size.
                                mPaintText.setTextSize(DensityUtil.sp2px(15));
                                Point centerPoint = CoordinateConversionUtil.getCenterPoint(sweepArea.getPointArrayList());
                                if (sweepArea.getTag() != null && !"".equals(sweepArea.getTag())) {
                                    drawText(canvas, sweepArea.getTag(), centerPoint.x, centerPoint.y, mPaintText);
                                }
                            }

                        }

                        if (mTouchSweepArea != null && mTouchSweepArea.getPointArrayList() != null
                        ) {
                            String active = mTouchSweepArea.getActive();

                            if (mTouchSweepArea.getPath() != null) {
                                switch (active) {
                                    case "normal":
                                        canvas.drawPath(mTouchSweepArea.getPath(), mPaintAreaEditNormalBg);
                                        canvas.drawPath(mTouchSweepArea.getPath(), mPaintAreaEditNormal);
                                        // mPaintBg takes the area's colour so the point handles
                                        // match it.
                                        mPaintBg.setColor(getResources().getColor(R.color.map_normal));
                                        break;
                                    case "depth":
                                        canvas.drawPath(mTouchSweepArea.getPath(), mPaintAreaEditDepthBg);
                                        canvas.drawPath(mTouchSweepArea.getPath(), mPaintAreaEditDepth);
                                        mPaintBg.setColor(getResources().getColor(R.color.map_depth));
                                        break;
                                    case "forbid":
                                        if ("mop".equals(mTouchSweepArea.getForbidType())) {
                                            mPaintAreaEditForbidBg.setColor(getResources().getColor(R.color.map_forbid_bg));
                                            mPaintAreaEditForbidBg.setAlpha(forbidAlpha);
                                            canvas.drawPath(mTouchSweepArea.getPath(), mPaintAreaEditForbidBg);
                                            mPaintAreaEditForbid.setColor(getResources().getColor(R.color.map_forbid_bg));
                                            canvas.drawPath(mTouchSweepArea.getPath(), mPaintAreaEditForbid);
                                            mPaintBg.setColor(getResources().getColor(R.color.map_forbid_bg));
                                        } else {
                                            mPaintAreaEditForbidBg.setColor(getResources().getColor(R.color.map_forbid));
                                            mPaintAreaEditForbidBg.setAlpha(forbidAlpha);
                                            canvas.drawPath(mTouchSweepArea.getPath(), mPaintAreaEditForbidBg);
                                            mPaintAreaEditForbid.setColor(getResources().getColor(R.color.map_forbid));
                                            canvas.drawPath(mTouchSweepArea.getPath(), mPaintAreaEditForbid);
                                            mPaintBg.setColor(getResources().getColor(R.color.map_forbid));
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            mPaintText.setTextSize(DensityUtil.sp2px(15));
                            Point centerPoint = CoordinateConversionUtil.getCenterPoint(mTouchSweepArea.getPointArrayList());
                            if (mTouchSweepArea.getTag() != null && !"".equals(mTouchSweepArea.getTag())) {
                                drawText(canvas, mTouchSweepArea.getTag(), centerPoint.x, centerPoint.y, mPaintText);
                            }

                            int size = mTouchSweepArea.getPointArrayList().size();
                            for (int i = 0; i < size; i++) {
                                // Elements of getPointArrayList are cast to Point here.
                                Point point = (Point) mTouchSweepArea.getPointArrayList().get(i);
                                // Areas whose app model is not "room" get a 10 dp circle on every
                                // point, with labels on the last points. "room" areas get bitmaps
                                // only at index 1 and 2.
                                if (!"room".equals(mTouchSweepArea.getAppModel())) {
                                    canvas.drawCircle(point.x, point.y, DensityUtil.dip2px(10), mPaintBg);
                                    // With more than 3 points, the last shows "－", the second last
                                    // "＋" and the third last the level, "1" for normal or "2" for
                                    // depth. With 3 or fewer points, the last shows "+" and the
                                    // second last the level. Forbidden areas get no level number.
                                    if (size > 3) {
                                        if (i == size - 1) {
                                            mPaintText.setTextSize(DensityUtil.sp2px(18));
                                            // Drawn with canvas.drawText directly and offset down
                                            // by the field radius, which is 0 unless it is set
                                            // from outside.
                                            canvas.drawText("－", point.x, point.y + radius, mPaintText);
                                        } else if (i == size - 2) {
                                            mPaintText.setTextSize(DensityUtil.sp2px(18));
                                            drawText(canvas, "＋", point.x, point.y, mPaintText);
                                        } else if (i == size - 3) {
                                            mPaintText.setTextSize(DensityUtil.sp2px(12));
                                            if ("normal".equals(active)) {
                                                drawText(canvas, "1", point.x, point.y, mPaintText);
                                            } else if ("depth".equals(active)) {
                                                drawText(canvas, "2", point.x, point.y, mPaintText);
                                            }
                                        }
                                    } else {
                                        if (i == size - 1) {
                                            mPaintText.setTextSize(DensityUtil.sp2px(16));
                                            drawText(canvas, "+", point.x, point.y, mPaintText);
                                        } else if (i == size - 2) {
                                            if ("normal".equals(active)) {
                                                drawText(canvas, "1", point.x, point.y, mPaintText);
                                            } else if ("depth".equals(active)) {
                                                drawText(canvas, "2", point.x, point.y, mPaintText);
                                            }
                                        }
                                    }
                                    continue;
                                }
                                // This local radius shadows the field. The icon is fitted into a
                                // 30 dp square centred on the point.
                                float radius = DensityUtil.dip2px(15);
                                RectF oval = new RectF(point.x - radius, point.y - radius, point.x + radius, point.y + radius);
                                // Index 1 shows the delete icon and index 2 the scale icon. Other
                                // points draw nothing.
                                if (i == 1) {
                                    canvas.drawBitmap(deleteBitmap, null, oval, mPaintBg);
                                } else if (i == 2) {
                                    canvas.drawBitmap(scaleBitmap, null, oval, mPaintBg);
                                }
                            }
                        }
                    }
                }
                break;

            default:
        }

    }

}
