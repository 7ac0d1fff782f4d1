/*
 * Renders a robot cleaner's occupancy grid as a bitmap on a SurfaceView and draws areas, the
 * cleaning route, the charging dock, the robot icon and per-area tags over it. Touches go to
 * panning, pinch zoom, flag dragging, area selection, area vertex editing or split-line drawing,
 * chosen by mType. setSweepMap decodes a Base64, LZ4-compressed grid on a worker thread, colours
 * each cell into mColor, builds mMapBitmap, sums per-area centroids into mStatisticBeans and fits
 * mMapScale and mMapOriginPoint to the view. Areas keep map-space vertices and screen-space point
 * lists: every pan or zoom rebuilds the points from the vertices, and area and flag edits are
 * written back to vertices on release. Auto-split areas are found by the colour under the finger,
 * so mMapColors, mMapColors_select and mColor must stay in step, and changes are shown through
 * draw(null), which locks the holder's canvas on whatever thread calls it.
 */
package com.aliyun.iot.ilop.demo.base.sweep;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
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

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.util.Log;
import com.aliyun.iot.ilop.demo.util.CoordinateConversionUtil;
import com.aliyun.iot.ilop.demo.util.MathUtils;
import com.aliyun.iot.ilop.demo.util.StringUtil;
import com.aliyun.iot.ilop.demo.util.WriteLogUtil;
import com.lxj.xpopup.util.XPopupUtils;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import net.jpountz.lz4.LZ4Factory;
import net.jpountz.lz4.LZ4SafeDecompressor;

/**
 * Surface view that draws a sweep map and handles touches for selecting, editing and splitting
 * areas. Auto-split maps are hit-tested by pixel color, custom areas by their paths.
 *
 * Renders the sweep map: base bitmap, areas, route, dock and robot. Map coordinates are converted
 * to view pixels using mMapScale and mMapOriginPoint.
 * SurfaceView that paints a sweeping map's route and its areas. mType selects what drawSetArea
 * draws: 1 the flag area, 2 areas for editing, 3 area point editing or one-key split boundaries.
 * Map view drawn on a SurfaceView. It pans and pinch-zooms a sweep map and lets the user drag one
 * rectangular flag area. Area shapes are stored as map vertices. Their pixel point lists are
 * rebuilt from those vertices whenever the scale or origin changes.
 * Draws the sweep map bitmap, areas, route, charger, robot and area tags onto the surface. Every
 * public change redraws at once on the calling thread through draw(null).
 * Surface view that turns a compressed grid map into a bitmap and draws areas, the cleaning path,
 * the charging base and the robot on it. Map cells are converted to view pixels through mMapScale
 * and mMapOriginPoint, so these must match the map currently drawn.
 */
