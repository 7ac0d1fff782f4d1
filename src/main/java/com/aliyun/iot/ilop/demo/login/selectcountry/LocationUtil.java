/*
 * Holds the permission check and provider list that LocateTask uses to read a last-known position,
 * plus requestLocation, which asks the providers for a fix ahead of time. requestLocation returns
 * nothing. Its only lasting effect is the fresh position each provider caches, which a later
 * LocateTask can then read.
 */
package com.aliyun.iot.ilop.demo.login.selectcountry;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.aliyun.iot.ilop.demo.util.Logutils;

/**
 * Location service helpers.
 */
public class LocationUtil {

    /** Providers asked for a position, cheapest first. */
    static final String[] PROVIDERS = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};

    /**
     * Either coarse or fine permission is enough to read positions.
     */
    static boolean hasPermission(Context ctx) {
        return ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks every enabled provider for one fresh position, so that a last known position is there
     * when the country is looked up. Does nothing without location permission.
     */
    @SuppressWarnings("MissingPermission")
    public static void requestLocation(Context ctx) {
        // A null context is treated like missing permission: it is logged and nothing is
        // requested.
        if (ctx == null || !hasPermission(ctx)) {
            Logutils.e("LocationUtil: no location permission");
            return;
        }
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        for (String provider : PROVIDERS) {
            // Only enabled providers are asked. If both are off, no request is made and LocateTask
            // will fall back to the network country.
            if (lm.isProviderEnabled(provider)) {
                // Each provider gets its own one-shot listener, which is delivered on the main
                // looper, so the caller's thread needs no looper of its own.
                lm.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // The fix is only logged here; its value lies in becoming the provider's
                        // last known location.
                        Logutils.e("LocationUtil: " + location);
                    }

                    @Override
                    public void onStatusChanged(String p, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String p) {
                    }

                    @Override
                    public void onProviderDisabled(String p) {
                    }
                }, Looper.getMainLooper());
            }
        }
    }
}
