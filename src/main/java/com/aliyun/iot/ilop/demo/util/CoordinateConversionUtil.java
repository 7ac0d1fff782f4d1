package com.aliyun.iot.ilop.demo.util;

import android.graphics.Point;
import android.graphics.PointF;

import com.aliyun.iot.ilop.demo.javabean.SweepMap;

import java.util.ArrayList;

/**
 * Converts between map points (map units, y up) and view pixels (y down). The map grid is drawn
 * with cell (0, 0) at the bottom left: a cell is map.getResolution() map units wide, cell (0, 0)
 * starts at map point (x_min, y_min), and one cell is mapScale pixels on screen, the grid's top
 * left corner being at mapOriginPoint.
 */
public class CoordinateConversionUtil {
    /**
     * Map units per cell used while no map (or a map without a resolution) is known.
     */
    public static final int DEFAULT_RESOLUTION = 50;

    private static int resolution(SweepMap map) {
        return map != null && map.getResolution() > 0 ? map.getResolution() : DEFAULT_RESOLUTION;
    }

    /**
     * View pixel of a map point. A null point or origin gives a copy of the point (nothing to
     * convert with).
     */
    public static Point pointToPixel(Point mapPoint, SweepMap map, float mapScale, PointF mapOriginPoint) {
        if (mapPoint == null || mapOriginPoint == null) {
            return mapPoint == null ? null : new Point(mapPoint);
        }
        int res = resolution(map);
        int xMin = map != null ? map.getX_min() : 0;
        int yMin = map != null ? map.getY_min() : 0;
        int height = map != null ? map.getHeight() : 0;
        float cellX = (mapPoint.x - xMin) / (float) res;
        float cellY = (mapPoint.y - yMin) / (float) res;
        int px = Math.round(mapOriginPoint.x + cellX * mapScale);
        int py = Math.round(mapOriginPoint.y + (height - cellY) * mapScale);
        return new Point(px, py);
    }

    /**
     * Map point of a view pixel (the inverse of pointToPixel). A zero scale or null origin gives a
     * copy of the pixel.
     */
    public static Point pixelToPoint(Point pixel, SweepMap map, float mapScale, PointF mapOriginPoint) {
        if (pixel == null || mapOriginPoint == null || mapScale == 0) {
            return pixel == null ? null : new Point(pixel);
        }
        int res = resolution(map);
        int xMin = map != null ? map.getX_min() : 0;
        int yMin = map != null ? map.getY_min() : 0;
        int height = map != null ? map.getHeight() : 0;
        float cellX = (pixel.x - mapOriginPoint.x) / mapScale;
        float cellY = height - (pixel.y - mapOriginPoint.y) / mapScale;
        return new Point(Math.round(xMin + cellX * res), Math.round(yMin + cellY * res));
    }

    /**
     * Mean of the points (the centre of an area's corners); (0, 0) for a null or empty list.
     */
    public static Point getCenterPoint(ArrayList<Point> points) {
        if (points == null || points.isEmpty()) {
            return new Point(0, 0);
        }
        long sumX = 0;
        long sumY = 0;
        for (Point p : points) {
            sumX += p.x;
            sumY += p.y;
        }
        return new Point(Math.round(sumX / (float) points.size()), Math.round(sumY / (float) points.size()));
    }
}
