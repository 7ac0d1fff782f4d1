/*
 * Routes a text message to the NSD socket when it is connected, and otherwise to the internet
 * socket, with an optional online check before the internet path.
 */
package com.aliyun.iot.ilop.demo.network.socketconnect;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.hjq.toast.ToastUtils;

public class SocketSend {
    /**
     * 发送数据
     *
     * @param send 发送的数据
     * @return 是否发送成功
     */
    public static boolean send(String send) {
        return send(send, true);
    }

    public static boolean send(String send, boolean isNeedDIntify) {

        SocketClient socketClient = MyApplication.getInstance().getSocket();
        SocketClient socketClientNSD = MyApplication.getInstance().getSocketNSD();
        if (socketClientNSD.isConnected()) {
            socketClientNSD.send(send);
        } else {
            // With the check on, an offline user gets a toast and false. The one-argument send
            // always checks. A true result only means a client was handed the message.
            if (isNeedDIntify) {
                if (!MyApplication.getInstance().getUserData().isOnline()) {
                    ToastUtils.show(R.string.device_offline);
                    return false;
                }
            }
            socketClient.send(send);
        }
        return true;
    }
}
