// Stand-in for the Tss security SDK (com.tencent.tp.TssSdk): anti-cheat reporting.
package com.tencent.tp;

import android.util.Log;

/**
 * Logs the settings, status and user it is given, under the tag "TssSdk". The real SDK gathers
 * anti-cheat data and hands it to the sender; the stand-in gathers none, so it never calls it.
 */
public class TssSdk {
    private static final String TAG = "TssSdk";

    /** Sends one buffer of SDK data to the app's server; returns 1 when taken. */
    public interface ISendDataToSvr {
        int sendDataToSvr(byte[] data, int size);
    }

    public static void init(TssSdkInitInfo info) {
        Log.d(TAG, "init game_id=" + info.game_id);
    }

    public static void setsenddatatosvrcb(ISendDataToSvr cb) {
        Log.d(TAG, "sender set");
    }

    public static void setgamestatus(TssSdkGameStatusInfo info) {
        Log.d(TAG, "game_status=" + info.game_status);
    }

    public static void setuserinfoex(TssSdkUserInfoEx info) {
        Log.d(TAG, "user uin_type=" + info.uin_type + " uin=" + info.uin_str + " world=" + info.world_id);
    }
}
