// Stand-in for the IoT SDK (not served on Maven Central): the robot's own map work behind the cloud state.
package com.aliyun.iot.aep.sdk.apiclient;

import com.google.gson.JsonObject;

import net.jpountz.lz4.LZ4Factory;

import java.util.ArrayDeque;
import java.util.Base64;
import java.util.Deque;
import java.util.TreeSet;

/**
 * A robot map grid (the "data" of DevMapSend): width x height cells of resolution map units, one
 * byte a cell, row 0 at the bottom, stored as Base64 text of the LZ4-compressed bytes. Cells: 0 wall,
 * 127 not seen, 255 floor in no room, 1..15 the number of a room. Edits the rooms as the robot does
 * for AutoPartition; each edit returns 0 or the robot's error code (-1 wrong rooms chosen, -2 rooms
 * not next to each other, -3 the line does not cross the room, -4 a room would be too small, -6 no
 * room left to make).
 */
final class RobotMap {
    static final int MAX_ROOMS = 15;
    /** Doorways up to this wide (map units, mm) part rooms when the robot partitions the map again. */
    static final int DOOR_WIDTH = 1000;
    /** A room needs at least this floor area (square map units: 1 m²). */
    static final int MIN_ROOM_AREA = 1000 * 1000;

    private final JsonObject data;
    private final int width;
    private final int height;
    private final int res;
    final byte[] cells;

    RobotMap(JsonObject data) {
        this.data = data.deepCopy();
        width = data.get("width").getAsInt();
        height = data.get("height").getAsInt();
        res = Math.max(1, data.get("resolution").getAsInt());
        byte[] packed = Base64.getDecoder().decode(data.get("map").getAsString());
        cells = new byte[width * height];
        LZ4Factory.fastestInstance().safeDecompressor().decompress(packed, 0, packed.length, cells, 0);
    }

    /** The map data with the grid as it is now. */
    JsonObject toData() {
        byte[] packed = LZ4Factory.fastestInstance().fastCompressor().compress(cells);
        String text = Base64.getEncoder().encodeToString(packed);
        JsonObject out = data.deepCopy();
        out.addProperty("map", text);
        out.addProperty("base64_len", text.length());
        out.addProperty("lz4_len", packed.length);
        return out;
    }

    TreeSet<Integer> rooms() {
        TreeSet<Integer> rooms = new TreeSet<>();
        for (byte c : cells) {
            if (isRoom(c & 255)) {
                rooms.add(c & 255);
            }
        }
        return rooms;
    }

    private static boolean isRoom(int v) {
        return v > 0 && v <= MAX_ROOMS;
    }

    private boolean free(int i) {
        int v = cells[i] & 255;
        return v == 255 || isRoom(v);
    }

    private int minCells() {
        return Math.max(1, MIN_ROOM_AREA / (res * res));
    }

    private int newRoom() {
        TreeSet<Integer> used = rooms();
        for (int id = 1; id <= MAX_ROOMS; id++) {
            if (!used.contains(id)) {
                return id;
            }
        }
        return -1;
    }

    /** Splits the room along the line through p1 and p2 (map points); the smaller part becomes a new room. */
    int split(int room, int[] p1, int[] p2) {
        if (!rooms().contains(room) || p1 == null || p2 == null) {
            return -1;
        }
        double x1 = (p1[0] - data.get("x_min").getAsInt()) / (double) res;
        double y1 = (p1[1] - data.get("y_min").getAsInt()) / (double) res;
        double dx = (p2[0] - p1[0]) / (double) res;
        double dy = (p2[1] - p1[1]) / (double) res;
        if (dx == 0 && dy == 0) {
            return -3;
        }
        int left = 0;
        int right = 0;
        boolean[] onLeft = new boolean[cells.length];
        for (int i = 0; i < cells.length; i++) {
            if ((cells[i] & 255) == room) {
                double cx = i % width + 0.5 - x1;
                double cy = i / width + 0.5 - y1;
                onLeft[i] = dx * cy - dy * cx > 0;
                if (onLeft[i]) {
                    left++;
                } else {
                    right++;
                }
            }
        }
        if (left == 0 || right == 0) {
            return -3;
        }
        if (Math.min(left, right) < minCells()) {
            return -4;
        }
        int id = newRoom();
        if (id < 0) {
            return -6;
        }
        boolean moveLeft = left <= right;
        for (int i = 0; i < cells.length; i++) {
            if ((cells[i] & 255) == room && onLeft[i] == moveLeft) {
                cells[i] = (byte) id;
            }
        }
        return 0;
    }

