package com.aliyun.iot.ilop.demo.base.sweep;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.javabean.SweepArea;
import com.aliyun.iot.ilop.demo.javabean.SweepMap;
import com.aliyun.iot.ilop.demo.javabean.SweepStatus;
import com.aliyun.iot.ilop.demo.util.DensityUtil;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Draws the sweep map bitmap, areas, route, charger, robot and area tags onto the surface. Every
 * public change redraws at once on the calling thread through draw(null).
 */
public class AutoSweepMapSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    private byte[] mBytes;
    private SweepMap mSweepMap;
    private Bitmap mMapBitmap;
    private SurfaceHolder mSurfaceHolder;


    private int mWidth;
    private int mHeight;
    private Bitmap mSleepBitmap;
    public  OnSweepMapSurfaceViewListener listener;

    private Bitmap mRobotBitmap;
    private ArrayList<Point> mSweepPointArrayList = new ArrayList<>();
    private PointF mMapOriginPoint;

    private Canvas mCanvas;
    private Paint mCanvasBgPaint;
    private SweepArea mTouchSweepArea;
    private ArrayList<SweepArea> mSweepAreaArrayList;
    private Paint mPaintArea;

    private Paint mPaintText;
    private Matrix mMapMatrix;
    private SweepStatus mSweepStatus;
    private float mMapScale = 1f;
    private int myTag;//1robot
    private boolean dispatchTag;
    private int[] mColor;
    private int[] mMapColors;
    private int[] mMapColors_ori;
    private int mBoundColorTouch;
    private int mInMapColorTouch;
    private RectF mRect;
    private Bitmap iclaucherBitmap;
    private HashMap<Integer,Boolean> autoAreaId = new HashMap<>();
    private boolean isAuto = false;
    private boolean isAutoCleaning =false;
    private ArrayList<Integer> autoAreaNums = new ArrayList<>();
    private HashMap<Integer, StatisticBean> mStatisticBeans = new HashMap<>();
    private ArrayList<Integer> showAutoAreaIds = new ArrayList<>();
    private ArrayList<Integer> sortAutoIds;

    private void rebuildCurrentMap() {
        if(mSweepMap!=null) {
            for (int i = 0; i < mSweepMap.getHeight(); i++) {
                for (int j = 0; j < mSweepMap.getWidth(); j++) {
                    // Byte rows are read bottom-up: output row i comes from source row (height - 1
                    // - i), so the map is flipped vertically. With a height of 4, output row 0
                    // reads source row 3. mBytes and mColor must each hold at least width * height
                    // entries.
                    int num =mBytes[(mSweepMap.getHeight() - 1 - i) * mSweepMap.getWidth() + j] & 0xff;
                    int arrayIndex = i* mSweepMap.getWidth() + j;
                    if (num == 0) {
                        mColor[arrayIndex] = mBoundColorTouch;
                    } else if (num == 127) {
                        mColor[arrayIndex] = 0xffffff;
                    } else if (num == 255) {
                        mColor[arrayIndex] = mInMapColorTouch;
                    } else {
                        // Every value other than 0, 127 and 255 counts as an area number. Each
                        // distinct one is recorded once, in the order first met, and the list is
                        // never cleared here, so numbers from earlier maps stay in it.
                        if(!autoAreaNums.contains(num)){
                            autoAreaNums.add(num);
                        }
                        num = Math.abs(num);
                        // Area numbers wrap onto the palette. With 16 entries, 18 maps to index 2,
                        // and any multiple of 16 maps to index 0.
                        num = num%(mMapColors.length);
                        mColor[arrayIndex] = mMapColors[num];
                    }
                }
            }
            // The bitmap is rebuilt from mColor on every call, then drawn at once by draw(null) on
            // the calling thread.
            mMapBitmap = Bitmap.createBitmap(mColor, mSweepMap.getWidth(), mSweepMap.getHeight(), Bitmap.Config.ARGB_8888);
            draw(null);
        }
    }

    private void setAutoMapColor() {
        // Index 0 is transparent, so area numbers that wrap to 0 in rebuildCurrentMap draw no
        // color.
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

    private void sortDeleteAutoIds(int id) {
        try {
            // Removes only the first entry equal to id. The Integer is unboxed, so values are
            // compared, not references. Any exception, including one from a null sortAutoIds, is
            // caught and logged, and nothing is removed.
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
     * Needs at least two pointers. Returns the distance between the first two, e.g. 5 for offsets
     * of 3 and 4.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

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

    public static Bitmap setMapBitmapOf(AutoSweepMapSurfaceView mf, Bitmap mapBitmap) {
        // Only replaces the bitmap; nothing is redrawn until the next draw.
        mf.mMapBitmap = mapBitmap;
        return mf.mMapBitmap;
    }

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
        addSweepArea(alias, false);
    }

    /**
     * 检查禁扫区合法性
     */
    public  boolean checkForbidLegality() {
        // A null list counts as legal. The first forbid area that fails checkColorByCircle ends
        // the check with false.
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
        clearPointList(true);
    }

    public void clearSortAutoIds() {
        if(sortAutoIds!=null) {
            sortAutoIds.clear();
        }
    }

    /**
     * 清空路径
     */
    public void clearSweep() {
        mSweepStatus = null;
        mMapOriginPoint = null;
        mSweepPointArrayList.clear();
        draw(null);
    }

    /**
     * 清空扫地区域
     */
    public void clearSweepArea() {
        mSweepAreaArrayList = null;
        draw(null);
    }

    /**
     * 清空当前地图
     */
    public void clearSweepMap() {
        mMapBitmap = null;
        draw(null);
    }

    /**
     * 清空当前地图（不重绘）
     */
    public void clearSweepMapNoDraw() {
        // Clears the map and origin without redrawing; the current bitmap stays in place.
        mSweepMap = null;
        mMapOriginPoint = null;
    }

    /**
     * 清除当前正在绘制的点集合
     */
    public void clearSweepPoint() {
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
        // ArrayList.remove drops only the first equal entry. The view is redrawn only if something
        // was in the list.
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
        if (mSweepAreaArrayList != null && sweepArea != null && mSweepAreaArrayList.contains(sweepArea)) {
            // Every entry equal to sweepArea is removed, not only the first. The listener is told
            // before the touched area is cleared and the view redrawn.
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


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While dispatchTag is set, the parent is kept from intercepting from ACTION_DOWN until
        // ACTION_UP or ACTION_CANCEL, so drags on the map stay with this view.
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

    @Override
    synchronized public void draw(Canvas canvas) {
        boolean isLockCanvas =  false;
        try {
            if (canvas == null) {
                canvas = mSurfaceHolder.lockCanvas();
                isLockCanvas = true;
                mCanvas = canvas;
            }
            // lockCanvas gives null while the surface isn't ready. Returning here still runs
            // finally, which skips the unlock because the canvas is null.
            if (canvas == null) {
                return;
            }
            Logutils.e("auto====draw");
            // The surface keeps the last frame, so it is cleared to transparent before the
            // background is painted.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mRect.right = getMeasuredWidth();
            mRect.bottom = getMeasuredHeight();
            canvas.drawRect(mRect, mCanvasBgPaint);

            if (mMapBitmap != null) {

                // Scale first, then translate, so the origin is in screen pixels and is not
                // scaled. With a scale of 2 and an origin of (100, 50), map pixel (10, 10) lands
                // at (120, 70).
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

                if(isAuto) {
                    //绘制分区标签
                    drawAutoAreaTag(canvas);
                }else if(isAutoCleaning){
                    drawAutoAreaCleaningTag(canvas);
                }


            } else if (myTag == 1) {
                //没有地图 && myTag为1时 画个机器人图标
                Matrix matrix = new Matrix();
                // Scale the robot icon to 0.8 about its own center, then move that center to the
                // view center. For a 100 px icon in a 1080 px wide view, the x shift is 540 - 50 =
                // 490.
                matrix.postScale(0.8f, 0.8f, mRobotBitmap.getWidth() / 2, mRobotBitmap.getHeight() / 2);
                int halfSizeW = getMeasuredWidth() / 2;
                int halfSizeH = getMeasuredHeight() / 2;
                matrix.postTranslate(halfSizeW - (mRobotBitmap.getWidth() / 2), halfSizeH - mRobotBitmap.getHeight() / 2);
                canvas.drawBitmap(mRobotBitmap, matrix, mPaintArea);

                if (mSweepStatus != null && ("charge".equals(mSweepStatus.getMode()) || "fullcharge".equals(mSweepStatus.getMode()))) {
                    matrix.reset();
                    // The sleep icon's bottom-left corner sits at the view center, so it shows
                    // above and to the right of the robot.
                    matrix.postTranslate(halfSizeW, halfSizeH - mSleepBitmap.getHeight());
                    canvas.drawBitmap(mSleepBitmap, matrix, mPaintArea);
                }
            }
        } catch (Exception e) {
            // Exceptions are caught so that the finally block still posts a canvas locked here.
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
        if (canvas == null) {
            // A null argument falls back to mCanvas, the canvas last locked by draw.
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
                // A downward triangle whose tip lies half the text height below the tag point,
                // under the pill.
                jiantouPath.moveTo(autoPoint.x, autoPoint.y+autoRange.height()/2);
                jiantouPath.lineTo(autoPoint.x + DensityUtil.px2dip(30f), autoPoint.y);
                jiantouPath.lineTo(autoPoint.x - DensityUtil.px2dip(30f), autoPoint.y);
                jiantouPath.close();
                getResources().getColor(R.color.color_6FC2C7);
                "depth".equals(bean.getActive());
                // Only area ids listed in showAutoAreaIds get a pill. Areas without a tag are
                // skipped before this point.
                if (showAutoAreaIds != null && showAutoAreaIds.contains(canvasID)) {
                    canvas.drawPath(jiantouPath, tagPaint);
                        //绘制底部矩形
                        tagPaint.setColor(getResources().getColor(R.color.white));
                        tagPaint.setStyle(Paint.Style.FILL);
                        // The pill is the text width plus 40, widened by its own height (text
                        // height plus 40) to make room for the round color mark on its left. For
                        // text measuring 60 by 20 the pill is 60 high and 160 wide, and its bottom
                        // edge sits on the tag point.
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
                        // Checkmark points, relative to the pill's top-left with r as half the
                        // pill height: (r/2, r), then (r, 1.5r), then (1.75r - 3, r/2 + 2). With r
                        // = 30 these are (15, 30), (30, 45) and (49.5, 17).
                        jiantouPath.moveTo(rectF.left + outlinR/2, rectF.top+outlinR );
                        jiantouPath.lineTo(rectF.left + outlinR, rectF.top + outlinR/2*3);
                        jiantouPath.lineTo(rectF.left + outlinR+outlinR/4*3-3f, rectF.top -outlinR/2+outlinR+2f);
                        canvas.drawPath(jiantouPath, tagPaint);

                        //绘制文字
                        tagPaint.setColor(getResources().getColor(R.color.black));
                        tagPaint.setStyle(Paint.Style.FILL);
                        Paint.FontMetrics fontMetrics = tagPaint.getFontMetrics();
                        // Baseline that centers the text vertically: (top + bottom - fm.bottom -
                        // fm.top) / 2.
                        float fontTotalHeight = rectF.bottom + rectF.top - fontMetrics.bottom - fontMetrics.top;
                        float fontY = fontTotalHeight / 2;
                        // The text is shifted right by half the mark's width, less 5, so it is
                        // centered in the part of the pill not covered by the mark.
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
                // Unlike the cleaning variant, the arrow is drawn for every tagged area.
                canvas.drawPath(jiantouPath, tagPaint);
                int areaIconId = getResources().getColor(R.color.color_FED110);
                String canvasTag = "1";
                // The corner badge reads "2" for depth areas and "1" for all others.
                if ("depth".equals(bean.getActive())) {//depth 深度校准
                    canvasTag = "2" ;
                }
                // A true entry draws the pill with a checkmark. A false or missing entry draws a
                // plain pill. All three cases draw the numbered corner badge.
                if (autoAreaId != null && autoAreaId.containsKey(canvasID)) {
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
                        // Badge radius is half of (pill height - 20). A 60 high pill gives a
                        // radius of 20, centered 5 px above the top edge and 5 px plus the radius
                        // in from the right, so it overhangs the pill's corner.
                        float outR = (rectF.bottom-rectF.top)-20f;
                        outR = outR/2;
                        canvas.drawCircle(rectF.right - outR-5f, rectF.top-5f, outR, tagPaint);
                        tagPaint.setColor(getResources().getColor(R.color.color_2B2721));
                        Paint.FontMetrics metrics = tagPaint.getFontMetrics();
                        // Puts the badge digit's vertical center on the badge center: cy - (fm.top
                        // + fm.bottom) / 2.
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


}
