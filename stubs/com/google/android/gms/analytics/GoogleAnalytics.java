// Stand-in for the analytics SDK's entry point: it hands out trackers that log their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The tracking id names a property at the analytics service; hits here are only logged. */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    /** The resource configures a tracker at the analytics service; hits here are only logged. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
