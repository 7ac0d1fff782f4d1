package com.aliyun.iot.ilop.demo.base.sweep;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.javabean.SweepMap;
import com.aliyun.iot.ilop.demo.util.DensityUtil;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.hjq.toast.ToastUtils;
import java.util.ArrayList;

public class AutoSweepMapSurfaceView extends SurfaceView implements SurfaceHolder.Callback , View.OnTouchListener {

    /**
     * 地图的缩放比例
     */
    private float mMapScale = 1;


    private Path mSweepPath;


    private Bitmap mMapBitmap;
    /**
     * 原点位置
     */
    private PointF mMapOriginPoint;
    /**
     * 采点的时候存储
     */

    private ArrayList<PointF> mPointList = new ArrayList<>();
    /**
     * Cleared together with mPointList whenever tempPiexl is 0.
     */
    private ArrayList<PointF> mOrignalPList = new ArrayList<>();

    private Path mSweepPath1;
    private Path mSweepPath2;
    private Path mSweepPath3;
    private Path mSweepPath4;
    private Path mSweepPath5;
    private Path mSweepPath6;

    private Paint mPaintPath;
    private boolean[] mPathCanver;
    private boolean[] mBooleans;

    public static float getMapScale2(AutoSweepMapSurfaceView view) {
        return view.mMapScale;
    }
    public static void calcParamsFor(AutoSweepMapSurfaceView view, SweepMap sweepMap) {
        view.calcParams(sweepMap);
    }

