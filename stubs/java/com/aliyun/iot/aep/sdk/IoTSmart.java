// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.iot.aep.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.apiclient.CloudState;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

/** SDK entry point: init, language, and the user's country/region. */
public class IoTSmart {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final String PREFS = "iot_sdk_settings";
    private static InitConfig initConfig;
    private static String productScope;
    private static String language;

    public static class InitConfig {
        public int regionType;
        public String productEnv;
        public boolean debug;

        public InitConfig setRegionType(int regionType) {
            this.regionType = regionType;
            return this;
        }

        public InitConfig setProductEnv(String productEnv) {
            this.productEnv = productEnv;
            return this;
        }

        public InitConfig setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }
    }

    public static class Country {
        public String areaName;
        public String code;
        public String pinyin;
        public String domainAbbreviation;
        public String isoCode;
    }

    public interface ICountrySetCallBack {
        void onCountrySet(boolean success);
    }

    public interface ICountryListGetCallBack {
        void onSucess(List<Country> countries);

        void onFail(String api, int code, String msg);
    }

    public static void init(Application app, InitConfig config) {
        initConfig = config;
        language = null;
        CloudState.get();
    }

    public static void setProductScope(String scope) {
        productScope = scope;
    }

    /** Language tag such as "zh-CN" or "en-US"; defaults to the device locale. */
    public static String getLanguage() {
        if (language == null) {
            SharedPreferences sp = prefs();
            String saved = sp == null ? null : sp.getString("language", null);
            if (saved != null) {
                language = saved;
            } else {
                Locale locale = Locale.getDefault();
                language = locale.getLanguage() + "-" + locale.getCountry();
            }
        }
        return language;
    }

    public static void setLanguage(String lang) {
        language = lang;
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString("language", lang).apply();
        }
    }

    /** Stores the user's country; the region id follows from it. */
    public static void setCountry(final Country country, final ICountrySetCallBack callBack) {
        final boolean ok = country != null && country.code != null && prefs() != null;
        if (ok) {
            prefs().edit().putString("country", new Gson().toJson(country)).apply();
        }
        MAIN.post(() -> {
            if (callBack != null) {
                callBack.onCountrySet(ok);
            }
        });
    }

    /** The stored country, or null when none was set. */
    public static Country getCountry() {
        SharedPreferences sp = prefs();
        String json = sp == null ? null : sp.getString("country", null);
        return json == null ? null : new Gson().fromJson(json, Country.class);
    }

    /**
     * The short region id of the stored country, as listed in the cloud state's country list; with
     * no (known) country, the region type given to init.
     */
    public static String getShortRegionId() {
        String id = CloudState.get().shortRegionId(getCountry());
        if (id == null) {
            id = String.valueOf(initConfig == null ? 0 : initConfig.regionType);
        }
        return id;
    }

    public static void getCountryList(final ICountryListGetCallBack callBack) {
        MAIN.post(() -> {
            if (callBack != null) {
                callBack.onSucess(CloudState.get().countries());
            }
        });
    }

    private static SharedPreferences prefs() {
        Context context = AApplication.getInstance();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
