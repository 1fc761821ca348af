// Stand-in for the MID SDK (com.tencent.mid.api.MidService): a device id for statistics.
package com.tencent.mid.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/** Gives a 40-digit hex id, made at first use and kept in the SharedPreferences file "mid". */
public class MidService {

    public static String getMid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mid", Context.MODE_PRIVATE);
        String mid = prefs.getString("mid", null);
        if (mid == null) {
            byte[] bytes = new byte[20];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            mid = sb.toString();
            prefs.edit().putString("mid", mid).apply();
        }
        return mid;
    }
}
