/*
 * Sets up the process at startup. It fetches and logs the mid, starts TssSdk and routes its
 * outgoing data through SvrDataSender, and initialises AppEnv. It then stores the application
 * context for static access and builds the core manager singletons before setting
 * gGameProcInitialized.
 */
package com.tencent.gamehelper;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.util.Logger;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.MessageTipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.mid.api.MidService;
import com.tencent.tp.TssSdk;
import com.tencent.tp.TssSdkInitInfo;

@SuppressLint("NewApi")
public class MainApplication extends Application{

	/**
	 * Built with the object, so it exists before onCreate registers it with TssSdk.
	 */
	private TssSdk.ISendDataToSvr sendDataListener = new SvrDataSender(this);
	
	private static Context appContext;

	/**
	 * Set once this process has set up its managers; the helper's IPCReceiver acts on a login
	 * refresh only then.
	 */
	public boolean gGameProcInitialized;

	@Override
	public void onCreate() {
		
		String mid = MidService.getMid(this);
	
		Logger.logWarn("mid:" + mid);
		
		TssSdkInitInfo info = new TssSdkInitInfo();
		info.game_id = 2078;

		TssSdk.init(info);
		TssSdk.setsenddatatosvrcb(sendDataListener);
		
		AppEnv.getInstance().init2(getApplicationContext());

		appContext = getApplicationContext();
		initManagers();
		// Set only after initManagers returns, so the flag being true means the managers have been
		// built.
		gGameProcInitialized = true;

		super.onCreate();
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * The application itself; null until onCreate has run.
	 */
	public static MainApplication getMainApplication() {
		// The cast relies on the application context being this Application object.
		return (MainApplication) appContext;
	}

	private void initManagers() {
		// Each getInstance call forces its singleton to be built now rather than on first use; for
		// CrashHandler, building it installs the crash log handler.
		StorageManager.getInstance();
		AccountMgr.getInstance();
		RoleManager.getInstance();
		UserConfigManager.getInstance();
		SessionMgr.getInstance();
		CrashHandler.getInstance();
		MessageTipManager.getInstance();
	
	}
	
	
}
