package com.aliyun.iot.ilop.demo.base.sweep;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.javabean.SweepArea;
import com.aliyun.iot.ilop.demo.javabean.SweepMap;
import com.aliyun.iot.ilop.demo.javabean.SweepStatus;
import com.aliyun.iot.ilop.demo.util.CoordinateConversionUtil;
import com.aliyun.iot.ilop.demo.util.DensityUtil;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.MathUtils;
import com.lxj.xpopup.util.XPopupUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AutoSweepMapSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    private Context mContext;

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
        mSurfaceHolder.setFormat(-3);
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
        forbidAlpha = MathUtils.parseInt(getResources().getString(R.string.forbid_alpha), forbidAlpha);
        // Color.parseColor throws IllegalArgumentException if the resource string is not a valid
        // color.
        mBoundColorTouch = Color.parseColor(boundMapColor);
        mInMapColorTouch = Color.parseColor(inMapColor);
        mRect = new RectF(0, 0, 0, 0);
        initPaint();
        sortSweepAreas = new ArrayList<>();
        sortAutoIds = new ArrayList<>();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        draw(null);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logutils.e("life===surfaceCreated==" + hashCode());
        initSwitch();
        if (listener != null) {
            listener.surfaceCreated();
        }
        draw(null);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (listener != null) {
            listener.onSurfaceDestroy();
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The mode handler runs first, and it can set mMoveFlag or mClickArea. Panning is then
        // skipped for the same event.
        if (mSweepMap != null && isCanMove) {
            switch (mType) {
                case 1:
                    flagMove(event);
                    break;
                case 2:
                    areaClick(event);
                    break;
                case 3:
                    areaEdit(event);
                    break;
            }
            if (mMapOriginPoint != null && !mMoveFlag && !mClickArea) {
                mapMove(event);
            }
        }
        // The event is always consumed, so later MOVE and UP events keep arriving even when the
        // map is absent or locked.
        return true;
    }

    private SurfaceHolder mSurfaceHolder;

    private SweepMap mSweepMap;

    private SweepStatus mSweepStatus;

    private SweepArea mTouchSweepArea;

    private SweepArea mFlagArea;

    public void setForbidAreaReset(boolean forbidAreaReset) {
        isForbidAreaReset = forbidAreaReset;
    }

    public void setEditForbidArea(boolean editForbidArea) {
        this.editForbidArea = editForbidArea;
    }

    private ArrayList<SweepArea> mSweepAreaArrayList;
    private boolean editForbidArea;
    private Point mSweepPoint;

    public void setCanMove(boolean canMove) {
        isCanMove = canMove;
    }

    private boolean isCanMove = true;

    private ArrayList<Point> mSweepPointArrayList = new ArrayList<>();

    private Paint mPaintBg;
    private RectF mRectF;
    private Region mRegion;
    private Path mSweepPath;
    private Path mSweepPath1;
    private Path mSweepPath2;
    private Path mSweepPath3;
    private Path mSweepPath4;
    private Path mSweepPath5;
    private Path mSweepPath6;
    private Bitmap mMapBitmap;

    private Bitmap mRobotBitmap;
    private Bitmap mBatteryBitmap;
    private Bitmap mFlagBitmap;
    private Bitmap mAreaSelectedBitmap;
    private Bitmap mSleepBitmap;

    private Bitmap deleteBitmap;
    private Matrix mMapMatrix;
    private float mMapWidth;
    private float mMapHeight;
    private PointF mMapOriginPoint;
    private float mMapScale = 1;
    private boolean mMoveFlag = false;
    private boolean mClickArea = false;
    private PointF mAutoLStartPoint;
    private PointF mAutoLMovePoint;
    private PointF mAutoLEndPoint;
    private boolean mIsSplitMap;
    public int radius = 0;

    private ArrayList<PointF> mPointList = new ArrayList<>();
    private ArrayList<PointF> mOrignalPList = new ArrayList<>();

    public void resetAutoAreaId() {
        if (null != autoAreaId) {
            autoAreaId.clear();
        }
    }

    private ExecutorService mExecutorService;

    private Paint mCanvasBgPaint;

    private int mBoundColorTouch;
    private int mInMapColorTouch;

    private String pathColor;

    private int mType = 0;//0-原始，1-航点，2-点击区域，3-区域编辑

    public void setType(int type) {
        setType(type, true);
    }

    private Bitmap iclaucherBitmap;
    private boolean isEdit;
    private boolean isRename = false;
    //auto，记录选中的区域
    private HashMap<Integer, Boolean> autoAreaId = new HashMap<>();
    //记录出现过的区域编号
    private ArrayList<Integer> autoAreaNums = new ArrayList<>();
    //记录区域的信息
    private HashMap<Integer, StatisticBean> mStatisticBeans = new HashMap<>();

    private Bitmap scaleBitmap;
    private int pathId;

    public void setRename(boolean rename) {
        isRename = rename;
    }

    public void setMoveFlag(boolean moveFlag) {
        this.mMoveFlag = moveFlag;
    }

    public void setEdit(boolean isEdit) {
        setEdit(isEdit, true);
    }

    public void setEdit(boolean isEdit, boolean isDraw) {
        this.isEdit = isEdit;
        if (isDraw) {
            draw(null);
        }

    }

    public void setDispatchTag(boolean dispatchTag) {
        this.dispatchTag = dispatchTag;
    }

    private boolean dispatchTag;

    private int mPathHiding;

    private int[] mMapColors;
    private int[] mMapColors_select;

    //填充数组
    private int[] mColor;
    private byte[] mBytes;
    private boolean isAuto = false;
    private boolean isAutoCleaning = false;

    private int mHasPathInfo;

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    //设置路径颜色
    public void setPathColor(String pathColor) {
        this.pathColor = pathColor;
    }

    public void setAreaChangePause(boolean areaChangeStatus) {
        this.isChangePause = areaChangeStatus;
    }

    public void setSweepStatus(SweepStatus sweepStatus) {
        this.mSweepStatus = sweepStatus;
        draw(null);
    }

    public void setSweepPath(ArrayList<Point> sweepPath, int pathInfo) {
        // A null or empty path is ignored, and the previous path and pathInfo are kept.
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

    public void setTouchSweepArea(SweepArea sweepArea) {
        this.mTouchSweepArea = sweepArea;
        draw(null);
    }

    public void setAutoAreaInfo(ArrayList<SweepArea> sweepAreaArrayList, boolean isDraw) {
        Logutils.e("auto======setAutoAreaInfo");
        //更新StatisticBeans
        if (null != mStatisticBeans && null != sweepAreaArrayList) {
            // Only ids that already have a StatisticBean are updated. Unknown ids are skipped and
            // no beans are added.
            for (SweepArea area : sweepAreaArrayList) {
                int id = area.getId();
                StatisticBean statisticBean = mStatisticBeans.get(id);
                if (null != statisticBean) {
                    statisticBean.setTag(area.getTag());
                    statisticBean.setActive(area.getActive());
                    statisticBean.setName(area.getName());
                }
            }
            // The redraw happens only when both the beans and the list are non-null.
            if (isDraw) {
                draw(null);
            }
        }

    }

    public void setStatisticBeans(HashMap<Integer, StatisticBean> statisticBeans) {
        mStatisticBeans = statisticBeans;
        draw(null);
    }

    private boolean isForbidAreaReset = true;
    private int forbidAlpha = 127;

    public void setNeedCut(boolean needCut) {
        isNeedCut = needCut;
    }

    private boolean isNeedCut = true;

    public void setAutoCutMap() {
        // This is a one-shot cut. Later calls do nothing until setNeedCut(true) is called again.
        if (isNeedCut) {
            isNeedCut = false;
            cutMap2Area();
            draw(null);
        }
    }

    public void setSplit(boolean isSplitMap) {
        this.mIsSplitMap = isSplitMap;
        // Leaving split mode discards the split line and redraws. Entering it changes only the
        // flag.
        if (!isSplitMap) {
            mAutoLStartPoint = null;
            mAutoLMovePoint = null;
            mAutoLEndPoint = null;
            draw(null);
        }
    }

    public void setSweepMap(SweepMap map) {
        setSweepMap(map, null);
    }

    public void addSweepArea(String name, boolean selected) {
        addSweepArea(name, selected, 0, "sweep");
    }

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

    public void setSweepArrayList(ArrayList<SweepArea> sweepAreaArrayList, boolean isDraw) {
        // Without a map, the call is ignored entirely and the new list is not stored.
        if (mSweepMap != null) {
            if (sortSweepAreas != null) {
                sortSweepAreas.clear();
            } else {
                sortSweepAreas = new ArrayList<>();
            }
            //沿用旧列表中相同id区域的选中状态
            if (mSweepAreaArrayList != null && sweepAreaArrayList != null) {
                // sortSweepAreas ends up holding the selected areas in new-list order. Ids that
                // are absent from the old list keep whatever selection the new object has.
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
                    // If every area is "forbid", nothing gets selected.
                    for (SweepArea area : mSweepAreaArrayList) {
                        if (!"forbid".equals(area.getActive())) {
                            area.setSelected(true);
                            sortSweepAreas.add(area);
                            break;
                        }
                    }
                }
                for (SweepArea area : mSweepAreaArrayList) {
                    // Areas that have only pixel points get vertexs first. Then every area's pixel
                    // points are recomputed for the current scale and origin.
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

    public void locate() {
        if (null != mSweepMap && null != mSweepStatus && null != mSweepPoint
                && null != mMapOriginPoint) {
            Point currentPoint = CoordinateConversionUtil.pointToPixel(mSweepPoint, mSweepMap, mMapScale, mMapOriginPoint);
            // Shift the map so the robot's pixel lands on the view center. The origin and the
            // matrix move by the same amount so they stay consistent.
            float tempX = (mWidth / 2) - currentPoint.x;
            float tempY = (mHeight / 2) - currentPoint.y;
            mMapOriginPoint.x += tempX;
            mMapOriginPoint.y += tempY;
            mMapMatrix.postTranslate(tempX, tempY);

            // Zoom so that 120 map cells span half the view width. For a 1080 px view at scale 3,
            // tempScale = 540 / 360 = 1.5, which gives a new scale of 4.5, and 120 * 4.5 = 540.
            float tempScale = mWidth / 2 / (120.f * mMapScale);
            float clickX = mMapOriginPoint.x;
            float clickY = mMapOriginPoint.y;
            mMapWidth *= tempScale;
            mMapHeight *= tempScale;
            mMapScale = mMapWidth / mSweepMap.getWidth();
            // This scales the origin about the view center: x' = cx + (x - cx) * s. It matches the
            // postScale pivot below, so the origin and the matrix agree.
            mMapOriginPoint.x = (clickX) - (((clickX) - (mWidth / 2)) * (1 - tempScale));
            mMapOriginPoint.y = (clickY) - (((clickY) - (mHeight / 2)) * (1 - tempScale));
            mMapMatrix.postScale(tempScale, tempScale, mWidth / 2, mHeight / 2);
            // Area pixel points are derived from vertexs using scale and origin, so they must be
            // regenerated after every change to either.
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
            // With no robot position, the map is fitted to the view instead. A map that is wider
            // than tall fills the width less MARGIN_RIGHT and is centered vertically. Otherwise it
            // fills the height and is centered horizontally. For a 1080x1920 view and a 200x100
            // map, the scale is 5.4, the height is 540 and origin y is 690.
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
            // Scale comes before translate, so the origin offset stays in screen pixels and is not
            // multiplied by the scale.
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
        // values[2] and values[5] are the translate terms of the combined matrix. For translate
        // (10, 0), pivot (100, 0) and scale 2, x becomes 100 + (10 - 100) * 2 = -80.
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
        resetColors(false);
    }

    public void resetColors(boolean isReset) {
        setAutoMapColor();
        // Only the selection record is cleared here. The current bitmap keeps its selected colors
        // until it is rebuilt, which happens only when isReset is true.
        autoAreaId.clear();
        if (isReset) {
            rebuildCurrentMap();
        }

    }

    //右边距
    private int MARGIN_RIGHT = 0;
    private boolean isChangePause = false;

    private RectF mRect;

    private ArrayList<SweepArea> sortSweepAreas;
    private ArrayList<Integer> sortAutoIds;

    private int mWidth;
    private int mHeight;

    public OnSweepMapSurfaceViewListener listener;

    public OnForbidAreaWithinOneMeterListener forbidAreaWithinOneMeterListener;

    public void setOnSurfaceCreatedListener(OnSweepMapSurfaceViewListener listener) {
        this.listener = listener;
    }

    public void setForbidAreaWithinOneMeterListener(OnForbidAreaWithinOneMeterListener listener) {
        this.forbidAreaWithinOneMeterListener = listener;
    }

    public void setPathId(int id) {
        this.pathId = id;
    }

    public void setSelectAutoStringIds(List<String> ids) {
        List<Integer> idList = new ArrayList<>();
        if (null != mStatisticBeans && ids != null && ids.size() > 0) {
            for (Integer key : mStatisticBeans.keySet()) {
                if (ids.contains(mStatisticBeans.get(key).getTag())) {
                    idList.add(key);
                }
            }
        }
        // If no tag matches, the selection is left unchanged rather than cleared.
        if (idList.size() > 0) {
            setSelectAutoIds(idList);
        }
    }

    /**
     * 根据选中的id替换为选中颜色并重建地图位图
     */
    public void setSelectAutoIds(List<Integer> selectIds) {
        // This needs mSweepMap, mBytes, mColor and the two palettes already populated. The whole
        // bitmap is rebuilt on every call.
        if (null != autoAreaId) {
            for (Integer key : selectIds) {
                // Ids wrap onto the palette. With 10 colors, id 13 marks slot 3. The palette entry
                // is overwritten in place, so it stays selected until the palette is rebuilt.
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
                        // This value has alpha 0 in ARGB_8888, so unknown cells are drawn fully
                        // transparent.
                        mColor[mAreaIndex] = 0xffffff;
                    } else if (mAreaMapIndex == 255) {
                        mColor[mAreaIndex] = mInMapColorTouch;
                    } else {

                        // Each region number seen during this rebuild is recorded once.
                        if (!autoAreaNums.contains(mAreaMapIndex)) {
                            autoAreaNums.add(mAreaMapIndex);
                        }
                        // Region numbers wrap onto the palette the same way the selected ids do,
                        // so a region and its id always share one color slot.
                        mAreaMapIndex = (Math.abs(mAreaMapIndex)) % mMapColors.length;
                        mColor[mAreaIndex] = mMapColors[mAreaMapIndex];
                    }
                }
            }

            mMapBitmap = Bitmap.createBitmap(mColor, mSweepMap.getWidth(), mSweepMap.getHeight(), Bitmap.Config.ARGB_8888);
            draw(null);
        }
    }

    public void setMapColors(String canvasBgColor, String backgroundColor_bound, String backgroundColor_in) {
        // A null or empty argument leaves that color as it is. The canvas shader is updated only
        // once the paint exists. A gradient with equal end colors paints one solid color over the
        // measured height.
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
            // A malformed color string makes parseColor throw before the field is fully updated,
            // because boundMapColor has already been replaced.
            mBoundColorTouch = Color.parseColor(boundMapColor);
        }
        if (null != backgroundColor_in && !"".equals(backgroundColor_in)) {
            inMapColor = backgroundColor_in;
            mInMapColorTouch = Color.parseColor(inMapColor);
        }
    }

    private String boundMapColor;
    private String inMapColor;
    private String canvasColor;
}
