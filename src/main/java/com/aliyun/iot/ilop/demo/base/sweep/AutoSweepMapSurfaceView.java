package com.aliyun.iot.ilop.demo.base.sweep;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.javabean.MapCutBean;
import com.aliyun.iot.ilop.demo.javabean.SweepArea;
import com.aliyun.iot.ilop.demo.javabean.SweepMap;
import com.aliyun.iot.ilop.demo.javabean.SweepStatus;
import com.aliyun.iot.ilop.demo.util.DensityUtil;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.hjq.toast.ToastUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Surface view that draws a sweep map and handles touches for selecting, editing and splitting
 * areas. Auto-split maps are hit-tested by pixel color, custom areas by their paths.
 */
public class AutoSweepMapSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    public static final int FLAG = 1;
    public static final int AREA = 2;
    public static final int AREA_EDIT = 3;

    public final static int AREA_TYPE_FORBID = 1;// 禁扫区
    public final static int AREA_TYPE_NORMOL = 2;// 普通扫地区
    private static final int MOVE = 1;
    private static final int ZOOM = 2;
    private static final int AREA_MAX = 30;//最多划分多少区域
    private static final int INIT_FLAG_WIDTH = 7;
    private static final int INIT_ROBOT_WIDTH = 30;
    private static final int INIT_LENGTH = 50;
    private static final int INIT_LOCATE_WIDTH = 120;

    private Context mContext;
    public OnSweepMapSurfaceViewListener listener;
    public OnForbidAreaWithinOneMeterListener forbidAreaWithinOneMeterListener;

    private SurfaceHolder mSurfaceHolder;
    /**
     * 数据载体
     */
    private SweepMap mSweepMap;
    private int mWidth;
    private int mHeight;
    private float mMapWidth;
    private float mMapHeight;
    private Paint mCanvasBgPaint;
    private float mMapScale = 1.0f;
    private Matrix mMapMatrix;
    private PointF mMapOriginPoint;
    private Bitmap mMapBitmap;
    /**
     * 地图的传入状态
     */
    private int mMapMode = 0;
    private float firstScale;
    private Canvas mCanvas;
    private PointF mZoomMidPoint = new PointF();

    private float mZoomStartDistance;
    private Paint mPaintArea;
    private Paint mPaintAreaEditNormal;
    private Paint mPaintAreaEditDepth;
    private Paint mPaintAreaEditDepthBg;

    private byte[] mBytes;
    /**
     * 扫地区域
     */
    private ArrayList<SweepArea> mSweepAreaArrayList;
    private Path mSweepPath;
    private Path mSweepPath1;
    private Path mSweepPath2;
    private Path mSweepPath3;
    private Path mSweepPath4;
    private Path mSweepPath5;
    private Path mSweepPath6;
    private RectF mRectF;
    private Region mRegion;
    private SweepArea mTouchSweepArea;
    private float mTouchX;
    private float mTouchY;
    private boolean mClickArea = false;

    private float mMoveStartX;
    private float mMoveStartY;
    /**
     * 是否被拖动
     */
    private boolean mMoveFlag = false;
    private Bitmap mRobotBitmap;
    private Bitmap mBatteryBitmap;
    public int radius = 0;
    private Bitmap mFlagBitmap;
    private Bitmap mAreaSelectedBitmap;
    private Bitmap mSleepBitmap;
    /**
     * 扫地机状态
     */
    private SweepStatus mSweepStatus;
    private int mType = 0;
    private int mHasPathInfo;
    private Paint mPaintPath;
    private Paint mPaintAreaEditNormalBg;
    private Paint mPaintAreaEditForbidBg;
    private Paint mPaintAreaEditForbid;
    private Paint mPaintText;
    private Paint mPaintBg;

    private int MARGIN_RIGHT = 0;
    private Bitmap deleteBitmap;
    private Path mHandlePath = new Path();
    private Path mHandlePath2 = new Path();
    private Bitmap scaleBitmap;
    /**
     * the vertex of the touched area near the touch point, used to move, add or delete points
     */
    private Point mTouchSweepAreaPoint;

    private Paint mPaintChargeCircle;
    private Bitmap mBitmap;
    private SweepArea mFlagArea;
    private Paint mFlagAreaPaint;
    private Bitmap iclaucherBitmap;
    private boolean switch_chageback = false;
    private boolean switch_control = false;
    private boolean switch_area = false;
    private boolean switch_area_inter = false;
    private boolean switch_wall = false;
    private boolean switch_error = false;
    private boolean dispatchTag;
    private int myTag;
    private int tempPiexl;
    private boolean[] mBooleans;
    private int[] mColor;
    private boolean[] mPathCanver;
    private Paint mPaintAreaSelected;
    private HashMap<Integer, Boolean> autoAreaId = new HashMap<>();
    private boolean isAuto = false;
    private boolean isAutoCleaning = false;
    private PointF mAutoLStartPoint;
    private PointF mAutoLMovePoint;
    private PointF mAutoLEndPoint;

    private long mTouchTime;

    private boolean isRename = false;
    private int pathId;

    private ArrayList<PointF> mPointList = new ArrayList<>();
    private ArrayList<PointF> mOrignalPList = new ArrayList<>();
    private ArrayList<Point> mSweepPointArrayList = new ArrayList<>();

    private Paint mPaintTouchPoint;
    private Point mSweepPoint;
    private ArrayList<MapCutBean> mapCutBeans;
    private boolean isNeedCut = true;
    public static final int NONE = 0;
    private ArrayList<Integer> autoAreaNums = new ArrayList<>();
    private float scaleFirst;
    private int[] mMapColors;
    private int[] mMapColors_select;
    private int[] mMapColors_ori;
    private HashMap<Integer, StatisticBean> mStatisticBeans = new HashMap<>();
    private ExecutorService mExecutorService;
    private Paint mPaintAreaColor;

    private boolean mIsSplitMap;

    private ArrayList<Integer> showAutoAreaIds = new ArrayList<>();
    private boolean editForbidArea;
    private boolean isForbidAreaReset = true;
    private int forbidAlpha = 127;

    private ArrayList<SweepArea> sortSweepAreas;//自定义房间排序

    private int mPathHiding;
    private boolean isBacking;

    private String inMapColor;
    private String boundMapColor;
    private String pathColor;
    private String canvasColor;

    private int mInMapColorTouch;
    private boolean isChangePause;
    private ArrayList<Integer> sortAutoIds;
    private RectF mRect;
    private boolean isEdit;
    private int mBoundColorTouch;
    private boolean isCanMove = true;

    public AutoSweepMapSurfaceView(Context context) {
        this(context, 0);
    }

    public static byte[] getBytes(AutoSweepMapSurfaceView sweepMapSurfaceView) {
        return sweepMapSurfaceView.mBytes;
    }

    public static byte[] setBytes(AutoSweepMapSurfaceView sweepMapSurfaceView, byte[] bytes) {
        sweepMapSurfaceView.mBytes = bytes;
        return sweepMapSurfaceView.mBytes;
    }

    private void addOrDelete() {
        if (mTouchSweepArea != null) {
            ArrayList<Point> pointArrayList = mTouchSweepArea.getPointArrayList();
            if (pointArrayList.size() > 3) {
                if ("room".equals(mTouchSweepArea.getAppModel())) {
                    // For a room with 4 or more points, only a tap on vertex 1 does anything, and
                    // it deletes the room.
                    if (pointArrayList.indexOf(mTouchSweepAreaPoint) == 1) {//点击了第二个顶点。删除房间
                        deleteTouchSweepArea(mTouchSweepArea);
                    }
                } else {
                    // For free polygons with more than 3 vertices, tapping the second-to-last
                    // vertex inserts one before the last (at most 10), and tapping the last vertex
                    // removes it. Removal happens only in this branch, so the count never drops
                    // below 3 here. indexOf and remove match a Point by its coordinates, so a
                    // duplicate vertex resolves to its first occurrence.
                    if (pointArrayList.indexOf(mTouchSweepAreaPoint) == pointArrayList.size() - 2) {
                        //点击了终点前面的一个点，添加点
                        if (pointArrayList.size() >= 10) {
                            ToastUtils.show(R.string.map_area_edit_add_point_too_much);
                            return;
                        }

                        Point point = new Point();
                        // The new vertex is placed 30dp right of and below the tapped one, between
                        // it and the last vertex.
                        point.set(mTouchSweepAreaPoint.x + DensityUtil.dip2px(30), mTouchSweepAreaPoint.y + DensityUtil.dip2px(30));
                        pointArrayList.add(pointArrayList.size() - 1, point);

                        // The point list is the source; the Path is rebuilt from it because hit
                        // tests and drawing read the Path.
                        Path desPath = new Path();
                        for (int i = 0; i < pointArrayList.size(); i++) {
                            Point point2 = pointArrayList.get(i);
                            if (i == 0) {
                                desPath.moveTo(point2.x, point2.y);
                            } else {
                                desPath.lineTo(point2.x, point2.y);
                            }
                        }
                        desPath.close();

                        mTouchSweepArea.setPath(desPath);
                        draw(null);

                    } else if (pointArrayList.indexOf(mTouchSweepAreaPoint) == pointArrayList.size() - 1) {
                        //点击了终点，删除
                        pointArrayList.remove(mTouchSweepAreaPoint);

                        Path desPath = new Path();
                        for (int i = 0; i < pointArrayList.size(); i++) {
                            Point point2 = pointArrayList.get(i);
                            if (i == 0) {
                                desPath.moveTo(point2.x, point2.y);
                            } else {
                                desPath.lineTo(point2.x, point2.y);
                            }
                        }
                        desPath.close();

                        mTouchSweepArea.setPath(desPath);
                        draw(null);
                    }
                }
            } else if (pointArrayList.indexOf(mTouchSweepAreaPoint) == pointArrayList.size() - 1) {
                //点击了终点，添加点
                Point s = new Point();
                // With 3 or fewer vertices only the last vertex reacts: a tap appends a point 30dp
                // to its right.
                s.set(mTouchSweepAreaPoint.x + DensityUtil.dip2px(30), mTouchSweepAreaPoint.y);
                pointArrayList.add(pointArrayList.size(), s);

                Path desPath = new Path();
                for (int i = 0; i < pointArrayList.size(); i++) {
                    Point point2 = pointArrayList.get(i);
                    if (i == 0) {
                        desPath.moveTo(point2.x, point2.y);
                    } else {
                        desPath.lineTo(point2.x, point2.y);
                    }
                }
                desPath.close();

                mTouchSweepArea.setPath(desPath);
                draw(null);
            }

        }
    }

    private void areaClick(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isAuto) {
                    autoArea(eventX, eventY, false);
                } else {
                    if (mSweepAreaArrayList != null) {
                        // Areas are scanned from the last one back, so the later area wins where
                        // areas overlap. Only the first hit is toggled.
                        for (int i = mSweepAreaArrayList.size() - 1; i >= 0; i--) {
                            SweepArea sweepArea = mSweepAreaArrayList.get(i);
                            //点击到自定义区域
                            if (!"forbid".equals(sweepArea.getActive())) {
                                Path path = sweepArea.getPath();
                                if (path != null) {
                                    path.computeBounds(mRectF, true);

                                    // The clip region is the path bounds truncated to whole
                                    // pixels, and the hit test uses the truncated touch point.
                                    mRegion.setPath(path, new Region((int) mRectF.left, (int) mRectF.top, (int) mRectF.right, (int) mRectF.bottom));

                                    if (mRegion.contains((int) eventX, (int) eventY)) {
                                        if (sweepArea.isSelected()) {
                                            sweepArea.setSelected(false);
                                            sortSweepAreas.remove(sweepArea);
                                        } else {
                                            sweepArea.setSelected(true);
                                            // sortSweepAreas keeps the selected areas in the order
                                            // they were tapped.
                                            sortSweepAreas.add(sweepArea);
                                        }

                                        if (listener != null) {
                                            listener.changeSelectAreaState();
                                        }

                                        draw(null);

                                        // This leaves the loop only; the outer break then ends the
                                        // switch.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    private void areaEdit(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isAuto) {
                    if (mIsSplitMap) {
                        // Once 15 areas exist a new split line is refused, and any partial line is
                        // discarded.
                        if (autoAreaNums.size() >= 15) {
                            mOrignalPList.clear();
                            mPointList.clear();
                            ToastUtils.show(R.string.auto_split_tip);
                            return;
                        }
                        mAutoLStartPoint = new PointF(eventX, eventY);
                        mPointList.clear();
                        mPointList.add(mAutoLStartPoint);
                        mOrignalPList.clear();
                        // Both lists start with the same PointF objects, so a change to a point
                        // through one list shows in the other.
                        mOrignalPList.add(mAutoLStartPoint);
                    }
                    mTouchX = eventX;
                    mTouchY = eventY;
                    mTouchTime = System.currentTimeMillis();
                } else {
                    //在自定地图滑动
                    if (mTouchSweepArea != null) {
                        int dp20 = DensityUtil.dip2px(20);
                        ArrayList<Point> pointArrayList = mTouchSweepArea.getPointArrayList();
                        //判断是否点击了顶点
                        boolean isFinish = false;
                        for (Point s : pointArrayList) {
                            // A vertex counts as hit within a 20dp square around it; the first
                            // matching vertex in list order wins.
                            if (eventX >= s.x - dp20 && eventX <= s.x + dp20) {
                                if (eventY >= s.y - dp20 && eventY <= s.y + dp20) {
                                    mTouchSweepAreaPoint = s;
                                    mTouchX = eventX;
                                    mTouchY = eventY;
                                    mTouchTime = System.currentTimeMillis();
                                    isFinish = true;
                                    break;
                                }
                            }
                        }
                        //是否在划分区域内
                        if (!isFinish) {
                            Path currentPath = mTouchSweepArea.getPath();
                            if (currentPath != null) {
                                currentPath.computeBounds(mRectF, true);
                                mRegion.setPath(currentPath, new Region((int) mRectF.left, (int) mRectF.top, (int) mRectF.right, (int) mRectF.bottom));
                                if (mRegion.contains((int) eventX, (int) eventY)) {
                                    mTouchX = eventX;
                                    mTouchY = eventY;
                                    isFinish = true;
                                }
                            }
                        }

                        // A hit on the current area's vertex or body keeps that area and skips the
                        // search below. The selected area therefore takes priority over
                        // overlapping ones.
                        if (isFinish) {
                            break;
                        }
                    }

                    if (mSweepAreaArrayList != null) {
                        for (SweepArea sweepArea : mSweepAreaArrayList) {
                            String active = sweepArea.getActive();
                            // When editing forbid areas only forbid areas can be picked; otherwise
                            // forbid areas are skipped.
                            if (editForbidArea ? !"forbid".equals(active) : "forbid".equals(active)) {
                                continue;
                            }
                            Path path = sweepArea.getPath();
                            if (path != null) {
                                path.computeBounds(mRectF, true);

                                mRegion.setPath(path, new Region((int) mRectF.left, (int) mRectF.top, (int) mRectF.right, (int) mRectF.bottom));

                                if (mRegion.contains((int) eventX, (int) eventY)) {
                                    mTouchX = eventX;
                                    mTouchY = eventY;
                                    mTouchSweepArea = sweepArea;
                                    mClickArea = true;
                                    if (listener != null) {
                                        listener.clickSweepArea(sweepArea, false);
                                    }
                                    draw(null);
                                    return;
                                }
                            }
                        }
                    }

                    // The touch is outside every area, so drags are ignored until an area is hit.
                    // mTouchSweepArea keeps its last value.
                    mTouchSweepAreaPoint = null;
                    mClickArea = false;
                }

                draw(null);

                break;

            case MotionEvent.ACTION_MOVE:
                if (isAuto) {
                    if (mIsSplitMap) {
                        mAutoLMovePoint = new PointF(eventX, eventY);
                        mPointList.add(mAutoLMovePoint);
                        mOrignalPList.add(mAutoLMovePoint);
                    }
                    mTouchX = eventX;
                    mTouchY = eventY;
                } else {
                    if (mClickArea) {
                        //刷新画面
                        if (mTouchSweepArea != null) {
                            float moveX = eventX - mTouchX;
                            float moveY = eventY - mTouchY;
                            ArrayList<Point> pointArrayList = mTouchSweepArea.getPointArrayList();
                            // No vertex was hit, so the whole shape moves by the delta. Each
                            // coordinate is truncated to whole pixels.
                            if (mTouchSweepAreaPoint == null) {//滑动整个图形
                                for (Point p : pointArrayList) {
                                    int tempX1 = (int) (p.x + moveX);
                                    int tempY1 = (int) (p.y + moveY);
                                    p.set(tempX1, tempY1);
                                }
                            } else {
                                //如果是房间 做特殊处理
                                if ("room".equals(mTouchSweepArea.getAppModel())) {
                                    //只拖动第三个点，并同步调整相邻的第二、第四个点，保持矩形
                                    if (pointArrayList.indexOf(mTouchSweepAreaPoint) == 2) {
                                        // Only vertex 2 of a room can be dragged; moves on the
                                        // other room vertices are ignored.
                                        int tempX2 = (int) (mTouchSweepAreaPoint.x + moveX);
                                        int tempY2 = (int) (mTouchSweepAreaPoint.y + moveY);
                                        //X,Y距离另外两边的对应距离都不能小于25DP
                                        if (tempX2 - pointArrayList.get(3).x < DensityUtil.dip2px(25) || tempY2 - pointArrayList.get(1).y < DensityUtil.dip2px(25)) {
                                            return;
                                        }
                                        mTouchSweepAreaPoint.set(tempX2, tempY2);

                                        // Vertex 1 shares vertex 2's x and vertex 3 shares its y,
                                        // so moving only those two coordinates keeps every corner
                                        // square. Vertex 0 never moves here.
                                        pointArrayList.get(1).set((int) (pointArrayList.get(1).x + moveX), pointArrayList.get(1).y);
                                        pointArrayList.get(3).set(pointArrayList.get(3).x, (int) (pointArrayList.get(3).y + moveY));
                                    }
                                } else {
                                    // Any vertex of a non-room polygon moves freely.
                                    int tempX2 = (int) (mTouchSweepAreaPoint.x + moveX);
                                    int tempY2 = (int) (mTouchSweepAreaPoint.y + moveY);
                                    mTouchSweepAreaPoint.set(tempX2, tempY2);
                                }

                            }

                            Path desPath = new Path();
                            for (int i = 0; i < pointArrayList.size(); i++) {
                                Point point2 = pointArrayList.get(i);
                                if (i == 0) {
                                    desPath.moveTo(point2.x, point2.y);
                                } else {
                                    desPath.lineTo(point2.x, point2.y);
                                }
                            }
                            desPath.close();

                            mTouchSweepArea.setPath(desPath);
                            mTouchX = eventX;
                            mTouchY = eventY;
                        }
                    }
                }
                draw(null);

                break;

            case MotionEvent.ACTION_UP:
                if (isAuto) {
                    // 自动地图编辑：短按视为点击区域
                    if ((System.currentTimeMillis() - mTouchTime < 200) && (Math.abs(eventX - mTouchX) <= 3f) && (Math.abs(eventY - mTouchY) <= 3f)) {
                        if (autoArea(eventX, eventY, true)) return;
                    }

                    // A tap that autoArea handles returns above, so it never also ends a split
                    // line.
                    if (mIsSplitMap && !isRename) {
                        findSplitLinePoint();
                    }
                } else {
                    //粗略判断是否需要刷新画面
                    if (mTouchSweepAreaPoint != null) {
                        if ((System.currentTimeMillis() - mTouchTime < 200) && (Math.abs(eventX - mTouchX) <= 3f) && (Math.abs(eventY - mTouchY) <= 3f)) {
                            //这里做点的移除和添加
                            addOrDelete();
                        }
                    }
                    //同步区域顶点坐标
                    mClickArea = mTouchSweepArea != null;
                    if (mTouchSweepArea != null) {
                        // Converts the screen points back to map vertices with the current scale
                        // and origin. This must come after addOrDelete so that added or removed
                        // points are stored.
                        mTouchSweepArea.pointArrayListToVertexs(mSweepMap, mMapScale, mMapOriginPoint);
                        if (editForbidArea && "forbid".equals(mTouchSweepArea.getActive())) {
                            if (forbidAreaWithinOneMeterListener != null) {
                                boolean b = checkColorByCircle(mTouchSweepArea);
                                forbidAreaWithinOneMeterListener.onWithinOneMeter(b);
                            }
                        }
                    }
                    mTouchSweepAreaPoint = null;
                }
                break;
        }
    }

    // 点击自动划分的区域，切换其选中状态
    // return: 点击位置是否在地图范围内
    private boolean autoArea(float left, float top, boolean showMergeTip) {
        // Only the right and bottom map edges are tested. A miss returns false, so ACTION_UP goes
        // on to the split line handling.
        if (left >= mMapBitmap.getWidth() * mMapScale + mMapOriginPoint.x ||
                top >= mMapBitmap.getHeight() * mMapScale + mMapOriginPoint.y) {
            return false;
        }

        int pixel = 0;
        try {
            // This turns the screen point into a bitmap index by undoing the map matrix: column =
            // (x - origin.x) / scale, row = (y - origin.y) / scale, index = column + row * bitmap
            // width. With scale 2, origin (0, 100), touch (50, 300) and width 542, that gives
            // column 25, row 100, index 54225. An index outside mColor is swallowed and pixel
            // stays 0.
            pixel = mColor[(int) ((left - mMapOriginPoint.x) / mMapScale) + (int) ((top - mMapOriginPoint.y) / mMapScale) * (mMapBitmap.getWidth())];
        } catch (Exception ignore) {
        }
        Logutils.e("as----pixel=====" + pixel);
        mPointList.clear();
        mOrignalPList.clear();
        if (mIsSplitMap || isRename) {
            // In split or rename mode every area is cleared first, so the loop below leaves at
            // most the tapped area selected.
            Set<Integer> integers = autoAreaId.keySet();
            for (Integer in : integers) {
                // This only replaces values of existing keys, which is not a structural change, so
                // putting while iterating keySet does not throw ConcurrentModificationException.
                autoAreaId.put(in, false);  //全部置为false
                int firstColor = mMapColors[in];

                // Colors are compared on RGB only, because the alpha byte differs between the
                // original and selected palettes.
                int t = firstColor & 0x00ffffff;
                int t2 = pixel & 0x00ffffff;

                if (t == t2) {  //如果找到了指定区域，则通知监听器
                    if (listener != null) {
                        listener.autoClickSweepArea(in, autoAreaId.get(in));
                    }
                }
            }
            sortAutoIds.clear();

            resetColors();
        }

        // Every palette index whose RGB matches the tapped pixel is toggled, not just the first.
        // Index 0 is the background and is skipped.
        for (int i = 1; i < mMapColors.length; i++) {//背景为0，从1开始计算
            //过滤颜色的alpha值，alpha为一直在变化的值
            int currentColor = mMapColors[i];
            int cc = currentColor & 0x00ffffff;
            int pp = pixel & 0x00ffffff;
            if (cc == pp) {//找到指定颜色区域，判断是否已经存在此区域，如果存在，则重置颜色，并且置为false
                Logutils.e("as----target-------------i==" + i + "---temp---" + cc);
                Boolean b = autoAreaId.get(i);
                if (b != null && b) {
                    autoAreaId.put(i, false);
                    sortDeleteAutoIds(i);
                    mMapColors[i] = mMapColors_ori[i];
                    tempPiexl = 0;
                } else {
                    Logutils.e("as----target-------------i==" + i + "---" + mMapColors[i]);
                    // If two areas are already selected, a tap from ACTION_UP refuses a third and
                    // returns before the map is regenerated. Taps from areaClick pass false and
                    // have no cap.
                    if (sortAutoIds.size() >= 2 && showMergeTip) {
                        ToastUtils.show(R.string.merge_max);
                        return true;
                    }
                    autoAreaId.put(i, true);
                    sortAutoIds.add(i);
                    mMapColors[i] = mMapColors_select[i];
                    tempPiexl = mMapColors_select[i];
                }
                if (listener != null) {
                    listener.autoClickSweepArea(i, autoAreaId.get(i));
                }
            }
        }

        // Returns true whenever the tap was inside the map, even if it hit no area.
        generateMap();
        draw(null);

        return true;
    }

    /**
     * Returns the live list, so changes made by a caller affect the 15-area split limit.
     */
    public static ArrayList<Integer> getAutoAreaNums(AutoSweepMapSurfaceView sweepMapSurfaceView) {
        return sweepMapSurfaceView.autoAreaNums;
    }

    // 根据地图尺寸计算缩放比例和原点
    private void calParams2(SweepMap sweepMap) {
        // The view size is fixed here at 1084 x 1458, whatever the real surface size.
        mWidth = 1084;
        mHeight = 1458;


        mMapOriginPoint = new PointF();
        // Wide maps fill the width and are centred vertically; tall ones fill the height and are
        // centred horizontally. For a 200 x 100 map: scale 5.42, height 542, origin y = (1458 -
        // 542) / 2 = 458.
        if (sweepMap.getWidth() >= sweepMap.getHeight()) {
            mMapScale = (float) mWidth / sweepMap.getWidth();

            mMapWidth = mWidth;
            mMapHeight = mMapScale * sweepMap.getHeight();

            mMapOriginPoint.x = 0;
            mMapOriginPoint.y = (mHeight - mMapHeight) / 2;
        } else {
            mMapScale = (float) mHeight / sweepMap.getHeight();

            mMapHeight = mHeight;
            mMapWidth = mMapScale * sweepMap.getWidth();

            mMapOriginPoint.x = (mWidth - mMapWidth) / 2;
            mMapOriginPoint.y = 0;
        }

        mMapMatrix.reset();
        // Scale first, then translate, so map pixel (x, y) lands at (x*scale + origin.x, y*scale +
        // origin.y). autoArea inverts this mapping and calcAutoTagPos repeats it.
        mMapMatrix.postScale(mMapScale, mMapScale);
        // This is 1 when the map fills the width and above 1 when it fills the height.
        firstScale = mWidth / mMapWidth;
        mMapMatrix.postTranslate(mMapOriginPoint.x, mMapOriginPoint.y);
    }

    private void calcAutoTagPos() {
        Set<Integer> integers = mStatisticBeans.keySet();
        for (Integer area : integers) {
            StatisticBean count = mStatisticBeans.get(area);

            if (count == null) continue;

            // The label goes at the mean pixel of the area, using integer division; getNum() must
            // not be 0 or this throws ArithmeticException. A sum of 3000 over 30 pixels gives 100;
            // with scale 2 and origin x 0 the label sits at x 200.
            int sumX = count.getSumX() / count.getNum();
            int sumY = count.getSumY() / count.getNum();

            PointF pointF = new PointF(sumX * mMapScale + mMapOriginPoint.x, sumY * mMapScale + mMapOriginPoint.y);
            count.setFinalPos(pointF);
        }
    }

}
