/*
 * Finds the user's country in three steps and reports it through a LocationBack. getCountryCode
 * asks IoTSmart for the country list. On success it hops to the main thread and, if the list is
 * non-empty, starts a LocateTask with this object as its listener. The task's outcome returns
 * through the OnLocationListener methods, which forward it to the stored callback. The callback
 * must be set beforehand, or every result is dropped.
 */
package com.aliyun.iot.oa.page.data;

import android.content.Context;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.ilop.demo.login.selectcountry.LocateHandler;
import com.aliyun.iot.ilop.demo.login.selectcountry.LocateTask;
import com.aliyun.iot.ilop.demo.login.selectcountry.LocationUtil;

import java.util.List;

public class LocationManager implements LocateHandler.OnLocationListener {

    private LocationBack locationBack;
    /**
     * Replaced each time a non-null list starts locating.
     */
    private LocateTask   locateTask;

    /**
     * 获取当前 locationBack
     */
    public static LocationBack getLocationBack(LocationManager locationManager) {
        return locationManager.locationBack;
    }

    /**
     * 异步获取当地国家
     */
    private void asyncCountryList(Context context, List<IoTSmart.Country> country) {
        // 开启位置服务
        LocationUtil.requestLocation(context);

        // A null list skips locating, so no result reaches the callback, although location is
        // still requested above.
        if (country != null) {
            // 根据国家列表开始定位
            this.locateTask = new LocateTask(context, country, this);
            locateTask.startLocation();
        }
    }

    /**
     * 开启异步匹配国家
     */
    public static void startAsyncCountryList(LocationManager locationManager, Context context, List<IoTSmart.Country> country) {
        locationManager.asyncCountryList(context, country);
    }

    /**
     * 获取国家列表
     */
    public void getCountryCode(Context context) {
        // onFail reports null on whatever thread the SDK uses, while onSucess is posted to the
        // main thread.
        IoTSmart.getCountryList(new IoTSmart.ICountryListGetCallBack() {
            @Override
            public void onFail(String s, int i, String s1) {
                if (LocationManager.getLocationBack(LocationManager.this) != null) {
                    LocationManager.getLocationBack(LocationManager.this).result(null);
                }
            }

            @Override
            public void onSucess(final List<IoTSmart.Country> countryList) {
                ThreadPool.MainThreadHandler.getInstance().post(() -> {
                    // An empty or null list is treated like a failure and reported as null.
                    if (countryList != null && !countryList.isEmpty()) {
                        startAsyncCountryList(LocationManager.this, context, countryList);
                    } else {
                        if (LocationManager.getLocationBack(LocationManager.this) != null) {
                            LocationManager.getLocationBack(LocationManager.this).result(null);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onContinuedLocate(String s) {

    }

    @Override
    public void onFailLocate() {
        if (locationBack != null) {
            locationBack.result(null);
        }

    }

    @Override
    public void onSuccessLocate(IoTSmart.Country country) {
        // A null country is dropped, so the caller hears nothing rather than receiving null.
        if (locationBack != null && country != null) {
            locationBack.result(country);
        }
    }

    /**
     * Set this before getCountryCode, because results arriving while it is null are discarded.
     */
    public void setLocationBack(LocationBack locationBack) {
        this.locationBack = locationBack;
    }
}
