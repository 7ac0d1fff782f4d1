// Stand-in for the account UI SDK (not served): only the members this app calls.
package com.alibaba.sdk.android.openaccount.ui;

import android.content.Context;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the signed-in account's profile fields; an update merges the given fields into it.
 */
public class OpenAccountUIService {
    private final Map<String, Object> profile = new LinkedHashMap<>();

    public synchronized void updateProfile(Context context, Map<String, Object> fields, LoginCallback callback) {
        if (fields != null) {
            profile.putAll(fields);
        }
    }
}
