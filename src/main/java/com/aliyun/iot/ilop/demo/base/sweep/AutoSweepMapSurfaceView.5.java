package com.aliyun.iot.ilop.demo.base.sweep;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.javabean.SweepArea;
import com.aliyun.iot.ilop.demo.javabean.SweepMap;
import com.aliyun.iot.ilop.demo.util.CoordinateConversionUtil;
import com.aliyun.iot.ilop.demo.util.DensityUtil;
import com.aliyun.iot.ilop.demo.util.Logutils;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Map view drawn on a SurfaceView. It pans and pinch-zooms a sweep map and lets the user drag one
 * rectangular flag area. Area shapes are stored as map vertices. Their pixel point lists are
 * rebuilt from those vertices whenever the scale or origin changes.
 */
public class AutoSweepMapSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    private int mWidth;
    private int mHeight;

    private String canvasColor;
    private String pathColor;

    private float mMapScale = 1;
    private PointF mMapOriginPoint;

    private int mMapMode = 0; // 0：无状态，1：平移，2：缩放
    private float mMoveStartX;
    private float mMoveStartY;
    private float mZoomStartDistance;
    private PointF mZoomMidPoint = new PointF();

    private boolean mMoveFlag = false;
    private float mTouchX;
    private float mTouchY;

    private RectF mRectF;
    private Region mRegion;
    private SweepArea mFlagArea;

    private ArrayList<Point> mSweepPointArrayList = new ArrayList<>();
    private ArrayList<SweepArea> mSweepAreaArrayList;
    private int mHasPathInfo;
    private Path mSweepPath;
    private int pathId;

    private SweepMap mSweepMap;
    private float mMapWidth;
    private float mMapHeight;

    private Matrix mMapMatrix;

    private Paint mCanvasBgPaint;
    private Paint mPaintArea;
    private Paint mPaintAreaColor;
    private Paint mPaintAreaEditNormal;
    private Paint mPaintAreaEditNormalBg;
    private Paint mPaintAreaEditDepth;
    private Paint mPaintAreaEditDepthBg;
    private Paint mPaintAreaEditForbid;
    private Paint mPaintAreaEditForbidBg;
    private Paint mPaintTouchPoint;
    private Paint mPaintText;
    private Paint mPaintPath;
    private Paint mFlagAreaPaint;

    private Paint mPaintChargeCircle;

    private int[] mColor;
    private Paint mPaintAreaSelected;
    private int[] mMapColors_ori;
    private int[] mMapColors_select;
    private int[] mMapColors;

    public int radius = 0;

    private boolean isChangePause = false;

    private void initColors() {
        // Slot 0 holds 0, a fully transparent color, so the resource colors sit at indexes 1 to
        // 15. The selected palette uses the same layout, so one index gives matching normal and
        // selected colors.
        mMapColors_ori = new int[]{0,
                getResources().getColor(R.color.color_o1),
                getResources().getColor(R.color.color_o2),
                getResources().getColor(R.color.color_o3),
                getResources().getColor(R.color.color_o4),
                getResources().getColor(R.color.color_o5),
                getResources().getColor(R.color.color_o6),
                getResources().getColor(R.color.color_o7),
                getResources().getColor(R.color.color_o8),
                getResources().getColor(R.color.color_o9),
                getResources().getColor(R.color.color_oa),
                getResources().getColor(R.color.color_ob),
                getResources().getColor(R.color.color_oc),
                getResources().getColor(R.color.color_od),
                getResources().getColor(R.color.color_oe),
                getResources().getColor(R.color.color_of),
        };
        mMapColors_select = new int[]{0,
                getResources().getColor(R.color.color_1),
                getResources().getColor(R.color.color_2),
                getResources().getColor(R.color.color_3),
                getResources().getColor(R.color.color_4),
                getResources().getColor(R.color.color_5),
                getResources().getColor(R.color.color_6),
                getResources().getColor(R.color.color_7),
                getResources().getColor(R.color.color_8),
                getResources().getColor(R.color.color_9),
                getResources().getColor(R.color.color_a),
                getResources().getColor(R.color.color_b),
                getResources().getColor(R.color.color_c),
                getResources().getColor(R.color.color_d),
                getResources().getColor(R.color.color_e),
                getResources().getColor(R.color.color_f),
        };
    }

    private void initPaint() {
        mCanvasBgPaint = new Paint();
        mCanvasBgPaint.setAntiAlias(true);
        mCanvasBgPaint.setDither(true);
        // Start and end colors are the same, so the gradient fills evenly. getMeasuredHeight must
        // already be set, so this runs after measuring. canvasColor and pathColor must be valid
        // color strings or parseColor throws.
        Shader mShader = new LinearGradient(0, 0, 0, getMeasuredHeight(), Color.parseColor(canvasColor)
                , Color.parseColor(canvasColor), Shader.TileMode.CLAMP);
        mCanvasBgPaint.setShader(mShader);

        mPaintArea = new Paint();
        mPaintArea.setColor(getResources().getColor(R.color.white));
        mPaintArea.setStyle(Paint.Style.STROKE);
        mPaintArea.setStrokeWidth(DensityUtil.dip2px(1));
        mPaintArea.setDither(true);
        mPaintArea.setAntiAlias(true);
        mPaintArea.setFilterBitmap(false);

        mPaintAreaColor = new Paint();
        // This alpha lasts only until a later setColor, which replaces alpha along with RGB.
        mPaintAreaColor.setAlpha(64);
        mPaintAreaColor.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintAreaColor.setDither(true);
        mPaintAreaColor.setAntiAlias(true);

        mPaintAreaSelected = new Paint();
        mPaintAreaSelected.setColor(getResources().getColor(R.color.white));
        mPaintAreaSelected.setAlpha(127);
        mPaintAreaSelected.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintAreaSelected.setDither(true);
        mPaintAreaSelected.setAntiAlias(true);

        mPaintAreaSelected = new Paint();
        mPaintAreaSelected.setColor(getResources().getColor(R.color.white));
        mPaintAreaSelected.setAlpha(127);
        mPaintAreaSelected.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintAreaSelected.setDither(true);
        mPaintAreaSelected.setAntiAlias(true);

        mPaintAreaEditNormal = new Paint();
        mPaintAreaEditNormal.setColor(getResources().getColor(R.color.map_normal));
        mPaintAreaEditNormal.setStyle(Paint.Style.STROKE);
        mPaintAreaEditNormal.setStrokeWidth(DensityUtil.dip2px(1));
        mPaintAreaEditNormal.setDither(true);
        mPaintAreaEditNormal.setAntiAlias(true);

        mPaintAreaEditNormalBg = new Paint();
        mPaintAreaEditNormalBg.setColor(getResources().getColor(R.color.map_normal));
        mPaintAreaEditNormalBg.setAlpha(127);
        mPaintAreaEditNormalBg.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintAreaEditNormalBg.setDither(true);
        mPaintAreaEditNormalBg.setAntiAlias(true);

        mPaintAreaEditDepth = new Paint();
        mPaintAreaEditDepth.setColor(getResources().getColor(R.color.map_depth));
        mPaintAreaEditDepth.setStyle(Paint.Style.STROKE);
        mPaintAreaEditDepth.setStrokeWidth(DensityUtil.dip2px(1));
        mPaintAreaEditDepth.setDither(true);
        mPaintAreaEditDepth.setAntiAlias(true);

        mPaintAreaEditDepthBg = new Paint();
        mPaintAreaEditDepthBg.setColor(getResources().getColor(R.color.map_depth));
        mPaintAreaEditDepthBg.setAlpha(127);
        mPaintAreaEditDepthBg.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintAreaEditDepthBg.setDither(true);
        mPaintAreaEditDepthBg.setAntiAlias(true);

        mPaintAreaEditForbid = new Paint();
        mPaintAreaEditForbid.setColor(getResources().getColor(R.color.map_forbid));
        mPaintAreaEditForbid.setStyle(Paint.Style.STROKE);
        mPaintAreaEditForbid.setStrokeWidth(DensityUtil.dip2px(1));
        mPaintAreaEditForbid.setDither(true);
        mPaintAreaEditForbid.setAntiAlias(true);

        mPaintAreaEditForbidBg = new Paint();
        mPaintAreaEditForbidBg.setColor(getResources().getColor(R.color.map_forbid));
        mPaintAreaEditForbidBg.setAlpha(127);
        mPaintAreaEditForbidBg.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintAreaEditForbidBg.setDither(true);
        mPaintAreaEditForbidBg.setAntiAlias(true);

        mPaintTouchPoint = new Paint();
        mPaintTouchPoint.setColor(getResources().getColor(R.color.white));
        mPaintTouchPoint.setStyle(Paint.Style.STROKE);
        mPaintTouchPoint.setStrokeWidth(DensityUtil.dip2px(2));
        mPaintTouchPoint.setDither(true);
        mPaintTouchPoint.setAntiAlias(true);
        mPaintTouchPoint.setTextSize(DensityUtil.sp2px(12));
        mPaintTouchPoint.setTextAlign(Paint.Align.CENTER);

        mPaintText = new Paint();
        mPaintText.setColor(getResources().getColor(R.color.black));
        mPaintText.setTextSize(DensityUtil.sp2px(12));
        mPaintText.setTextAlign(Paint.Align.CENTER);

        mPaintPath = new Paint();
        mPaintPath.setColor(Color.parseColor(pathColor));
        mPaintPath.setStyle(Paint.Style.STROKE);
        mPaintPath.setStrokeWidth(DensityUtil.dip2px(1));
        mPaintPath.setDither(true);
        mPaintPath.setAntiAlias(true);
        mPaintPath.setStrokeJoin(Paint.Join.ROUND);

        mFlagAreaPaint = new Paint();
        mFlagAreaPaint.setColor(getResources().getColor(R.color.map_normal));
        mFlagAreaPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mFlagAreaPaint.setAlpha(127);
        mFlagAreaPaint.setDither(true);
        mFlagAreaPaint.setAntiAlias(true);

        mPaintChargeCircle = new Paint();
        mPaintChargeCircle.setColor(getResources().getColor(R.color.color_4D959595));
        mPaintChargeCircle.setStyle(Paint.Style.FILL);
        mPaintChargeCircle.setDither(true);
        mPaintChargeCircle.setAntiAlias(true);
        mPaintChargeCircle.setFilterBitmap(false);
    }

    private int mBoundColorTouch;
    private int mInMapColorTouch;

    private HashMap<Integer, Boolean> autoAreaId = new HashMap();
    private ArrayList<Integer> sortAutoIds;

    private void getSelectColor(int pixel) {
        Logutils.e("as----pixel====autoArea==" + (pixel & 0x00ffffff));
        for (int m = 0; m < mMapColors.length; m++) {
        }
    }

    private void flagMove(MotionEvent event) {
        float touchX = (float) event.getX();
        float touchY = (float) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mFlagArea != null) {
                    Path path = mFlagArea.getPath();
                    if (path != null) {
                        // mRectF and mRegion must exist before touch handling starts. The path
                        // bounds are the clip, so the hit test covers exactly the filled polygon.
                        path.computeBounds(mRectF, true);
                        mRegion.setPath(path, new Region((int) mRectF.left, (int) mRectF.top, (int) mRectF.right, (int) mRectF.bottom));
                        if (mRegion.contains((int) touchX, (int) touchY)) {
                            mMoveFlag = true;
                            mTouchX = touchX;
                            mTouchY = touchY;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMoveFlag) {
                    float mvolX = touchX - mTouchX;
                    float mvolY = touchY - mTouchY;
                    // Points are moved by the change since the last event, not since the press.
                    // That is why mTouchX and mTouchY are reset after each step.
                    ArrayList<Point> pointArrayList = mFlagArea.getPointArrayList();
                    for (Point point : pointArrayList) {
                        point.set((int) (point.x + mvolX), (int) (point.y + mvolY));
                    }

                    Path path = new Path();
                    for (int i = 0; i < pointArrayList.size(); i++) {
                        Point pixelPoint = pointArrayList.get(i);
                        if (i == 0) {
                            path.moveTo(pixelPoint.x, pixelPoint.y);
                        } else {
                            path.lineTo(pixelPoint.x, pixelPoint.y);
                        }
                    }
                    path.close();
                    mFlagArea.setPath(path);

                    mTouchX = touchX;
                    mTouchY = touchY;
                }
                draw(null);
                break;
            case MotionEvent.ACTION_UP:
                mMoveFlag = false;
                if (mFlagArea != null) {
                    // Map vertices are recomputed only when the finger lifts. During the drag,
                    // only the pixel points and the path change.
                    mFlagArea.pointArrayListToVertexs(mSweepMap, mMapScale, mMapOriginPoint);
                }
                break;
        }
    }

    private void mapMove(MotionEvent event) {
        // ACTION_MASK strips the pointer index bits. Without it, POINTER_DOWN and POINTER_UP from
        // a second finger would never match.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mMapMode = 1;
                mMoveStartX = event.getX();
                mMoveStartY = event.getY();
                break;
            // Lifting either finger ends the gesture. The finger still down will not pan until a
            // new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                mMapMode = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mZoomStartDistance = spacing(event);
                mMapMode = 2;
                midPoint(mZoomMidPoint, event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMapMode == 1) {
                    float mvolX = event.getX() - mMoveStartX;
                    float mvolY = event.getY() - mMoveStartY;
                    mMoveStartX = event.getX();
                    mMoveStartY = event.getY();
                    mMapOriginPoint.x = mMapOriginPoint.x + mvolX;
                    mMapOriginPoint.y = mMapOriginPoint.y + mvolY;
                    // The origin and the matrix must move together. Area pixels come from the
                    // origin, and anything drawn through mMapMatrix comes from the matrix.
                    mMapMatrix.postTranslate(mvolX, mvolY);
                    // The split-line endpoints are kept in screen pixels, so they are shifted by
                    // the same delta as the map.
                    if (isAuto && mIsSplitMap) {
                        if (mAutoLStartPoint != null) {
                            mAutoLStartPoint.set(mAutoLStartPoint.x + mvolX, mAutoLStartPoint.y + mvolY);
                        }
                        if (mAutoLEndPoint != null) {
                            mAutoLEndPoint.set(mAutoLEndPoint.x + mvolX, mAutoLEndPoint.y + mvolY);

                        }
                    }
                } else if (mMapMode == 2) {
                    float zoomDistance = spacing(event);
                    // This is the ratio to the finger spacing at the last accepted step, so each
                    // accepted step scales in small increments. If a step is refused,
                    // mZoomStartDistance is not updated, and the next ratio is still measured from
                    // the last accepted spacing.
                    float mapScale = zoomDistance / mZoomStartDistance;
                    float mapWidth = mMapWidth * mapScale;
                    float mapHeight = mMapHeight * mapScale;
                    // Zoom only within the allowed range; the areas are redrawn either way
                    if (!(mWidth / mapWidth > firstScale * 2f)
                            && !(mWidth / mapWidth < firstScale / 5f)) {
                        mZoomStartDistance = zoomDistance;
                        // This scales the origin about the pinch midpoint: new = mid + (origin -
                        // mid) * scale. Example: origin 100, mid 300, scale 2 gives 100 -
                        // (-200)(-1) = -100.
                        mMapOriginPoint.x = mMapOriginPoint.x - (mMapOriginPoint.x - mZoomMidPoint.x) * (1 - mapScale);
                        mMapOriginPoint.y = mMapOriginPoint.y - (mMapOriginPoint.y - mZoomMidPoint.y) * (1 - mapScale);

                        mMapWidth = mapWidth;
                        mMapHeight = mapHeight;
                        // Pixels per map unit. Every vertex-to-pixel conversion below depends on
                        // this value.
                        mMapScale = mapWidth / mSweepMap.getWidth();

                        mMapMatrix.postScale(mapScale, mapScale, mZoomMidPoint.x, mZoomMidPoint.y);
                        if (isAuto && mIsSplitMap) {
                            if (mAutoLStartPoint != null) {
                                mAutoLStartPoint = mapPoint(mAutoLStartPoint.x, mAutoLStartPoint.y, mZoomMidPoint.x, mZoomMidPoint.y, mapScale);
                            }
                            if (mAutoLEndPoint != null) {
                                mAutoLEndPoint = mapPoint(mAutoLEndPoint.x, mAutoLEndPoint.y, mZoomMidPoint.x, mZoomMidPoint.y, mapScale);
                            }
                        }
                    }
                }
                // Stored map vertices are the source of truth. Pixel lists are rebuilt from them
                // after any pan or zoom, so moved pixels are never fed back.
                if (mFlagArea != null) {
                    mFlagArea.vertexsToPointArrayList(mSweepMap, mMapScale, mMapOriginPoint);
                }

                if (mSweepMap.getArea() != null) {
                    for (SweepArea area : mSweepMap.getArea()) {
                        area.vertexsToPointArrayList(mSweepMap, mMapScale, mMapOriginPoint);
                    }
                }

                if (mSweepAreaArrayList != null) {
                    for (SweepArea area : mSweepAreaArrayList) {
                        area.vertexsToPointArrayList(mSweepMap, mMapScale, mMapOriginPoint);
                    }
                }

                draw(null);
                break;
        }
    }

    private void midPoint(PointF point, MotionEvent event) {
        // Needs at least two pointers, because indexes 0 and 1 are read.
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        point.set(x, y);
    }


    private void initFlagArea() {
        SweepArea area = new SweepArea();
        ArrayList<Point> pointArrayList = new ArrayList<>();

        // The flag starts as a 1500 by 1500 map-unit square. Its size in pixels comes from
        // converting two corners. abs keeps the size positive even if the conversion flips an
        // axis.
        Point startPixelPoint = CoordinateConversionUtil.pointToPixel(new Point(0, 0),mSweepMap, mMapScale, mMapOriginPoint);
        Point endPixelPoint = CoordinateConversionUtil.pointToPixel(new Point(1500, 1500),mSweepMap, mMapScale, mMapOriginPoint);

        int halfFlagMapWidth = Math.abs(endPixelPoint.x - startPixelPoint.x) / 2;
        int halfFlagMapHeight=  Math.abs(endPixelPoint.y - startPixelPoint.y) / 2;

        Point pixelPoint1 = new Point();
        // The square is centered on the view. Example: mWidth 1080 with a 300 px square gives x
        // from 390 to 690. Corners go top-left, top-right, bottom-right, bottom-left, so the
        // closed path does not cross itself.
        pixelPoint1.set(mWidth / 2 - halfFlagMapWidth, mHeight / 2 - halfFlagMapHeight);

        pointArrayList.add(pixelPoint1);
        Point pixelPoint2 = new Point();
        pixelPoint2.set(mWidth / 2 + halfFlagMapWidth, mHeight / 2 - halfFlagMapHeight);

        pointArrayList.add(pixelPoint2);
        Point pixelPoint3 = new Point();
        pixelPoint3.set(mWidth / 2 + halfFlagMapWidth, mHeight / 2 + halfFlagMapHeight);

        pointArrayList.add(pixelPoint3);
        Point pixelPoint4 = new Point();
        pixelPoint4.set(mWidth / 2 - halfFlagMapWidth, mHeight / 2 + halfFlagMapHeight);
        pointArrayList.add(pixelPoint4);

        area.setPointArrayList(pointArrayList);
        // Vertices are derived right away, so later pan and zoom rebuilds have a source to work
        // from.
        area.pointArrayListToVertexs(mSweepMap, mMapScale, mMapOriginPoint);

        Path path = new Path();
        for (int i = 0; i < pointArrayList.size(); i++) {
            Point pixelPoint = pointArrayList.get(i);
            if (i == 0) {
                path.moveTo(pixelPoint.x, pixelPoint.y);
            } else {
                path.lineTo(pixelPoint.x, pixelPoint.y);
            }
        }
        path.close();
        area.setPath(path);

        mFlagArea = area;

    }

    private void hanldePath(Canvas canvas, int index, Point controlPoint, Point endPoint) {
        if (mHasPathInfo == 1) {
            // Path segment type is packed into the low two bits of x and y
            int typeHigh = Math.abs(mSweepPointArrayList.get(index).x % 4);
            // << binds tighter than |, so type = |y%4| + 4*|x%4|, from 0 to 15. Example: x = 6, y
            // = -3 gives 2<<2 | 3 = 11. Types 0 to 3 mean x is a multiple of 4. abs is needed
            // because % keeps the sign of a negative coordinate.
            int type = Math.abs(mSweepPointArrayList.get(index).y % 4) | typeHigh << 2;
            if (type == 0 || type == 1 || type == 2 || type == 3) {
                mPaintPath.setColor(Color.parseColor(pathColor));
            } else if (type != 4) {
                mPaintPath.setColor(-10395278);
            } else {
                mPaintPath.setColor(-10395278);
            }
        } else {
            mPaintPath.setColor(getResources().getColor(R.color.color_path));
        }
        // Each segment is stroked on its own so it can have its own color. index must be a valid
        // position in mSweepPointArrayList.
        mSweepPath.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);
        canvas.drawPath(mSweepPath, mPaintPath);
        // The path is restarted at the segment end so the next quadTo continues from there.
        mSweepPath.reset();
        mSweepPath.moveTo(endPoint.x, endPoint.y);
    }

    private boolean isStartCircle(float touchX, float touchY) {
        if (mAutoLStartPoint != null) {
            // The hit area is a square of side 2 * radius around the point, with edges excluded.
            // With radius 0 nothing ever hits.
            if (touchX > mAutoLStartPoint.x - radius && touchX < mAutoLStartPoint.x + radius) {
                if (touchY > mAutoLStartPoint.y - radius && touchY < mAutoLStartPoint.y + radius) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isEndCircle(float touchX, float touchY) {
        if (mAutoLEndPoint != null) {
            if (touchX > mAutoLEndPoint.x - radius && touchX < mAutoLEndPoint.x + radius) {
                if (touchY > mAutoLEndPoint.y - radius && touchY < mAutoLEndPoint.y + radius) {
                    return true;
                }
            }
        }
        return false;
    }


    private boolean mIsSplitMap;
    private boolean isAuto = false;
    private HashMap<Integer, StatisticBean> mStatisticBeans = new HashMap<>();
    private ArrayList<Integer> showAutoAreaIds = new ArrayList<>();
    private PointF mAutoLStartPoint;
    private PointF mAutoLEndPoint;
    private float firstScale;

    private boolean isTagExist(String idTag) {
        if (mSweepAreaArrayList != null) {
            for (SweepArea area : mSweepAreaArrayList) {
                // idTag must not be null when the list has entries, because equals is called on
                // it. A null list or an empty list returns false.
                if (idTag.equals(area.getTag())) {
                    return true;
                }
            }
        }
        return false;
    }

}
