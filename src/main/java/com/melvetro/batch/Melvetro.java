package com.melvetro.batch;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import zalriria.com.kitchentimer3.CustomApp;

/**
 * The application. CustomApp's onCreate does the start-up work (Firebase, Branch, TimerManager);
 * this class adds the analytics tracker the screens share.
 */
public class Melvetro extends CustomApp {

    /**
     * Property id handed to the analytics tracker.
     */
    private static final String TRACKING_ID = "UA-00000000-0";

    private Tracker mTracker;

    /**
     * Made on the first call; every later call returns the same tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(TRACKING_ID);
        }
        return mTracker;
    }
}
