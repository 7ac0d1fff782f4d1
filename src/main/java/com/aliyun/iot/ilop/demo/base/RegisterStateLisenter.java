/*
 * Keeps the mobile channel registered with a downstream listener and reacts to its
 * connection-state changes. appConnect stores the downstream listener and, when no channel is held
 * yet, registers it and connectListener on the MobileChannel singleton; appDisconnect unregisters
 * both and clears the channel so a later appConnect registers again.
 */
package com.aliyun.iot.ilop.demo.base;

import com.aliyun.alink.linksdk.channel.mobile.api.IMobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.util.Logutils;

public class RegisterStateLisenter {


    private IMobileChannel mIMobileChannel;
    private IMobileDownstreamListener iMobileDownstreamListener;


    /**
     * On CONNECTED it issues the subscription call; on DISCONNECTED or CONNECTFAIL it calls
     * appConnect with the stored listener, which registers nothing new while mIMobileChannel is
     * still set.
     */
    public IMobileConnectListener connectListener = new IMobileConnectListener() {
        @Override
        public void onConnectStateChange (MobileConnectState state){

            if (MobileConnectState.CONNECTED == state) {
                Logutils.e("RegisterStateLisenter=======connected");
                // 连接成功的时候，订阅
                AliApi.subscribie();
            } else if (MobileConnectState.DISCONNECTED == state) {
                Logutils.e("RegisterStateLisenter=======disconnected");
                if (iMobileDownstreamListener != null) {
                    appConnect(iMobileDownstreamListener);
                }
            } else if (MobileConnectState.CONNECTING == state) {
                Logutils.e("RegisterStateLisenter=======connecting");

            } else if (MobileConnectState.CONNECTFAIL == state) {
                Logutils.e("RegisterStateLisenter=======connectfail");
                if (iMobileDownstreamListener != null) {
                    appConnect(iMobileDownstreamListener);
                }
            }
        }
    };

    public void appConnect(IMobileDownstreamListener downstreamListener) {

        // Stored before the channel check so the state callbacks and appDisconnect work with the
        // most recently passed listener.
        iMobileDownstreamListener = downstreamListener;
        if (mIMobileChannel == null) {
            mIMobileChannel = MobileChannel.getInstance();

            mIMobileChannel.registerDownstreamListener(true,  downstreamListener);
            mIMobileChannel.registerConnectListener(true, connectListener);

        }
    }

    public void appDisconnect() {
        // 取消注册
        if (mIMobileChannel != null) {
            mIMobileChannel.unRegisterDownstreamListener(iMobileDownstreamListener);
            mIMobileChannel.unRegisterConnectListener(connectListener);
            // Clearing the field lets the next appConnect fetch the singleton and register both
            // listeners afresh.
            mIMobileChannel = null;
        }

    }


}
