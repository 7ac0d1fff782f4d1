package com.aliyun.alink.business.devicecenter;

import com.alibaba.ailabs.tg.storage.VASPHelper;
import com.alibaba.ailabs.tg.utils.LogUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

public class SmartConfigProvisioner {

    // single instance
    private volatile static SmartConfigProvisioner instance;

    private final String logTag = "AINetSmartConfig";
    private static String broadcastAddress;
    private static int port;

    /**
     * Pause between datagrams in milliseconds; it also sets the run period and the lead-in count,
     * and is replaced from VASPHelper on each start.
     */
    private static int sendDelay; // ms

    /**
     * Set by startProvision and cleared by stopProvision2; SendTask checks it between sleeps so a
     * stop ends the current run early, and startProvision returns while it is set.
     */
    private volatile boolean running;
    private Timer provisionTimer;

    /**
     * Each Timer run sends one full pass of packetData; being an inner class, it reads and writes
     * the provisioner's fields directly.
     */
    public class SendTask extends TimerTask {
        private SendTask() {
        }

        @Override
        public void run() {
            // sendCount cycles from 1 to 15: runs 1 to 9 send, runs 10 to 15 return at once, and
            // run 15 resets the count to 0, so nine sending runs alternate with six quiet ones.
            sendCount++;
            if (sendCount >= 10) {
                if (sendCount >= 10 + 5) {
                    sendCount = 0;
                }
                return;
            }

            // packetData is rebuilt on each run from the stored inputs.
            buildPacket(wifiSsid, wifiPassword, bindKey, bindToken);

            InetAddress inetAddress = null;
            try {
                inetAddress = InetAddress.getByName(broadcastAddress);
            } catch (UnknownHostException e) {
                logError(" InetAddress.getByName() Exception.");
                e.printStackTrace();
            }
            if (inetAddress != null) {
                logInfo(" Host: " + inetAddress.getHostAddress() + ", InetAddress " + inetAddress.toString());
            }

            try {
                // The socket is created lazily and recreated after stopProvision2 has closed it.
                if (socket == null || socket.isClosed()) {
                    socket = new DatagramSocket();
                }

                socket.setBroadcast(true);
                socket.setReuseAddress(true);
            } catch (SocketException e) {
                logError(" new DatagramSocket() Exception.");
                e.printStackTrace();
            }

            if (firstBurst) {
                firstBurst = false;

                // With the default delay of 15 ms, 1000 / 15 = 66 lead-in datagrams go out over
                // about a second, and only on the first run after a start.
                int repeat = 1000 / sendDelay;
                for (int i = 0; i < repeat; i++) {
                    sendPacket(broadcastPacketLength, inetAddress);
                    try {
                        Thread.sleep(sendDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!running) {
                        break;
                    }
                }
            } else {
                sendPacket(broadcastPacketLength, inetAddress);
                sendPacket(broadcastPacketLength, inetAddress);
                sendPacket(broadcastPacketLength, inetAddress);
            }

            // dataIndex runs from 2 to 9 and wraps, so consecutive data datagrams fall into
            // different 128-wide length bands.
            int dataIndex = 2;

            int cnt = 0;
            // Only the first packetData[0] bytes are sent, that being the total length written by
            // buildPacket.
            for (int i = 0; i < packetData.length && i < (packetData[0] & 0xff); i++) {
                try {
                    Thread.sleep(sendDelay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (!running) {
                    break;
                }

                // Example: a first byte of 40 with dataIndex 2 gives a datagram of 128 * 2 + 40 =
                // 296 bytes; the largest possible, 128 * 9 + 255 = 1407, still fits the 1500-byte
                // sendBuffer.
                int n = 128 * dataIndex + ((int) packetData[i] & 0xff);
                sendPacket(n, inetAddress);

                // after every 8 data bytes send a marker packet twice
                if (i % 8 == 7) {
                    cnt++;
                    // With extraPacketOffset 0x3e0 (992), the marker after the eighth byte is 993
                    // bytes long, after the sixteenth 994, and so on.
                    sendPacket(extraPacketOffset + cnt, inetAddress);
                    sendPacket(extraPacketOffset + cnt, inetAddress);
                }
                if (++dataIndex == 10) {
                    dataIndex = 2;
                }
            }
        }
    }


    private Timer timer;
    private DatagramSocket socket;
    private String wifiSsid;
    private String wifiPassword;
    private String bindKey;
    private String bindToken;

    /**
     * Run counter for the send and quiet cycle in SendTask; startProvision resets it.
     */
    private int sendCount;

    /**
     * Set by encodeBytes when the SSID had to be bit-packed and read by buildFlagByte, so the
     * encoding must run before the flag byte is built.
     */
    private boolean encoded;
    /**
     * True only for the first SendTask run after startProvision, which sends the long lead-in.
     */
    private boolean firstBurst;
    /**
     * Length of the lead-in datagrams, sent before the data on every run.
     */
    private final int broadcastPacketLength = 1248;
    private final int extraPacketOffset = 0x3e0;
    /**
     * Message of length byte, flags and field lengths, then the fields, then two checksum bytes;
     * fixed at 200 bytes.
     */
    private byte[] packetData;

    /**
     * Never written in this class, so every datagram carries zeros and differs only in the length
     * taken from it.
     */
    private byte[] sendBuffer;

    static {
        broadcastAddress = "255.255.255.255";
        port = 50000;
        sendDelay = 15;
    }

    private SmartConfigProvisioner() {
        running = false;
        provisionTimer = null;
        timer = null;
        packetData = new byte[200];
        sendBuffer = new byte[1500];
        encoded = false;
        firstBurst = false;
        sendCount = 0;
    }

    public static SmartConfigProvisioner getInstance() {

        // Double-checked locking; the volatile field makes the instance built inside the lock
        // visible to threads that skip it.
        if (instance == null) {
            synchronized (SmartConfigProvisioner.class) {
                if (instance == null) {
                    instance = new SmartConfigProvisioner();
                }
            }
        }

        return instance;
    }

    private void sendPacket(int dataLength, InetAddress addr) {

        // Only the first dataLength bytes of sendBuffer are sent; the caller picks the length to
        // carry the value.
        DatagramPacket pkg = new DatagramPacket(sendBuffer, dataLength, addr, port);
        try {
            socket.send(pkg);
        } catch (IOException e) {
            logError(" Socket.send() Exception.");
            e.printStackTrace();
        }
        String msg = "send->" + dataLength;
        LogUtils.v(logTag, msg);
    }

    private void buildPacket(String ssid, String password, String bindKey, String bindToken) {
        try {
            int index;
            int headerLength;
            int finalDataLength;
            byte[] byteRawPassword;
            byte[] byteRawSSID;
            byte[] byteRawBindKey;
            byte[] byteRawBindToken;
            byte[] byteRawData;

            byteRawPassword = password.getBytes("UTF-8");
            byteRawBindKey = bindKey.getBytes("UTF-8");
            byteRawBindToken = bindToken.getBytes("UTF-8");

            byte[] byteEncodedSSID;

            index = 0;
            // With an SSID the header is 6 bytes (length, flags, four field lengths); without one
            // it is 5 and the SSID length slot is left out.
            if (ssid != null && ssid.length() > 0) {
                headerLength = 6;
                byteRawSSID = ssid.getBytes("UTF-8");
                byteEncodedSSID = encodeBytes(byteRawSSID);

                // Total length counts header, fields and the two checksum bytes. Example: a
                // 4-character printable SSID, password 8, key 11 and token 6 give 8 + 4 + 8 + 11 +
                // 6 = 37. The cast keeps only the low 8 bits.
                finalDataLength = 8 + byteEncodedSSID.length + byteRawPassword.length + byteRawBindKey.length + byteRawBindToken.length;
                packetData[0] = (byte) finalDataLength;
                packetData[1] = buildFlagByte(true);
                packetData[2] = (byte) byteEncodedSSID.length;
                packetData[3] = (byte) byteRawPassword.length;
                packetData[4] = (byte) byteRawBindKey.length;
                packetData[5] = (byte) byteRawBindToken.length;

                // SSID
                byteRawData = byteEncodedSSID;
                for (int i = 0; i < byteRawData.length; i++) {
                    packetData[6 + index] = byteRawData[i];
                    index += 1;
                }

                // Password
                byteRawData = byteRawPassword;
                for (int i = 0; i < byteRawData.length; i++) {
                    // Subtracting 0x20 maps printable ASCII 32 to 126 onto 0 to 94.
                    int c = (byteRawData[i] & 0xff) - 0x20;
                    packetData[6 + index] = (byte) c;
                    index += 1;
                }

                // BindKey
                byteRawData = byteRawBindKey;
                for (int i = 0; i < byteRawData.length; i++) {
                    int c = (byteRawData[i] & 0xff) - 0x20;
                    packetData[6 + index] = (byte) c;
                    index += 1;
                }

                // BindToken
                byteRawData = byteRawBindToken;
                for (int i = 0; i < byteRawData.length; i++) {
                    int c = (byteRawData[i] & 0xff) - 0x20;
                    packetData[6 + index] = (byte) c;
                    index += 1;
                }
            } else {
                headerLength = 5;
                finalDataLength = 7 + byteRawPassword.length + byteRawBindKey.length + byteRawBindToken.length;
                packetData[0] = (byte) finalDataLength;
                packetData[1] = buildFlagByte(false);
                packetData[2] = (byte) byteRawPassword.length;
                packetData[3] = (byte) byteRawBindKey.length;
                packetData[4] = (byte) byteRawBindToken.length;

                // Password
                byteRawData = byteRawPassword;
                for (int i = 0; i < byteRawData.length; i++) {
                    int c = (byteRawData[i] & 0xff) - 0x20;
                    packetData[5 + index] = (byte) c;
                    index += 1;
                }

                // BindKey
                byteRawData = byteRawBindKey;
                for (int i = 0; i < byteRawData.length; i++) {
                    int c = (byteRawData[i] & 0xff) - 0x20;
                    packetData[5 + index] = (byte) c;
                    index += 1;
                }

                // BindToken
                byteRawData = byteRawBindToken;
                for (int i = 0; i < byteRawData.length; i++) {
                    int c = (byteRawData[i] & 0xff) - 0x20;
                    packetData[5 + index] = (byte) c;
                    index += 1;
                }
            }

            int checksum = 0;

            // The checksum sums every byte written so far, from the length byte to the last field
            // byte.
            for (int i = 0; i < headerLength + index; i++) {
                int c = packetData[i] & 0xff;
                checksum = checksum + c;
            }

            // The sum is split into two 7-bit values, high then low; a sum of 300 gives 2 and 44,
            // and bits above the fourteenth are dropped.
            packetData[headerLength + index] = (byte) (checksum >> 7 & 0x7f);
            packetData[headerLength + 1 + index] = (byte) (checksum & 0x7f);

            logInfo("packetData() ok");
        } catch (Exception e) {
            // Exceptions are logged and not rethrown; packetData keeps whatever was written before
            // the failure.
            logError("packetData() Exception");
            e.printStackTrace();
        }
    }


    public void stopProvision2() {
        LogUtils.d(logTag, "stopProvision()");
        // A cancelled Timer cannot schedule again, so it is dropped and startProvision creates a
        // new one.
        if (provisionTimer != null) {
            provisionTimer.cancel();
            provisionTimer = null;
        }
        if (socket != null) {
            socket.close();
        }
        running = false;
    }

    /**
     * 开始配网。可重复连续调用
     *
     * @param ssid       ssid
     * @param password   password
     * @param productKey product key
     * @param token      token
     */
    public void startProvision(String ssid, String password, String productKey, String token) {
        // Calls while a provision is running are ignored, so repeated calls do not stack tasks.
        if (running) {
            return;
        }
        // An empty SSID is allowed and selects the shorter header in buildPacket.
        if (ssid == null || productKey == null || token == null) {

            logError("Some of the arguments used for WiFi config is null !!!");
            return;
        }
        VASPHelper vaspHelper = VASPHelper.getInstance();
        // The delay comes from a stored setting under the key "WIFIMS", defaulting to 15 ms.
        sendDelay = vaspHelper.get("WIFIMS", 15);

        running = true;
        firstBurst = true;
        sendCount = 0;
        wifiSsid = ssid;
        wifiPassword = password;
        bindKey = productKey;
        bindToken = token;

        if (provisionTimer == null) {
            provisionTimer = new Timer();
        }
        // Built here once so its length can size the period; each run rebuilds it.
        buildPacket(ssid, password, productKey, token);
        // The period allows one delay per data byte plus one. Example: with 15 ms and a length of
        // 37, 15 + 15 * 37 = 570 ms. A Timer runs its tasks on one thread, so a run that takes
        // longer only postpones the next.
        int totalDelay = sendDelay + sendDelay * (packetData[0] & 0xff);
        logInfo("---> total delay: " + totalDelay + ", data len: " + (packetData[0] & 0xff));

        provisionTimer.schedule(new SendTask(), 0, totalDelay);
    }

    /**
     * Returns null for null or empty input.
     */
    private byte[] encodeBytes(byte[] bytes) {
        byte[] encodedBytes = null;
        if (bytes != null && bytes.length != 0) {
            if (isPrintableAscii(bytes)) {
                encoded = false;
                encodedBytes = new byte[bytes.length];
                for (int i = 0; i < bytes.length; i++) {
                    int c = (bytes[i] & 0xff) - 0x20;
                    encodedBytes[i] = (byte) c;
                }
            } else {
                // split into bits and repack them into 6-bit values
                encoded = true;
                // Each input byte becomes 8 one-bit entries, lowest bit first; the 7 extra zeros
                // let the last 6-bit group read past the real bits.
                byte[] tmpBytes = new byte[bytes.length * 8 + 7];
                int index = 0;
                for (int i = 0; i < bytes.length; i++) {
                    tmpBytes[index++] = (byte) (bytes[i] & 01);
                    tmpBytes[index++] = (byte) ((bytes[i] >> 1) & 01);
                    tmpBytes[index++] = (byte) ((bytes[i] >> 2) & 01);
                    tmpBytes[index++] = (byte) ((bytes[i] >> 3) & 01);
                    tmpBytes[index++] = (byte) ((bytes[i] >> 4) & 01);
                    tmpBytes[index++] = (byte) ((bytes[i] >> 5) & 01);
                    tmpBytes[index++] = (byte) ((bytes[i] >> 6) & 01);
                    tmpBytes[index++] = (byte) ((bytes[i] >> 7) & 01);
                }

                // Ceiling of bits / 6: two bytes give 16 bits and (16 + 5) / 6 = 3 values, the
                // last built from bits 12 to 15 and two padding zeros.
                int length = (bytes.length * 8 + 5) / 6;
                encodedBytes = new byte[length];
                index = 0;
                for (int i = 0; i < length; i++) {
                    encodedBytes[i] = (byte) (
                            (tmpBytes[index] & 0x01) |
                                    ((tmpBytes[index + 1] & 0x01) << 1) |
                                    ((tmpBytes[index + 2] & 0x01) << 2) |
                                    ((tmpBytes[index + 3] & 0x01) << 3) |
                                    ((tmpBytes[index + 4] & 0x01) << 4) |
                                    ((tmpBytes[index + 5] & 0x01) << 5));
                    index += 6;
                }
            }
        }
        return encodedBytes;
    }

    /**
     * Bytes 32 to 126 count as printable; null or empty input counts as printable too.
     */
    private boolean isPrintableAscii(byte[] bytes) {
        boolean printable = true;
        if (bytes != null && bytes.length != 0) {
            for (int i = 0; i < bytes.length; i++) {
                int c = bytes[i] & 0xff;
                if (c < 32 || c > 126) {
                    printable = false;
                    break;
                }
            }
        }
        return printable;
    }

    private void logError(String msg) {
        AlinkLogger.error(logTag, msg);
    }

    /**
     * Bit 0x01 marks that an SSID is present and 0x20 that encodeBytes bit-packed it.
     */
    private byte buildFlagByte(boolean dataCompress) {
        byte flags = 0x00;
        if (dataCompress) {
            flags |= 0x01;
        }
        if (encoded) {
            flags |= 0x20;
        }
        return flags;
    }

    private void logInfo(String msg) {
        AlinkLogger.info(logTag, msg);
    }
}
