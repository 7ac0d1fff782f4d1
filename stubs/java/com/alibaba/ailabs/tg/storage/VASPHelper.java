// Stand-in for the smart-speaker companion SDK (not served): only the members this app calls.
package com.alibaba.ailabs.tg.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings kept in the app's shared preferences file "vasp".
 */
public class VASPHelper {
    private static final VASPHelper INSTANCE = new VASPHelper();

    public static VASPHelper getInstance() {
        return INSTANCE;
    }

    public int get(String key, int defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }

    private static SharedPreferences prefs() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? null : app.getSharedPreferences("vasp", Context.MODE_PRIVATE);
        } catch (Exception e) {
            return null;
        }
    }
}
