package com.aliyun.iot.ilop.demo.base.sweep;

import android.graphics.Bitmap;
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
import com.aliyun.iot.ilop.demo.util.DensityUtil;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.hjq.toast.ToastUtils;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import net.jpountz.lz4.LZ4Factory;
import net.jpountz.lz4.LZ4SafeDecompressor;

public class AutoSweepMapSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

    private ExecutorService mExecutorService;

    private Bitmap mMapBitmap;

    private SweepMap mSweepMap;

    private ArrayList<SweepArea> mSweepAreaArrayList;

    private ArrayList<Point> mSweepPointArrayList = new ArrayList<Point>();

    private PointF mMapOriginPoint;

    private float mMapScale = 1;

    public void setSweepMap(final SweepMap sweepMap, final ArrayList<SweepArea> sweepAreas) {
        // Decoding and colouring run on mExecutorService, which must be non-null here, and
        // draw(null) at the end also runs on that worker thread.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logutils.e("auto======setSweepMap");
                    // A map is dropped if the Base64 text length differs from base64_len, so a
                    // truncated payload never reaches the decoder.
                    if (sweepMap == null ||
                            sweepMap.getMap() == null ||
                            sweepMap.getMap().length() != sweepMap.getBase64_len()) {
                        return;
                    }
                    byte[] b = Base64.decode(sweepMap.getMap(), Base64.DEFAULT);
                    // The decoded byte count must equal lz4_len before decompression is attempted.
                    if (b.length != sweepMap.getLz4_len()) {
                        return;
                    }
                    LZ4SafeDecompressor decompressor = LZ4Factory.fastestInstance().safeDecompressor();
                    // The grid holds one byte per cell, width * height in all.
                    setBytes(AutoSweepMapSurfaceView.this, new byte[sweepMap.getWidth() * sweepMap.getHeight()]);
                    // Decompression must fill the whole grid exactly; a shorter result leaves the
                    // previous bitmap in place.
                    if (decompressor.decompress(b, 0, b.length, getBytes(AutoSweepMapSurfaceView.this), 0)
                            != getBytes(AutoSweepMapSurfaceView.this).length) {
                        return;
                    }
                    // These collections belong to the previous map and are rebuilt from scratch
                    // for every accepted map.
                    getAutoAreaNums(AutoSweepMapSurfaceView.this).clear();
                    setColor(AutoSweepMapSurfaceView.this, new int[getBytes(AutoSweepMapSurfaceView.this).length]);
                    getStatisticBeans(AutoSweepMapSurfaceView.this).clear();
                    getShowAutoAreaIds(AutoSweepMapSurfaceView.this).clear();
                    if (sweepMap.getArea() != null) {
                        for (SweepArea sweepArea : sweepMap.getArea()) {
                            if (sweepArea != null && "autolayer".equals(sweepArea.getMode())) {
                                getShowAutoAreaIds(AutoSweepMapSurfaceView.this).add(sweepArea.getId());
                            }
                        }
                    }
                    for (int y = 0; y < sweepMap.getHeight(); y++) {
                        for (int x = 0; x < sweepMap.getWidth(); x++) {
                            // Rows are read bottom-up, so the bitmap is flipped vertically: with
                            // height 100, bitmap row 0 takes source row 99.
                            int flag = 255 & getBytes(AutoSweepMapSurfaceView.this)[(sweepMap.getHeight() - 1 - y) * sweepMap.getWidth() + x];
                            int index = sweepMap.getWidth() * y + x;
                            if (flag == 0) {//边界
                                getColor(AutoSweepMapSurfaceView.this)[index] = getBoundColorTouch(AutoSweepMapSurfaceView.this);
                            } else if (flag == 127) {//激光点，默认白色
                                // 0xffffff has zero alpha, so these cells are transparent in the
                                // ARGB_8888 bitmap.
                                getColor(AutoSweepMapSurfaceView.this)[index] = 0xffffff;
                            } else if (flag == 255) {//地图内
                                getColor(AutoSweepMapSurfaceView.this)[index] = getInMapColorTouch(AutoSweepMapSurfaceView.this);
                            } else {//地图内自动分区
                                if (!getAutoAreaNums(AutoSweepMapSurfaceView.this).contains(flag)) {
                                    getAutoAreaNums(AutoSweepMapSurfaceView.this).add(flag);
                                }
                                // Flags that differ by a multiple of the palette length share a
                                // colour and a statistics entry; with 8 colours, flags 3 and 11
                                // both use position 3.
                                int position = Math.abs(flag) % getMapColors(AutoSweepMapSurfaceView.this).length;
                                getColor(AutoSweepMapSurfaceView.this)[index] = getMapColors(AutoSweepMapSurfaceView.this)[position];
                                // Each entry keeps a cell count and coordinate sums, so the mean
                                // position is sumX / num and sumY / num.
                                StatisticBean statisticBean = (StatisticBean) getStatisticBeans(AutoSweepMapSurfaceView.this).get(position);
                                if (statisticBean == null) {
                                    statisticBean = new StatisticBean();
                                    statisticBean.setNum(1);
                                    statisticBean.setSumX(x);
                                    statisticBean.setSumY(y);
                                    getStatisticBeans(AutoSweepMapSurfaceView.this).put(position, statisticBean);
                                } else {
                                    statisticBean.setNum(statisticBean.getNum() + 1);
                                    statisticBean.setSumX(statisticBean.getSumX() + x);
                                    statisticBean.setSumY(statisticBean.getSumY() + y);
                                }
                            }
                        }
                    }
                    setMapBitmap(AutoSweepMapSurfaceView.this, Bitmap.createBitmap(getColor(AutoSweepMapSurfaceView.this),
                            sweepMap.getWidth(), sweepMap.getHeight(), Bitmap.Config.ARGB_8888));
                    // Origin and scale are recomputed only for the first map, when they are unset,
                    // or when the map size changes, so pan and zoom survive updates of a same-size
                    // map.
                    if (getSweepMap(AutoSweepMapSurfaceView.this) != null) {
                        if (getMapOriginPoint(AutoSweepMapSurfaceView.this) == null || getMapScale(AutoSweepMapSurfaceView.this) == 0
                                || getSweepMap(AutoSweepMapSurfaceView.this).getWidth() != sweepMap.getWidth()
                                || getSweepMap(AutoSweepMapSurfaceView.this).getHeight() != sweepMap.getHeight()) {
                            calcParams(AutoSweepMapSurfaceView.this, sweepMap);
                        }
                    } else {
                        calcParams(AutoSweepMapSurfaceView.this, sweepMap);
                    }
                    if (sweepMap.getArea() != null) {
                        for (SweepArea sweepArea : sweepMap.getArea()) {
                            // Area vertices are converted to screen points only after origin and
                            // scale are final.
                            sweepArea.vertexsToPointArrayList(sweepMap, getMapScale(AutoSweepMapSurfaceView.this),
                                    getMapOriginPoint(AutoSweepMapSurfaceView.this));
                        }
                    }
                    if (getSweepMap(AutoSweepMapSurfaceView.this) == null) {
                        if (listener != null) {
                            listener.sweepMapCreated();
                        }
                    }
                    sweepMap.setChargeHandlePoint();
                    setSweepMap(AutoSweepMapSurfaceView.this, sweepMap);
                    if (sweepAreas != null) {
                        setSweepArrayList(sweepAreas, false);
                    }
                    if (sweepMap.getArea() != null) {
                        for (SweepArea sweepArea : sweepMap.getArea()) {
                            if (sweepArea != null && "autolayer".equals(sweepArea.getMode())) {
                                StatisticBean statisticBean = (StatisticBean) getStatisticBeans(AutoSweepMapSurfaceView.this).get(sweepArea.getId());
                                if (statisticBean != null) {
                                    // While isChangePause holds, auto areas keep their selection
                                    // and sort order and only their tag, active state and name are
                                    // refreshed.
                                    if(!isChangePause(AutoSweepMapSurfaceView.this)){
                                        getAutoAreaId(AutoSweepMapSurfaceView.this).put(sweepArea.getId(), true);
                                        getSortAutoIds(AutoSweepMapSurfaceView.this).add(sweepArea.getId());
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
                    // The cleaning path is kept across map updates and cleared only when the path
                    // id changes.
                    if(sweepMap.getPathId()!= getPathId(AutoSweepMapSurfaceView.this)){
                        Logutils.e("draw path =====  mSweepPointArrayList.clear();");
                        getSweepPointArrayList(AutoSweepMapSurfaceView.this).clear();
                    }
                    draw(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private int myTag;

    private boolean mClickArea = false;

    private int mType = 0;

    private int MARGIN_RIGHT = 0;

    private SweepArea mTouchSweepArea;

    private int mWidth, mHeight;

    private ArrayList<Integer> sortAutoIds;

    public OnSweepMapSurfaceViewListener listener;
    public OnForbidAreaWithinOneMeterListener forbidAreaWithinOneMeterListener;

    private boolean editForbidArea;

    /**
     * Switches the edit mode of the map and optionally redraws it.
     */
    public void setType(int mType, boolean redraw) {
        // Case 1 needs a loaded map, and case 2 needs sortAutoIds to be non-null.
        this.mType = mType;
        switch (mType) {
            case 1:
                if(mSweepMap != null){
                    initFlagArea();
                }
                break;
            case 2:
                sortAutoIds.clear();
                break;
            case 3:
                MARGIN_RIGHT = 0;
                break;
        }
        if(redraw){
            draw(null);
        }
    }

    public void setSweepPath(ArrayList<Point> sweepPointArrayList) {
        // A null or empty list is ignored and the current path stays; otherwise the path is
        // replaced.
        if (sweepPointArrayList != null && sweepPointArrayList.size() > 0) {
            mSweepPointArrayList.clear();
            mSweepPointArrayList.addAll(sweepPointArrayList);
            Logutils.e("draw path =====" + mSweepPointArrayList.size());
            draw(null);
        }
    }

    /**
     * Unlike the list overload, this one appends to the current path, and each row must hold at
     * least two values, x then y.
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
        if (mSweepAreaArrayList == null) {
            mSweepAreaArrayList = new ArrayList<>();
        }
        // Areas are capped at 30.
        if (mSweepAreaArrayList.size() == 30) {//区域最多添加30个
            ToastUtils.show(R.string.area_num_max);
            return;
        }
        // The outline is a 100 dp square centred on the view; non-room areas add p3, 30 dp right
        // of the right edge, giving a five-point shape.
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
        // Any value other than 1 gives a normal area.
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
        // New ids continue from the last area's id, starting at 100 for an empty list.
        if (mSweepAreaArrayList.size() > 0) {
            newArea.setId(mSweepAreaArrayList.get(mSweepAreaArrayList.size() - 1).getId() + 1);
        } else {
            newArea.setId(100);
        }
        newArea.setName(areaName);
        newArea.setTag(getStringTag(areaName));
        // Screen points are mapped back to map vertices, so mSweepMap, mMapScale and
        // mMapOriginPoint must already be set.
        newArea.pointArrayListToVertexs(mSweepMap, mMapScale, mMapOriginPoint);
        mSweepAreaArrayList.add(newArea);
        mTouchSweepArea = newArea;
        mClickArea = true;
        if (listener != null) {
            listener.clickSweepArea(newArea, true);
        }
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
        // Only the bitmap is dropped; mSweepMap stays, so the next setSweepMap keeps the current
        // origin and scale.
        mMapBitmap = null;
        myTag = intTag;
        draw(null);
    }

}
