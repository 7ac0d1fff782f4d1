/*
 * Each startLocation call runs one lookup on a new thread and reports through a handler bound to
 * the main looper, so the listener never runs on the worker. The messages follow a fixed order.
 * When no region code is found, only MSG_FAIL is sent. Otherwise MSG_CONTINUED carries the raw
 * code first, then MSG_SUCCESS or MSG_FAIL follows, depending on the match.
 */
package com.aliyun.iot.ilop.demo.login.selectcountry;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.ilop.demo.util.Logutils;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Finds which of the given countries the phone is in: the last known position is turned into a
 * region code by the Geocoder (the mobile network's country when there is no position or
 * address), and that code is matched against each country's two-letter domainAbbreviation or
 * three-letter isoCode. Results reach the listener on the main thread.
 */
public class LocateTask {
    private final Context mContext;
    private final List<IoTSmart.Country> mCountries;
    private final LocateHandler mHandler;

    public LocateTask(Context ctx, List<IoTSmart.Country> countries, LocateHandler.OnLocationListener l) {
        // The application context is kept so that the worker thread cannot hold an Activity alive
        // beyond its life.
        this.mContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        this.mCountries = countries;
        // The handler is tied to the main looper, not to the current thread, so constructing a
        // task off the main thread still delivers callbacks on it.
        this.mHandler = new LocateHandler(l);
    }

    /** Locates on a worker thread. */
    public void startLocation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String regionCode = findRegionCode();
                // An empty code counts as not found, and in that case MSG_CONTINUED is never sent.
                if (regionCode == null || "".equals(regionCode)) {
                    mHandler.obtainMessage(LocateHandler.MSG_FAIL).sendToTarget();
                    return;
                }
                mHandler.obtainMessage(LocateHandler.MSG_CONTINUED, regionCode).sendToTarget();
                IoTSmart.Country country = match(regionCode);
                if (country != null) {
                    mHandler.obtainMessage(LocateHandler.MSG_SUCCESS, country).sendToTarget();
                } else {
                    mHandler.obtainMessage(LocateHandler.MSG_FAIL).sendToTarget();
                }
            }
        }, "LocateTask").start();
    }

    private String findRegionCode() {
        Location location = lastKnownLocation();
        // Geocoder lookups block on I/O, which is why this runs on the worker thread. If no
        // geocoder backend is present, the step is skipped and the network country is used.
        if (location != null && Geocoder.isPresent()) {
            try {
                // Only one result is requested. The locale affects the address text, not the
                // country code.
                List<Address> addresses = new Geocoder(mContext, Locale.ENGLISH)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getCountryCode() != null) {
                    return addresses.get(0).getCountryCode();
                }
            } catch (Exception e) {
                // Any geocoder error is logged and falls through to the network country rather
                // than ending the lookup.
                Logutils.e("LocateTask geocode failed: " + e);
            }
        }
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // This is the country of the registered mobile network, empty when there is none. Its
            // case is normalised later in match.
            String iso = tm.getNetworkCountryIso();
            if (iso != null && !"".equals(iso)) {
                return iso;
            }
        }
        return null;
    }

    @SuppressWarnings("MissingPermission")
    private Location lastKnownLocation() {
        // Without coarse or fine permission no position is read, so the result depends on the
        // network country alone.
        if (!LocationUtil.hasPermission(mContext)) {
            return null;
        }
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        for (String provider : LocationUtil.PROVIDERS) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                // The newest fix by time wins, and on equal times the earlier provider in
                // PROVIDERS is kept. For example, a network fix at time 1000 and a GPS fix at time
                // 2000 pick the GPS fix.
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (Exception e) {
                // A provider that is missing or refused throws here. It is skipped so that the
                // others are still tried.
                Logutils.e("LocateTask " + provider + ": " + e);
            }
        }
        return best;
    }

    private IoTSmart.Country match(String regionCode) {
        if (mCountries == null) {
            return null;
        }
        // Using Locale.US keeps the upper-casing independent of the phone's language, so "fr"
        // becomes "FR".
        String iso2 = regionCode.toUpperCase(Locale.US);
        String iso3 = null;
        try {
            // "FR" gives "FRA". An unknown code throws, which leaves iso3 null, so only the
            // two-letter comparison applies.
            iso3 = new Locale("", iso2).getISO3Country();
        } catch (MissingResourceException ignored) {
        }
        for (IoTSmart.Country c : mCountries) {
            if (c == null) {
                continue;
            }
            // Countries are checked in list order and the first match is returned. Null entries
            // are skipped.
            if (iso2.equalsIgnoreCase(c.domainAbbreviation) || (iso3 != null && iso3.equalsIgnoreCase(c.isoCode))) {
                return c;
            }
        }
        return null;
    }
}
