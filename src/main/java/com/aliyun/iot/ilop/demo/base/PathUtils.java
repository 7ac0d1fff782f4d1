/*
 * Reassembles a path of points that arrives in chunks with start offsets, and reports where the
 * first missing point lies. setPathData queues each chunk on a single background thread;
 * handlePathTask then, under the object lock, drops chunks for a stale path id, writes the points
 * at their offset, marks those slots in a byte mask and advances mLostIndex over the run of filled
 * slots starting at zero. When a gap lies below the highest written slot, the listener gets the
 * gap's start and a zero-size task is queued so the scan runs again. resetPathId switches to a new
 * path and clears every buffer.
 */
package com.aliyun.iot.ilop.demo.base;

import android.graphics.Point;

import com.aliyun.iot.ilop.demo.util.Logutils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PathUtils {
    private int mPathLen;
    private Point[] mPathPoints;
    /**
     * 1 for each slot that has received a point, 0 otherwise.
     */
    private byte[] mPathMask;
    private PathUtilsLisenter mPathUtilsLisenter;
    private int mMaxPointSize;
    private int mPathId = 0;
    /**
     * Index of the first unfilled slot; every slot below it has been filled.
     */
    private int mLostIndex;
    /**
     * One past the highest slot written so far; the gap scan stops here.
     */
    private int mMaxIndex;
    /**
     * Set while the gap scan runs; a task that finds it set returns the current mLostIndex to its
     * callback instead of scanning.
     */
    private boolean mIsExeCb = false;
    private final ExecutorService mExecutorService;


    public interface PathUtilsLisenter {
        void onGetLostDataCb(int pathId, int startIndex);
    }

    public PathUtils(int maxPointSize) {
        mMaxPointSize = maxPointSize;
        mPathPoints = new Point[maxPointSize];
        mPathMask = new byte[maxPointSize];
        mExecutorService = Executors.newSingleThreadExecutor();
        resetAllData();
    }

    public PathUtilsLisenter getPathUtilsLisenter() {
        return mPathUtilsLisenter;
    }

    public void setPathUtilsLisenter(PathUtilsLisenter pathUtilsLisenter) {
        mPathUtilsLisenter = pathUtilsLisenter;
    }

    /**
     * Receives mLostIndex after a task, -1 when the path id is stale, or -2 when the chunk would
     * reach mMaxPointSize.
     */
    public interface ResultBack {
        void onResult(int nextIndex);
    }

    private Point[] memcopy(Point[] desc, int descExten, Point[] src, int destPos) {
        Point[] tmp = Arrays.copyOf(desc, desc.length + descExten);
        for (int i = 0; i < src.length; i++) {
            tmp[i + destPos] = src[i];
        }
        return tmp;
    }

    private int[] memcopy(int[] desc, int descExten, Point[] src, int destPos) {
        int[] tmp = Arrays.copyOf(desc, desc.length + descExten);
        for (int i = 0; i < src.length; i++) {
            tmp[i + destPos] = 1;
        }
        return tmp;
    }

    private void resetAllData() {
        // Every slot is filled with one shared empty Point instance rather than a separate one per
        // slot.
        Arrays.fill(mPathPoints, new Point());
        Arrays.fill(mPathMask, (byte) 0);
        mPathLen = 0;
        mMaxIndex = 0;
        mLostIndex = 0;
    }

    /**
     * Number of leading filled slots for the current path, or 0 when pathId is not the current id.
     */
    public int getOutLen(long pathId) {
        if (pathId != mPathId) {
            return 0;
        }
        return mLostIndex;
    }

    /**
     * Returns the internal array itself, with unfilled slots holding the shared empty Point.
     */
    public Point[] getAllPath(long pathId) {
        if (pathId != mPathId) {
            return null;
        }
        return mPathPoints;
    }

    /**
     * Buffers are cleared only when the id actually changes, so repeating the current id keeps the
     * data already received.
     */
    public synchronized int resetPathId(int pathId) {
        if (mPathId != pathId) {
            mPathId = pathId;
            resetAllData();
        }
        return mPathId;
    }


    private synchronized void handlePathTask(List<Point> points, int pathId, ResultBack back, int start, int size) {
        Logutils.e("outline====setPathData" + points);
        if (pathId != mPathId) {
            if (back != null) {
                back.onResult(-1);
            }
            return;
        }
        // Example: with mMaxPointSize 100, start 90 and size 10 sums to 100 and is rejected, so a
        // chunk must end before the last slot.
        if (start + size >= mMaxPointSize) {
            if (back != null) {
                back.onResult(-2);
            }
            return;
        }
        // Zero-size tasks, such as the queued re-scan, skip copying, which is why points may be
        // null for them.
        if (size != 0) {
            for (int i = 0; i < points.size(); i++) {
                mPathPoints[i + start] = points.get(i);
            }
            Arrays.fill(mPathMask, start, start + size, (byte) 1);
        }
        if (start + size > mMaxIndex) {
            mMaxIndex = start + size;
        }

        if (mIsExeCb && back != null) {
            back.onResult(mLostIndex);
            return;
        }
        mIsExeCb = true;
        boolean isLost = false;
        //遍历数据
        for (int i = mLostIndex; i < mMaxIndex; i++) {
            if (mPathMask[i] == 0) {
                isLost = true;
                if (mPathUtilsLisenter != null) {
                    mPathUtilsLisenter.onGetLostDataCb(mPathId, mLostIndex);
                }
                break;
            }
            mLostIndex = i + 1;
        }
        mIsExeCb = false;
        if (isLost) {
            // The re-scan goes onto the same single thread, so it runs after chunks already queued
            // and may find the gap closed by then.
            setPathData(mPathId, mLostIndex, null, 0, back);
        }
        if (back != null) {
            back.onResult(mLostIndex);
        }
    }

    public static void runPathTask(PathUtils tmpUtils, List<Point> points, int pathId, ResultBack back, int start, int size){
        tmpUtils.handlePathTask(points, pathId,  back, start, size);
    }
    /**
     * Tasks run one at a time in submission order on the executor created in the constructor.
     */
    public void setPathData(int pathId, int start, List<Point> points, int size, ResultBack back) {
        Executor executorService = mExecutorService;
        if (executorService != null) {
            final PathUtils tmpUtils = this;
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    PathUtils.runPathTask(tmpUtils, points, pathId,  back, start, size);
                }

            });
        }

    }
}
