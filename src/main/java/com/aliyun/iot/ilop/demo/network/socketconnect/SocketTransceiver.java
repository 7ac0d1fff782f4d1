/*
 * Runs one socket connection on its own thread. run() opens the streams and reads chunks into a
 * text buffer. It cuts complete packages at the "#\t#" separator, and parsePackage decodes each
 * JSON token with Gson and posts it on EventBus. For the INTERNET type, a scheduled heartbeat
 * stops the connection if no data arrives within 5 seconds. Outgoing messages are held back until
 * an identify reply says "ok". start() begins the thread; stop() or a read failure ends the loop,
 * closes everything and calls onDisconnect.
 */
package com.aliyun.iot.ilop.demo.network.socketconnect;

import android.util.Log;

import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.WriteLogUtil;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Socket收发器，同时负责数据发送和接收
 *
 */
public abstract class SocketTransceiver implements Runnable {

    private final String TAG = "Socket";
    /**
     * This is the number of chars per read. A package longer than this spans several reads, and
     * stringBuffer joins them.
     */
    public static final int BUFFER_SIZE = 2048; // 接收数据包的大小
    public Socket socket = null;
    public InetAddress address = null;
    public char[] buffer = null;
    private PrintWriter out = null;
    private BufferedReader in = null;
    /**
     * Holds the size of the last read, or -1 at end of stream.
     */
    public int readCount = 0;
    /**
     * Carries the text after the last separator over into the next read.
     */
    private StringBuffer stringBuffer;
    private ExecutorService mExecutorService;
    private Gson mGson = new Gson();
    /**
     * Set by start(). Cleared by stop(), by send() on disconnect and by run's finally. The read
     * loop and the heartbeat check it.
     */
    private boolean runFlag; // 是否正在运行
    /**
     * SocketClient.INTERNET selects the heartbeat and the filtered parse path. Any other value
     * takes the LAN path.
     */
    private int type;
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Volatile because the reader thread sets it while the heartbeat thread clears and reads it.
     */
    private volatile boolean isConnected = false; // 心跳发出后是否收到数据
    /**
     * start() resets this flag, and parsePackage sets it from the identify reply. send() drops
     * most messages while it is false.
     */
    private boolean isIndentify = false; // 是否连接指令并且 返回成功后才能接收和发送指令

    /**
     * Takes an already open socket and caches its address, so onDisconnect can still report it
     * after the socket field is nulled.
     */
    public SocketTransceiver(Socket socket, int type) {
        this.socket = socket;
        address = socket.getInetAddress();
        buffer = new char[BUFFER_SIZE];
        stringBuffer = new StringBuffer();
        mExecutorService = Executors.newCachedThreadPool();
        this.type = type;
    }

    /**
     * 一条消息结束了
     */
    public abstract void onReceive(InetAddress address, String data);

    public abstract void onDisconnect(InetAddress address);

    public InetAddress getInetAddress() {
        return address;
    }

