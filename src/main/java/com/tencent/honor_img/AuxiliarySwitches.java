package com.tencent.honor_img;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game helper's switches, per game role (openId), kept in the preferences "auxiliary_switches"
 * as "openId_key". init loads one role's switches into the static fields and makes that role the
 * one getBoolean and set work on. The keys are the KEY_ constants.
 */
public class AuxiliarySwitches {
    public static final String KEY_HONOR_SCREENSHOT = "honor_cap";
    public static final String KEY_SHIELD_CALL = "shield_call";
    public static final String KEY_SHIELD_NOTIFICATION = "shield_app_noti";
    public static final String KEY_SHIELD_SMS = "shield_sms";
    public static final String KEY_GAME_FORECAST = "game_player_info";
    public static final String KEY_GAME_TIP = "against_skill";

    public static boolean honorScreenshotStatus;
    public static boolean shieldCallStatus;
    public static boolean shieldNotificationStatus;
    public static boolean shieldSmsStatus;
    public static boolean gameForecastStatus;
    public static boolean gameTipStatus;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("auxiliary_switches", Context.MODE_PRIVATE);
    }

    public static void init(Context context, String openId) {
        prefs(context).edit().putString("open_id", openId).apply();
        honorScreenshotStatus = getBoolean(context, KEY_HONOR_SCREENSHOT, false);
        shieldCallStatus = getBoolean(context, KEY_SHIELD_CALL, false);
        shieldNotificationStatus = getBoolean(context, KEY_SHIELD_NOTIFICATION, false);
        shieldSmsStatus = getBoolean(context, KEY_SHIELD_SMS, false);
        gameForecastStatus = getBoolean(context, KEY_GAME_FORECAST, false);
        gameTipStatus = getBoolean(context, KEY_GAME_TIP, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean(prefs.getString("open_id", "") + "_" + key, defValue);
    }

    /**
     * Stores one switch of the current role and loads the fields again.
     */
    public static void set(Context context, String key, boolean on) {
        SharedPreferences prefs = prefs(context);
        String openId = prefs.getString("open_id", "");
        prefs.edit().putBoolean(openId + "_" + key, on).apply();
        init(context, openId);
    }
}
