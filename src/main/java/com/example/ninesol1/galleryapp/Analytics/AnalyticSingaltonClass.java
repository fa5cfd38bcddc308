package com.example.ninesol1.galleryapp.Analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stands in for the analytics service, which is not reachable here: each screen and event is
 * written to the log.
 */
public class AnalyticSingaltonClass {
    private static final String TAG = "Analytics";

    public AnalyticSingaltonClass(Context context) {
    }

    public void sendScreenAnalytics(Activity activity, String screenName) {
        Log.i(TAG, "screen: " + screenName);
    }

    public void sendEventAnalytics(String category, String action) {
        Log.i(TAG, "event: " + category + " " + action);
    }
}
