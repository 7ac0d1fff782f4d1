package com.aliyun.iot.ilop.demo.device;

/**
 * Header of the robot's path blob (the base64-decoded CurPath / HisPath value). The robot writes
 * it as a packed little-endian C struct, followed by the LZ4-compressed point offsets:
 * <pre>
 * offset size field
 *  0     2    version     (1 is the supported format)
 *  2     2    headerLen   (bytes before the LZ4 data)
 *  4     4    pathId
 *  8     4    startPos    (index of the first point of this chunk in the whole path)
 * 12     4    dataLen     (length in bytes of the decompressed offsets)
 * 16     4    startX      (base point the first offset is added to)
 * 20     4    startY
 * </pre>
 * A blob shorter than the header reads as version 0, which the parser treats as unsupported.
 */
public class CurPathHeaderBean {
    private static final int HEADER_SIZE = 24;

    private int version;
    private int headerLen;
    private int pathId;
    private int startPos;
    private int dataLen;
    private int startX;
    private int startY;

    public CurPathHeaderBean(byte[] data, int offset) {
        if (data == null || offset < 0 || data.length - offset < HEADER_SIZE) {
            return;
        }
        version = readShort(data, offset);
        headerLen = readShort(data, offset + 2);
        pathId = readInt(data, offset + 4);
        startPos = readInt(data, offset + 8);
        dataLen = readInt(data, offset + 12);
        startX = readInt(data, offset + 16);
        startY = readInt(data, offset + 20);
    }

    private static int readShort(byte[] b, int i) {
        return (b[i] & 0xff) | ((b[i + 1] & 0xff) << 8);
    }

    private static int readInt(byte[] b, int i) {
        return (b[i] & 0xff) | ((b[i + 1] & 0xff) << 8) | ((b[i + 2] & 0xff) << 16) | ((b[i + 3] & 0xff) << 24);
    }

    public int getVersion() {
        return version;
    }

    public int getHeaderLen() {
        return headerLen;
    }

    public int getPathId() {
        return pathId;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getDataLen() {
        return dataLen;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    @Override
    public String toString() {
        return "CurPathHeaderBean{" +
                "version=" + version +
                ", headerLen=" + headerLen +
                ", pathId=" + pathId +
                ", startPos=" + startPos +
                ", dataLen=" + dataLen +
                ", startX=" + startX +
                ", startY=" + startY +
                '}';
    }
}