    /**
     * The package is split on the exact sequence "#\t#". For example, "a#\t#b" yields "a" and
     * "b".
     */
    private void parsePackage(String packageStr) {
        // String.split drops trailing empty tokens. A token without '{' is skipped, and any text
        // before the first '{' is cut off, so "xx{...}" parses from index 2.
        for (String token : packageStr.split("#\t#")) {
            try {
                int index = token.indexOf('{');
                if (index >= 0) {
                    // A Gson failure throws here. The catch below skips only this token.
                    SocketResponse response = mGson.fromJson(token.substring(index),
                            SocketResponse.class);
                    // 清洁指令和地图数据都加入到eventbus中
                    if (type == SocketClient.INTERNET) {
                        if (MyApplication.getInstance().getSocketNSD().isConnected()) {
                            // While the NSD connection is up, break abandons this token and every
                            // remaining token of the package, so internet traffic is ignored.
                            break;
                        }
                        Log.e(TAG, "解析(公网):\n" + response.toString());
                        WriteLogUtil.getInstance().writeLog(response.toString(), 3);
                        // 解析出来的数据的sn跟当前的sn不一样 则删除
                        if (response.getSn() != null && MyApplication.getInstance().getUserData().getNowSn() != null
                                && !MyApplication.getInstance().getUserData().getNowSn().equals(response.getSn())) {
                            // A reply for a different device than the current one is skipped.
                            continue;
                        }
                        if (response.getData() != null && !"".equals(response.getData())) {
                            // This assumes Gson mapped data to a JSON object. Any other shape
                            // throws here, and the catch below skips this token.
                            LinkedTreeMap linkedTreeMap = (LinkedTreeMap) response.getData();
                            if (linkedTreeMap != null) {
                                Object object = linkedTreeMap.get("sn");
                                if (object != null) {
                                    String sn = (String) object;
                                    // A message is skipped only when both sns are non-null and
                                    // differ. A missing sn on either side lets it through.
                                    if (sn != null && MyApplication.getInstance().getUserData().getNowSn() != null
                                            && !MyApplication.getInstance().getUserData().getNowSn().equals(sn)) {
                                        Logutils.e("===============retrun===========");
                                        continue;
                                    }
                                }
                            }
                        }
                        // Only non-identify messages with non-empty data are posted here. An
                        // identify reply is posted below.
                        if (response.getData() != null && !response.getData().equals("")
                                && response.getInfoType() != SocketUrl.CODE_IDENTIFY) {
                            response = desEncrypt(response);
                            if (response.getInfoType() != SocketUrl.CODE_NOTIFICATION) {
                                response.getInfoType();
                            }
                            Log.e(TAG, "==没有拦截==");
                            EventBus.getDefault().post(response);
                        }
                        // The identify reply is posted whether or not it succeeded, after the gate
                        // has been updated.
                        if (response.getData() != null && response.getInfoType() == SocketUrl.CODE_IDENTIFY) {
                            if ("ok".equals(response.getMessage())) {
                                // This is set before the follow-up sends, because send() just
                                // below would otherwise drop the heartbeat. A null message counts
                                // as failure.
                                isIndentify = true;
                                UserData userData = MyApplication.getInstance().getUserData();
                                Logutils.e("sn===" + userData.getNowSn());
                                // 有sn时才请求下面的信息
                                if (!"".equals(userData.getNowSn())) {
                                    //请求机器状态
                                    SocketSend.send(SocketPackageManager.getDeviceStatus(userData.getNowSn()), false);
                                    //请求地图数据
                                    SocketSend.send(SocketPackageManager.getMapDataForSocket(userData.getNowSn()), false);
                                    //心跳数据
                                    send(SocketPackageManager.getOnlineState(MyApplication.getInstance().getUserData().getNowSn()));
                                }
                            } else {
                                // A failed identify closes the gate again, so only identify
                                // messages leave until the next "ok".
                                isIndentify = false;
                            }
                            SocketResponse finalResponse = desEncrypt(response);
                            EventBus.getDefault().post(finalResponse);
                        }
                    } else {
                        // 局域网
                        Log.e(TAG, "解析(内网):\n" + response.toString());
                        // The LAN path posts every decoded token without sn filtering or identify
                        // handling.
                        SocketResponse finalResponse = desEncrypt(response);

                        finalResponse.getInfoType();
                        EventBus.getDefault().post(finalResponse);
                    }
                }
            } catch (Exception exception) {
                // The error is printed and the loop moves on to the next token.
                exception.printStackTrace();
            }
        }
    }

    /**
     * Returns the same object unchanged. Every post goes through this single point.
     */
    private SocketResponse desEncrypt(SocketResponse response) {
        // 数据不需要解密，直接返回
        return response;
    }

