package com.aliyun.iot.ilop.demo.util;

import android.graphics.Point;

/**
 * Plane geometry and number parsing for the map view.
 */
public class MathUtils {

    /**
     * True when p lies inside or on the circle of radius r around center.
     */
    public static boolean pointInsideCircle(Point p, Point center, int r) {
        long dx = p.x - center.x;
        long dy = p.y - center.y;
        return dx * dx + dy * dy <= (long) r * r;
    }

    /**
     * Distance from (x0, y0) to the straight line through (x1, y1) and (x2, y2). When the two
     * points coincide it is the distance to that point.
     */
    public static double pointToLine(int x1, int y1, int x2, int y2, int x0, int y0) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double len = Math.sqrt(dx * dx + dy * dy);
        if (len == 0) {
            return Math.hypot(x0 - x1, y0 - y1);
        }
        return Math.abs(dy * x0 - dx * y0 + (double) x2 * y1 - (double) y2 * x1) / len;
    }

    /**
     * Integer value of s, or def when s is null or not an integer.
     */
    public static int parseInt(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
