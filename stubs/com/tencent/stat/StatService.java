// Stand-in for MTA statistics (com.tencent.stat.StatService): custom key-value events.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

/** Writes each event to the log under the tag "StatService" instead of sending it. */
public class StatService {
    private static final String TAG = "StatService";

    public static void trackCustomKVEvent(Context context, String eventId, Properties props) {
        Log.d(TAG, "event " + eventId + " " + props);
    }

    public static void trackCustomBeginKVEvent(Context context, String eventId, Properties props) {
        Log.d(TAG, "begin " + eventId + " " + props);
    }

    public static void trackCustomEndKVEvent(Context context, String eventId, Properties props) {
        Log.d(TAG, "end " + eventId + " " + props);
    }
}
