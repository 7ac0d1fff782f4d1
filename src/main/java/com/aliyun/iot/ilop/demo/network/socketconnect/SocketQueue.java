/*
 * Holds one outgoing request queue and one map of pending responses keyed by info type, both
 * static so every caller shares them. sendRequest puts a request in the queue and drops the oldest
 * one when the queue is full. The callback variant also registers a response entry and wakes any
 * threads waiting on the map's monitor.
 */
package com.aliyun.iot.ilop.demo.network.socketconnect;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class SocketQueue {
    /**
     * Holds at most 30 requests. When it is full, sendRequest removes the head (the oldest
     * request) to make room for the new one.
     */
    private static LinkedBlockingQueue<SocketRequest> sendQueue = new LinkedBlockingQueue<>(30);
    /**
     * There is one entry per info type, so a second request with the same type replaces the
     * earlier callback.
     */
    private static ConcurrentHashMap<Integer, SocketResponse> responseConcurrentHashMap = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<Integer, SocketResponse> getResponseConcurrentHashMap() {
        return responseConcurrentHashMap;
    }

    public static LinkedBlockingQueue<SocketRequest> getSendQueue() {
        return sendQueue;
    }

    private static SocketResponse initSocketResponse(int code, SocketCallBack socketCallBack) {
        SocketResponse socketResponse = new SocketResponse();
        socketResponse.setInfoType(code);
        socketResponse.setTimeout(5);
        socketResponse.setSocketCallBack(socketCallBack);
        return socketResponse;
    }


    public static void sendRequest(SocketRequest socketRequest) {
        boolean flag = sendQueue.offer(socketRequest);
        if (!flag) {
            sendQueue.remove();
            sendQueue.offer(socketRequest);
        }
    }

    public static void sendRequest(SocketRequest socketRequest, SocketCallBack socketCallBack) {
        boolean flag = sendQueue.offer(socketRequest);
        if (!flag) {
            sendQueue.remove();
            boolean flag2 = sendQueue.offer(socketRequest);
            if (flag2) {
                // The entry is registered only when the retried offer succeeds, so a request that
                // never reached the queue leaves no callback behind.
                responseConcurrentHashMap.put(socketRequest.getInfoType(), initSocketResponse(socketRequest.getInfoType(), socketCallBack));
                // notifyAll 需要持有监视器
                synchronized (responseConcurrentHashMap) {
                    responseConcurrentHashMap.notifyAll();
                }

            }
        } else {
            responseConcurrentHashMap.put(socketRequest.getInfoType(), initSocketResponse(socketRequest.getInfoType(), socketCallBack));
            synchronized (responseConcurrentHashMap) {
                responseConcurrentHashMap.notifyAll();
            }

        }
    }


}