    /** Joins two rooms that are at most a wall apart into the lower-numbered one. */
    int merge(int a, int b) {
        TreeSet<Integer> rooms = rooms();
        if (a == b || !rooms.contains(a) || !rooms.contains(b)) {
            return -1;
        }
        boolean near = false;
        for (int i = 0; i < cells.length && !near; i++) {
            if ((cells[i] & 255) == a) {
                int x = i % width;
                int y = i / width;
                for (int ny = Math.max(0, y - 2); ny <= Math.min(height - 1, y + 2) && !near; ny++) {
                    for (int nx = Math.max(0, x - 2); nx <= Math.min(width - 1, x + 2) && !near; nx++) {
                        near = (cells[ny * width + nx] & 255) == b;
                    }
                }
            }
        }
        if (!near) {
            return -2;
        }
        int keep = Math.min(a, b);
        int gone = Math.max(a, b);
        for (int i = 0; i < cells.length; i++) {
            if ((cells[i] & 255) == gone) {
                cells[i] = (byte) keep;
            }
        }
        return 0;
    }

    /** All floor leaves its room. */
    void clear() {
        for (int i = 0; i < cells.length; i++) {
            if (isRoom(cells[i] & 255)) {
                cells[i] = (byte) 255;
            }
        }
    }

    /**
     * Partitions the floor again from the walls: the floor is shrunk until doorways close, each
     * part left is a room, and the rooms then grow back over the whole floor they reach.
     */
    void reset() {
        clear();
        int r = Math.max(1, (DOOR_WIDTH / 2 + res - 1) / res);
        boolean[] core = new boolean[cells.length];
        for (int i = 0; i < cells.length; i++) {
            int x = i % width;
            int y = i / width;
            boolean all = x >= r && y >= r && x < width - r && y < height - r;
            for (int ny = y - r; ny <= y + r && all; ny++) {
                for (int nx = x - r; nx <= x + r && all; nx++) {
                    all = free(ny * width + nx);
                }
            }
            core[i] = all;
        }
        Deque<Integer> grow = new ArrayDeque<>();
        int next = 1;
        for (int i = 0; i < cells.length && next <= MAX_ROOMS; i++) {
            if (core[i] && (cells[i] & 255) == 255) {
                Deque<Integer> part = new ArrayDeque<>();
                part.add(i);
                cells[i] = (byte) next;
                while (!part.isEmpty()) {
                    int c = part.poll();
                    grow.add(c);
                    for (int n : neighbours(c)) {
                        if (n >= 0 && core[n] && (cells[n] & 255) == 255) {
                            cells[n] = (byte) next;
                            part.add(n);
                        }
                    }
                }
                next++;
            }
        }
        while (!grow.isEmpty()) {
            int c = grow.poll();
            for (int n : neighbours(c)) {
                if (n >= 0 && (cells[n] & 255) == 255) {
                    cells[n] = cells[c];
                    grow.add(n);
                }
            }
        }
    }

    private int[] neighbours(int i) {
        int x = i % width;
        int y = i / width;
        return new int[]{x > 0 ? i - 1 : -1, x < width - 1 ? i + 1 : -1, y > 0 ? i - width : -1,
                y < height - 1 ? i + width : -1};
    }
}
