/*
 * Stores per-account settings in an Android SharedPreferences file named after the current
 * account's uin, so each account keeps its own values. Callers get the single instance through
 * getInstance and must call init before any get or put. After that they read and write by key, and
 * every put commits synchronously on the calling thread.
 */
package com.tencent.gamehelper.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.gamehelper.MainApplication;

/**
 * 用户个人配置
 */
public class UserConfigManager
{
	public static final String KEY_CURRENT_SELECTED_ACCOUNT = "key_current_selected_account_";
	public static final String KEY_CURRENT_SELECTED_ROLEID = "key_current_selected_roleid_";
	public static final String KEY_CURRENT_SELECTED_GAME_ID = "key_current_selected_game_id";

	/**
	 * volatile lets the double-checked creation in getInstance hand other threads a fully built
	 * instance.
	 */
	private static volatile UserConfigManager sInstance = null;
	/**
	 * Null until init runs, so any get or put before then throws a NullPointerException.
	 */
	private SharedPreferences mSharedPreferences;
	
	private String uin = null;

	public static UserConfigManager getInstance()
	{
		if (sInstance == null)
		{
			synchronized (UserConfigManager.class)
			{
				if (sInstance == null)
				{
					sInstance = new UserConfigManager();
				}
			}
		}

		return sInstance;
	}
	
	private UserConfigManager()
	{

	}

	public String getString(String key){
		// A missing key reads as the empty string here; getInt and getLong give 0, and
		// getBoolean(key) gives false.
		return mSharedPreferences.getString(key, "");
	}

	public void putString(String key, String value){
		mSharedPreferences.edit().putString(key, value).commit();
	}

	public int getInt(String key){
		return mSharedPreferences.getInt(key, 0);
	}

	public void putInt(String key, int value){
		mSharedPreferences.edit().putInt(key, value).commit();
	}

	public void putLong(String key, long value){
		mSharedPreferences.edit().putLong(key, value).commit();
	}

	public long getLong(String key){
		return mSharedPreferences.getLong(key, 0L);
	}

	public boolean getBoolean(String key)
	{
		return mSharedPreferences.getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean def)
	{
		return mSharedPreferences.getBoolean(key, def);
	}
	
	public void putBoolean(String key , boolean value)
    {
		mSharedPreferences.edit().putBoolean(key, value).commit();
	}

	public void init(){
		// Calling init again rebinds the preferences to the file of whichever account AccountMgr
		// reports at that moment.
		uin = AccountMgr.getInstance().getPlatformAccountInfo().uin;
		mSharedPreferences = MainApplication.getAppContext().getSharedPreferences(uin,Context.MODE_PRIVATE);
	}
}