public class AutoSweepMapSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    /**
     * mType value under which onTouch sends events to flagMove and drawSetArea draws the draggable
     * flag rectangle while isEdit is set; setType rebuilds the rectangle on entry when a map is
     * loaded.
     */
    public static final int FLAG = 1;
    /**
     * mType value under which taps toggle area selection through areaClick and drawSetArea shows
     * areas with their tags and selection overlay, provided isEdit is set.
     */
    public static final int AREA = 2;
    /**
     * mType value for editing: touches go to areaEdit, drawActiveArea and the route drawers return
     * early, and drawSetArea shows either the auto split stroke or the editable custom areas with
     * their vertex handles.
     */
    public static final int AREA_EDIT = 3;

    public final static int AREA_TYPE_FORBID = 1;// 禁扫区
    public final static int AREA_TYPE_NORMOL = 2;// 普通扫地区
    private static final int MOVE = 1;
    private static final int ZOOM = 2;
    /**
     * addSweepArea compares the list size with this value by equality and shows a toast instead of
     * adding once it is reached.
     */
    private static final int AREA_MAX = 30;//最多划分多少区域
    private static final int INIT_FLAG_WIDTH = 7;
    private static final int INIT_ROBOT_WIDTH = 30;
    private static final int INIT_LENGTH = 50;
    private static final int INIT_LOCATE_WIDTH = 120;

    private Context mContext;
    /**
     * Single callback target for surface lifecycle, area taps, deletions and map loading. Every
     * call site checks it for null, so it may stay unset. sweepMapCreated and onSetMapCompelet are
     * invoked from the executor thread inside setSweepMap, not from the UI thread.
     */
    public OnSweepMapSurfaceViewListener listener;
    /**
     * Receives the result of checkColorByCircle for the forbid area just added or released: true
     * means the area stays clear of the circle around the charging dock.
     */
    public OnForbidAreaWithinOneMeterListener forbidAreaWithinOneMeterListener;

    /**
     * Supplies the canvas in draw(null); lockCanvas returns null while no surface exists, which
     * makes draw return without painting anything.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * 数据载体
     */
    // 当前地图数据
    private SweepMap mSweepMap;
    // 目标宽度,即View 获取地图的宽度
    private int mWidth;
    // 目标高度,即View 获取地图的高度
    private int mHeight;
    // 地图显示宽度
    private float mMapWidth;
    // 地图显示高度
    private float mMapHeight;
    /**
     * Fills the whole view behind the map. Both gradient stops use canvasColor, so the result is a
     * solid colour; setMapColors replaces the shader when the canvas colour changes.
     */
    private Paint mCanvasBgPaint;
    /**
     * 地图的缩放比例
     */
    //标准地图屏幕显示屏分辨率比例
    // 默认缩放比例为1
    private float mMapScale = 1.0f;
    // 坐标运算
    /** 户型地图矩阵 */
    private Matrix mMapMatrix;
    /**
     * 原点位置
     */
    // 地图原点相对坐标
    /** 地图原点在view中的屏幕位置 */
    private PointF mMapOriginPoint;
    // 绘制地图底图
    // 地图基础图片
    private Bitmap mMapBitmap;
    /**
     * 地图的传入状态
     */
    // 0：无状态，1：平移，2：缩放
    private int mMapMode = 0;
    /**
     * Ratio of view width to fitted map width, recorded by calcParams and calParams2. mapMove
     * accepts a zoom step only while the map width stays between half and five times the fitted
     * width; for a fitted width of 1000 px that is 500 to 5000 px.
     */
    private float firstScale;
    /**
     * Last canvas obtained in draw(null); the tag drawing methods fall back to it when called with
     * a null canvas.
     */
    private Canvas mCanvas;
    /**
     * Pivot for pinch zoom: the midpoint of the first two pointers at ACTION_POINTER_DOWN. It is
     * not updated during the gesture, so the zoom stays centred where the second finger landed.
     */
    private PointF mZoomMidPoint = new PointF();

    /**
     * Finger spacing at the last accepted zoom step. Each MOVE divides the new spacing by it and
     * then stores the new spacing, so every step applies only the change since the previous one.
     */
    private float mZoomStartDistance;
    // 绘制充电桩和小车的画笔
    /** 户型地图画笔 */
    private Paint mPaintArea;
    /**
     * Outline paints used in AREA_EDIT for normal and depth areas; the matching Bg paints fill the
     * same paths at half alpha underneath.
     */
    private Paint mPaintAreaEditNormal;
    private Paint mPaintAreaEditDepth;
    private Paint mPaintAreaEditDepthBg;

    /**
     * Decompressed occupancy grid, one byte per cell, width times height long. Rows are stored
     * bottom first: bitmap row i reads grid row height-1-i. Values 0, 127 and 255 are fixed cell
     * kinds; any other value is an auto-split area number.
     */
    private byte[] mBytes;
    /**
     * 扫地区域
     */
    //拆分区域
    private ArrayList<SweepArea> mSweepAreaArrayList;
    // 清扫路线
    /** 清扫路径分组 */
    private Path mSweepPath;
    /**
     * Route groups 1 to 6, filled by drawRoute4 and getSweepMapBitmap from the type packed into
     * each route point; mSweepPath holds group 0 and unrecognised types. drawSubRouteByOrder
     * decides the colour of each.
     */
    private Path mSweepPath1;
    private Path mSweepPath2;
    private Path mSweepPath3;
    private Path mSweepPath4;
    private Path mSweepPath5;
    private Path mSweepPath6;
    /**
     * Scratch bounds and region for hit-testing a Path: Region.setPath needs a clip region, so the
     * path's own bounds, truncated to ints, are used.
     */
    private RectF mRectF;
    private Region mRegion;
    /**
     * Area currently being edited in AREA_EDIT. Set by a tap on an area or by addSweepArea,
     * cleared by deleteTouchSweepArea. drawSetArea draws it last so it and its handles appear
     * above the others.
     */
    private SweepArea mTouchSweepArea;
    /**
     * Position of the previous touch event. Drags add the difference to the new event, and
     * ACTION_UP compares against it to tell a tap from a drag.
     */
    private float mTouchX;
    private float mTouchY;
    /**
     * True while a custom area is grabbed. onTouch skips panning while it is set, so dragging an
     * area does not move the map as well.
     */
    private boolean mClickArea = false;

    /**
     * Previous finger position during a one-finger pan; each MOVE applies only the delta since
     * this point.
     */
    private float mMoveStartX;
    private float mMoveStartY;
    /**
     * 是否被拖动
     */
    private boolean mMoveFlag = false;
    // 机器人图片
    private Bitmap mRobotBitmap;
    // 充电桩图片
    private Bitmap mBatteryBitmap;
    /**
     * Half-size in pixels (8 dp, set in the constructor) of the square hit boxes around the split
     * stroke anchors; also the baseline offset of the minus sign drawn on a vertex.
     */
    public int radius = 0;
    private Bitmap mFlagBitmap;
    private Bitmap mAreaSelectedBitmap;
    // 休眠图片
    private Bitmap mSleepBitmap;
    /**
     * 扫地机状态
     */
    // 机器状态信息
    private SweepStatus mSweepStatus;
    //0-原始，1-航点，2-点击区域，3-区域编辑
    //为3时不绘制区域和路线
    private int mType = 0;
    private int mHasPathInfo;
    // 绘制轨迹的画笔
    /** 路径画笔 */
    private Paint mPaintPath;
    private Paint mPaintAreaEditNormalBg;
    private Paint mPaintAreaEditForbidBg;
    private Paint mPaintAreaEditForbid;
    private Paint mPaintText;
    private Paint mPaintBg;

    //右边缩放调整
    //右边距
    private int MARGIN_RIGHT = 0;
    /**
     * Icons drawn on the second and third vertex of a room area, the ones addOrDelete and areaEdit
     * treat as delete and resize handles.
     */
    private Bitmap deleteBitmap;
    /**
     * Scratch paths used by drawRoute2 to split the route into a grey group and a main group.
     */
    private Path mHandlePath = new Path();
    private Path mHandlePath2 = new Path();
    private Bitmap scaleBitmap;
    /**
     * the vertex of the touched area near the touch point, used to move, add or delete points
     */
    private Point mTouchSweepAreaPoint;

    /**
     * Translucent fill for the circle drawn around the charging dock while forbid areas are
     * edited, with the same radius checkColorByCircle tests against.
     */
    private Paint mPaintChargeCircle;
    /**
     * Off-screen result of getSweepMapBitmap; every exit of that method returns this field, so a
     * failed decode hands back the previous bitmap or null.
     */
    private Bitmap mBitmap;
    /**
     * Draggable rectangle shown in FLAG mode, built by initFlagArea around the view centre.
     */
    private SweepArea mFlagArea;
    private Paint mFlagAreaPaint;
    private Bitmap iclaucherBitmap;
    /**
     * Route group switches set by initSwitch from mPathHiding and copied into mBooleans, where
     * they are indexed by route group 1 to 6.
     */
    private boolean switch_chageback = false;
    private boolean switch_control = false;
    private boolean switch_area = false;
    private boolean switch_area_inter = false;
    private boolean switch_wall = false;
    private boolean switch_error = false;
    /**
     * When set, dispatchTouchEvent asks the parent view not to intercept the gesture, so a
     * scrolling container does not take over pans and zooms.
     */
    private boolean dispatchTag;
    //1robot
    private int myTag;
    // 当前比较的地图像素颜色
    private int tempPiexl;
    /**
     * Indexed by route group; a true entry makes drawSubRouteByOrder draw that group in the grey
     * colour. Entry 0 is always true. initSwitch must build it before any route is drawn.
     */
    private boolean[] mBooleans;
    /** 用于生成位图的颜色数组 */
    //填充数组
    private int[] mColor;
    /**
     * Marks groups already drawn in grey so the second pass of drawSubRouteByOrder skips them.
     * Entries are reset only when initSwitch allocates a new array.
     */
    private boolean[] mPathCanver;
    /**
     * White, half-transparent fill laid over selected areas in AREA mode.
     */
    private Paint mPaintAreaSelected;
    //auto，记录选中的区域
    private HashMap<Integer, Boolean> autoAreaId = new HashMap<>();
    //是否为一键分割
    private boolean isAuto = false;
    /**
     * When true and isAuto is false, draw adds the cleaning tags for autolayer areas through
     * drawAutoAreaCleaningTag.
     */
    private boolean isAutoCleaning = false;
    /**
     * Anchors of the auto split stroke in view pixels. mapMove shifts and scales them with the
     * map; setSplit(false) drops them.
     */
    private PointF mAutoLStartPoint;
    private PointF mAutoLMovePoint;
    private PointF mAutoLEndPoint;

    /**
     * Time of the last ACTION_DOWN in areaEdit. A release within 200 ms and 3 px of the press
     * counts as a tap.
     */
    private long mTouchTime;

    /**
     * Rename mode: autoArea keeps at most one area selected, and a finished stroke is not turned
     * into a split line.
     */
    private boolean isRename = false;
    /**
     * Route identity compared with the map's path id in setSweepMap; when they differ the stored
     * route is cleared.
     */
    private int pathId;

    /**
     * 采点的时候存储
     */
    private ArrayList<PointF> mPointList = new ArrayList<>();
    /** 户型地图原始点 */
    private ArrayList<PointF> mOrignalPList = new ArrayList<>();
    /**
     * Route points in map coordinates. When track info is present, the low two bits of x and y
     * encode the track type.
     */
    // 清扫轨迹点
    private ArrayList<Point> mSweepPointArrayList = new ArrayList<>();

    private Paint mPaintTouchPoint;
    /** 机身当前位置 */
    private Point mSweepPoint;
    /**
     * Source data for cutMap2Area; each bean's vertices are [x, y] pairs in map units.
     */
    private ArrayList<MapCutBean> mapCutBeans;
    /**
     * One-shot guard: setAutoCutMap converts mapCutBeans only while it is true and then clears it;
     * setNeedCut re-arms it.
     */
    private boolean isNeedCut = true;
    public static final int NONE = 0;
    //记录出现过的区域编号
    private ArrayList<Integer> autoAreaNums = new ArrayList<>();
    /**
     * mMapScale right after the last calcParams fit. The route drawers scale the stroke by
     * mMapScale / scaleFirst, so a 2x zoom doubles the width within their limits.
     */
    private float scaleFirst;
    /** 地图像素色值数组 */
    private int[] mMapColors;
    /**
     * Selected-state palette, indexed like mMapColors. autoArea and setSelectAutoIds copy an entry
     * into mMapColors when that area becomes selected.
     */
    private int[] mMapColors_select;
    /**
     * Unselected palette used to restore mMapColors on deselection and to colour the circle in a
     * selected tag. The keys setSweepMap creates in mStatisticBeans are reduced modulo 16, so they
     * index it directly.
     */
    private int[] mMapColors_ori;
    //记录区域的信息
    private HashMap<Integer, StatisticBean> mStatisticBeans = new HashMap<>();
    /**
     * Cached thread pool on which setSweepMap decodes and colours each new map, keeping the
     * Base64, LZ4 and per-cell work off the calling thread.
     */
    private ExecutorService mExecutorService;
    // 绘制区域颜色的画笔
    /** 户型地图选中区域颜色画笔 */
    private Paint mPaintAreaColor;

    //是否整地图分割的标识位
    private boolean mIsSplitMap;

    /**
     * Ids of map areas whose mode is autolayer, rebuilt by setSweepMap; drawAutoAreaCleaningTag
     * draws tags only for these.
     */
    private ArrayList<Integer> showAutoAreaIds = new ArrayList<>();
    //编辑禁区时绘制充电桩范围
    private boolean editForbidArea;
    private boolean isForbidAreaReset = true;
    /*禁区外观设置*/
    //禁区的透明度
    //禁区透明度
    private int forbidAlpha = 127;

    /**
     * Kept in the order areas were selected by areaClick; setSweepArrayList rebuilds it in list
     * order.
     */
    private ArrayList<SweepArea> sortSweepAreas;//自定义房间排序

    /** 路径隐藏 */
    private int mPathHiding;
    /**
     * Set by drawRoute3 when a back-to-charge point appears; from then on later points are left
     * out of the main route.
     */
    private boolean isBacking;

    /**
     * Colour strings read from resources or setMapColors and parsed with Color.parseColor, so each
     * must be in a form that method accepts, such as #RRGGBB.
     */
    private String inMapColor;
    private String boundMapColor;
    private String pathColor;
    private String canvasColor;

    /**
     * Parsed inMapColor, used for grid cells of value 255.
     */
    private int mInMapColorTouch;
    /**
     * When true, setSweepMap leaves autolayer areas unselected instead of marking them in
     * autoAreaId and sortAutoIds.
     */
    private boolean isChangePause;
    /**
     * Auto area indexes in the order they were selected; autoArea blocks a third selection when
     * the merge tip is enabled.
     */
    private ArrayList<Integer> sortAutoIds;
    /**
     * Background rectangle; draw sets its right and bottom to the measured size before every
     * frame.
     */
    private RectF mRect;
    /**
     * Gate for the FLAG and AREA content of drawSetArea; setEdit changes it and may redraw.
     */
    private boolean isEdit;
    /**
     * Parsed boundMapColor, used for grid cells of value 0 and for the split stroke.
     */
    private int mBoundColorTouch;
    /**
     * When false, onTouch consumes every event without acting on it.
     */
    private boolean isCanMove = true;

    /**
     * Builds a view with path hiding 0, which leaves every route group switch off in initSwitch.
     */
    public AutoSweepMapSurfaceView(Context context) {
        this(context, 0);
    }

    /**
     * Static access to the grid bytes; the setSweepMap worker reads them through this.
     */
    public static byte[] getBytes(AutoSweepMapSurfaceView sweepMapSurfaceView) {
        return sweepMapSurfaceView.mBytes;
    }

    /**
     * Stores the grid without recolouring; generateMap or a new setSweepMap must follow before the
     * bitmap shows it.
     */
    public static byte[] setBytes(AutoSweepMapSurfaceView sweepMapSurfaceView, byte[] bytes) {
        sweepMapSurfaceView.mBytes = bytes;
        return sweepMapSurfaceView.mBytes;
    }

    /**
     * Handles a tap on a vertex of mTouchSweepArea; which vertex it is decides the action. A room
     * with more than three points is deleted when its second vertex is tapped. Other areas with
     * more than three points gain a point 30 dp down and right of the tapped one when the
     * next-to-last vertex is tapped, and lose the last vertex when it is tapped. With three or
     * fewer points a tap on the last vertex appends a point 30 dp to its right.
     */
    private void addOrDelete() {
        if (mTouchSweepArea != null) {
            ArrayList<Point> pointArrayList = mTouchSweepArea.getPointArrayList();
            if (pointArrayList.size() > 3) {
                if ("room".equals(mTouchSweepArea.getAppModel())) {
                    // indexOf compares coordinates, so if two vertices share a position the first
                    // one's index decides the action.
                    if (pointArrayList.indexOf(mTouchSweepAreaPoint) == 1) {//点击了第二个顶点。删除房间
                        deleteTouchSweepArea(mTouchSweepArea);
                    }
                } else {
                    if (pointArrayList.indexOf(mTouchSweepAreaPoint) == pointArrayList.size() - 2) {
                        //点击了终点前面的一个点，添加点
                        if (pointArrayList.size() >= 10) {
                            // Adding is refused at ten points; a five-point area can grow to ten
                            // through repeated taps on its plus handle.
                            ToastUtils.show(R.string.map_area_edit_add_point_too_much);
                            return;
                        }

                        Point point = new Point();
                        point.set(mTouchSweepAreaPoint.x + DensityUtil.dip2px(30), mTouchSweepAreaPoint.y + DensityUtil.dip2px(30));
                        // Inserted before the last vertex, so the minus handle stays on the last
                        // point and the plus handle moves to the new one: with five points the new
                        // one takes index 4 and the old last moves to 5.
                        pointArrayList.add(pointArrayList.size() - 1, point);

                        // Only the path is rebuilt here; map vertices are refreshed by areaEdit on
                        // ACTION_UP, which calls this method and then writes the points back.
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

                        // remove(Object) also matches by coordinates, so it drops the first vertex
                        // equal to the tapped one.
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
                s.set(mTouchSweepAreaPoint.x + DensityUtil.dip2px(30), mTouchSweepAreaPoint.y);
                // Appending makes the new point the last vertex, which then carries the minus
                // handle once the area has more than three points.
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

    /**
     * Toggles selection on ACTION_DOWN only. In auto mode the colour under the finger decides the
     * area through autoArea, without the merge limit. Otherwise areas are tested from the end of
     * the list backwards, forbid areas are skipped, and only the first hit is toggled and added to
     * or removed from sortSweepAreas, which keeps the selection order.
     */
    private void areaClick(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isAuto) {
                    autoArea(eventX, eventY, false);
                } else {
                    if (mSweepAreaArrayList != null) {
                        for (int i = mSweepAreaArrayList.size() - 1; i >= 0; i--) {
                            SweepArea sweepArea = mSweepAreaArrayList.get(i);
                            //点击到自定义区域
                            if (!"forbid".equals(sweepArea.getActive())) {
                                Path path = sweepArea.getPath();
                                if (path != null) {
                                    // Bounds give the clip region Region.setPath needs; the hit
                                    // test then follows the exact polygon.
                                    path.computeBounds(mRectF, true);

                                    mRegion.setPath(path, new Region((int) mRectF.left, (int) mRectF.top, (int) mRectF.right, (int) mRectF.bottom));

                                    if (mRegion.contains((int) eventX, (int) eventY)) {
                                        if (sweepArea.isSelected()) {
                                            sweepArea.setSelected(false);
                                            sortSweepAreas.remove(sweepArea);
                                        } else {
                                            sweepArea.setSelected(true);
                                            sortSweepAreas.add(sweepArea);
                                        }

                                        if (listener != null) {
                                            listener.changeSelectAreaState();
                                        }

                                        draw(null);

                                        // Leaves the area loop only; the outer break then leaves
                                        // the switch.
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

    /**
     * Edits areas by touch in AREA_EDIT. In auto mode it records the split stroke and treats a
     * short tap as an area toggle. Otherwise ACTION_DOWN picks, in order, a vertex of the current
     * area within 20 dp, the inside of the current area, or another area of the kind being edited;
     * MOVE drags the whole area or one vertex; ACTION_UP runs the tap actions of addOrDelete and
     * writes the pixel points back to map vertices.
     */
    private void areaEdit(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isAuto) {
                    if (mIsSplitMap) {
                        // New split strokes are refused once the map has 15 or more distinct area
                        // numbers, and any stroke in progress is discarded.
                        if (autoAreaNums.size() >= 15) {
                            mOrignalPList.clear();
                            mPointList.clear();
                            ToastUtils.show(R.string.auto_split_tip);
                            return;
                        }
                        // The same PointF object starts both lists and is kept as the stroke
                        // anchor, so moving the anchor in mapMove also moves this first stroke
                        // point.
                        mAutoLStartPoint = new PointF(eventX, eventY);
                        mPointList.clear();
                        mPointList.add(mAutoLStartPoint);
                        mOrignalPList.clear();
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
                        // A vertex counts as hit when the touch lies in a 40 dp square centred on
                        // it; the first such vertex in list order wins.
                        for (Point s : pointArrayList) {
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

                        // A hit on the current area leaves mClickArea unchanged; ACTION_UP and
                        // addSweepArea set it true while an area is current.
                        if (isFinish) {
                            break;
                        }
                    }

                    // editForbidArea decides which kind can be picked: only forbid areas when set,
                    // only non-forbid areas otherwise.
                    if (mSweepAreaArrayList != null) {
                        for (SweepArea sweepArea : mSweepAreaArrayList) {
                            String active = sweepArea.getActive();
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
                                    // Marks the area as grabbed so onTouch does not pan the map
                                    // for the rest of this gesture.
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

                    // Nothing was hit: releasing the vertex and the grab lets mapMove pan the map.
                    mTouchSweepAreaPoint = null;
                    mClickArea = false;
                }

                draw(null);

                break;

            case MotionEvent.ACTION_MOVE:
                if (isAuto) {
                    if (mIsSplitMap) {
                        // Every MOVE point is appended, giving the raw stroke that
                        // findSplitLinePoint later reduces to its first and last points.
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
                            // Deltas are measured from the last applied position, which is updated
                            // at the end of a successful move.
                            float moveX = eventX - mTouchX;
                            float moveY = eventY - mTouchY;
                            ArrayList<Point> pointArrayList = mTouchSweepArea.getPointArrayList();
                            if (mTouchSweepAreaPoint == null) {//滑动整个图形
                                for (Point p : pointArrayList) {
                                    // Whole-area drag: every vertex shifts by the same delta,
                                    // truncated to whole pixels.
                                    int tempX1 = (int) (p.x + moveX);
                                    int tempY1 = (int) (p.y + moveY);
                                    p.set(tempX1, tempY1);
                                }
                            } else {
                                //如果是房间 做特殊处理
                                if ("room".equals(mTouchSweepArea.getAppModel())) {
                                    //只拖动第三个点，并同步调整相邻的第二、第四个点，保持矩形
                                    if (pointArrayList.indexOf(mTouchSweepAreaPoint) == 2) {
                                        // addSweepArea orders room corners top-left, top-right,
                                        // bottom-right, bottom-left, so the dragged third point is
                                        // the bottom-right corner; the top-right corner follows in
                                        // x and the bottom-left in y.
                                        int tempX2 = (int) (mTouchSweepAreaPoint.x + moveX);
                                        int tempY2 = (int) (mTouchSweepAreaPoint.y + moveY);
                                        //X,Y距离另外两边的对应距离都不能小于25DP
                                        if (tempX2 - pointArrayList.get(3).x < DensityUtil.dip2px(25) || tempY2 - pointArrayList.get(1).y < DensityUtil.dip2px(25)) {
                                            return;
                                        }
                                        mTouchSweepAreaPoint.set(tempX2, tempY2);

                                        pointArrayList.get(1).set((int) (pointArrayList.get(1).x + moveX), pointArrayList.get(1).y);
                                        pointArrayList.get(3).set(pointArrayList.get(3).x, (int) (pointArrayList.get(3).y + moveY));
                                    }
                                } else {
                                    // Other shapes move just the grabbed vertex, so any polygon
                                    // shape can result.
                                    int tempX2 = (int) (mTouchSweepAreaPoint.x + moveX);
                                    int tempY2 = (int) (mTouchSweepAreaPoint.y + moveY);
                                    mTouchSweepAreaPoint.set(tempX2, tempY2);
                                }

                            }

                            // The path is rebuilt from the points on every move; map vertices wait
                            // for ACTION_UP.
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

                    // A stroke that was not a tap becomes a split line across the selected area,
                    // unless rename mode is on.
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
                    // mClickArea was just set to stay true while an area is current, so later
                    // drags on that area edit it instead of panning.
                    if (mTouchSweepArea != null) {
                        // Writes the edited pixel points back to map vertices; later pans and
                        // zooms rebuild the points from these, so an edit not written here would
                        // be lost.
                        mTouchSweepArea.pointArrayListToVertexs(mSweepMap, mMapScale, mMapOriginPoint);
                        if (editForbidArea && "forbid".equals(mTouchSweepArea.getActive())) {
                            if (forbidAreaWithinOneMeterListener != null) {
                                // Reports whether the released forbid area is clear of the dock
                                // circle.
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
        // Only the right and bottom edges are checked; a touch left of or above the map gives an
        // index that may fall outside mColor, which is caught and leaves the pixel at 0, matching
        // no area.
        if (left >= mMapBitmap.getWidth() * mMapScale + mMapOriginPoint.x ||
                top >= mMapBitmap.getHeight() * mMapScale + mMapOriginPoint.y) {
            return false;
        }

        int pixel = 0;
        try {
            // Reads the cell under the touch from mColor, row-major with the bitmap width as
            // stride: at scale 2 and origin (0,0) a touch at (41,21) reads cell 20 + 10 * width.
            pixel = mColor[(int) ((left - mMapOriginPoint.x) / mMapScale) + (int) ((top - mMapOriginPoint.y) / mMapScale) * (mMapBitmap.getWidth())];
        } catch (Exception ignore) {
        }
        Logutils.e("as----pixel=====" + pixel);
        mPointList.clear();
        mOrignalPList.clear();
        // In split and rename modes selection is exclusive: all flags are cleared, the listener
        // hears about the area that was showing the tapped colour, and the palette is reset before
        // the new selection.
        if (mIsSplitMap || isRename) {
            Set<Integer> integers = autoAreaId.keySet();
            for (Integer in : integers) {
                autoAreaId.put(in, false);  //全部置为false
                int firstColor = mMapColors[in];

                // Only RGB is compared, so the alpha of palette entries does not affect the match.
                int t = firstColor & 0x00ffffff;
                int t2 = pixel & 0x00ffffff;

                if (t == t2) {  //如果找到了指定区域，则通知监听器
                    if (listener != null) {
                        listener.autoClickSweepArea(in, autoAreaId.get(in));
                    }
                }
            }
            sortAutoIds.clear();

            // Restores the unselected palette, so the loop below compares against unselected
            // colours.
            resetColors();
        }

        // Index 0 is the transparent entry and is skipped. A cell of area number 18 holds colour
        // index 18 % 16 = 2, so it matches i = 2.
        for (int i = 1; i < mMapColors.length; i++) {//背景为0，从1开始计算
            //过滤颜色的alpha值，alpha为一直在变化的值
            int currentColor = mMapColors[i];
            int cc = currentColor & 0x00ffffff;
            int pp = pixel & 0x00ffffff;
            if (cc == pp) {//找到指定颜色区域，判断是否已经存在此区域，如果存在，则重置颜色，并且置为false
                Logutils.e("as----target-------------i==" + i + "---temp---" + cc);
                Boolean b = autoAreaId.get(i);
                // Second tap on a selected area: it is deselected, its colour restored and
                // tempPiexl set to 0, which makes a later split stroke be discarded.
                if (b != null && b) {
                    autoAreaId.put(i, false);
                    sortDeleteAutoIds(i);
                    mMapColors[i] = mMapColors_ori[i];
                    tempPiexl = 0;
                } else {
                    Logutils.e("as----target-------------i==" + i + "---" + mMapColors[i]);
                    // With the merge tip on, a third selection is refused with a toast and returns
                    // true before any redraw.
                    if (sortAutoIds.size() >= 2 && showMergeTip) {
                        ToastUtils.show(R.string.merge_max);
                        return true;
                    }
                    autoAreaId.put(i, true);
                    sortAutoIds.add(i);
                    mMapColors[i] = mMapColors_select[i];
                    // tempPiexl holds the full selected colour, which generateMap writes into the
                    // cells of this area, so the split-line searches can compare cells against it
                    // directly.
                    tempPiexl = mMapColors_select[i];
                }
                if (listener != null) {
                    listener.autoClickSweepArea(i, autoAreaId.get(i));
                }
            }
        }

        // Rebuilds the bitmap from the grid with the updated palette before drawing.
        generateMap();
        draw(null);

        return true;
    }

    /**
     * Static access used by the setSweepMap worker to rebuild the list of area numbers.
     */
    public static ArrayList<Integer> getAutoAreaNums(AutoSweepMapSurfaceView sweepMapSurfaceView) {
        return sweepMapSurfaceView.autoAreaNums;
    }

    // 根据地图尺寸计算缩放比例和原点
    private void calParams2(SweepMap sweepMap) {
        // Fits the map into a fixed 1084 x 1458 canvas for getSweepMapBitmap, fitting width when
        // the map is at least as wide as tall and height otherwise, centring the other axis. It
        // overwrites mWidth, mHeight, mMapScale, mMapOriginPoint and mMapMatrix, which the
        // on-screen drawing shares. A 200 x 100 map gives scale 5.42, height 542 and origin (0,
        // 458).
        mWidth = 1084;
        mHeight = 1458;


        mMapOriginPoint = new PointF();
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
        mMapMatrix.postScale(mMapScale, mMapScale);
        firstScale = mWidth / mMapWidth;
        mMapMatrix.postTranslate(mMapOriginPoint.x, mMapOriginPoint.y);
    }

    /**
     * Places each tag at its area's centroid: the integer mean of the summed cell columns and
     * rows, converted to view pixels. Cells at x 10, 20 and 30 give x 20, which at scale 3 and
     * origin x 50 lands at 110.
     */
    private void calcAutoTagPos() {
        Set<Integer> integers = mStatisticBeans.keySet();
        for (Integer area : integers) {
            StatisticBean count = mStatisticBeans.get(area);

            if (count == null) continue;

            // getNum must be positive; setSweepMap starts each bean at 1.
            int sumX = count.getSumX() / count.getNum();
            int sumY = count.getSumY() / count.getNum();

            PointF pointF = new PointF(sumX * mMapScale + mMapOriginPoint.x, sumY * mMapScale + mMapOriginPoint.y);
            count.setFinalPos(pointF);
        }
    }

    /**
     * Fits the map to the measured view: a map at least as wide as tall fills the width less
     * MARGIN_RIGHT and is centred vertically, otherwise it fills the height and is centred
     * horizontally. For a 1080 x 1920 view, a 400 x 300 map and margin 0, scale is 2.7, height 810
     * and origin (0, 555). Before measurement width and height are 0, so the scale becomes 0,
     * which setSweepMap treats as a reason to fit again.
     */
    private void calcParams(SweepMap map) {
        mMapOriginPoint = new PointF();
        if (map.getWidth() >= map.getHeight()) {
            mMapWidth = mWidth - DensityUtil.dip2px( MARGIN_RIGHT);
            mMapScale = mMapWidth / (float) map.getWidth();                                // 地图计算缩放比例
            mMapHeight = (float) map.getHeight() * mMapScale;                              // 按比例计算高度
            mMapOriginPoint.x = 0;
            mMapOriginPoint.y = (mHeight - mMapHeight) / 2f;
            Logutils.e("mMapOriginPoint=" + mMapOriginPoint);
        } else {
            mMapHeight = mHeight;
            mMapScale = mMapHeight / (float) map.getHeight();                              // 地图计算缩放比例
            mMapWidth = (float) map.getWidth() * mMapScale;                                // 按比例计算宽
            mMapOriginPoint.x = (mWidth - mMapWidth) / 2f;
            mMapOriginPoint.y = 0;
        }

        mMapMatrix.reset();
        mMapMatrix.postScale(mMapScale, mMapScale);                                            // 设置缩放比例

        firstScale = (float) mWidth / mMapWidth;
        scaleFirst = mMapScale;
        mMapMatrix.postTranslate(mMapOriginPoint.x, mMapOriginPoint.y);                        // 设置偏移量
        // The flag rectangle is rebuilt at the view centre with the new scale, discarding any
        // earlier drag.
        initFlagArea();

    }


    /**
     * Replaces the custom areas with one normal area per MapCutBean, taking id, tag and vertices
     * from the bean. The list is cleared in place, and setSweepArrayList stores the caller's list
     * by reference, so that list is emptied too. Each vertex entry must hold at least two numbers.
     */
    private void cutMap2Area() {
        if (mapCutBeans != null) {
            if (mSweepAreaArrayList == null) {
                mSweepAreaArrayList = new ArrayList<>();
            }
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
                // Pixel points are built at the current scale so the new areas can be drawn and
                // hit-tested at once.
                sweepArea.vertexsToPointArrayList(mSweepMap, mMapScale, mMapOriginPoint);
                mSweepAreaArrayList.add(sweepArea);
            }
        }
    }


    /**
     * 射线法统计交点个数，交点数为偶数（圆心在多边形外部）时返回true
     */
    private boolean checkCenterInside(SweepArea sweepArea, Point scenterPoint) {
        // Casts a ray to the right of the point across the polygon edges. Horizontal edges are
        // skipped and each edge covers y in [min, max), so a ray through a shared vertex is
        // counted once. For the square (0,0)-(10,10), point (5,5) crosses only the right edge, one
        // crossing, result false; point (20,5) crosses none, result true.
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
                if (point.y == nextPoint.y) {
                    continue;
                }
                if (y < Math.min(point.y, nextPoint.y)) {
                    continue;
                }
                if (y >= Math.max(point.y, nextPoint.y)) {
                    continue;
                }
                // x where the edge meets the horizontal line through the point; only crossings
                // strictly to the right are counted.
                double x1 = (y - point.y) * (nextPoint.x - point.x) * 1.0f / (nextPoint.y - point.y) + point.x;
                if (x1 > x) {
                    num++;
                }
            }
        }
        Logutils.e("num=======" + num);
        if (num % 2 == 0) {
            isContain = true;
        }
        return isContain;
    }


    /**
     * 检测区域是否和充电桩范围碰撞，不碰撞时返回true
     */
    private boolean checkColorByCircle(SweepArea sweepArea) {
        // Tests a polygon against a circle around the charging dock whose radius is the pixel
        // length of 1000 map units along x at the current scale. An edge with an endpoint inside
        // the circle, as MathUtils.pointInsideCircle decides, collides. An edge with both ends
        // outside collides when the centre projects onto it closer than the radius, or when the
        // centre is inside the polygon. Returns true only if no edge collides; a null point list
        // also gives true.
        if (mSweepMap == null || mSweepMap.getChargeHandlePoint() == null) {
            return true;
        }
        Point chargePoint = mSweepMap.getChargeHandlePoint();
        if (chargePoint == null) {
            return true;
        }
        Point center = CoordinateConversionUtil.pointToPixel(chargePoint, mSweepMap, mMapScale, mMapOriginPoint);
        Point zeroPoint = CoordinateConversionUtil.pointToPixel(new Point(0, 0), mSweepMap, mMapScale, mMapOriginPoint);
        // Derived from two converted points on each call, so the radius follows the current zoom.
        Point r = CoordinateConversionUtil.pointToPixel(new Point(1000, 1000), mSweepMap, mMapScale, mMapOriginPoint);
        int d = r.x - zeroPoint.x;
        int R = Math.abs(d);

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
                    // Cosines of the angles at each end between the edge and the centre; both
                    // positive means the centre's projection falls inside the segment. A
                    // zero-length edge gives 0.0 / 0.0, which is NaN and fails both tests.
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
        // Walks from point along the line oldB*x + oldK*y + newB = 0 in both directions, one view
        // pixel per step, and records the first position whose bitmap colour differs from
        // tempPiexl. With oldK 0 the line is vertical and the walk moves in y. Positions off the
        // bitmap and the fixed colour -7170918 are treated as matching. Adds two points to
        // mPointList and redraws.
        float x, y;
        int drawXPoint;
        if (oldK == 0) {
            x = point.x;
            y = point.y;
            while (true) {
                y -= 1;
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
                    // Solves the line for y at the new x; with oldB 40, oldK -20 and newB 0 (the
                    // line y = 2x), x 11 gives y 22.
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
     * Static access to the view position of the map origin.
     */
    public static PointF getMapOriginPoint2(AutoSweepMapSurfaceView autoSweepMapSurfaceView) {
        return autoSweepMapSurfaceView.mMapOriginPoint;
    }


    /**
     * Fills the areas sent with the map (mSweepMap.getArea(), not the edit list) in a colour per
     * kind: half alpha for normal, depth and point, forbidAlpha for forbid, with the other forbid
     * colour for forbid type mop. Skipped in AREA_EDIT, where drawSetArea shows the edit list.
     * Unknown kinds reuse the paint's previous colour.
     */
    private void drawActiveArea(Canvas canvas) {
        if (mSweepMap == null || mSweepMap.getArea() == null || mType == AREA_EDIT) {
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


    /**
     * Draws the dock icon at the charge point, turned by 90 degrees minus the heading
     * (getChargeHandlePhi()/1000 used as radians) and shrunk to 80% about its centre; a heading of
     * 0 gives 90 degrees. While forbid areas are edited it also fills the circle
     * checkColorByCircle tests against.
     */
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

        // Rotation comes first, about the icon centre, then scale, then the translate that puts
        // the centre on the dock pixel; another order would move the pivot.
        float phi = (float) Math.toDegrees(Math.PI / 2f - mSweepMap.getChargeHandlePhi() / 1000.0f);
        matrix.postRotate(phi, dockWidth, dockHeight);

        matrix.postScale(0.8f, 0.8f, dockWidth, dockHeight);
        matrix.postTranslate(center.x - dockWidth, center.y - dockHeight);
        canvas.drawBitmap(mBatteryBitmap, matrix, mPaintArea);
        if (editForbidArea) {
            Point zeroPoint = CoordinateConversionUtil.pointToPixel(new Point(0, 0), mSweepMap, mMapScale, mMapOriginPoint);
            Point r = CoordinateConversionUtil.pointToPixel(new Point(1000, 1000), mSweepMap, mMapScale, mMapOriginPoint);
            int d = r.x - zeroPoint.x;
            int R = Math.abs(d);
            canvas.drawCircle(center.x, center.y, R, mPaintChargeCircle);//绘制充电区域
        }

    }


    /**
     * Chooses where the robot icon goes: in charge or fullcharge mode the dock, falling back to
     * the last route point; otherwise the last route point. When neither gives a point,
     * mSweepPoint keeps its value from an earlier frame. The icon is drawn at 70% about its
     * centre, with a sleep icon above and to the right while charging.
     */
    private void drawRobotPos(Canvas canvas) {
        if (mSweepMap == null) {
            return;
        }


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

        // Scaling about the icon centre before translating keeps the robot centred on its
        // position.
        matrix.postScale(0.7f, 0.7f, dockWidth, dockHeight);
        matrix.postTranslate(center.x - dockWidth, center.y - dockHeight);
        canvas.drawBitmap(mRobotBitmap, matrix, mPaintArea);
        if (mSweepStatus != null && ("charge".equals(mSweepStatus.getMode()) || "fullcharge".equals(mSweepStatus.getMode()))) {
            matrix.reset();
            matrix.postTranslate(center.x, center.y - mSleepBitmap.getHeight());
            canvas.drawBitmap(mSleepBitmap, matrix, mPaintArea);

        }
    }


    /**
     * Builds a single path through all route points and strokes it. Each quadTo uses the previous
     * point as control, which makes every segment a straight line. Jumps over 1000 map units
     * between neighbours are written to the log file but still drawn.
     */
    private void drawRoute(Canvas canvas) {
        if (mSweepPointArrayList.size() <= 0 || mType == AREA_EDIT) {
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

            mSweepPath.quadTo(end.x, end.y, center.x, center.y);                                // 贝塞尔

        }

        // Stroke width is 5 * mMapScale / scaleFirst clamped to 6..14 px: 5 at fit becomes 6, 2x
        // zoom gives 10, and from 2.8x on it stays at 14.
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
        canvas.drawPath(mSweepPath, mPaintPath);
    }


    /**
     * Like drawRoute, but when mHasPathInfo is 1 it groups the route by the type packed into each
     * point. The type is (|x % 4| << 2) | |y % 4|; type 1 goes into a path drawn in the grey
     * colour and everything else into a path drawn afterwards in pathColor.
     */
    private void drawRoute2(Canvas canvas) {
        if (mSweepPointArrayList.size() <= 0 || mType == AREA_EDIT) {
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

            if (mHasPathInfo == 1) {
                // Math.abs of the remainder differs from the & 3 mask used elsewhere for negative
                // values: x = -1 gives 1 here but 3 with the mask.
                int v = ((Math.abs(mSweepPointArrayList.get(i).x % 4)) << 2) | Math.abs(mSweepPointArrayList.get(i).y % 4);
                switch (v) {
                    case 0:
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
        canvas.drawPath(mHandlePath2, mPaintPath);
        mPaintPath.setColor(Color.parseColor(pathColor));
        canvas.drawPath(mHandlePath, mPaintPath);


    }


    /**
     * Draws the route with the back-to-charge part separated: points of type 1 go into
     * mSweepPath2, drawn grey, and set isBacking, after which points of any other type are left
     * out of the main path. Without track info every point joins the main path.
     */
    private void drawRoute3(Canvas canvas) {
        //区域点编辑时，不绘制规划和实际轨迹
        if (mSweepPointArrayList.size() > 0 && mType != AREA_EDIT) {
            mSweepPath.reset();
            mSweepPath2.reset();
            isBacking = false;
            Point pixelPoint = CoordinateConversionUtil.pointToPixel(mSweepPointArrayList.get(0), mSweepMap, mMapScale, mMapOriginPoint);

            mSweepPath.moveTo(pixelPoint.x, pixelPoint.y);
            for (int i = 1; i < mSweepPointArrayList.size(); i++) {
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
                                mSweepPath.quadTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                            }
                            Logutils.e("path====正常清扫弓字轨迹");
                            break;
                        case 1://回充
                            // The first back-to-charge point only moves the pen, so the grey path
                            // starts there instead of being joined to the main route.
                            if (mSweepPath2.isEmpty()) {
                                mSweepPath2.moveTo(endPoint.x, endPoint.y);
                            } else {
                                mSweepPath2.quadTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                            }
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
                float mScale = mMapScale * 5f / scaleFirst;
                if (mScale > 14) {
                    mScale = 14;
                }
                if (mScale < 6) {
                    mScale = 6;
                }
                mPaintPath.setStrokeWidth(mScale);
            }

            mPaintPath.setColor(0xFF616172);
            canvas.drawPath(mSweepPath2, mPaintPath);

            mPaintPath.setColor(Color.parseColor(pathColor));

            canvas.drawPath(mSweepPath, mPaintPath);
        }
    }


    /**
     * Route drawer used by draw. It treats the low two bits of x and y as a track type, key = (x &
     * 3) << 2 | (y & 3), giving 0 to 15. Keys 0 to 6 each have their own path; whenever the key
     * changes the pen moves to the previous point first, so groups are never joined. Keys 7 and
     * above start a new piece of the main path on every point. A point (13, 6) gives (1 << 2) | 2
     * = 6.
     */
    private void drawRoute4(Canvas canvas) {
        mHasPathInfo = 1;
        //区域点编辑时，不绘制规划和实际轨迹
        if (mSweepPointArrayList.size() > 0 && mType != AREA_EDIT) {
            mSweepPath.reset();
            mSweepPath1.reset();
            mSweepPath2.reset();
            mSweepPath3.reset();
            mSweepPath4.reset();
            mSweepPath5.reset();
            mSweepPath6.reset();
            // Holds the previous point's key; -1 at the start makes the first point of every group
            // begin a new subpath.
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
                            mSweepPath.moveTo(startPoint.x, startPoint.y);
                            mSweepPath.quadTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                    }
                    firstKey = key;
                } else {
                    mSweepPath.quadTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                }
            }
            // Width is dip2px of mMapScale / scaleFirst clamped to 1..3 dp, so the line thickens
            // with zoom up to 3x.
            if (scaleFirst != 0) {
                float mScale = mMapScale / scaleFirst;
                if (mScale > 3) {
                    mScale = 3;
                }
                if (mScale < 1) {
                    mScale = 1;
                }
                mPaintPath.setStrokeWidth(DensityUtil.dip2px(mScale));
            }
            // initSwitch must have run before this, since the group colours come from mBooleans.
            drawSubRouteByOrder(canvas);
        }
    }


    /**
     * Draws the overlay for the current mType on top of the map, route and icons. FLAG and AREA
     * draw only while isEdit is set; AREA_EDIT draws the split stroke in auto mode or the editable
     * custom areas otherwise, drawing mTouchSweepArea last so its handles stay on top.
     */
    private void drawSetArea(Canvas canvas) {
        switch (mType) {
            case FLAG:
                if (isEdit) {
                    if (mFlagArea != null) {
                        Point centerPoint = CoordinateConversionUtil.getCenterPoint(mFlagArea.getPointArrayList());

                        if (mFlagArea.getPath() != null) {
                            mPaintArea.setColor(getResources().getColor(R.color.map_normal));
                            canvas.drawPath(mFlagArea.getPath(), mFlagAreaPaint);
                            canvas.drawPath(mFlagArea.getPath(), mPaintArea);
                        }

                        Matrix matrix = new Matrix();
                        // Sizes the flag icon to 7 map cells whatever the bitmap size: at scale 4
                        // it is 28 px wide.
                        float scale = 7 * mMapScale / mFlagBitmap.getWidth();//缩整位图的比例
                        int pivotX = mFlagBitmap.getWidth() / 2;
                        int pivotY = mFlagBitmap.getHeight() / 2;
                        matrix.postScale(scale, scale, pivotX, pivotY);
                        matrix.postTranslate(centerPoint.x - pivotX, centerPoint.y - pivotY);
                        canvas.drawBitmap(mFlagBitmap, matrix, mPaintArea);
                    }
                }
                break;

            case AREA://区域编辑

                if (isEdit && mSweepAreaArrayList != null) {
                    for (SweepArea sweepArea : mSweepAreaArrayList) {
                        Point centerPoint = CoordinateConversionUtil.getCenterPoint(sweepArea.getPointArrayList());
                        // mPaintArea takes the outline colour and mPaintAreaColor the translucent
                        // fill; other kinds keep the colours set for the previous area.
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
                                mPaintAreaColor.setAlpha(forbidAlpha);
                                break;
                            default:
                                break;
                        }
                        if (sweepArea.getPath() != null && centerPoint != null) {
                            canvas.drawPath(sweepArea.getPath(), mPaintAreaColor);

                            canvas.drawPath(sweepArea.getPath(), mPaintArea);

                            mPaintText.setTextSize(DensityUtil.sp2px(15));
                            if (sweepArea.getTag() != null && !"".equals(sweepArea.getTag())) {
                                drawText(canvas, sweepArea.getTag(), centerPoint.x, centerPoint.y, mPaintText);
                            }

                            // Selected areas get a white translucent overlay and a check icon
                            // centred on the polygon centre.
                            if (sweepArea.isSelected()) {
                                canvas.drawPath(sweepArea.getPath(), mPaintAreaSelected);

                                int leftWithBitmap = centerPoint.x - mAreaSelectedBitmap.getWidth() / 2;
                                int topWithBitmap = centerPoint.y - mAreaSelectedBitmap.getHeight() / 2;
                                canvas.drawBitmap(mAreaSelectedBitmap, leftWithBitmap, topWithBitmap, mPaintArea);
                            }
                        }
                    }
                }
                break;

            case AREA_EDIT:
                // The stroke or its computed endpoints are drawn only while some auto area is
                // flagged as selected.
                if (isAuto) { //一键分割 画边界线
                    if (mIsSplitMap && !isRename) {
                        boolean isBoolean = false;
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
                                path.moveTo(mPointList.get(0).x, mPointList.get(0).y);
                                for (int i = 1; i < mPointList.size(); i++) {
                                    // Uses the previous point as control again, so the stroke is a
                                    // polyline; after findSplitLinePoint it is the single cut
                                    // segment.
                                    path.quadTo(mPointList.get(i - 1).x, mPointList.get(i - 1).y, mPointList.get(i).x, mPointList.get(i).y);
                                }
                                // Drawn in the boundary colour, then the paint goes back to
                                // pathColor for the route.
                                mPaintPath.setColor(mBoundColorTouch);
                                canvas.drawPath(path, mPaintPath);
                                mPaintPath.setColor(Color.parseColor(pathColor));
                            }
                        }
                    }
                } else {
                    if (mSweepAreaArrayList != null) {
                        for (SweepArea sweepArea : mSweepAreaArrayList) {
                            // Non-current areas come first, with fill and outline by kind and
                            // their tag at the centre; the current one follows so it is drawn on
                            // top.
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
                                            if ("mop".equals(sweepArea.getForbidType())) {
                                                mPaintAreaEditForbidBg.setColor(getResources().getColor(R.color.map_forbid_bg));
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

                            // Handles for non-room areas follow addOrDelete: with more than three
                            // points the last vertex shows a minus, the one before a plus, and the
                            // third from last the level 1 or 2 for normal or depth; with three or
                            // fewer the last shows a plus. Room areas show delete and resize icons
                            // on their second and third vertex.
                            int size = mTouchSweepArea.getPointArrayList().size();
                            for (int i = 0; i < size; i++) {
                                Point point = (Point) mTouchSweepArea.getPointArrayList().get(i);
                                if (!"room".equals(mTouchSweepArea.getAppModel())) {
                                    canvas.drawCircle(point.x, point.y, DensityUtil.dip2px(10), mPaintBg);
                                    if (size > 3) {
                                        if (i == size - 1) {
                                            mPaintText.setTextSize(DensityUtil.sp2px(18));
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
                                // Room handle icons are drawn in a 30 dp square centred on the
                                // vertex.
                                float radius = DensityUtil.dip2px(15);
                                RectF oval = new RectF(point.x - radius, point.y - radius, point.x + radius, point.y + radius);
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


    /**
     * Static access to the current scale.
     */
    public static float getMapScale2(AutoSweepMapSurfaceView view) {
        return view.mMapScale;
    }

    /**
     * Static entry that runs calcParams, refitting the map and rebuilding the flag rectangle.
     */
    public static void calcParamsFor(AutoSweepMapSurfaceView view, SweepMap sweepMap) {
        view.calcParams(sweepMap);
    }


    /**
     * Extends the line through pf both ways until the colour stops matching tempPiexl, stepping
     * 0.3 screen units. The forward walk always adds element 0 and the backward walk adds element
     * 1, so mPointList must be empty on entry. Every caller clears it first.
     */
    private void findPoint(PointF pf, float k, float b, float c){
        // The line is k*x + b*y + c = 0; with b 0 it is vertical and the walk runs in y at pf.x.
        // Walks stop at the screen edge, and the fixed colour -7170918 and positions off the
        // bitmap count as matching. If no change is found before the edge, the last position
        // reached is recorded.
        int pix1 = 255;
        float secdx = 0.3f;
        float i = 0;
        i =  pf.x;
        if (b == 0){
            i =  pf.y;
            for (;  i <= DensityUtil.getScreenHeight()  && i >= 0 ; ) {
                i = i + secdx;
                try {
                     pix1 = mMapBitmap.getPixel((int) ((pf.x -mMapOriginPoint .x)/mMapScale), (int) ((i -mMapOriginPoint.y)/mMapScale));
                     if (pix1 == -7170918 ){
                         pix1 = tempPiexl;
                     }
                }catch (Exception e){
                    pix1 = tempPiexl;
                }
                if (tempPiexl != pix1){
                    if (mPointList.size() == 0){
                        // Records the last matching position, one step before the change.
                        mPointList.add(new PointF(pf.x, i -secdx));
                        break;
                    }
                }
            }
            if (mPointList.size() == 0){
                mPointList.add(new PointF(pf.x, i));
            }
            i = pf.y;
            for (;  i <= DensityUtil.getScreenHeight()  && i >= 0 ; ) {
                i = i - secdx;
                try {
                    pix1 = mMapBitmap.getPixel((int) ((pf.x -mMapOriginPoint .x)/mMapScale), (int) ((i -mMapOriginPoint.y)/mMapScale));
                    if (pix1 == -7170918 ){
                        pix1 = tempPiexl;
                    }
                }catch (Exception e){
                    pix1 = tempPiexl;
                }

                if (tempPiexl != pix1){
                    if (mPointList.size() == 1){
                        // In this walk i is decreasing, so i - secdx lies one step beyond the
                        // first differing position.
                        mPointList.add(new PointF(pf.x, i -secdx));
                        break;
                    }
                }
            }
            if (mPointList.size() == 1){
                mPointList.add(new PointF(pf.x, i));
            }

        } else {
            for (;  i <= DensityUtil.getScreenWidth()  && i >= 0 ; ) {
                i = i + secdx;
                // y from the general line form; with k 40, b -20 and c 0 (the line y = 2x), x 10.3
                // gives y 20.6.
                float y = - (k *  i + c) /  b;
                try {
                    pix1 = mMapBitmap.getPixel((int) ((i -mMapOriginPoint .x)/mMapScale), (int) (( y  -mMapOriginPoint.y)/mMapScale));
                    if (pix1 == -7170918 ){
                        pix1 = tempPiexl;
                    }
                }catch (Exception e){
                    pix1 = tempPiexl;
                }
                if (tempPiexl != pix1){
                    if (mPointList.size() == 0){
                        float x  =  (i-secdx);
                        mPointList.add(new PointF(x,  - (k * x + c)/b));
                        break;
                    }
                }
            }
            if (mPointList.size() == 0){
                float x  =  i;
                mPointList.add(new PointF(x,  - (k * x + c)/b));

            }
            i =  pf.x;
            for (;  i <= DensityUtil.getScreenWidth()  && i >= 0 ; ) {
                i = i - secdx;
                float y = - (k *  i + c) /  b;
                try {
                    pix1 = mMapBitmap.getPixel((int) ((i -mMapOriginPoint .x)/mMapScale), (int) (( y  -mMapOriginPoint.y)/mMapScale));
                    if (pix1 == -7170918 ){
                        pix1 = tempPiexl;
                    }
                }catch (Exception e){
                    pix1 = tempPiexl;
                }
                if (tempPiexl != pix1){
                    if (mPointList.size() == 1){
                        float x  =  (i-secdx);
                        mPointList.add(new PointF(x,  - (k * x + c)/b));
                        break;
                    }
                }
            }
            if (mPointList.size() == 1){
                float x  =  i;
                mPointList.add(new PointF(x,  - (k * x + c)/b));

            }

        }
    }


    /**
     * Walks from pf in one direction along k*x + b*y + c = 0, forward when b1 is true, in 0.3 px
     * steps up to the screen edge. It records the first position whose colour equals tempPiexl,
     * then the first later position with a different colour other than the fixed value -10855830.
     * Once inside, the fixed value -7170918 counts as matching; positions off the bitmap read as
     * 0. mPointList is cleared first and ends with 0, 1 or 2 points.
     */
    private void findSamePoint(PointF pf, float k, float b, float c, boolean b1){
        // set once the first point on the map colour has been found
        boolean lock = false;
        mPointList.clear();
        int pix1 = 255;
        float i = pf.x;
        float dx = 0.3f;
        float y = pf.y;
        if (b == 0){
            for (; y <= DensityUtil.getScreenHeight()  && y >= 0 ; ) {
                if (b1){
                    y = y +dx;
                } else {
                    y = y - dx;
                }
                try {
                    pix1 = mMapBitmap.getPixel((int) ((i -mMapOriginPoint .x)/mMapScale), (int) ((y -mMapOriginPoint.y)/mMapScale));

                    if (pix1 == -7170918 && lock){
                        pix1 = tempPiexl;
                    }
                }catch (Exception e){
                    pix1 = 0;
                }
                if (pix1 == tempPiexl){
                    if (mPointList.size() == 0){
                        mPointList.add(new PointF(i, y));
                        lock = true;
                    }
                }

                if (pix1 != tempPiexl ){
                    if (mPointList.size() == 1 && pix1 != -10855830){
                        mPointList.add(new PointF(i, y));
                    }
                }
                // Only the vertical walk stops as soon as both points are found; the sloped walk
                // runs on to the screen edge without adding more.
                if (mPointList.size() == 2){
                    break;
                }
            }

        } else {
            for (; i <= DensityUtil.getScreenWidth()  && i >= 0 ; ) {
                if (b1){
                    i = i +dx;
                } else {
                    i = i -dx;
                }
                y = - (k *  i + c) /  b;
                try {
                    pix1 = mMapBitmap.getPixel((int) ((i -mMapOriginPoint .x)/mMapScale), (int) (( y  -mMapOriginPoint.y)/mMapScale));
                    if (pix1 == -7170918 && lock){
                        pix1 = tempPiexl;
                    }
                }catch (Exception e){
                    pix1 = 0;
                }

                if (pix1 == tempPiexl){
                    if (mPointList.size() == 0){
                        mPointList.add(new PointF(i, y));
                        lock = true;
                    }
                }
                if (pix1 != tempPiexl ){
                    if (mPointList.size() == 1  && pix1 != -10855830){
                        mPointList.add(new PointF(i, y));
                    }
                }
            }
        }
    }


    /**
     * Moves the baseline down by half the text's bound height so the text sits vertically centred
     * on textY; horizontal centring comes from the paint's CENTER alignment where set.
     */
    private void drawText(Canvas canvas, String text, float textX, float textY, Paint paint){
        if (text != null){
            Rect targetRect = new Rect();
            paint.getTextBounds(text, 0 ,text.length(), targetRect);
            canvas.drawText(text, textX, textY +  (targetRect.height()/2), paint);
        }
    }


    /**
     * Uses slope and intercept, y = k*x + b. If both ends share x, the line is walked vertically
     * through firstP.x instead. For first (10,20) and end (30,60): k = 2, b = 0.
     */
    private void findSplitLinePoint(){
        // Turns the finished stroke into the cut segment across the selected auto area, using only
        // its first and last points. With tempPiexl 0 the stroke is discarded; with fewer than two
        // points it is kept as is. A stroke starting inside the area is extended both ways to the
        // area edge; otherwise the line is searched in the stroke direction for where it crosses
        // the area, then the other way if nothing is found. mOrignalPList keeps the raw stroke for
        // getStartPoint and getEndPoint.
        if (mPointList != null){
            if (tempPiexl == 0){
                mPointList.clear();
                mOrignalPList.clear();
                draw(null);
                return;
            } else if (mPointList.size() < 2) {
                return;
            }
            PointF firstP = mPointList.get(0);
            ArrayList<PointF> points = mPointList;
            PointF endP = points.get(points.size() - 1);
            float k = 0;
            if (endP.x - firstP.x != 0){
                k = (endP.y - firstP.y) /  (endP.x - firstP.x);
            }
            float b = firstP.y - k * firstP.x;
            int pixFirstP = 0;
            int pixEndP = 0;
            // Only the right and bottom map edges are checked; a start left of or above the map
            // can give an index outside mColor, which is caught and counts as not in the area.
            if (firstP.x  < mMapBitmap.getWidth() * mMapScale + mMapOriginPoint.x    && firstP.y  < mMapBitmap.getHeight() * mMapScale + mMapOriginPoint.y
                    && endP.x  < mMapBitmap.getWidth() * mMapScale + mMapOriginPoint.x && endP.y  < mMapBitmap.getHeight() * mMapScale + mMapOriginPoint.y){
                try {
                    pixFirstP = mColor[mMapBitmap.getWidth() *(int)((firstP.y - mMapOriginPoint.y)/mMapScale) +(int) (((firstP.x - (mMapOriginPoint.x ))/mMapScale))];
                    pixEndP = mColor[mMapBitmap.getWidth() *(int)((endP.y - mMapOriginPoint.y)/mMapScale) +(int) (((endP.x - (mMapOriginPoint.x ))/mMapScale))];
                }catch (Exception e){
                    pixFirstP = 0;
                }

            } else {
                pixFirstP = 0;
            }

            // Start inside the selected area: the segment is grown from the start point in both
            // directions.
            if ( pixFirstP ==  tempPiexl){
                mPointList.clear();
                if (endP.x - firstP.x == 0){
                    findPoint(firstP, 0, 0, 0);
                } else {
                // Exceptions from the walks are swallowed, leaving whatever points were found.
                try {
                    findAPoint(k, b, firstP.x, true);
                    findAPoint(k, b, firstP.x,false );
                }catch (Exception e){

                }
                }

            } else {
                mPointList.clear();
                try {
                    if (endP.x - firstP.x == 0){
                        // Vertical stroke: the walk first follows the direction the finger moved,
                        // then tries the opposite way if it found nothing.
                        findSamePoint(firstP, 0, 0, 0, endP.y >= firstP.y);
                        if (mPointList.size() == 0){
                            findSamePoint(firstP, 0, 0, 0, endP.y < firstP.y);
                        }
                    } else if (endP.x >= firstP.x){
                        findTPoint(k, b, firstP.x, true);
                        if (mPointList.size() == 0){
                            findTPoint(k, b, firstP.x,false );
                        }
                    } else {
                        findTPoint(k, b, firstP.x, false);
                        if (mPointList.size() == 0){
                            findTPoint(k, b, firstP.x,true );
                        }
                    }
                }catch (Exception e){

                }
            }
            draw(null);
        }
    }

    /**
     * Steps one screen unit at a time while the colour matches, then records the first point that
     * does not match. A point off mColor counts as not matching, which ends the search.
     */
    private void findAPoint(float k, float b, float firstX , boolean isTmp) {
        // x advances one view pixel per step and y follows y = k*x + b, so steep lines take larger
        // steps in y: with k 2 each step moves 2 px. The cell index is row * bitmap width +
        // column.
        float minus = 1;
        boolean lock = true;
        while (lock){
            float x = 0;
            if (isTmp){
                x = firstX + minus;
            } else {
                x = firstX - minus;
            }
            float y =k * x +b;
             int  secPix = mMapBitmap.getWidth() *(int)((y- mMapOriginPoint.y)/mMapScale) +(int) (((x- (mMapOriginPoint.x ))/mMapScale));
             int  pix1 = secPix >= 0 && secPix < mColor.length ? mColor[secPix] : 0;

             lock = false;
            if (pix1 == tempPiexl){
                lock = true;
            }
            Log.i("findSplitLinePoint", lock +"*" + minus);
            if (lock){
                minus ++;
            } else {
                mPointList.add(new PointF(x, y));
            }

        }
    }

    /**
     * Searches outward from firstX along y = k*x + b, one view pixel per step, for the first
     * position in the selected colour and then the first one after it that is not. Positions whose
     * index is outside mColor, or is 0, are skipped. The walk ends at the second point or when x
     * leaves 0..screen width, so it can leave 0, 1 or 2 points.
     */
    private void findTPoint(float k, float b, float firstX , boolean isTmp) {
        float quickPrecession = 1f;
        boolean lock = true;
        while (lock){
            float x = 0;
            if (isTmp){
                 x = firstX + quickPrecession;
            } else {
                 x = firstX - quickPrecession;
            }
            float y =k * x +b;

            int secPix = mMapBitmap.getWidth() *(int)((y- mMapOriginPoint.y)/mMapScale) +(int) (((x- (mMapOriginPoint.x ))/mMapScale));
            if (secPix > 0 && secPix < mColor.length){
                int  pix1 = mColor[secPix];
                Log.i("findSplitLinePoint2", lock +"*" + quickPrecession);
                if (mPointList.size() == 0){
                    if (pix1 == tempPiexl){
                        mPointList.add(new PointF(x, y));
                    }
                }
                if (mPointList.size() == 1){
                    if (pix1 != tempPiexl){
                        mPointList.add(new PointF(x, y));
                        lock = false;
                    }
                }

            }

            quickPrecession++;
            if (isTmp){
               if ( x > DensityUtil.getScreenWidth()){
                   lock = false;
               }
            } else {
                if ( x < 0){
                    lock = false;
                }
            }
        }
    }

    /**
     * Works on the line through the first and last stroke points in the form k*x + x*y + c = 0,
     * where k is the y difference, the local x the reversed x difference and c the cross term;
     * first (10,20) and end (30,60) give 40, -20 and 0. Both ends in the selected area extend the
     * line with findPoint, one end grows it with drawCrossLine, and neither end searches with
     * findSamePoint. It shows a toast when nothing is selected.
     */
    private void findCutLinePoint(){
        if (mPointList != null){
            if (tempPiexl == 0){
                ToastUtils.show(R.string.auto_tip);
                mPointList.clear();
                mOrignalPList.clear();
                draw(null);
                return;
            } else if (mPointList.size() < 2) {
                return;
            }
            PointF firstP = mPointList.get(0);
            ArrayList<PointF> points = mPointList;
            PointF endP = points.get(points.size() - 1);
            float k = (endP.y - firstP.y);
            float x = firstP.x - endP.x ;
            float c = endP.x *firstP.y - firstP.x * endP.y;
            int pixFirstP = 0;
            int pixEndP = 0;
            // This branch is entered only when first x exceeds end x by exactly 0.5; it passes 0
            // as the y coefficient, so the walks run vertically.
            if (x == 0.5){
                Logutils.e("========================垂直的情况=====================");

                if (firstP.x  < mMapBitmap.getWidth() * mMapScale + mMapOriginPoint.x    && firstP.y  < mMapBitmap.getHeight() * mMapScale + mMapOriginPoint.y
                        && endP.x  < mMapBitmap.getWidth() * mMapScale + mMapOriginPoint.x && endP.y  < mMapBitmap.getHeight() * mMapScale + mMapOriginPoint.y){
                    try {
                        pixFirstP = mMapBitmap.getPixel((int) ((firstP.x -mMapOriginPoint .x)/mMapScale), (int) ((firstP.y -mMapOriginPoint.y)/mMapScale));
                        pixEndP = mMapBitmap.getPixel((int) ((endP.x -mMapOriginPoint .x)/mMapScale), (int) ((endP.y -mMapOriginPoint.y)/mMapScale));
                    }catch (Exception e){
                        pixEndP = 0;
                        pixFirstP = 0;
                    }
                    if (tempPiexl == pixFirstP && tempPiexl == pixEndP){
                        mPointList.clear();
                        findPoint(firstP, k, 0, c);
                        draw(null);
                        return;
                    } else if (tempPiexl == pixFirstP || tempPiexl == pixEndP){
                        mPointList.clear();
                        if (tempPiexl == pixFirstP){
                            drawCrossLine(firstP, k, 0, c);
                        } else {
                            drawCrossLine(endP, k, 0, c);
                        }
                        return;
                    }
                    findSamePoint(firstP, k, 0, c, true);
                    if (mPointList.size() == 0){
                        findSamePoint(firstP, k, 0, c, false);
                    }
                    if (mPointList.size() == 0){
                        findSamePoint(endP, k, 0, c, true);
                    }
                    if (mPointList.size() == 0){
                        findSamePoint(endP, k, 0, c,false);
                    }
                    draw(null);
                    return;
                }
                findSamePoint(firstP, k, x, c, true);
                if (mPointList.size() == 0){
                    findSamePoint(endP, k, 0, c, true);
                }
                if (mPointList.size() == 0){
                    findSamePoint(firstP, k, 0, c, false);
                }
                if (mPointList.size() == 0){
                    findSamePoint(endP, k, 0, c,false);
                }
                draw(null);
            } else {
                if (firstP.x  < mMapBitmap.getWidth() * mMapScale + mMapOriginPoint.x  && firstP.y  < mMapBitmap.getHeight() * mMapScale + mMapOriginPoint.y
                        && endP.x  < mMapBitmap.getWidth() * mMapScale + mMapOriginPoint.x && endP.y  < mMapBitmap.getHeight() * mMapScale + mMapOriginPoint.y){

                    try {
                        pixFirstP = mMapBitmap.getPixel((int) ((firstP.x -mMapOriginPoint .x)/mMapScale), (int) ((firstP.y -mMapOriginPoint.y)/mMapScale));
                        pixEndP = mMapBitmap.getPixel((int) ((endP.x -mMapOriginPoint .x)/mMapScale), (int) ((endP.y -mMapOriginPoint.y)/mMapScale));
                    }catch (Exception e){
                        pixEndP = 0;
                        pixFirstP = 0;
                    }


                    if (tempPiexl == pixFirstP && tempPiexl == pixEndP){
                        mPointList.clear();
                        findPoint(firstP, k, x, c);
                        draw(null);
                        return;
                    } else if (tempPiexl == pixFirstP || tempPiexl == pixEndP){

                        mPointList.clear();
                        if (tempPiexl == pixFirstP){
                            drawCrossLine(firstP, k, x, c);
                        } else {
                            drawCrossLine(endP, k, x, c);
                        }
                        return;
                    }
                    findSamePoint(firstP, k, x, c, true);
                    if (mPointList.size() == 0){
                        findSamePoint(firstP, k, x, c, false);
                    }
                    if (mPointList.size() == 0){
                        findSamePoint(endP, k, x, c, true);
                    }
                    if (mPointList.size() == 0){
                        findSamePoint(endP, k, x, c,false);
                    }
                    draw(null);
                    return;
                }
                findSamePoint(firstP, k, x, c, true);
                if (mPointList.size() == 0){
                    findSamePoint(endP, k, x, c, true);
                }
                if (mPointList.size() == 0){
                    findSamePoint(firstP, k, x, c, false);
                }
                if (mPointList.size() == 0){
                    findSamePoint(endP, k, x, c,false);
                }
                draw(null);
            }

        }
    }


    /**
     * Draws the seven route groups in two colours. Groups whose mBooleans entry is true are drawn
     * in the grey route colour and marked in mPathCanver; unmarked groups are then drawn in
     * pathColor, and the main path goes last in pathColor on top. With mPathHiding 0 all six
     * groups get pathColor.
     */
    private void drawSubRouteByOrder(Canvas canvas2) {
        mPaintPath.setColor(getResources().getColor(R.color.color_path_ff616172));
        for (int i = 1; i < mBooleans.length; i++) {
            if (mBooleans[1]){
                mPathCanver[1] = true;
                canvas2.drawPath(mSweepPath1, mPaintPath);
            }
            if (mBooleans[2]){
                mPathCanver[2] = true;
                canvas2.drawPath(mSweepPath2, mPaintPath);
            }
            if (mBooleans[3]){
                mPathCanver[3] = true;
                canvas2.drawPath(mSweepPath3, mPaintPath);
            }
            if (mBooleans[4]){
                mPathCanver[4] = true;
                canvas2.drawPath(mSweepPath4, mPaintPath);
            }

            if (mBooleans[5]){
                mPathCanver[5] = true;
                canvas2.drawPath(mSweepPath5, mPaintPath);
            }

            if (mBooleans[6]){
                mPathCanver[6] = true;
                canvas2.drawPath(mSweepPath6, mPaintPath);
            }
        }
        mPaintPath.setColor(Color.parseColor(pathColor));
        for (int i = 1; i < mPathCanver.length; i++) {

            if (!mPathCanver[1]){
                canvas2.drawPath(mSweepPath1, mPaintPath);
            }

            if (!mPathCanver[2]){
                canvas2.drawPath(mSweepPath2, mPaintPath);
            }

            if (!mPathCanver[3]){
                canvas2.drawPath(mSweepPath3, mPaintPath);
            }

            if (!mPathCanver[4]){
                canvas2.drawPath(mSweepPath4, mPaintPath);
            }

            if (!mPathCanver[5]){
                canvas2.drawPath(mSweepPath5, mPaintPath);
            }

            if (!mPathCanver[6]){
                canvas2.drawPath(mSweepPath6, mPaintPath);
            }
        }

        canvas2.drawPath(mSweepPath, mPaintPath);
    }


    /**
     * Builds the selected and unselected palettes, 16 entries each, so one colour index works in
     * both and in mMapColors; entry 0 stays 0 for background cells.
     */
    private void initColors() {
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


    /**
     * Creates every paint used by the drawers. It parses canvasColor and pathColor, so the
     * constructor loads those strings first. The background gradient uses the measured height,
     * which is 0 when called from the constructor; with both stops the same colour it still gives
     * a solid fill.
     */
    private void initPaint() {
        mCanvasBgPaint = new Paint();
        mCanvasBgPaint.setAntiAlias(true);
        mCanvasBgPaint.setDither(true);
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

        // Shared by all route drawers and the split stroke; they change its colour and width per
        // frame, so these values are only defaults.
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


    private void getSelectColor(int pixel) {
        Logutils.e("as----pixel====autoArea==" + (pixel & 0x00ffffff));
        for (int m = 0; m < mMapColors.length; m++) {
        }
    }


    /**
     * Drags the flag rectangle. ACTION_DOWN inside it sets mMoveFlag, which onTouch checks after
     * this call, so the same event does not also start a pan. MOVE shifts every corner by the
     * delta and rebuilds the path; ACTION_UP ends the drag and writes the corners back as map
     * vertices so later zooms keep the new position.
     */
    private void flagMove(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mFlagArea != null) {
                    Path path = mFlagArea.getPath();
                    if (path != null) {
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
                    mFlagArea.pointArrayListToVertexs(mSweepMap, mMapScale, mMapOriginPoint);
                }
                break;
        }
    }


    /**
     * Pans with one finger and zooms with two. ACTION_DOWN starts a pan, a second pointer switches
     * to zoom and records spacing and midpoint, and any pointer leaving stops both until the next
     * ACTION_DOWN. After every MOVE the flag, map areas and custom areas are rebuilt from their
     * map vertices at the new scale and origin, then the view redraws.
     */
    private void mapMove(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mMapMode = 1;
                mMoveStartX = event.getX();
                mMoveStartY = event.getY();
                break;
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
                    // Panning moves only the origin; draw rebuilds mMapMatrix from it, so the
                    // matrix change here lasts until the next frame.
                    mMapOriginPoint.x = mMapOriginPoint.x + mvolX;
                    mMapOriginPoint.y = mMapOriginPoint.y + mvolY;
                    mMapMatrix.postTranslate(mvolX, mvolY);
                    if (isAuto && mIsSplitMap) {
                        if (mAutoLStartPoint != null) {
                            // The anchor is the same object as the first stroke point, so set()
                            // moves that point too.
                            mAutoLStartPoint.set(mAutoLStartPoint.x + mvolX, mAutoLStartPoint.y + mvolY);
                        }
                        if (mAutoLEndPoint != null) {
                            mAutoLEndPoint.set(mAutoLEndPoint.x + mvolX, mAutoLEndPoint.y + mvolY);

                        }
                    }
                } else if (mMapMode == 2) {
                    float zoomDistance = spacing(event);
                    // Scale factor since the last accepted step: fingers going from 200 px to 220
                    // px apart give 1.1.
                    float mapScale = zoomDistance / mZoomStartDistance;
                    float mapWidth = mMapWidth * mapScale;
                    float mapHeight = mMapHeight * mapScale;
                    // Zoom only within the allowed range; the areas are redrawn either way
                    if (!(mWidth / mapWidth > firstScale * 2f)
                            && !(mWidth / mapWidth < firstScale / 5f)) {
                        mZoomStartDistance = zoomDistance;
                        // Scales the origin about the pinch midpoint, origin becoming mid +
                        // (origin - mid) * s. With origin (100, 200), mid (500, 500) and s 1.1 it
                        // moves to (60, 170), keeping the map point under the fingers in place.
                        mMapOriginPoint.x = mMapOriginPoint.x - (mMapOriginPoint.x - mZoomMidPoint.x) * (1 - mapScale);
                        mMapOriginPoint.y = mMapOriginPoint.y - (mMapOriginPoint.y - mZoomMidPoint.y) * (1 - mapScale);

                        mMapWidth = mapWidth;
                        mMapHeight = mapHeight;
                        // Scale is derived from the new width so it stays in step with mMapWidth.
                        mMapScale = mapWidth / mSweepMap.getWidth();

                        mMapMatrix.postScale(mapScale, mapScale, mZoomMidPoint.x, mZoomMidPoint.y);
                        if (isAuto && mIsSplitMap) {
                            if (mAutoLStartPoint != null) {
                                mAutoLStartPoint = getScaledOffset(mAutoLStartPoint.x, mAutoLStartPoint.y, mZoomMidPoint.x, mZoomMidPoint.y, mapScale);
                            }
                            if (mAutoLEndPoint != null) {
                                mAutoLEndPoint = getScaledOffset(mAutoLEndPoint.x, mAutoLEndPoint.y, mZoomMidPoint.x, mZoomMidPoint.y, mapScale);
                            }
                        }
                    }
                }
                // Rebuilding points from vertices is what keeps areas fixed on the map; an edit
                // not yet written back to vertices would be lost here.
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


    /**
     * Average of the first two pointers; only valid when the event has at least two.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        point.set(x, y);
    }



    /**
     * Builds a square centred on the view whose sides are the pixel distances from map point (0,0)
     * to (1500,1500) at the current scale, taken separately in x and y. Map vertices are computed
     * at once so zooms can restore it, and the closed path is what flagMove hit-tests.
     */
    private void initFlagArea() {
        SweepArea area = new SweepArea();
        ArrayList<Point> pointArrayList = new ArrayList<>();

        Point startPixelPoint = CoordinateConversionUtil.pointToPixel(new Point(0, 0),mSweepMap, mMapScale, mMapOriginPoint);
        Point endPixelPoint = CoordinateConversionUtil.pointToPixel(new Point(1500, 1500),mSweepMap, mMapScale, mMapOriginPoint);

        int halfFlagMapWidth = Math.abs(endPixelPoint.x - startPixelPoint.x) / 2;
        int halfFlagMapHeight=  Math.abs(endPixelPoint.y - startPixelPoint.y) / 2;

        Point pixelPoint1 = new Point();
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


    /**
     * Draws one route segment in its own colour and restarts the path at its end. The type is (|x
     * % 4| << 2) | |y % 4| of the point at index: types 0 to 3 use pathColor, others a fixed
     * colour; without track info the route colour resource is used.
     */
    private void hanldePath(Canvas canvas, int index, Point controlPoint, Point endPoint) {
        if (mHasPathInfo == 1) {
            // Path segment type is packed into the low two bits of x and y
            int typeHigh = Math.abs(mSweepPointArrayList.get(index).x % 4);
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
        mSweepPath.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);
        canvas.drawPath(mSweepPath, mPaintPath);
        mSweepPath.reset();
        mSweepPath.moveTo(endPoint.x, endPoint.y);
    }


    /**
     * True when the touch lies strictly inside the square of half-size radius around the stroke
     * start anchor; false when there is no anchor.
     */
    private boolean isStartCircle(float touchX, float touchY) {
        if (mAutoLStartPoint != null) {
            if (touchX > mAutoLStartPoint.x - radius && touchX < mAutoLStartPoint.x + radius) {
                if (touchY > mAutoLStartPoint.y - radius && touchY < mAutoLStartPoint.y + radius) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Same test as isStartCircle against the end anchor.
     */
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


    /**
     * Exact, case-sensitive match against every custom area's tag.
     */
    private boolean isTagExist(String idTag) {
        if (mSweepAreaArrayList != null) {
            for (SweepArea area : mSweepAreaArrayList) {
                if (idTag.equals(area.getTag())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Recolours every cell from mBytes with the current palette and boundary and interior colours,
     * rebuilds the bitmap and redraws. Value 127 becomes 0xffffff, whose alpha is 0 in ARGB_8888,
     * so those cells are transparent. Other values join autoAreaNums and take colour value % 16:
     * values 1 and 17 share entry 1, and 16 gets the transparent entry 0.
     */
    private void rebuildCurrentMap() {
        if(mSweepMap!=null) {
            for (int i = 0; i < mSweepMap.getHeight(); i++) {
                for (int j = 0; j < mSweepMap.getWidth(); j++) {
                    int num =mBytes[(mSweepMap.getHeight() - 1 - i) * mSweepMap.getWidth() + j] & 0xff;
                    int arrayIndex = i* mSweepMap.getWidth() + j;
                    if (num == 0) {
                        mColor[arrayIndex] = mBoundColorTouch;
                    } else if (num == 127) {
                        mColor[arrayIndex] = 0xffffff;
                    } else if (num == 255) {
                        mColor[arrayIndex] = mInMapColorTouch;
                    } else {
                        if(!autoAreaNums.contains(num)){
                            autoAreaNums.add(num);
                        }
                        num = Math.abs(num);
                        num = num%(mMapColors.length);
                        mColor[arrayIndex] = mMapColors[num];
                    }
                }
            }
            mMapBitmap = Bitmap.createBitmap(mColor, mSweepMap.getWidth(), mSweepMap.getHeight(), Bitmap.Config.ARGB_8888);
            draw(null);
        }
    }


    /**
     * Restores mMapColors to the unselected palette, undoing every selected colour.
     */
    private void setAutoMapColor() {
        mMapColors = new int[]{
                0x00000000,//透明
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
    }


    /**
     * Removes the first occurrence of id; the Integer from the iterator is unboxed for ==, so
     * values are compared, not references.
     */
    private void sortDeleteAutoIds(int id) {
        try {
            Iterator<Integer> iterator = sortAutoIds.iterator();
            while(iterator.hasNext()) {
                if(iterator.next()==id){
                    iterator.remove();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Distance between the first two pointers; fingers at (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Static access to the current map.
     */
    public static SweepMap getSweepMapOf(AutoSweepMapSurfaceView mf) {
        return mf.mSweepMap;
    }

    private void testCode(Canvas canvas,Matrix mMapMatrix){
        //测试code
        mPaintArea.setColor(mBoundColorTouch);
        mPaintArea.setStyle(Paint.Style.STROKE);
        mPaintArea.setStrokeWidth(20);
        mPaintText.setTextSize(68);
        canvas.drawText("测试",mWidth/2,mHeight/2,mPaintText);
        canvas.drawBitmap(iclaucherBitmap, mMapMatrix, mPaintArea);
        canvas.drawBitmap(iclaucherBitmap, 0, 0, mPaintArea);
    }


    /**
     * Replaces the bitmap without touching scale, origin or mColor; the next frame draws it as is.
     */
    public static Bitmap setMapBitmapOf(AutoSweepMapSurfaceView mf, Bitmap mapBitmap) {
        mf.mMapBitmap = mapBitmap;
        return mf.mMapBitmap;
    }


    /**
     * Replaces the map without refitting or converting areas.
     */
    public static SweepMap setSweepMapOf(AutoSweepMapSurfaceView mf, SweepMap sweepMap) {

        mf.mSweepMap = sweepMap;
        return mf.mSweepMap;
    }


    /**
     * 增加扫地区域
     *
     * @param alias
     */
    public void addSweepArea(String alias) {
        // Adds a normal, non-room area named alias at the view centre.
        addSweepArea(alias, false);
    }


    /**
     * 检查禁扫区合法性
     */
    public  boolean checkForbidLegality() {
        // False as soon as any forbid area reaches the dock circle; true when there are no areas.
        if (mSweepAreaArrayList != null) {
            for (SweepArea sweepArea :
                    mSweepAreaArrayList) {
                if ("forbid".equals(sweepArea.getActive())) {
                    if (!checkColorByCircle(sweepArea)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 清除当前正在绘制的点集合
     */
    public void clearPointList() {
        // Clears both stroke lists and redraws.
        clearPointList(true);
    }


    /**
     * Forgets the auto selection order; the selection flags and colours stay.
     */
    public void clearSortAutoIds() {
        if(sortAutoIds!=null) {
            sortAutoIds.clear();
        }
    }


    /**
     * 清空路径
     */
    public void clearSweep() {
        // Drops the status and the route. The robot position from earlier frames stays in
        // mSweepPoint, since drawRobotPos only replaces it when a source exists.
        mSweepStatus = null;
        mSweepPointArrayList.clear();
        draw(null);
    }


    /**
     * 清空扫地区域
     */
    public void clearSweepArea() {
        // Drops the custom areas; addSweepArea creates a new list when needed.
        mSweepAreaArrayList = null;
        draw(null);
    }


    /**
     * 清空当前地图
     */
    public void clearSweepMap() {
        // Drops the bitmap; draw then shows only the background, or the centred robot when myTag
        // is 1.
        mMapBitmap = null;
        draw(null);
    }


    /**
     * 清空当前地图（不重绘）
     */
    public void clearSweepMapNoDraw() {
        // Without a map onTouch ignores input, and the next setSweepMap refits the view and fires
        // sweepMapCreated as for a first map.
        mSweepMap = null;
        mMapOriginPoint = null;
    }


    /**
     * 清除当前正在绘制的点集合
     */
    public void clearSweepPoint() {
        // Clears the route points only; status and robot position stay.
        mSweepPointArrayList.clear();
        Logutils.e("draw path =====clear===");
        draw(null);
    }


    /**
     * 强制删除扫地区域
     *
     * @param sweepArea
     */
    public void deleteSweepArea(SweepArea sweepArea) {
        // Removes the first equal area without notifying the listener or changing the current
        // area.
        if (mSweepAreaArrayList != null && sweepArea != null && mSweepAreaArrayList.contains(sweepArea)) {
            mSweepAreaArrayList.remove(sweepArea);
            draw(null);
        }
    }


    /**
     * 强制删除扫地区域
     *
     * @param sweepArea
     */
    public void deleteTouchSweepArea(SweepArea sweepArea) {
        // Removes every list entry equal to the area, tells the listener and releases the current
        // area so drawSetArea stops drawing its handles.
        if (mSweepAreaArrayList != null && sweepArea != null && mSweepAreaArrayList.contains(sweepArea)) {
            Iterator it = mSweepAreaArrayList.iterator();
            while (it.hasNext()) {
                SweepArea sa = (SweepArea) it.next();
                if (sweepArea.equals(sa)) {
                    it.remove();
                }
            }
            if (listener != null) {
                listener.onDeleteSweepArea();
            }
            mTouchSweepArea = null;
            draw(null);
        }
    }



    /**
     * Uses the unmasked action, so only the first finger's down and the final up or cancel toggle
     * the parent's interception.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (dispatchTag) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * Paints one frame. Called with null it locks the holder's canvas, draws and posts it; when no
     * surface exists lockCanvas gives null and nothing happens. It is synchronized on the view,
     * the lock onTouch and the setSweepMap worker also hold, so a frame does not see a half-built
     * map. Layers go background, bitmap, map areas, route, dock, robot, edit overlay, then tags.
     * Exceptions are printed and swallowed.
     */
    @Override
    synchronized public void draw(Canvas canvas) {
        boolean isLockCanvas =  false;
        try {
            if (canvas == null) {
                canvas = mSurfaceHolder.lockCanvas();
                isLockCanvas = true;
                mCanvas = canvas;
            }
            if (canvas == null) {
                return;
            }
            Logutils.e("auto====draw");
            // Clears to transparent first so earlier content in the locked canvas does not show
            // through the translucent surface.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mRect.right = getMeasuredWidth();
            mRect.bottom = getMeasuredHeight();
            canvas.drawRect(mRect, mCanvasBgPaint);

            if (mMapBitmap != null) {

                // The matrix is rebuilt here every frame from mMapScale and mMapOriginPoint, so
                // those two fields decide where the map is drawn.
                mMapMatrix.reset();

                //设置缩放
                mMapMatrix.postScale(mMapScale, mMapScale);
                //设置位移
                mMapMatrix.postTranslate(mMapOriginPoint.x, mMapOriginPoint.y);
                //绘制地图bitmap
                canvas.drawBitmap(mMapBitmap, mMapMatrix, mPaintArea);
                //绘制正在操作的区域
                drawActiveArea(canvas);
                //绘制扫地路径
                drawRoute4(canvas);
                //绘制充电座
                drawChargePos(canvas);
                //绘制扫地机器人
                drawRobotPos(canvas);
                //绘制分区边界
                drawSetArea(canvas);

                // Auto split tags take precedence; the cleaning tags are drawn only outside auto
                // mode.
                if(isAuto) {
                    //绘制分区标签
                    drawAutoAreaTag(canvas);
                }else if(isAutoCleaning){
                    drawAutoAreaCleaningTag(canvas);
                }


            } else if (myTag == 1) {
                //没有地图 && myTag为1时 画个机器人图标
                Matrix matrix = new Matrix();
                // No map: a robot icon at 80% is centred in the view, with the sleep icon while
                // charging.
                matrix.postScale(0.8f, 0.8f, mRobotBitmap.getWidth() / 2, mRobotBitmap.getHeight() / 2);
                int halfSizeW = getMeasuredWidth() / 2;
                int halfSizeH = getMeasuredHeight() / 2;
                matrix.postTranslate(halfSizeW - (mRobotBitmap.getWidth() / 2), halfSizeH - mRobotBitmap.getHeight() / 2);
                canvas.drawBitmap(mRobotBitmap, matrix, mPaintArea);

                if (mSweepStatus != null && ("charge".equals(mSweepStatus.getMode()) || "fullcharge".equals(mSweepStatus.getMode()))) {
                    matrix.reset();
                    matrix.postTranslate(halfSizeW, halfSizeH - mSleepBitmap.getHeight());
                    canvas.drawBitmap(mSleepBitmap, matrix, mPaintArea);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != canvas && isLockCanvas) {
                    mSurfaceHolder.unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 绘制分区标签
     * @param canvas
     */
    public void drawAutoAreaCleaningTag(Canvas canvas) {
        // Draws tags only for areas listed in showAutoAreaIds: a white arrow at the centroid and a
        // white pill above it holding a circle in the area's unselected colour, a white check mark
        // and the tag text. Falls back to mCanvas when canvas is null. Tag positions are first
        // recalculated from the current scale and origin.
        if (canvas == null) {
            canvas = mCanvas;
        }
        calcAutoTagPos();
        Set<Integer> areaKeyIds = mStatisticBeans.keySet();
        Paint tagPaint = new Paint();
        tagPaint.setStyle(Paint.Style.FILL);
        tagPaint.setStrokeWidth(DensityUtil.dip2px(1.5F));
        tagPaint.setDither(true);
        tagPaint.setAntiAlias(true);
        tagPaint.setTextSize(DensityUtil.sp2px(12F));
        tagPaint.setTextAlign(Paint.Align.CENTER);
        Path jiantouPath = new Path();
        for (Integer canvasID : areaKeyIds) {
            StatisticBean bean = mStatisticBeans.get(canvasID);
            if (null != bean && !StringUtil.isEmpty(bean.getTag())) {
                PointF autoPoint = bean.getFinalPos();
                Rect autoRange = new Rect();
                tagPaint.getTextBounds(bean.getTag(), 0, bean.getTag().length(), autoRange);//4个参数分别是文字，文字起始位置，文字结束位置，文字边界
                Log.i("autoName", "posi  = " + autoPoint.x + "--" + autoPoint.y);
                Log.i("autoName", "text w = " + autoRange.width()+"--"+autoRange.height());


                //绘制箭头
                tagPaint.setColor(getResources().getColor(R.color.white));
                tagPaint.setStyle(Paint.Style.FILL);
                jiantouPath.reset();
                jiantouPath.moveTo(autoPoint.x, autoPoint.y+autoRange.height()/2);
                jiantouPath.lineTo(autoPoint.x + DensityUtil.px2dip(30f), autoPoint.y);
                jiantouPath.lineTo(autoPoint.x - DensityUtil.px2dip(30f), autoPoint.y);
                jiantouPath.close();
                getResources().getColor(R.color.color_6FC2C7);
                "depth".equals(bean.getActive());
                if (showAutoAreaIds != null && showAutoAreaIds.contains(canvasID)) {
                    canvas.drawPath(jiantouPath, tagPaint);
                        //绘制底部矩形
                        tagPaint.setColor(getResources().getColor(R.color.white));
                        tagPaint.setStyle(Paint.Style.FILL);
                        // The pill is the text width plus 40 px, widened by its own height to fit
                        // the circle, and the text height plus 40 px tall; a corner radius of half
                        // the height rounds the ends fully.
                        RectF rectF = new RectF(autoPoint.x - (autoRange.width() +40)/2- (autoRange.height()+40)/2,
                                autoPoint.y - autoRange.height() -40, autoPoint.x +(autoRange.width() +40)/2+ (autoRange.height()+40)/2, autoPoint.y);
                        canvas.drawRoundRect(rectF,(rectF.bottom-rectF.top)/2,(rectF.bottom-rectF.top)/2,tagPaint);
                        //绘制矩形内椭圆
                        tagPaint.setColor(mMapColors_ori[canvasID]);

                        float outlinR = (rectF.bottom-rectF.top)/2;
                        canvas.drawCircle(rectF.left+outlinR,rectF.top+outlinR,outlinR-3f,tagPaint);
                        //绘制椭圆里面的勾
                        jiantouPath.reset();
                        tagPaint.setColor(getResources().getColor(R.color.white));
                        tagPaint.setStyle(Paint.Style.STROKE);
                        jiantouPath.moveTo(rectF.left + outlinR/2, rectF.top+outlinR );
                        jiantouPath.lineTo(rectF.left + outlinR, rectF.top + outlinR/2*3);
                        jiantouPath.lineTo(rectF.left + outlinR+outlinR/4*3-3f, rectF.top -outlinR/2+outlinR+2f);
                        canvas.drawPath(jiantouPath, tagPaint);

                        //绘制文字
                        tagPaint.setColor(getResources().getColor(R.color.black));
                        tagPaint.setStyle(Paint.Style.FILL);
                        Paint.FontMetrics fontMetrics = tagPaint.getFontMetrics();
                        // Baseline that centres the text vertically: for a rect from 100 to 160
                        // with font top -30 and bottom 8 it is (100 + 160 - 8 + 30) / 2 = 141.
                        float fontTotalHeight = rectF.bottom + rectF.top - fontMetrics.bottom - fontMetrics.top;
                        float fontY = fontTotalHeight / 2;
                        // Shifted right by half the extra width minus 5 px so the text sits beside
                        // the circle.
                        canvas.drawText(bean.getTag(), rectF.centerX()+(autoRange.height()+40)/2-5, fontY, tagPaint);

                }
            }
        }
    }

    /**
     * 绘制分区标签
     * @param canvas
     */
    public void drawAutoAreaTag(Canvas canvas) {
        // Draws a tag for every bean with a non-empty tag. Selected areas get a wider pill with a
        // check circle; unselected ones, and those absent from autoAreaId, get a plain pill. All
        // get a small badge at the top right reading 2 for depth areas and 1 otherwise.
        if (canvas == null) {
            canvas = mCanvas;
        }
        calcAutoTagPos();
        Set<Integer> areaKeyIds = mStatisticBeans.keySet();
        Paint tagPaint = new Paint();
        tagPaint.setStyle(Paint.Style.FILL);
        tagPaint.setStrokeWidth(DensityUtil.dip2px(1.5F));
        tagPaint.setDither(true);
        tagPaint.setAntiAlias(true);
        tagPaint.setTextSize(DensityUtil.sp2px(12F));
        tagPaint.setTextAlign(Paint.Align.CENTER);
        Path jiantouPath = new Path();
        for (Integer canvasID : areaKeyIds) {
            StatisticBean bean = mStatisticBeans.get(canvasID);
            if (null != bean && !StringUtil.isEmpty(bean.getTag())) {
                PointF autoPoint = bean.getFinalPos();
                Rect autoRange = new Rect();
                tagPaint.getTextBounds(bean.getTag(), 0, bean.getTag().length(), autoRange);//4个参数分别是文字，文字起始位置，文字结束位置，文字边界
                Log.i("autoName", "posi  = " + autoPoint.x + "--" + autoPoint.y);
                Log.i("autoName", "text w = " + autoRange.width()+"--"+autoRange.height());


                //绘制箭头
                tagPaint.setColor(getResources().getColor(R.color.white));
                tagPaint.setStyle(Paint.Style.FILL);
                jiantouPath.reset();
                jiantouPath.moveTo(autoPoint.x, autoPoint.y+autoRange.height()/2);
                jiantouPath.lineTo(autoPoint.x + DensityUtil.px2dip(30f), autoPoint.y);
                jiantouPath.lineTo(autoPoint.x - DensityUtil.px2dip(30f), autoPoint.y);
                jiantouPath.close();
                canvas.drawPath(jiantouPath, tagPaint);
                int areaIconId = getResources().getColor(R.color.color_FED110);
                String canvasTag = "1";
                if ("depth".equals(bean.getActive())) {//depth 深度校准
                    canvasTag = "2" ;
                }
                if (autoAreaId != null && autoAreaId.containsKey(canvasID)) {
                    // containsKey ensures an entry exists, and only true or false are ever stored,
                    // so unboxing cannot meet null.
                    if (autoAreaId.get(canvasID)) {
                        //绘制底部矩形
                        tagPaint.setColor(getResources().getColor(R.color.white));
                        tagPaint.setStyle(Paint.Style.FILL);
                        RectF rectF = new RectF(autoPoint.x - (autoRange.width() +40)/2- (autoRange.height()+40)/2,
                                autoPoint.y - autoRange.height() -40, autoPoint.x +(autoRange.width() +40)/2+ (autoRange.height()+40)/2, autoPoint.y);
                        canvas.drawRoundRect(rectF,(rectF.bottom-rectF.top)/2,(rectF.bottom-rectF.top)/2,tagPaint);
                        //绘制矩形内椭圆
                        tagPaint.setColor(mMapColors_ori[canvasID]);

                        float outlinR = (rectF.bottom-rectF.top)/2;
                        canvas.drawCircle(rectF.left+outlinR,rectF.top+outlinR,outlinR-3f,tagPaint);
                        //绘制椭圆里面的勾
                        jiantouPath.reset();
                        tagPaint.setColor(getResources().getColor(R.color.white));
                        tagPaint.setStyle(Paint.Style.STROKE);
                        jiantouPath.moveTo(rectF.left + outlinR/2, rectF.top+outlinR );
                        jiantouPath.lineTo(rectF.left + outlinR, rectF.top + outlinR/2*3);
                        jiantouPath.lineTo(rectF.left + outlinR+outlinR/4*3-3f, rectF.top -outlinR/2+outlinR+2f);
                        canvas.drawPath(jiantouPath, tagPaint);

                        //绘制文字
                        tagPaint.setColor(getResources().getColor(R.color.black));
                        tagPaint.setStyle(Paint.Style.FILL);
                        Paint.FontMetrics fontMetrics = tagPaint.getFontMetrics();
                        float fontTotalHeight = rectF.bottom + rectF.top - fontMetrics.bottom - fontMetrics.top;
                        float fontY = fontTotalHeight / 2;
                        canvas.drawText(bean.getTag(), rectF.centerX()+(autoRange.height()+40)/2-5, fontY, tagPaint);

                        //绘制矩形右上角小圆点和文字
                        tagPaint.setStyle(Paint.Style.FILL);
                        tagPaint.setColor(areaIconId);
                        // Badge radius is half of the pill height less 20 px; its centre sits 5 px
                        // plus the radius left of the right edge and 5 px above the top.
                        float outR = (rectF.bottom-rectF.top)-20f;
                        outR = outR/2;
                        canvas.drawCircle(rectF.right - outR-5f, rectF.top-5f, outR, tagPaint);
                        tagPaint.setColor(getResources().getColor(R.color.color_2B2721));
                        Paint.FontMetrics metrics = tagPaint.getFontMetrics();
                        float baseY = (rectF.top -5f) - metrics.bottom / 2 - metrics.top / 2;
                        canvas.drawText(canvasTag, rectF.right - outR-5f, baseY, tagPaint);

                    } else {
                        tagPaint.setColor(getResources().getColor(R.color.white));
                        tagPaint.setStyle(Paint.Style.FILL);
                        RectF rectF = new RectF(autoPoint.x - (autoRange.width() +40)/2, autoPoint.y - autoRange.height() -40, autoPoint.x +(autoRange.width() +40)/2, autoPoint.y);
                        canvas.drawRoundRect(rectF,(rectF.bottom-rectF.top)/2,(rectF.bottom-rectF.top)/2,tagPaint);
                        tagPaint.setColor(getResources().getColor(R.color.black));
                        Paint.FontMetrics fontMetrics = tagPaint.getFontMetrics();
                        float fontTotalHeight = rectF.bottom + rectF.top - fontMetrics.bottom - fontMetrics.top;
                        float fontY = fontTotalHeight / 2;

                        canvas.drawText(bean.getTag(), rectF.centerX(), fontY, tagPaint);


                        tagPaint.setStyle(Paint.Style.FILL);
                        tagPaint.setColor(areaIconId);
                        float outR = (rectF.bottom-rectF.top)-20f;
                        outR = outR/2;
                        canvas.drawCircle(rectF.right - outR-5f, rectF.top-5f, outR, tagPaint);
                        tagPaint.setColor(getResources().getColor(R.color.color_2B2721));
                        Paint.FontMetrics metrics = tagPaint.getFontMetrics();
                        float baseY = (rectF.top -5f) - metrics.bottom / 2 - metrics.top / 2;
                        canvas.drawText(canvasTag, rectF.right - outR-5f, baseY, tagPaint);

                    }
                } else {//没有默认标签颜色


                    tagPaint.setColor(getResources().getColor(R.color.white));
                    tagPaint.setStyle(Paint.Style.FILL);
                    RectF rectF = new RectF(autoPoint.x - (autoRange.width()+40)/2, autoPoint.y - autoRange.height()-40, autoPoint.x + (autoRange.width()+40)/2, autoPoint.y);
                    canvas.drawRoundRect(rectF,(rectF.bottom-rectF.top)/2,(rectF.bottom-rectF.top)/2,tagPaint);
                    tagPaint.setColor(getResources().getColor(R.color.black));
                    Paint.FontMetrics fontMetrics = tagPaint.getFontMetrics();
                    float fontTotalHeight = rectF.bottom + rectF.top - fontMetrics.bottom - fontMetrics.top;
                    float fontY = fontTotalHeight / 2;
                    canvas.drawText(bean.getTag(), rectF.centerX(), fontY, tagPaint);

                    tagPaint.setStyle(Paint.Style.FILL);
                    tagPaint.setColor(areaIconId);
                    float outR = (rectF.bottom-rectF.top)-20f;
                    outR = outR/2;
                    canvas.drawCircle(rectF.right - outR-5f, rectF.top-5f, outR, tagPaint);
                    tagPaint.setColor(getResources().getColor(R.color.color_2B2721));
                    Paint.FontMetrics metrics = tagPaint.getFontMetrics();
                    float baseY = (rectF.top -5f) - metrics.bottom / 2 - metrics.top / 2;
                    canvas.drawText(canvasTag, rectF.right - outR-5f, baseY, tagPaint);

                }
            }
        }
    }



    /**
     * 禁区校验不通过时，沿水平方向逐像素平移禁区直至通过校验，然后刷新
     */
    public void forbidAreaReset() {
        // Moves the current forbid area sideways one pixel per step until checkColorByCircle
        // passes, then rebuilds its path and vertices and copies them to the list entry with the
        // same id. The side where the area reaches further from the dock wins; on a tie it moves
        // left when the dock is at or right of the view centre, or the view has no width, and
        // right otherwise.
        if (mTouchSweepArea != null && "forbid".equals(mTouchSweepArea.getActive())) {
            boolean noColor = checkColorByCircle(mTouchSweepArea);
            /** true 向左移动，false 向右移动 */
            boolean unit = true;
            boolean needRefresh = false;
            if (!noColor) {
                Point mapChargeHandlePoint = mSweepMap.getChargeHandlePoint();
                if (null != mapChargeHandlePoint){
                    Point point = CoordinateConversionUtil.pointToPixel(mapChargeHandlePoint, mSweepMap, mMapScale, mMapOriginPoint);
                    unit = !(getWidth() > 0) || (getWidth()/2- point.x <= 0);

                    int leftMaxX =0;
                    int rigthMaxX =0;
                    for (Point p: mTouchSweepArea.getPointArrayList()) {
                        int unitX = p.x - point.x;
                        if ( unitX > 0) {
                            rigthMaxX = rigthMaxX < unitX ? unitX : rigthMaxX;
                        } else if (unitX < 0) {
                            unitX = Math.abs(unitX);
                            leftMaxX = leftMaxX < unitX ? unitX : leftMaxX;
                        }
                    }
                    // Points reaching 50 px left and 20 px right of the dock give 50 against 20,
                    // so the area moves left.
                    unit = leftMaxX > rigthMaxX ? true : leftMaxX< rigthMaxX ? false : unit;

                }

            } else {
                unit = true;
            }
            // Each step re-runs the full collision test, so the number of steps equals the pixels
            // the area must travel.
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
        // Same cell colouring as rebuildCurrentMap without redrawing; mBytes and mColor must
        // already be sized for the current map, as setSweepMap leaves them.
        if (mSweepMap != null) {
            for (int i = 0; i < mSweepMap.getHeight(); i++) {
                for (int j = 0; j < mSweepMap.getWidth(); j++) {
                    int byteValue = mBytes[((mSweepMap.getHeight() - 1 - i) * mSweepMap.getWidth()) + j] & 0xff;
                    int index = mSweepMap.getWidth() * i + j;
                    if (byteValue == 0) {
                        mColor[index] = mBoundColorTouch;
                    } else if (byteValue == 127) {
                        mColor[index] = 0xffffff;
                    } else if (byteValue == 255) {
                        mColor[index] = mInMapColorTouch;
                    } else {
                        if (!autoAreaNums.contains(byteValue)) {
                            autoAreaNums.add(byteValue);
                        }
                        int absValue = Math.abs(byteValue);
                        int safeIndex = absValue % mMapColors.length;
                        mColor[index] = mMapColors[safeIndex];
                    }
                }
            }
            mMapBitmap = Bitmap.createBitmap(mColor, mSweepMap.getWidth(), mSweepMap.getHeight(), Bitmap.Config.ARGB_8888);
        }
    }


    /**
     * Selected colour indexes in HashMap order, not selection order; sortAutoIds keeps the order.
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
        // Last raw stroke point converted to map coordinates at the current scale and origin; null
        // until the stroke has two points.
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
        // Refreshes the map vertices from the current corners before returning, so callers get the
        // dragged position.
        if (mFlagArea != null) {
            mFlagArea.pointArrayListToVertexs(mSweepMap, mMapScale, mMapOriginPoint);
        }
        return mFlagArea;
    }


    /**
     * 标记区域中心点在地图中的坐标
     */
    public Point getFlagPoint() {
        // Centre of the flag rectangle in map coordinates; needs the rectangle built by calcParams
        // or setType(FLAG).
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
        // Appends a number to make the tag unique among custom areas: Room, then Room1, Room2 up
        // to Room10, then Room11 on, replacing the previous number each time. The candidate with
        // 30 is returned without being checked.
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
        // Renders a standalone thumbnail into mBitmap: checks the Base64 length, decodes, checks
        // the compressed length, LZ4-decompresses into width * height bytes, colours the cells
        // into an RGB_565 bitmap, then draws areas, route, dock and robot on a fixed 1084 x 1458
        // canvas. It shares mMapScale, mMapOriginPoint, mMapMatrix, mWidth, mHeight and the route
        // paths with the on-screen view, and converts the map's own areas at the thumbnail scale.
        // The callback gets the returned bitmap.
        initSwitch();// 初始化各控制开关

        Logutils.e("recyclerview=" + Thread.currentThread().toString());
        int depthAreaColor = Color.parseColor(inMapColor);
        int indeterminateAreaColor = Color.parseColor(boundMapColor);
        if (sweepMap != null) {
            try {
                String base64_map = sweepMap.getMap();
                int len = sweepMap.getBase64_len();
                /** base64 校验 */
                if (base64_map.length() == len) {
                    // Spaces are turned back into '+' and the repaired text is stored back into
                    // the map before decoding.
                    base64_map = base64_map.replace(" ", "+");
                    sweepMap.setMap(base64_map);
                    byte[] byteCodes = Base64.decode(base64_map, Base64.DEFAULT);
                    int base64_Map_LZ4Len = sweepMap.getLz4_len();
                    /** 压缩校验 */
                    if (byteCodes.length == base64_Map_LZ4Len) {
                        LZ4Factory factory = LZ4Factory.fastestInstance();
                        LZ4SafeDecompressor decompressor = factory.safeDecompressor();
                        int mapArrayLen = (sweepMap.getWidth() * sweepMap.getHeight());
                        byte[] receive = new byte[mapArrayLen];
                        int cntDecode = decompressor.decompress(byteCodes, 0, byteCodes.length, receive, 0);
                        // The decompressed size must fill the grid exactly; any mismatch returns
                        // the previous mBitmap.
                        if (cntDecode == receive.length) {
                            int j = 0;
                            autoAreaNums.clear();
                            int[] colors = new int[receive.length];
                            // Rows are read bottom first as on screen, but here 0 takes the bound
                            // colour, 127 backgroundColor and 255 the interior colour.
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
                            Bitmap bitmap00 = Bitmap.createBitmap(colors, sweepMap.getWidth(), sweepMap.getHeight(), Bitmap.Config.RGB_565);
                            /** 计算缩放参数 */
                            calParams2(sweepMap);
                            // The copy is mutable, as drawing into it through a Canvas requires.
                            mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
                            mBitmap = mBitmap.copy(Bitmap.Config.RGB_565, true);
                            /** 加载划区选区信息 */
                            if (sweepMap.getArea() != null) {
                                // Map areas get pixel points at the thumbnail scale; areas of kind
                                // display also run initFurnitureVertexs.
                                for (SweepArea sweepArea : sweepMap.getArea()) {
                                    sweepArea.vertexsToPointArrayList(sweepMap, mMapScale, mMapOriginPoint);
                                    if ("display".equals(sweepArea.getActive())) {
                                        sweepArea.initFurnitureVertexs();
                                    }
                                }
                            }
                            // Runs before getChargeHandlePoint is read further down.
                            sweepMap.setChargeHandlePoint();
                            int temporary = -1;// 上一段路径所属分组
                            Canvas canvas = new Canvas(mBitmap);
                            canvas.drawColor(backgroundColor);// 地图底图色
                            canvas.drawBitmap(bitmap00, mMapMatrix, mPaintArea);
                            String active;
                            /** 绘制区域 */
                            if (sweepMap.getArea() != null) {
                                for (SweepArea sweepArea : sweepMap.getArea()) {
                                    active = sweepArea.getActive();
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
                                            mPaintAreaColor.setAlpha(forbidAlpha);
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
                                    // Route groups are split only when mPathHiding is 1; any other
                                    // value draws the whole route as one path.
                                    if (mPathHiding == 1) {
                                        int xyFlag =
                                                (Math.abs(points.get(i).x & 3) << 2) | Math.abs(points.get(i).y & 3);
                                        switch (xyFlag) {
                                            case 0: {
                                                if (temporary != 0) {
                                                    mSweepPath.moveTo(old.x, old.y);
                                                }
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
                                            default: {
                                                mSweepPath.moveTo(old.x, old.y);
                                                mSweepPath.quadTo(old.x, old.y, current.x, current.y);
                                                break;
                                            }
                                        }
                                        temporary = xyFlag;
                                    } else {
                                        mSweepPath.quadTo(old.x, old.y, current.x, current.y);
                                    }
                                }
                                drawSubRouteByOrder(canvas);
                            }
                            if (sweepMap.getChargeHandlePoint() != null) {
                                Point real = sweepMap.getChargeHandlePoint();
                                if (null != real) {
                                    Point point = CoordinateConversionUtil.pointToPixel(real, sweepMap, mMapScale,mMapOriginPoint);
                                    Matrix robotMatrix = new Matrix();
                                    int radiusR = mBatteryBitmap.getWidth() / 2;
                                    int radiusR2 = mBatteryBitmap.getHeight() / 2;
                                    // Same dock angle as drawChargePos, 90 degrees minus
                                    // getChargeHandlePhi()/1000 radians, at full size.
                                    float cpyRotate = (float) Math.toDegrees((-sweepMap.getChargeHandlePhi() / (float) 1000) + Math.PI / 2);
                                    robotMatrix.postRotate(cpyRotate, radiusR, radiusR2);
                                    robotMatrix.postScale(1f, 1f, radiusR, radiusR2);
                                    robotMatrix.postTranslate(point.x - radiusR, point.y - radiusR2);
                                    canvas.drawBitmap(mBatteryBitmap, robotMatrix, mPaintArea);
                                }
                            }
                            if (points.size() > 0) {
                                mSweepPoint = points.get(points.size() - 1);
                                if (mSweepPoint != null) {
                                    Point point = CoordinateConversionUtil.pointToPixel(mSweepPoint, sweepMap, mMapScale, mMapOriginPoint);
                                    Matrix robotMatrix = new Matrix();
                                    int radiusR = mRobotBitmap.getWidth() / 2;
                                    int radiusR2 = mRobotBitmap.getHeight() / 2;
                                    // The robot is turned a fixed 90 degrees in the thumbnail.
                                    float cpyRotate = (float) Math.toDegrees(Math.PI / 2);
                                    robotMatrix.postRotate(cpyRotate, radiusR, radiusR2);
                                    robotMatrix.postScale(1f, 1f, radiusR, radiusR2);
                                    robotMatrix.postTranslate(point.x - radiusR, point.y - radiusR2);
                                    canvas.drawBitmap(mRobotBitmap, robotMatrix, mPaintArea);
                                }
                            }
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
        // 1 returns forbid areas, 2 normal and depth areas, in list order; any other value gives
        // an empty list.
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
        // Rebuilds the route group flags from mPathHiding: 0 turns all six off, so every group is
        // drawn in pathColor; any other value marks groups 1, 3, 4 and 6 for the grey colour.
        // mPathCanver is reallocated with only entry 0 set, clearing earlier marks. surfaceCreated
        // and getSweepMapBitmap call it before routes are drawn.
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
        mBooleans = new boolean[] {true, switch_chageback, switch_control, switch_area, switch_area_inter, switch_wall,
                                   switch_error};
        mPathCanver = new boolean[mBooleans.length];
        mPathCanver[0] = true;
    }


    public boolean isAuto() {
        return isAuto;
    }


    /**
     * True when any auto area has a flag entry, selected or not.
     */
    public boolean isAutoMap() {
        return autoAreaId != null && autoAreaId.size() > 0;
    }


    public boolean isEdit() {
        return isEdit;
    }


    public boolean isEditForbidArea() {
        return editForbidArea;
    }


    public boolean isForbidAreaNearCharge(SweepArea sweepArea) {
        if (!"forbid".equals(sweepArea.getActive())) {
            return false;
        }
        sweepArea.getPath();
        return true;
    }


    public boolean isMoveFlag() {
        return mMoveFlag;
    }


    /**
     * Loads palettes, paths, bitmaps and colour strings, registers the view as its own surface
     * callback and touch listener, and creates the decode thread pool. The colour strings are
     * loaded before initPaint, which parses them. pathHiding later selects the route group colours
     * through initSwitch.
     */
    public AutoSweepMapSurfaceView(Context context, int pathHiding) {
        super(context);
        this.mContext = context;
        this.mPathHiding = pathHiding;
        radius = XPopupUtils.dp2px(context, 8f);
        mExecutorService = Executors.newCachedThreadPool();
        mMapMatrix = new Matrix();
        setAutoMapColor();
        initColors();
        mPaintBg = new Paint();
        mPaintBg.setColor(getResources().getColor(R.color.skin_color));
        mPaintBg.setStyle(Paint.Style.FILL);
        mRectF = new RectF();
        mRegion = new Region();
        mSweepPath = new Path();
        mSweepPath1 = new Path();
        mSweepPath2 = new Path();
        mSweepPath3 = new Path();
        mSweepPath4 = new Path();
        mSweepPath5 = new Path();
        mSweepPath6 = new Path();
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        //半透明
        mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        setOnTouchListener(this);
        mRobotBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ali_device_icon)).getBitmap();
        mBatteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.view_map_battery_position)).getBitmap();
        mFlagBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.view_map_flag_position)).getBitmap();
        mAreaSelectedBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.view_map_area_selected)).getBitmap();
        mSleepBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.robot_sleep)).getBitmap();
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.area_delete);
        scaleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.area_drag);
        iclaucherBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        boundMapColor = mContext.getResources().getString(R.string.map_bound);
        inMapColor = mContext.getResources().getString(R.string.map_in);
        canvasColor = getResources().getString(R.string.map_canvas);
        pathColor = getResources().getString(R.string.map_paht);
        // The forbid alpha resource is parsed with 127 as the fallback.
        forbidAlpha = MathUtils.parseInt(getResources().getString(R.string.forbid_alpha), forbidAlpha);
        mBoundColorTouch = Color.parseColor(boundMapColor);
        mInMapColorTouch = Color.parseColor(inMapColor);
        mRect = new RectF(0, 0, 0, 0);
        initPaint();
        sortSweepAreas = new ArrayList<>();
        sortAutoIds = new ArrayList<>();
    }


    /**
     * Keeps mWidth and mHeight at the measured size calcParams fits against; calParams2 may have
     * overwritten them since the last measure.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }


    /**
     * Records the new size; the map is not refitted here, only by the next calcParams or locate.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
    }


    /**
     * Repaints once the surface has its size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        draw(null);
    }


    /**
     * Builds the route group flags before the first frame that can get a canvas, then notifies the
     * listener and paints.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logutils.e("life===surfaceCreated==" + hashCode());
        initSwitch();
        if (listener != null) {
            listener.surfaceCreated();
        }
        draw(null);
    }


    /**
     * Only notifies; later draw(null) calls find no surface and return.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (listener != null) {
            listener.onSurfaceDestroy();
        }
    }



    /**
     * Ignores input until a map is loaded and while isCanMove is false. The mode handler runs
     * first so it can set mMoveFlag or mClickArea, which then stop mapMove for the same event;
     * otherwise the map pans or zooms as well. Synchronized with draw and the map worker. Always
     * consumes the event.
     */
    @Override
    synchronized public boolean onTouch(View view, MotionEvent event) {
        if (mSweepMap != null && isCanMove) {
            switch (mType) {
                case FLAG:
                    flagMove(event);
                    break;
                case AREA:
                    areaClick(event);
                    break;
                case AREA_EDIT:
                    areaEdit(event);
                    break;
            }
            if (mMapOriginPoint != null && !mMoveFlag && !mClickArea) {
                mapMove(event);
            }
        }
        return true;
    }


    public void setForbidAreaReset(boolean forbidAreaReset) {
        isForbidAreaReset = forbidAreaReset;
    }


    public void setEditForbidArea(boolean editForbidArea) {
        this.editForbidArea = editForbidArea;
    }


    public void setCanMove(boolean canMove) {
        isCanMove = canMove;
    }


    /**
     * Clears selection flags only; the palette keeps any selected colours until resetColors.
     */
    public void resetAutoAreaId() {
        if (null != autoAreaId) {
            autoAreaId.clear();
        }
    }

    /**
     * Switches mode and redraws.
     */
    public void setType(int type) {
        setType(type, true);
    }


    public void setRename(boolean rename) {
        isRename = rename;
    }


    public void setMoveFlag(boolean moveFlag) {
        this.mMoveFlag = moveFlag;
    }


    public void setEdit(boolean isEdit) {
        setEdit(isEdit, true);
    }


    /**
     * isDraw false lets callers change several settings before one redraw.
     */
    public void setEdit(boolean isEdit, boolean isDraw) {
        this.isEdit = isEdit;
        if (isDraw) {
            draw(null);
        }

    }


    public void setDispatchTag(boolean dispatchTag) {
        this.dispatchTag = dispatchTag;
    }


    /**
     * Takes effect on the next touch and frame; no redraw here.
     */
    public void setAuto(boolean auto) {
        isAuto = auto;
    }


    //设置路径颜色
    public void setPathColor(String pathColor) {
        // Parsed with Color.parseColor each time a route is drawn, so an unparsable string makes
        // that frame stop at the route and print the error.
        this.pathColor = pathColor;
    }


    public void setAreaChangePause(boolean areaChangeStatus) {
        this.isChangePause = areaChangeStatus;
    }


    /**
     * Only charge and fullcharge change the drawing: the robot moves to the dock and gets the
     * sleep icon.
     */
    public void setSweepStatus(SweepStatus sweepStatus) {
        this.mSweepStatus = sweepStatus;
        draw(null);
    }


    /**
     * Replaces the route when the list is not empty and records whether points carry track types.
     * The list is copied; the Point objects are shared.
     */
    public void setSweepPath(ArrayList<Point> sweepPath, int pathInfo) {
        if (null != sweepPath && sweepPath.size() > 0) {
            mSweepPointArrayList.clear();
            mSweepPointArrayList.addAll(sweepPath);
            mHasPathInfo = pathInfo;
            draw(null);
        }
    }


    public void setAutoCleaning(boolean autoCleaning) {
        isAutoCleaning = autoCleaning;
    }


    /**
     * Makes the area current and redraws; mClickArea is left as it is.
     */
    public void setTouchSweepArea(SweepArea sweepArea) {
        this.mTouchSweepArea = sweepArea;
        draw(null);
    }


    /**
     * Copies tag, kind and name onto the bean whose key equals each area's id, which ties area ids
     * to colour indexes. Redraws only when both collections exist and isDraw is set.
     */
    public void setAutoAreaInfo(ArrayList<SweepArea> sweepAreaArrayList, boolean isDraw) {
        Logutils.e("auto======setAutoAreaInfo");
        //更新StatisticBeans
        if (null != mStatisticBeans && null != sweepAreaArrayList) {
            for (SweepArea area : sweepAreaArrayList) {
                int id = area.getId();
                StatisticBean statisticBean = mStatisticBeans.get(id);
                if (null != statisticBean) {
                    statisticBean.setTag(area.getTag());
                    statisticBean.setActive(area.getActive());
                    statisticBean.setName(area.getName());
                }
            }
            if (isDraw) {
                draw(null);
            }
        }

    }


    /**
     * Stores the caller's map itself; setSweepMap later clears it in place, which empties the
     * caller's map too.
     */
    public void setStatisticBeans(HashMap<Integer, StatisticBean> statisticBeans) {
        mStatisticBeans = statisticBeans;
        draw(null);
    }


    public void setNeedCut(boolean needCut) {
        isNeedCut = needCut;
    }


    /**
     * Converts mapCutBeans into custom areas once per setNeedCut(true) and redraws.
     */
    public void setAutoCutMap() {
        if (isNeedCut) {
            isNeedCut = false;
            cutMap2Area();
            draw(null);
        }
    }


    /**
     * Leaving split mode drops the stroke anchors and redraws; entering it changes only the flag.
     */
    public void setSplit(boolean isSplitMap) {
        this.mIsSplitMap = isSplitMap;
        if (!isSplitMap) {
            mAutoLStartPoint = null;
            mAutoLMovePoint = null;
            mAutoLEndPoint = null;
            draw(null);
        }
    }


    /**
     * Runs asynchronously on the executor, through the two-argument overload.
     */
    public void setSweepMap(SweepMap map) {
        setSweepMap(map, null);
    }


    /**
     * The boolean is passed on as the isRoom argument, with area kind 0, which makes a normal
     * area, and forbid type sweep.
     */
    public void addSweepArea(String name, boolean selected) {
        addSweepArea(name, selected, 0, "sweep");
    }


    /**
     * Clears both the working and the raw stroke, so getStartPoint and getEndPoint return null
     * afterwards.
     */
    public void clearPointList(boolean isDraw) {
        mPointList.clear();
        mOrignalPList.clear();
        if (isDraw) {
            draw(null);
        }
    }


    public void setSweepArrayList(ArrayList<SweepArea> sweepAreaArrayList) {
        setSweepArrayList(sweepAreaArrayList, true);
    }


    /**
     * Installs the custom area list, carrying over the selected state of areas with the same id
     * from the previous list; sortSweepAreas is rebuilt in the new list's order. If nothing ends
     * up selected, the first non-forbid area is selected. Areas without map vertices get them from
     * their pixel points, then all pixel points are rebuilt from vertices. Ignored entirely while
     * no map is loaded.
     */
    public void setSweepArrayList(ArrayList<SweepArea> sweepAreaArrayList, boolean isDraw) {
        if (mSweepMap != null) {
            if (sortSweepAreas != null) {
                sortSweepAreas.clear();
            } else {
                sortSweepAreas = new ArrayList<>();
            }
            //沿用旧列表中相同id区域的选中状态
            if (mSweepAreaArrayList != null && sweepAreaArrayList != null) {
                for (SweepArea area : sweepAreaArrayList) {
                    for (SweepArea oldArea : mSweepAreaArrayList) {
                        if (area.getId() == oldArea.getId()) {
                            boolean selected = oldArea.isSelected();
                            area.setSelected(selected);
                            if (selected) {
                                sortSweepAreas.add(area);
                            }
                            break;
                        }
                    }
                }
            }
            // The list is stored by reference, so edits made here change the caller's list.
            mSweepAreaArrayList = sweepAreaArrayList;
            if (sweepAreaArrayList != null && sweepAreaArrayList.size() > 0) {
                boolean hasSelected = false;
                for (SweepArea area : mSweepAreaArrayList) {
                    if (area.isSelected()) {
                        hasSelected = true;
                        break;
                    }
                }
                //没有选中的区域时，默认选中第一个非禁区
                if (!hasSelected) {
                    for (SweepArea area : mSweepAreaArrayList) {
                        if (!"forbid".equals(area.getActive())) {
                            area.setSelected(true);
                            sortSweepAreas.add(area);
                            break;
                        }
                    }
                }
                for (SweepArea area : mSweepAreaArrayList) {
                    if (area.getVertexs() == null) {
                        area.pointArrayListToVertexs(mSweepMap, mMapScale, mMapOriginPoint);
                    }
                    area.vertexsToPointArrayList(mSweepMap, mMapScale, mMapOriginPoint);
                }
            }
            if (isDraw) {
                draw(null);
            }
        }
    }


    /**
     * With a known robot position it centres the robot and zooms so that 120 map cells span half
     * the view width. Otherwise it refits the whole map as calcParams does. Either way all areas
     * are rebuilt from their vertices and the view redraws.
     */
    public void locate() {
        if (null != mSweepMap && null != mSweepStatus && null != mSweepPoint
                && null != mMapOriginPoint) {
            Point currentPoint = CoordinateConversionUtil.pointToPixel(mSweepPoint, mSweepMap, mMapScale, mMapOriginPoint);
            float tempX = (mWidth / 2) - currentPoint.x;
            float tempY = (mHeight / 2) - currentPoint.y;
            mMapOriginPoint.x += tempX;
            mMapOriginPoint.y += tempY;
            mMapMatrix.postTranslate(tempX, tempY);

            // The new scale is mMapScale * tempScale = (mWidth / 2) / 120; for a 1080 px view at
            // scale 3, tempScale is 540 / 360 = 1.5 and the new scale 4.5, so 120 cells cover 540
            // px.
            float tempScale = mWidth / 2 / (120.f * mMapScale);
            float clickX = mMapOriginPoint.x;
            float clickY = mMapOriginPoint.y;
            mMapWidth *= tempScale;
            mMapHeight *= tempScale;
            mMapScale = mMapWidth / mSweepMap.getWidth();
            // Zooming about the view centre keeps the just-centred robot there.
            mMapOriginPoint.x = (clickX) - (((clickX) - (mWidth / 2)) * (1 - tempScale));
            mMapOriginPoint.y = (clickY) - (((clickY) - (mHeight / 2)) * (1 - tempScale));
            mMapMatrix.postScale(tempScale, tempScale, mWidth / 2, mHeight / 2);
            if (mFlagArea != null) {
                mFlagArea.vertexsToPointArrayList(mSweepMap, mMapScale, mMapOriginPoint);
            }

            if (mSweepMap.getArea() != null) {
                for (SweepArea area : mSweepMap.getArea()) {
                    area.vertexsToPointArrayList(mSweepMap, mMapScale, mMapOriginPoint);
                }
            }

            if (mSweepAreaArrayList != null) {
                for (SweepArea sweepArea : mSweepAreaArrayList) {
                    sweepArea.vertexsToPointArrayList(mSweepMap, mMapScale, mMapOriginPoint);
                }
            }
            draw(null);
        } else if (null != mSweepMap && null != mMapOriginPoint) {
            // This refit leaves firstScale and scaleFirst as they were.
            if (mSweepMap.getWidth() >= mSweepMap.getHeight()) {
                mMapWidth = mWidth - DensityUtil.dip2px(MARGIN_RIGHT);
                mMapScale = mMapWidth / mSweepMap.getWidth();
                mMapHeight = mSweepMap.getHeight() * mMapScale;
                mMapOriginPoint.x = 0;
                mMapOriginPoint.y = (mHeight - mMapHeight) / 2f;
            } else {
                mMapHeight = mHeight;
                mMapScale = mMapHeight / mSweepMap.getHeight();
                mMapWidth = mSweepMap.getWidth() * mMapScale;
                mMapOriginPoint.x = (mWidth - mMapWidth) / 2f;
                mMapOriginPoint.y = 0;
            }
            mMapMatrix.reset();
            mMapMatrix.postScale(mMapScale, mMapScale);
            mMapMatrix.postTranslate(mMapOriginPoint.x, mMapOriginPoint.y);
            if (mFlagArea != null) {
                mFlagArea.vertexsToPointArrayList(mSweepMap, mMapScale, mMapOriginPoint);
            }

            if (mSweepMap.getArea() != null) {
                for (SweepArea area : mSweepMap.getArea()) {
                    area.vertexsToPointArrayList(mSweepMap, mMapScale, mMapOriginPoint);
                }
            }

            if (mSweepAreaArrayList != null) {
                for (SweepArea sweepArea : mSweepAreaArrayList) {
                    sweepArea.vertexsToPointArrayList(mSweepMap, mMapScale, mMapOriginPoint);
                }
            }
            draw(null);
        }
    }


    /**
     * 先平移再以(pivotX, pivotY)为中心缩放，返回结果的平移量
     */
    public PointF getScaledOffset(float translateX, float translateY, float pivotX, float pivotY, float scale) {
        // Returns pivot + (translate - pivot) * scale, the position a point takes when the map is
        // scaled about the pivot. Translate (100, 0), pivot (50, 0) and scale 2 give (150, 0).
        Matrix matrix = new Matrix();
        matrix.preTranslate(translateX, translateY);
        matrix.postScale(scale, scale, pivotX, pivotY);
        float[] values = new float[9];
        matrix.getValues(values);
        return new PointF(values[2], values[5]);
    }


    /**
     * 重置地图颜色
     */
    public void resetColors() {
        // Restores the palette and clears flags without rebuilding the bitmap; autoArea rebuilds
        // it itself afterwards.
        resetColors(false);
    }


    /**
     * With isReset the bitmap is rebuilt from the grid and redrawn at once.
     */
    public void resetColors(boolean isReset) {
        setAutoMapColor();
        autoAreaId.clear();
        if (isReset) {
            rebuildCurrentMap();
        }

    }


    /**
     * Sets the single listener used for all callbacks, not just surface creation.
     */
    public void setOnSurfaceCreatedListener(OnSweepMapSurfaceViewListener listener) {
        this.listener = listener;
    }


    public void setForbidAreaWithinOneMeterListener(OnForbidAreaWithinOneMeterListener listener) {
        this.forbidAreaWithinOneMeterListener = listener;
    }


    /**
     * Compared with the map's path id in setSweepMap; a matching id keeps the stored route when a
     * map arrives.
     */
    public void setPathId(int id) {
        this.pathId = id;
    }


    /**
     * Selects every auto area whose bean tag is in ids; several beans sharing a tag are all
     * selected. Nothing happens when none match.
     */
    public void setSelectAutoStringIds(List<String> ids) {
        List<Integer> idList = new ArrayList<>();
        if (null != mStatisticBeans && ids != null && ids.size() > 0) {
            for (Integer key : mStatisticBeans.keySet()) {
                if (ids.contains(mStatisticBeans.get(key).getTag())) {
                    idList.add(key);
                }
            }
        }
        if (idList.size() > 0) {
            setSelectAutoIds(idList);
        }
    }


    /**
     * 根据选中的id替换为选中颜色并重建地图位图
     */
    public void setSelectAutoIds(List<Integer> selectIds) {
        // Marks each id selected after reducing it modulo the palette size, swaps in its selected
        // colour, then recolours the whole grid and redraws. It leaves sortAutoIds and tempPiexl
        // alone. Expects a map and grid to be loaded.
        if (null != autoAreaId) {
            for (Integer key : selectIds) {
                int keyInteger = key % mMapColors.length;
                autoAreaId.put(keyInteger, true);
                mMapColors[keyInteger] = mMapColors_select[keyInteger];
            }
            //0-边界，127-未知区域，255-地图内部，其余为区域编号
            for (int mHeightIndex = 0; mHeightIndex < mSweepMap.getHeight(); mHeightIndex++) {
                for (int mWidthIndex = 0; mWidthIndex < mSweepMap.getWidth(); mWidthIndex++) {
                    int byteIndex2 = (mSweepMap.getHeight() - 1 - mHeightIndex) * mSweepMap.getWidth() + mWidthIndex;

                    int mAreaMapIndex = (mBytes[byteIndex2] & 0xff);
                    int mAreaIndex = (mSweepMap.getWidth() * mHeightIndex + mWidthIndex);

                    if (mAreaMapIndex == 0) {
                        mColor[mAreaIndex] = mBoundColorTouch;
                    } else if (mAreaMapIndex == 127) {
                        mColor[mAreaIndex] = 0xffffff;
                    } else if (mAreaMapIndex == 255) {
                        mColor[mAreaIndex] = mInMapColorTouch;
                    } else {

                        if (!autoAreaNums.contains(mAreaMapIndex)) {
                            autoAreaNums.add(mAreaMapIndex);
                        }
                        mAreaMapIndex = (Math.abs(mAreaMapIndex)) % mMapColors.length;
                        mColor[mAreaIndex] = mMapColors[mAreaMapIndex];
                    }
                }
            }

            mMapBitmap = Bitmap.createBitmap(mColor, mSweepMap.getWidth(), mSweepMap.getHeight(), Bitmap.Config.ARGB_8888);
            draw(null);
        }
    }


    /**
     * Null or empty arguments keep the current colour. New bound and interior colours reach the
     * map only the next time the grid is recoloured; the canvas colour applies from the next
     * frame.
     */
    public void setMapColors(String canvasBgColor, String backgroundColor_bound, String backgroundColor_in) {
        if (null != canvasBgColor && !"".equals(canvasBgColor)) {
            canvasColor = canvasBgColor;
            if (null != mCanvasBgPaint) {
                int bgIntCOlor = Color.parseColor(canvasColor);
                mCanvasBgPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredHeight(), bgIntCOlor,
                        bgIntCOlor, Shader.TileMode.CLAMP));
            }

        }
        if (null != backgroundColor_bound && !"".equals(backgroundColor_bound)) {
            boundMapColor = backgroundColor_bound;
            mBoundColorTouch = Color.parseColor(boundMapColor);
        }
        if (null != backgroundColor_in && !"".equals(backgroundColor_in)) {
            inMapColor = backgroundColor_in;
            mInMapColorTouch = Color.parseColor(inMapColor);
        }
    }


    /**
     * Loads a new map on the executor thread. Validation and LZ4 decompression run outside the
     * lock; the rest runs synchronized on the view, like draw and onTouch. It recolours the grid,
     * sums cell columns and rows per colour index for tag placement, builds the bitmap, refits
     * only for a first map, a changed size or a zero scale, and selects areas whose mode is
     * autolayer. Exceptions are printed and swallowed.
     */
    public void setSweepMap(final SweepMap sweepMap, final ArrayList<SweepArea> sweepAreas) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logutils.e("auto======setSweepMap");
                    // Any length or size mismatch drops the update silently.
                    if (sweepMap == null ||
                            sweepMap.getMap() == null ||
                            sweepMap.getMap().length() != sweepMap.getBase64_len()) {
                        return;
                    }
                    byte[] b = Base64.decode(sweepMap.getMap(), Base64.DEFAULT);
                    if (b.length != sweepMap.getLz4_len()) {
                        return;
                    }
                    LZ4SafeDecompressor decompressor = LZ4Factory.fastestInstance().safeDecompressor();
                    byte[] grid = new byte[sweepMap.getWidth() * sweepMap.getHeight()];
                    if (decompressor.decompress(b, 0, b.length, grid, 0) != grid.length) {
                        return;
                    }
                    synchronized (AutoSweepMapSurfaceView.this) {
                    setBytes(AutoSweepMapSurfaceView.this, grid);
                    getAutoAreaNums(AutoSweepMapSurfaceView.this).clear();
                    // mColor is reallocated for the new size before colouring; the other bitmap
                    // builders rely on it matching the grid.
                    mColor = new int[getBytes(AutoSweepMapSurfaceView.this).length];
                    mStatisticBeans.clear();
                    showAutoAreaIds.clear();
                    if (sweepMap.getArea() != null) {
                        for (SweepArea sweepArea : sweepMap.getArea()) {
                            if (sweepArea != null && "autolayer".equals(sweepArea.getMode())) {
                                showAutoAreaIds.add(sweepArea.getId());
                            }
                        }
                    }
                    for (int y = 0; y < sweepMap.getHeight(); y++) {
                        for (int x = 0; x < sweepMap.getWidth(); x++) {
                            // Masking with 255 turns the signed byte into 0..255 before the kind
                            // test.
                            int flag = 255 & getBytes(AutoSweepMapSurfaceView.this)[(sweepMap.getHeight() - 1 - y) * sweepMap.getWidth() + x];
                            int index = sweepMap.getWidth() * y + x;
                            if (flag == 0) {//边界
                                mColor[index] = mBoundColorTouch;
                            } else if (flag == 127) {//激光点，默认白色
                                mColor[index] = 0xffffff;
                            } else if (flag == 255) {//地图内
                                mColor[index] = mInMapColorTouch;
                            } else {//地图内自动分区
                                if (!getAutoAreaNums(AutoSweepMapSurfaceView.this).contains(flag)) {
                                    getAutoAreaNums(AutoSweepMapSurfaceView.this).add(flag);
                                }
                                // Colour index and bean key are both value % 16, so area numbers 3
                                // and 19 share a colour and a tag bean.
                                int position = Math.abs(flag) % mMapColors.length;
                                mColor[index] = mMapColors[position];
                                StatisticBean statisticBean = (StatisticBean) mStatisticBeans.get(position);
                                if (statisticBean == null) {
                                    statisticBean = new StatisticBean();
                                    statisticBean.setNum(1);
                                    // Sums use the bitmap row y, counted from the top, matching
                                    // the bitmap calcAutoTagPos converts into view pixels.
                                    statisticBean.setSumX(x);
                                    statisticBean.setSumY(y);
                                    mStatisticBeans.put(position, statisticBean);
                                } else {
                                    statisticBean.setNum(statisticBean.getNum() + 1);
                                    statisticBean.setSumX(statisticBean.getSumX() + x);
                                    statisticBean.setSumY(statisticBean.getSumY() + y);
                                }
                            }
                        }
                    }
                    mMapBitmap = Bitmap.createBitmap(mColor,
                            sweepMap.getWidth(), sweepMap.getHeight(), Bitmap.Config.ARGB_8888);
                    if (mSweepMap != null) {
                        // Refitting only when needed keeps the user's pan and zoom across periodic
                        // updates of the same map.
                        if (mMapOriginPoint == null || mMapScale == 0
                                || mSweepMap.getWidth() != sweepMap.getWidth()
                                || mSweepMap.getHeight() != sweepMap.getHeight()) {
                            calcParams(sweepMap);
                        }
                    } else {
                        calcParams(sweepMap);
                    }
                    if (sweepMap.getArea() != null) {
                        for (SweepArea sweepArea : sweepMap.getArea()) {
                            sweepArea.vertexsToPointArrayList(sweepMap, mMapScale,
                                    mMapOriginPoint);
                        }
                    }
                    // sweepMapCreated fires only for the first map after construction or
                    // clearSweepMapNoDraw.
                    if (mSweepMap == null) {
                        if (listener != null) {
                            listener.sweepMapCreated();
                        }
                    }
                    // The new map becomes current only after the bitmap, fit and area points are
                    // ready.
                    sweepMap.setChargeHandlePoint();
                    mSweepMap = sweepMap;
                    if (sweepAreas != null) {
                        setSweepArrayList(sweepAreas, false);
                    }
                    if (sweepMap.getArea() != null) {
                        for (SweepArea sweepArea : sweepMap.getArea()) {
                            if (sweepArea != null && "autolayer".equals(sweepArea.getMode())) {
                                // The area id is used as the colour index to find its bean.
                                StatisticBean statisticBean = (StatisticBean) mStatisticBeans.get(sweepArea.getId());
                                if (statisticBean != null) {
                                    // While paused, these areas are not selected again and
                                    // existing flags stay as they are.
                                    if(!isChangePause){
                                        autoAreaId.put(sweepArea.getId(), true);
                                        sortAutoIds.add(sweepArea.getId());
                                    }
                                    statisticBean.setTag(sweepArea.getTag());
                                    statisticBean.setActive(sweepArea.getActive());
                                    statisticBean.setName(sweepArea.getName());
                                }
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onSetMapCompelet();
                    }
                    // A different path id means a new route, so the stored points are cleared
                    // before drawing.
                    if(sweepMap.getPathId()!= pathId){
                        Logutils.e("draw path =====  mSweepPointArrayList.clear();");
                        mSweepPointArrayList.clear();
                    }
                    draw(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Switches the edit mode of the map and optionally redraws it.
     */
    public void setType(int mType, boolean redraw) {
        // FLAG rebuilds the flag rectangle at the view centre when a map exists; AREA clears the
        // auto selection order; AREA_EDIT sets the right margin to 0 for later fits.
        this.mType = mType;
        switch (mType) {
            case FLAG:
                if(mSweepMap != null){
                    initFlagArea();
                }
                break;
            case AREA:
                sortAutoIds.clear();
                break;
            case AREA_EDIT:
                MARGIN_RIGHT = 0;
                break;
        }
        if(redraw){
            draw(null);
        }
    }


    /**
     * Replaces the route when the list is not empty; mHasPathInfo keeps its last value.
     */
    public void setSweepPath(ArrayList<Point> sweepPointArrayList) {
        if (sweepPointArrayList != null && sweepPointArrayList.size() > 0) {
            mSweepPointArrayList.clear();
            mSweepPointArrayList.addAll(sweepPointArrayList);
            Logutils.e("draw path =====" + mSweepPointArrayList.size());
            draw(null);
        }
    }


    /**
     * Appends the rows to the existing route rather than replacing it; each row needs at least two
     * values, x then y.
     */
    public void setSweepPath(int[][] mPoints) {
        if (mPoints != null) {
            ArrayList<Point> sweepPointArrayList = new ArrayList<>();
            for (int[] mPoint : mPoints) {
                Point point = new Point();
                point.x = mPoint[0];
                point.y = mPoint[1];
                sweepPointArrayList.add(point);
            }
            if (sweepPointArrayList.size() > 0) {
                mSweepPointArrayList.addAll(sweepPointArrayList);
                draw(null);
            }
        }
    }


    /**
     * 添加区域 以屏幕中心点为基准
     */
    public void addSweepArea(String areaName, boolean isRoom, int noeva, String forbidType) {
        // Adds a custom area as a 100 dp shape around the view centre and makes it the current,
        // grabbed area. A room is the square top-left, top-right, bottom-right, bottom-left; other
        // areas get an extra point 30 dp right of the right edge's middle, giving five points
        // whose last three carry the level, plus and minus handles. noeva 1 makes a forbid area
        // with forbidType; anything else a normal one. The id is the last area's id plus one, or
        // 100 for the first.
        if (mSweepAreaArrayList == null) {
            mSweepAreaArrayList = new ArrayList<>();
        }
        // Checked before anything is built, so a full list leaves the current area unchanged.
        if (mSweepAreaArrayList.size() == AREA_MAX) {//区域最多添加30个
            ToastUtils.show(R.string.area_num_max);
            return;
        }
        Point p1 = new Point(mWidth / 2 - DensityUtil.dip2px(50), mHeight / 2 - DensityUtil.dip2px(50));
        Point p2 = new Point(mWidth / 2 + DensityUtil.dip2px(50), mHeight / 2 - DensityUtil.dip2px(50));
        Point p3 = new Point(mWidth / 2 + DensityUtil.dip2px(50) + DensityUtil.dip2px(30), mHeight / 2);
        Point p4 = new Point(mWidth / 2 + DensityUtil.dip2px(50), mHeight / 2 + DensityUtil.dip2px(50));
        Point p5 = new Point(mWidth / 2 - DensityUtil.dip2px(50), mHeight / 2 + DensityUtil.dip2px(50));
        ArrayList<Point> pointArrayList = new ArrayList<>();
        pointArrayList.add(p1);
        pointArrayList.add(p2);
        if (!isRoom) {
            pointArrayList.add(p3);
        }
        pointArrayList.add(p4);
        pointArrayList.add(p5);
        SweepArea newArea = new SweepArea();
        newArea.setPointArrayList(pointArrayList);
        Path path = new Path();
        for (int i = 0; i < pointArrayList.size(); i++) {
            Point point = pointArrayList.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        path.close();
        newArea.setPath(path);
        if(noeva==1){
            //禁划区
            newArea.setMode("default");
            newArea.setActive("forbid");
            newArea.setForbidType(forbidType);
        } else if(noeva==2){
            //普通区
            newArea.setMode("area");
            newArea.setActive("normal");
        } else {
            newArea.setMode("area");
            newArea.setActive("normal");
        }
        if (isRoom) {
            newArea.setAppModel("room");
        } else {
            newArea.setAppModel("default");
        }
        if (mSweepAreaArrayList.size() > 0) {
            newArea.setId(mSweepAreaArrayList.get(mSweepAreaArrayList.size() - 1).getId() + 1);
        } else {
            newArea.setId(100);
        }
        newArea.setName(areaName);
        newArea.setTag(getStringTag(areaName));
        // Map vertices are computed now so a pan before the first edit keeps the area in place.
        newArea.pointArrayListToVertexs(mSweepMap, mMapScale, mMapOriginPoint);
        mSweepAreaArrayList.add(newArea);
        mTouchSweepArea = newArea;
        // Marked as grabbed so the next drag edits the area instead of panning.
        mClickArea = true;
        if (listener != null) {
            listener.clickSweepArea(newArea, true);
        }
        // While forbid areas are being edited, the new area is checked against the dock circle at
        // once.
        if(editForbidArea){
            if("forbid".equals(mTouchSweepArea.getActive())){
                if(forbidAreaWithinOneMeterListener!=null){
                    forbidAreaWithinOneMeterListener.onWithinOneMeter(checkColorByCircle(mTouchSweepArea));
                }
            }
        }
        draw(null);
    }


    /**
     * 清空地图
     */
    public void clearSweepMap(int intTag) {
        // Drops the bitmap and stores the value that decides whether the empty view shows the
        // robot, which happens for 1.
        mMapBitmap = null;
        myTag = intTag;
        draw(null);
    }
}
