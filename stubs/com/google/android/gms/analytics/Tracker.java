// Stand-in for the analytics SDK's tracker: each hit is logged under tag "Tracker", one line per
// hit, as its map with the current screen name under "screenName".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Tracker {

    private static final String TAG = "Tracker";

    private String screenName;

    Tracker() {
    }

    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> logged = new LinkedHashMap<String, String>(hit);
        if (screenName != null) {
            logged.put("screenName", screenName);
        }
        Log.i(TAG, logged.toString());
    }
}
