/*
 * Runs one TCP client connection on its own thread and reports its life cycle through four
 * abstract callbacks. connect records the address and starts a thread. That thread opens the
 * socket, wraps it in a SocketTransceiver of the configured type, and calls onConnect. disconnect
 * sets ACTIVITY_CLOSE and stops the transceiver. Both paths lock on this, so a disconnect issued
 * while the socket is still opening takes effect as soon as it opens.
 */
package com.aliyun.iot.ilop.demo.network.socketconnect;

import java.net.InetAddress;
import java.net.Socket;

public abstract class SocketClient implements Runnable {
    
    /**
     * These are candidate values for type, which is passed unchanged to each SocketTransceiver.
     */
    public static int INTERNET = 1;
    public static int LOCAL = 2;
    
    private String hostIP;// 服务器IP地址
    private int port;// 服务器端口号
    private Socket mSocket; // 和服务器通信的套接字
    private SocketTransceiver transceiver; // 数据收发器
    private boolean connect = false;
    /**
     * Set by disconnect and cleared by connect. It tells run and the transceiver's disconnect
     * callback that the close was requested.
     */
    private boolean ACTIVITY_CLOSE = false;
    private int type;
    
    public SocketClient(int type){
        this.type = type;
    }
    
    /**
     * 连接到服务器
     */
    public void connect(String hostIP, int port) {
        this.hostIP = hostIP;
        this.port = port;
        ACTIVITY_CLOSE = false;
        // Each call starts a new thread, so the blocking Socket constructor runs there rather than
        // on the caller's thread.
        new Thread(this).start();
    }
    
    /**
     * 关闭连接
     */
    public void disconnect() {
        synchronized (this) {
            ACTIVITY_CLOSE = true;
            if (transceiver != null) {
                transceiver.stop();
                transceiver = null;
            }
        }
    }
    
    /**
     * 当连接上服务器时回调
     */
    public abstract void onConnect(SocketTransceiver transceiver);
    
    /**
     * 当连接丢失时回调
     */
    public abstract void onDisconnect(SocketTransceiver transceiver);
    
    /**
     * 当连接失败时回调
     */
    public abstract void onConnectFailed();
    
    /**
     * 当收到数据时回调
     */
    public abstract void onReceive(SocketTransceiver transceiver, String string);
    
    /**
     * 返回和服务器通信的收发器
     */
    public SocketTransceiver getTransceiver() {
        return isConnected() ? transceiver : null;
    }
    
    public boolean isConnected() {
        // This is false until run has created a socket, even if connect was already called.
        if ((mSocket == null)) {
            return false;
        }
        return connect;
    }
    
    @Override
    public void run() {
        try {
            // 创建套接字并连接到服务器
            mSocket = new Socket(hostIP, port);
            synchronized (this) {
                // A disconnect that ran while new Socket was blocking has already set the flag, so
                // the fresh socket is closed and no callback fires.
                if (ACTIVITY_CLOSE) {
                    mSocket.close();
                    return;
                }
                // 开启数据收发线程
                transceiver = new SocketTransceiver(mSocket, type) {
                    @Override
                    public void onDisconnect(InetAddress address) {
                        connect = false;
                        // Subclasses hear about a lost connection only when it was not requested
                        // through disconnect.
                        if (!ACTIVITY_CLOSE) {
                            SocketClient.this.onDisconnect(this);
                        }
                    }
                    
                    @Override
                    public void onReceive(InetAddress address, String string) {
                        SocketClient.this.onReceive(this, string);
                    }
                };
                connect = true;
                // start and onConnect run while holding the lock, so a disconnect from another
                // thread waits until onConnect returns.
                transceiver.start();
                // 通知监听者已连接到服务器
                onConnect(transceiver);
            }
        } catch (Exception e) {
            // Every failure ends here and is reported through onConnectFailed: an unknown host, a
            // refused connection, or an exception thrown by onConnect.
            e.printStackTrace();
            // 通知监听者连接服务器失败
            onConnectFailed();
        }
    }
    
    public void send(String string) {
        // When not connected the string is dropped without any error reaching the caller.
        if (transceiver != null && connect) {
            transceiver.send(string);
        }
    }
}
