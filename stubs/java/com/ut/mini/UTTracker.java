// Stand-in for the user-tracking analytics SDK (not served): only the members this app calls.
package com.ut.mini;

import android.util.Log;

import java.util.Map;

/**
 * There is no analytics server in this build: each hit is written to the log.
 */
public class UTTracker {
    public void send(Map<String, String> hit) {
        if (hit != null) {
            Log.i("UTTracker", hit.toString());
        }
    }
}
