/*
 * Picks the app language, stores it and applies it. The choice is an int code saved in a private
 * preferences file, and when none is saved the device language decides. configLanguage turns the
 * code into a Locale for the given context's resources. Unless the application reports first init,
 * it also passes the matching tag to IoTSmart. setHttps appends a language path segment to the
 * shared URL_HEAD.
 */
package com.aliyun.iot.ilop.demo.module.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpUrl;

import java.util.Locale;

/**
 * 多语言切换工具类
 */
public class LanguageUtil {
    /**
     * This string serves as both the preferences file name and the key of the stored int.
     */
    public static final String LAUGUAGE = "language";
    /**
     * 英文
     */
    public static final int ENGLISH = 0;
    /**
     * 韩文
     */
    public static final int KOREA = 1;
    /**
     * 中文
     */
    public static final int CHINA = 2;
    /**
     * 日文
     */
    public static final int JAPANESE = 3;
    /**
     * Created from the application instance on first use, and kept in a static field after that.
     */
    private static SharedPreferences sharedPreferences;

    public static void configLanguage(Context context) {
        //配置语言
        int language = getLanguage();
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // Codes outside 0 to 3 fall to default and behave like ENGLISH.
        switch (language) {
            case ENGLISH:
                config.locale = Locale.ENGLISH;
                // IoTSmart gets the language only when isFirstInit is false, and otherwise only
                // the resources change.
                if (!MyApplication.getInstance().isFirstInit) {
                    IoTSmart.setLanguage("en-US");
                }
                break;
            case CHINA:
                config.locale = Locale.CHINA;
                if (!MyApplication.getInstance().isFirstInit) {
                    IoTSmart.setLanguage("zh-CN");
                }
                break;
            case KOREA:
                config.locale = Locale.KOREA;
                if (!MyApplication.getInstance().isFirstInit) {
                    IoTSmart.setLanguage("ko-KR");
                }
                break;
            case JAPANESE:
                config.locale = Locale.JAPANESE;
                if (!MyApplication.getInstance().isFirstInit) {
                    IoTSmart.setLanguage("ja-JP");
                }
                break;
            default:
                config.locale = Locale.ENGLISH;
                if (!MyApplication.getInstance().isFirstInit) {
                    IoTSmart.setLanguage("en-US");
                }
                break;
        }

        // updateConfiguration applies the locale to this context's resources, so strings loaded
        // afterwards use it.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }


    public static int getLanguage() {
        //获取语言
        initSharedPreferences();
        // A stored value wins. With nothing stored, the device language is used, so a device set
        // to zh with no saved choice yields CHINA (2).
        int lang = sharedPreferences != null ? sharedPreferences.getInt(LAUGUAGE, getPhoneLanguage()) : getPhoneLanguage();
        return lang;
    }

    /**
     * 获取国家编码
     */
    public static String getCcodeByCountry(Context context) {
        // The result is the fixed string "86" whatever the context.
        String countryCode = "86";
        return countryCode;
    }

    /**
     * 获取系统的语言
     */
    public static int getPhoneLanguage() {
        // ko gives KOREA, zh CHINA and ja JAPANESE; anything else, for example "fr", gives ENGLISH.
        String locale = Locale.getDefault().getLanguage().toLowerCase();
        if (!"en".equals(locale)) {
            if ("ko".equals(locale)) {
                return KOREA;
            }
            if ("zh".equals(locale)) {
                return CHINA;
            }
            if ("ja".equals(locale)) {
                return JAPANESE;
            }
        }
        return ENGLISH;
    }

    private static void initSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = MyApplication.getInstance()
                    .getSharedPreferences(LAUGUAGE,
                            Context.MODE_PRIVATE);
        }
    }

    /**
     * Appends to the current URL_HEAD rather than replacing it. JAPANESE (3) and unknown codes
     * reach the default label, which shares the ENGLISH branch, so they get "en/".
     */
    public static void setHttps() {
        switch (getLanguage()) {
            default:
            case ENGLISH:
                HttpUrl.URL_HEAD = HttpUrl.URL_HEAD + "en/";
                break;
            case CHINA:
                HttpUrl.URL_HEAD = HttpUrl.URL_HEAD + "cn/";
                break;
            case KOREA:
                HttpUrl.URL_HEAD = HttpUrl.URL_HEAD + "ko/";
                break;
        }
    }

    /**
     * Only stores the code, with no range check, so configLanguage and setHttps must run again for
     * a new choice to take effect.
     */
    public static void setLanguage(int language) {
        initSharedPreferences();
        // If the preferences are still null after init, the choice is silently dropped.
        if (sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(LAUGUAGE, language);
        // commit writes synchronously, so the value is on disk before this method returns.
        editor.commit();
    }
}
