package com.aliyun.iot.ilop.demo.network.socketudpconnect;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketResponse;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * UDP link to the robot: remote-control packets to the address the robot reports, and the
 * network-configuration packet to the robot while the phone is on the robot's access point.
 * Packets are sent from one local port, and replies to it are read by the listen thread and posted
 * on the EventBus as SocketResponse, like the TCP socket does. After disconnect() the next
 * startListen() or send() opens a new local socket.
 */
public class SocketUdpClient {
    /**
     * The robot's address on its own access point. Null: the gateway of the current Wi-Fi, which
     * is the robot while the phone is connected to its access point.
     */
    public static String AP_HOST = null;
    /**
     * The robot's UDP port on its own access point.
     */
    public static int AP_PORT = 9505;

    private DatagramSocket mSocket;
    private final ExecutorService mSendExecutor = Executors.newSingleThreadExecutor();
    private final Gson mGson = new Gson();

    public SocketUdpClient() {
    }

    /**
     * 开启接收线程; opens the local socket again after disconnect()
     */
    public synchronized void startListen() {
        if (mSocket != null && !mSocket.isClosed()) {
            return;
        }
        try {
            mSocket = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
            mSocket = null;
            return;
        }
        final DatagramSocket socket = mSocket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                while (!socket.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                    } catch (IOException e) {
                        // disconnect() closes the socket to end this loop
                        break;
                    }
                    String msg = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8);
                    Logutils.e("udp receive " + packet.getAddress() + ":" + packet.getPort() + " " + msg);
                    onReceive(msg);
                }
            }
        }, "SocketUdpClient").start();
    }

    private void onReceive(String msg) {
        int index = msg.indexOf('{');
        if (index < 0) {
            return;
        }
        try {
            SocketResponse response = mGson.fromJson(msg.substring(index), SocketResponse.class);
            if (response != null) {
                EventBus.getDefault().post(response);
            }
        } catch (Exception e) {
            Logutils.e("udp receive not a message: " + e.getMessage());
        }
    }

    /**
     * 发送到机器的热点(配网)
     */
    public void send(final String msg) {
        send(msg, AP_HOST, AP_PORT);
    }

    /**
     * 发送到指定地址; host null = the Wi-Fi gateway
     */
    public void send(final String msg, final String host, final int port) {
        startListen();
        final DatagramSocket socket = mSocket;
        if (socket == null || msg == null) {
            return;
        }
        mSendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress address = host != null ? InetAddress.getByName(host) : getGateway();
                    byte[] bytes = msg.getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(bytes, bytes.length, address, port));
                    Logutils.e("udp send " + address + ":" + port + " " + msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 当前Wi-Fi的网关
     */
    private InetAddress getGateway() throws IOException {
        WifiManager wifiManager = (WifiManager) MyApplication.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        int gateway = dhcpInfo == null ? 0 : dhcpInfo.gateway;
        // DhcpInfo keeps the address with its first byte lowest
        byte[] ip = {(byte) gateway, (byte) (gateway >> 8), (byte) (gateway >> 16), (byte) (gateway >> 24)};
        return InetAddress.getByAddress(ip);
    }

    /**
     * 关闭连接
     */
    public synchronized void disconnect() {
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
    }
}
