/*
 * Fetches the list of protocol entries and picks the one that matches the app language, delivering
 * it through a callback on a worker thread. getProtocolUrl first reads a version number from one
 * endpoint and compares it with the version stored in preferences. When the server version is
 * higher, updateUrl downloads the list, caches its raw JSON and parseUrl selects an entry;
 * otherwise parseUrl runs on the cached JSON. Selection prefers the language's code, then "en",
 * and otherwise returns null.
 */
package com.aliyun.iot.ilop.demo.login;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.aliyun.iot.ilop.demo.base.AppConst;
import com.aliyun.iot.ilop.demo.javabean.ProtocolBean;
import com.aliyun.iot.ilop.demo.module.language.LanguageUtil;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class LdLoginBusiness {

    /**
     * result runs on the background thread started by getProtocolUrl, not on the UI thread. A null
     * bean means the request or parsing threw, or no matching entry was found.
     */
    public interface LdLoginCallBack {
        void result(ProtocolBean bean);
    }

    /**
     *  这里中间没有使用线程池，有需要的话，自己加线程池
     */
    public void getProtocolUrl(LdLoginCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(AppConst.PROTOCOL_URL_VERSION);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // getInputStream throws on a connection failure or an error status, which
                    // falls through to the catch and a null result.
                    InputStream in = connection.getInputStream();
                    String strJson = IOUtils.readStreamAsString(in, "utf-8");
                    JsonParser parser= new JsonParser();
                    JsonElement jsonE = parser.parse(strJson);
                    if (null != jsonE) {
                        // A body that is not a JSON object makes getAsJsonObject throw, which also
                        // ends in the catch.
                        JsonObject jsonObject = jsonE.getAsJsonObject();
                        JsonElement elementVersion = jsonObject.get("version");
                        if (null != elementVersion) {
                            int newVersion = elementVersion.getAsInt();
                            // The default of -1 makes the first run download whenever the server
                            // version is 0 or more; for example stored 3 and server 4 downloads,
                            // stored 4 and server 4 reuses the cache.
                            int oldVersion = SharePreferencesUtils.getInt(SharePreferencesUtils.PROTOCOL_VERSION, -1);
                            if (oldVersion < newVersion) {
                                invokeUpdateUrl(LdLoginBusiness.this, callBack);
                                // The new version is saved only after updateUrl returns, so if the
                                // download throws the old version stays and the next call tries
                                // again.
                                SharePreferencesUtils.putInt(SharePreferencesUtils.PROTOCOL_VERSION, newVersion);
                            } else {
                                // Without a newer version the list from the last successful
                                // download is parsed instead.
                                String localWebUrl = SharePreferencesUtils.getString(SharePreferencesUtils.PROTOCOL_URL, "");
                                invokeParseUrl(LdLoginBusiness.this, callBack, localWebUrl);
                            }
                        } else {
                            String localWebUrl = SharePreferencesUtils.getString(SharePreferencesUtils.PROTOCOL_URL, "");
                            invokeParseUrl(LdLoginBusiness.this, callBack, localWebUrl);
                        }
                    } else {
                        String localWebUrl = SharePreferencesUtils.getString(SharePreferencesUtils.PROTOCOL_URL, "");
                        invokeParseUrl(LdLoginBusiness.this, callBack, localWebUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        // Any exception in the chain, including from updateUrl, is reported as a
                        // null bean.
                        callBack.result(null);
                    }
                }
            }
        }).start();
    }

    private void updateUrl(final LdLoginCallBack callBack) throws IOException {
        URL url = new URL(AppConst.PROTOCOL_URL);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        InputStream in = connection.getInputStream();
        String strJson = IOUtils.readStreamAsString(in, "utf-8");
        // The raw text is cached before parsing, so the next run without a version change parses
        // the same list even if no entry matches now.
        SharePreferencesUtils.putString(SharePreferencesUtils.PROTOCOL_URL, strJson);
        parseUrl(callBack, strJson);

    }

    /**
     * These static forwarders let the anonymous Runnable reach the private methods through the
     * instance it passes in.
     */
    public static void invokeUpdateUrl(LdLoginBusiness business, final LdLoginCallBack callBack) throws IOException {
        business.updateUrl(callBack);
    }

    public static void invokeParseUrl(LdLoginBusiness business, final LdLoginCallBack callBack, String json) {
        business.parseUrl(callBack, json);
    }

    private void parseUrl(final LdLoginCallBack callBack, String json) {
        ArrayList<ProtocolBean> list = SocketPackageManager.jsonToArrayList(json, ProtocolBean.class);
        String language;
        // The app language is mapped to the country code used in the list; any language other than
        // the three listed maps to "en".
        switch (LanguageUtil.getLanguage()) {
            case LanguageUtil.KOREA:
                language = "ko";
                break;
            case LanguageUtil.CHINA:
                language = "cn";
                break;
            case LanguageUtil.JAPANESE:
                language = "jp";
                break;
            default:
                language = "en";
                break;
        }

        // The first entry with a matching code wins and later duplicates are ignored; for a Korean
        // setting with "en" and "ko" entries, the "ko" entry is returned.
        for (ProtocolBean bean : list) {
            if (language.equals(bean.getCountry())) {
                if (callBack != null) {
                    callBack.result(bean);
                }
                return;
            }
        }

        // This second pass runs only when no entry matched the language, falling back to the
        // English entry.
        for (ProtocolBean bean : list) {
            if ("en".equals(bean.getCountry())) {
                if (callBack != null) {
                    callBack.result(bean);
                }
                return;
            }
        }

        if (callBack != null) {
            // Neither the language's entry nor an English one exists, so the caller gets null.
            callBack.result(null);
        }
    }
}