    /**
     * Extends the line through pf both ways until the colour stops matching tempPiexl, stepping
     * 0.3 screen units. The forward walk always adds element 0 and the backward walk adds element
     * 1, so mPointList must be empty on entry. Both callers clear it first.
     */
    private void findPoint(PointF pf, float k, float b, float c){
        int pix1 = 255;
        float secdx = 0.3f;
        float i = 0;
        i =  pf.x;
        if (b == 0){
            i =  pf.y;
            for (;  i <= DensityUtil.getScreenHeight()  && i >= 0 ; ) {
                i = i + secdx;
                try {
                     // Screen to bitmap mapping used by every lookup here: (screen - origin) /
                     // mMapScale. With origin x 100 and scale 2, screen x 160 reads bitmap column
                     // 30.
                     pix1 = mMapBitmap.getPixel((int) ((pf.x -mMapOriginPoint .x)/mMapScale), (int) ((i -mMapOriginPoint.y)/mMapScale));
                     if (pix1 == -7170918 ){
                         pix1 = tempPiexl;
                     }
                }catch (Exception e){
                    pix1 = tempPiexl;
                }
                if (tempPiexl != pix1){
                    if (mPointList.size() == 0){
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
                // Points lie on the line k*x + b*y + c = 0, so y = -(k*x + c) / b. This branch
                // runs only when b is not 0.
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
     * Walks one way from pf (forward if b1) and clears mPointList first, so each fallback call
     * starts fresh. The first pixel equal to tempPiexl opens the segment. The next pixel that
     * differs and is not -10855830 closes it. After the segment opens, -7170918 also counts as a
     * match.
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
                if (mPointList.size() == 2){
                    break;
                }
            }

        } else {
            // This walk has no break. The list stays at two points, but the loop goes on to the
            // screen edge.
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
     * Adds half the text bounds height to the baseline so the text sits roughly centred on textY.
     * A height of 20 puts the baseline at textY + 10. Null text draws nothing.
     */
    private void drawText(Canvas canvas, String text, float textX, float textY, Paint paint){
        if (text != null){
            Rect targetRect = new Rect();
            paint.getTextBounds(text, 0 ,text.length(), targetRect);
            canvas.drawText(text, textX, textY +  (targetRect.height()/2), paint);
        }
    }

    /**
     * Uses slope and intercept, y = k*x + b. If both ends share x, k stays 0 and the line is taken
     * as horizontal through firstP.y. For first (10,20) and end (30,60): k = 2, b = 0.
     */
    private void findSplitLinePoint(){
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
            // Only the upper bounds are checked. A negative index throws and is caught below.
            if (firstP.x  < mMapBitmap.getWidth() * mMapScale + mMapOriginPoint.x    && firstP.y  < mMapBitmap.getHeight() * mMapScale + mMapOriginPoint.y
                    && endP.x  < mMapBitmap.getWidth() * mMapScale + mMapOriginPoint.x && endP.y  < mMapBitmap.getHeight() * mMapScale + mMapOriginPoint.y){
                try {
                    // mColor is read row-major with mMapBitmap's width, index = width*row + col,
                    // so it must be laid out at that width.
                    pixFirstP = mColor[mMapBitmap.getWidth() *(int)((firstP.y - mMapOriginPoint.y)/mMapScale) +(int) (((firstP.x - (mMapOriginPoint.x ))/mMapScale))];
                    pixEndP = mColor[mMapBitmap.getWidth() *(int)((endP.y - mMapOriginPoint.y)/mMapScale) +(int) (((endP.x - (mMapOriginPoint.x ))/mMapScale))];
                }catch (Exception e){
                    pixFirstP = 0;
                }

            } else {
                pixFirstP = 0;
            }

            if ( pixFirstP ==  tempPiexl){
                mPointList.clear();
                // One try covers both calls, so an exception in the forward search skips the
                // backward one.
                try {
                    findAPoint(k, b, firstP.x, true);
                    findAPoint(k, b, firstP.x,false );
                }catch (Exception e){

                }

            } else {
                mPointList.clear();
                try {
                    // Search toward endP first. Search the other way only if nothing was found.
                    if (endP.x >= firstP.x){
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
     * does not match. There is no bounds check: leaving mColor throws, which ends the search.
     */
    private void findAPoint(float k, float b, float firstX , boolean isTmp) {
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
             int  pix1 = mColor[mMapBitmap.getWidth() *(int)((y- mMapOriginPoint.y)/mMapScale) +(int) (((x- (mMapOriginPoint.x ))/mMapScale))];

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
     * Steps one screen unit at a time. The first point on tempPiexl opens the segment, and the
     * next point off it closes it. The loop stops past the screen edge on the side being walked.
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
            // Indices out of range are skipped, not thrown, so the walk keeps going until x leaves
            // the screen.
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
    private int[] mColor;

    /**
     * The colour every search compares against. 0 means none is set.
     */
    private int tempPiexl ;
    private void findCutLinePoint(){
        if (mPointList != null){
            // tempPiexl of 0 means no colour is set. The pending points are dropped and the view
            // redrawn.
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
            // Two-point line coefficients: k = y2 - y1, b = x1 - x2, c = x2*y1 - x1*y2. For first
            // (0,0) and end (10,5): k = 5, b = -10, c = 0, which gives y = x / 2.
            float k = (endP.y - firstP.y);
            float x = firstP.x - endP.x ;
            float c = endP.x *firstP.y - firstP.x * endP.y;
            int pixFirstP = 0;
            int pixEndP = 0;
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
                    // Both ends on the colour: grow the line both ways. One end on it:
                    // drawCrossLine starts from that end. Neither: search along the line for a
                    // segment of that colour.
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
                    // Start and direction combinations are tried in order, and the first one that
                    // finds a point wins.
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
                // When the ends fall outside the bitmap bounds, the order is first forward, end
                // forward, first backward, end backward.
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
     * Index 0 of mBooleans and mPathCanver is never read. Slots 1 to 6 map to mSweepPath1 to
     * mSweepPath6, so both arrays need at least 7 entries.
     */
    private void drawSubRouteByOrder(Canvas canvas2) {
        mPaintPath.setColor(getResources().getColor(R.color.color_path_ff616172));
        for (int i = 1; i < mBooleans.length; i++) {
            if (mBooleans[1]){
                // The mark is never cleared here. A path drawn in the resource colour stays left
                // out of the pathColor pass on later calls too.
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
        // pathColor must hold a string that Color.parseColor accepts, or this throws.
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

        // The main sweep path is always drawn last, in pathColor, on top of the sub routes.
        canvas2.drawPath(mSweepPath, mPaintPath);
    }
    private String pathColor;
}
