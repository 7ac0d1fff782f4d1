/*
 * Classifies connectivity by scanning every network the ConnectivityManager reports, and returns
 * NONE when none of them is mobile or WiFi.
 */
package com.aliyun.iot.ilop.demo.video.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static final NetworkStateEnum getCurrentNetworkState(Context context){
        NetworkStateEnum state = NetworkStateEnum.NONE;
        ConnectivityManager connMgr =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Network[] allNetworks = connMgr.getAllNetworks();
        // The last matching network in getAllNetworks order decides the result: a mobile network
        // listed after a WiFi one yields MOBILE. Other types, such as ethernet, leave the state
        // unchanged, and only the type is checked.
        for (int i=0;i<allNetworks.length; i++)
        {
            NetworkInfo  netWorkInfo = connMgr.getNetworkInfo(allNetworks[i]);
            if (netWorkInfo == null) {
                continue;
            }
            if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                state = NetworkStateEnum.MOBILE;
            }
            if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                state = NetworkStateEnum.WIFI;
            }
        }
        return state;

    }

}
