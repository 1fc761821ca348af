package com.tencent.notification;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a record of each call the call shield met: the number and when it rang, in the
 * preferences "blocked_calls" under "records" as a JSON array of {number, time}.
 */
public class BlockedCallRecorder {
    private static BlockedCallRecorder instance;

    private final SharedPreferences prefs;

    private BlockedCallRecorder(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("blocked_calls", Context.MODE_PRIVATE);
    }

    public static synchronized BlockedCallRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new BlockedCallRecorder(context);
        }
        return instance;
    }

    public synchronized void addRecord(String number, long time) {
        try {
            JSONArray records = new JSONArray(prefs.getString("records", "[]"));
            records.put(new JSONObject().put("number", number).put("time", time));
            prefs.edit().putString("records", records.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
