package com.fentenix.openid.channel.util;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the statistics service, which is not rebuilt here: it only logs each event.
 */
public final class StatisticsTracker {

    public static void onEvent(String eventId, Map<String, String> extras) {
        Log.i("StatisticsTracker", "event " + eventId + " " + extras);
    }
}