    @Override
    public void run() {
        try {
            // If opening the streams fails, runFlag is cleared, so the read loop is skipped and
            // teardown runs at once.
            out = new PrintWriter(socket.getOutputStream());
            in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "Socket receive" + e.toString());
            runFlag = false;
        }
        if (type == SocketClient.INTERNET) {
            // Any earlier scheduler is shut down first, so only one heartbeat runs per
            // transceiver.
            if (mScheduledExecutorService != null) {
                mScheduledExecutorService.shutdown();
                mScheduledExecutorService = null;
            }
            mScheduledExecutorService = Executors.newScheduledThreadPool(1);
            // The first run is immediate, and each next run starts 30 s after the previous one
            // ends. Because each run sleeps 5 s, heartbeats go out about 35 s apart.
            mScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {

                @Override
                public void run() {
                    // 每30s发送一次心跳
                    send(SocketPackageManager.getOnlineState(MyApplication.getInstance().getUserData().getNowSn()));
                    // The flag is cleared after sending, so the check below treats the connection
                    // as alive only if data is read during the 5 s wait.
                    isConnected = false;
                    try {
                        //等待5s
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The runFlag check avoids stopping a connection that has already ended.
                    if (runFlag && !isConnected) {
                        //如果没有收到回应
                        stop();
                    }
                }
            }, 0, 30, TimeUnit.SECONDS);
        }
        // The finally always clears runFlag, so this loop body runs at most once and never
        // reconnects.
        while (runFlag) {
            try {
                // The read blocks until data arrives. It returns -1 or throws after stop() shuts
                // the input.
                while ((readCount = in.read(buffer)) != -1) {
                    isConnected = true;
                    // new String(buffer) copies all 2048 chars, including stale ones from earlier
                    // reads. The substring keeps only the readCount new chars; after a 50-char
                    // read then a 10-char read, chars 10 to 49 are stale.
                    String itemData = new String(buffer);
                    itemData = itemData.substring(0, readCount);
                    stringBuffer.append(itemData);
                    Log.e(TAG, "原始数据:\n" + itemData);
                    String packageStr = stringBuffer.toString();
                    int splitIndex = packageStr.lastIndexOf("#\t#");
                    // Parsing waits for at least one separator. The text up to the last separator
                    // is parsed, and anything after it stays in the buffer.
                    if (splitIndex >= 0) {
                        // For "a#\t#b#\t#c", the last separator is at 5. "a#\t#b" is parsed and
                        // "c" stays buffered.
                        stringBuffer.setLength(0);
                        stringBuffer.append(packageStr.substring(splitIndex + 3));
                        parsePackage(packageStr.substring(0, splitIndex));
                    }
                }
            } catch (Exception e) {
                // An exception here, for example after stop() closes in, ends the loop the same
                // way as end of stream.
                Log.e(TAG, "Socket 连接被断开(被动)" + e.toString());
            } finally {
                runFlag = false;
                // Shutting the scheduler down stops heartbeats once reading has ended.
                if (mScheduledExecutorService != null) {
                    mScheduledExecutorService.shutdown();
                    mScheduledExecutorService = null;
                }
            }
        }
        Log.e(TAG, "Socket disconnect");
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }

            socket.close();
            in = null;
            // Nulling out makes a write task that is still pending see null and skip writing.
            out = null;
            socket = null;

        } catch (IOException e) {
            Log.e(TAG, "Socket disconnect " + e.toString());
            e.printStackTrace();
        }
        // Uses the cached address, because the socket field is null by now.
        onDisconnect(address);
    }

    /**
     * Before identification, only messages whose text contains "10001" are sent. Other messages
     * are logged and dropped, and the method still returns true.
     */
    public boolean send(String message) {
        if (!isIndentify && !message.contains("10001")) {
            Logutils.e("拦截的指令:" + message);
            return true;
        }
        // If the socket reports it is not connected, the listener is told and the read loop is
        // asked to stop.
        if (!socket.isConnected()) {
            onDisconnect(address);
            runFlag = false;
            return false;
        }
        if (out != null) {
            // The write runs on the pool thread, so true only means it was queued. Write failures
            // are just logged.
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // out is checked again because teardown may null it between queueing and
                        // running.
                        if (out != null) {
                            out.write(message);
                            WriteLogUtil.getInstance().writeLog(message, 2);
                            Log.e(TAG, "Socket write " + message);
                            out.flush();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "发送失败 " + e.toString());
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Resets the identify gate, so each new run must be identified again before normal messages
     * leave.
     */
    public void start() {
        runFlag = true;
        isIndentify = false;
        new Thread(this).start();
    }

    /**
     * shutdownInput makes the blocked read end. The worker thread then tears down and calls
     * onDisconnect. Exceptions here, such as in being null after a failed open, are printed and
     * ignored.
     */
    public void stop() {
        runFlag = false;
        try {
            socket.shutdownInput();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
