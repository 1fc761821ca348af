/*
 * Owns the single database helper of the running app and ties it to the signed-in platform
 * account, one file per account named userId + ".db". Login events open or switch that file and
 * then announce that it is ready; logout closes it and announces that too. getCurDb hands callers
 * the current writable database, or null while no account database is open.
 */
package com.tencent.gamehelper.storage;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.UserConfigManager;

public class StorageManager implements EventCallback
{
	private StorageDbHelper mDBHelper;
	private String mDBName;

	private static volatile StorageManager sInstance = null;

	/**
	 * Double-checked locking on a volatile field, so only one instance is built and every thread
	 * sees it fully constructed.
	 */
	public static StorageManager getInstance()
	{
		if (sInstance == null) {
			synchronized (StorageManager.class) {
				if (sInstance == null) {
					sInstance = new StorageManager();
				}
			}
		}
		return sInstance;
	}

	private StorageManager()
	{
		// Registering here means the manager reacts to account changes from its first getInstance
		// call on; a login event sent earlier is not seen.
		EventManager.getInstance().addListener(EventId.ON_PLATFORM_ACCOUNT_LOGIN, this);
		EventManager.getInstance().addListener(EventId.ON_PLATFORM_ACCOUNT_LOGOUT, this);
	}

	@Override
	public void eventProc(EventId eventId, Object param)
	{
		switch (eventId) {
			case ON_PLATFORM_ACCOUNT_LOGIN:
				init();
				break;
			case ON_PLATFORM_ACCOUNT_LOGOUT:
				uninit();
				break;
			default:
				break;
		}
	}

	private void uninit()
	{
		// The field is cleared before the helper is closed, so getDbHelper callers get null rather
		// than a helper in the middle of closing.
		StorageDbHelper helper = mDBHelper;
		mDBHelper = null;
		if (helper != null)
			helper.close();
		mDBName = null;
		// Sent even when no database was open, so listeners always get the logout signal.
		EventManager.getInstance().sendEvent(EventId.ON_PLATFORM_ACCOUNT_LOGOUT_DB_READY, null);
	}

	private synchronized void init()
	{
		// For example user id 42 maps to the file 42.db; a repeated login of the same account
		// reuses the open helper.
		String dbName = AccountMgr.getInstance().getPlatformAccountInfo().userId + ".db";
		if (mDBHelper == null || !dbName.equals(mDBName)) {
			if (mDBHelper != null)
				mDBHelper.close();
			mDBHelper = new StorageDbHelper(MainApplication.getAppContext(), dbName);
			mDBName = dbName;
		}
		// Opens and migrates the file before the ready event, so listeners can query the database
		// at once.
		mDBHelper.initDb();
		EventManager.getInstance().sendEvent(EventId.ON_PLATFORM_ACCOUNT_LOGIN_DB_READY, null);

		UserConfigManager.getInstance().init();
	}

	/**
	 * Same open-or-switch steps as init, but sends no LOGIN_DB_READY event.
	 */
	public synchronized void initManual()
	{
		String dbName = AccountMgr.getInstance().getPlatformAccountInfo().userId + ".db";
		if (this.mDBHelper == null || !dbName.equals(this.mDBName)) {
			if (this.mDBHelper != null)
				this.mDBHelper.close();
			this.mDBHelper = new StorageDbHelper(MainApplication.getAppContext(), dbName);
			this.mDBName = dbName;
		}
		this.mDBHelper.initDb();

		UserConfigManager.getInstance().init();
	}

	private synchronized StorageDbHelper getDbHelper()
	{
		return mDBHelper;
	}

	@SuppressLint("NewApi")
	public static SQLiteDatabase getCurDb()
	{
		StorageDbHelper helper = getInstance().getDbHelper();
		if (helper == null)
			return null;
		// Also enables write-ahead logging on every call, on API 11 and later, before returning
		// the database.
		SQLiteDatabase db = helper.getWritableDatabase();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			db.enableWriteAheadLogging();
		return db;
	}
}
