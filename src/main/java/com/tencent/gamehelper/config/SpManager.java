package com.tencent.gamehelper.config;

import android.content.Context;
import android.content.SharedPreferences;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * The app's one SharedPreferences file, plus the wtlogin lookups of a signed-in account. The plain
 * and the "2" methods use the same raw keys, so a value written through one is read through the
 * other. Missing values read as "", 0 or false.
 */
public class SpManager {

    /** Key of the splash-screen config that IconSaveTask writes and WelcomeActivity reads. */
    public static final String splashScreenJsonKey = "splash_screen_json";

    /** The wtlogin appid of this app. */
    private static final long APP_ID = 1600000018L;

    private static final SpManager instance = new SpManager();

    public static SpManager getInstance() {
        return instance;
    }

    public SharedPreferences getPrefs() {
        return AppEnv.getInstance().getContext().getSharedPreferences("gamehelper", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getPrefs().getString(key, "");
    }

    public String getString2(String key) {
        return getString(key);
    }

    public void putString2(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return getPrefs().getInt(key, 0);
    }

    public int getInt2(String key) {
        return getInt(key);
    }

    public void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public void putInt2(String key, int value) {
        putInt(key, value);
    }

    /** Writes at once and returns whether the write succeeded. */
    public boolean putIntAndCommit(String key, int value) {
        return getPrefs().edit().putInt(key, value).commit();
    }

    public long getLong2(String key) {
        return getPrefs().getLong(key, 0L);
    }

    public void putLong2(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public boolean getBoolean2(String key) {
        return getBooleanOrDefault(key, false);
    }

    public boolean getBoolean2(String key, boolean defValue) {
        return getBooleanOrDefault(key, defValue);
    }

    public boolean getBooleanOrDefault(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public void putBoolean2(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public boolean hasKey(String key) {
        return getPrefs().contains(key);
    }

    public boolean contains2(String key) {
        return hasKey(key);
    }

    public void remove2(String key) {
        getPrefs().edit().remove(key).apply();
    }

    /** The account's locally kept wtlogin ticket of the given type, or null when there is none. */
    public Ticket getLocalTicket(String uin, int sigType) {
        return new WtloginHelper(AppEnv.getInstance().getContext()).GetLocalTicket(uin, APP_ID, sigType);
    }

    /** The account's saved uin, nickname and avatar, or null when wtlogin keeps none. */
    public WloginSimpleInfo getLoginInfo(String uin) {
        WloginSimpleInfo info = new WloginSimpleInfo();
        return new WtloginHelper(AppEnv.getInstance().getContext()).GetBasicUserInfo(uin, info) ? info : null;
    }
}
