/*
 * Checks how DeviceStatusUtils turns raw property JSON and Base64 path blobs into the map, status
 * and path the page uses. mapOf and pathBlob build inputs in the robot's wire form, so each test
 * can vary a single field: the map's size, the mode codes, or the path's id and steps.
 */
package com.aliyun.iot.ilop.demo.util;

import android.graphics.Point;
import android.util.Base64;

import com.aliyun.iot.ilop.demo.javabean.DataBean;
import com.aliyun.iot.ilop.demo.javabean.PropertiesBean;
import com.aliyun.iot.ilop.demo.javabean.SweepPath;
import com.aliyun.iot.ilop.demo.javabean.SweepStatus;
import com.google.gson.Gson;

import net.jpountz.lz4.LZ4Factory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** How the robot's reported properties, map and path become the page's state. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStatusUtilsTest {

    /**
     * The map arrives as a JSON string inside the DevMapSend value array, so its quotes are
     * escaped twice, once for the Java literal and once for the outer JSON; for 21 by 5 the inner
     * string reads {"infoType":20002,"data":{"mapId":7,"width":21,"height":5}}.
     */
    private static PropertiesBean mapOf(int width, int height) {
        String map = "{\\\"infoType\\\":20002,\\\"data\\\":{\\\"mapId\\\":7,\\\"width\\\":" + width + ",\\\"height\\\":" + height + "}}";
        return new Gson().fromJson("{\"data\":{\"DevMapSend\":{\"value\":[\"" + map + "\"]}}}", PropertiesBean.class);
    }

    @Test
    public void aMapOf20By20OrLessIsNoMap() {
        // Only the size differs between the two cases: 21 by 5 still yields map 7, while 20 by 20
        // yields null.
        assertEquals(7, DeviceStatusUtils.getSweepMap(mapOf(21, 5)).getMapId());
        assertNull(DeviceStatusUtils.getSweepMap(mapOf(20, 20)));
    }

    @Test
    public void anEmptyMapOrPathValueIsNoMapOrPath() {
        // Both values are present but are empty arrays, which is different from a missing key.
        PropertiesBean empty = new Gson().fromJson("{\"data\":{\"DevMapSend\":{\"value\":[]},\"PathSend\":{\"value\":[]}}}", PropertiesBean.class);
        assertNull(DeviceStatusUtils.getSweepMap(empty.getData()));
        assertNull(DeviceStatusUtils.getSweepPath(empty));
    }

    @Test
    public void workModeAndSubModeCodesBecomeModeNames() {
        DataBean data = new Gson().fromJson("{\"WorkMode\":{\"value\":13},\"SubMode\":{\"value\":0},"
                + "\"BatteryState\":{\"value\":42},\"RobotPos\":{\"value\":[5,6,1571]}}", DataBean.class);
        SweepStatus status = DeviceStatusUtils.getSweepStatus(data);
        // SubMode 0 maps to the string "null", not to a Java null.
        assertEquals("backcharge", status.getMode());
        assertEquals("null", status.getSubMode());
        assertEquals(42, status.getElecReal());
        // phi is taken from the third element of RobotPos; delta 0 makes the comparison exact.
        assertEquals(1571, status.getPhi(), 0);
    }

    /** A path blob: the 24-byte little-endian header, then LZ4 of the (dx, dy) shorts. */
    public static String pathBlob(int pathId, short... offsets) {
        // The steps go in as consecutive little-endian shorts, read in pairs as (dx, dy).
        ByteBuffer shorts = ByteBuffer.allocate(offsets.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (short s : offsets) {
            shorts.putShort(s);
        }
        byte[] lz4 = LZ4Factory.safeInstance().fastCompressor().compress(shorts.array());
        // The header fields add up to 2+2+4+4+4+4+4 = 24 bytes, the value of the second field. The
        // length field holds the uncompressed size (offsets.length * 2), and 10 and 20 are the
        // start point the test below relies on.
        ByteBuffer blob = ByteBuffer.allocate(24 + lz4.length).order(ByteOrder.LITTLE_ENDIAN);
        blob.putShort((short) 1).putShort((short) 24).putInt(pathId).putInt(0).putInt(offsets.length * 2)
                .putInt(10).putInt(20).put(lz4);
        return Base64.encodeToString(blob.array(), Base64.NO_WRAP);
    }

    @Test
    public void aPathBlobIsRelativeStepsFromItsStartPoint() {
        // From the start (10, 20), step (3, -1) gives (13, 19), and step (2, 0) then gives (15,
        // 19): each step adds to the previous point, not to the start.
        SweepPath path = DeviceStatusUtils.paserSweepPath(pathBlob(9, (short) 3, (short) -1, (short) 2, (short) 0), 9, false);
        assertEquals(2, path.getPointArrayList().size());
        assertEquals(new Point(13, 19), path.getPointArrayList().get(0));
        assertEquals(new Point(15, 19), path.getPointArrayList().get(1));
        // 4 matches the four offset shorts, not the 8-byte size in the header.
        assertEquals(4, path.getDataLength());
        // When the blob's id (8) differs from the id passed in (9), the blob's own id is kept but
        // no points are decoded.
        SweepPath other = DeviceStatusUtils.paserSweepPath(pathBlob(8, (short) 3, (short) -1), 9, false);
        assertEquals(8, other.getPathId());
        assertTrue(other.getPointArrayList().isEmpty());
    }
}
