/*
 * Broadcast receiver that recomputes the network state on each broadcast and forwards it to its
 * listener only when it differs from the last state reported.
 */
package com.aliyun.iot.ilop.demo.video.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetWorkStateReceiver extends BroadcastReceiver {

    private NetWorkChangeListener netWorkChangeListener;

    private NetworkStateEnum currentNetworkState;

    public NetWorkStateReceiver(NetWorkChangeListener netWorkChangeListener) {
        this.netWorkChangeListener = netWorkChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final NetworkStateEnum state = NetworkUtil.getCurrentNetworkState(context);
        if(null ==netWorkChangeListener){
            return;
        }
        // currentNetworkState starts null and getCurrentNetworkState never returns null, so with a
        // listener set the first broadcast always notifies.
        if (currentNetworkState != state){
            netWorkChangeListener.stateChanged(state);
            this.currentNetworkState = state;
        }
    }
}
