package com.aliyun.iot.ilop.demo.util;

/**
 * Converts data written by the robot's C code (little-endian) into Java types.
 */
public class C2JavaTypeSwitch {

    /**
     * Reads len bytes from src starting at offset as len / 2 little-endian int16 values. Returns
     * null when src is null or holds fewer than offset + len bytes; an odd last byte is ignored.
     */
    public static short[] getShortsFromArray(byte[] src, int offset, int len) {
        if (src == null || offset < 0 || len < 0 || src.length < offset + len) {
            return null;
        }
        short[] result = new short[len / 2];
        for (int i = 0; i < result.length; i++) {
            int p = offset + i * 2;
            result[i] = (short) ((src[p] & 0xff) | ((src[p + 1] & 0xff) << 8));
        }
        return result;
    }
}
