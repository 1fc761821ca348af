/*
 * Holds one shared game-login SDK client for the process. The first getInstance call creates and
 * configures it with the application context, an id and the app's version name and code, and sets
 * the response and push wait limits to 300000. Later calls ignore their context and return the
 * same instance.
 */
package com.tencent.gamehelper.ui.scannercode;

import android.content.Context;

import com.tencent.gamehelper.device.DeviceInfo;

import gameloginsdk.GameLogin;

public class GameLoginManager {

    private volatile static GameLoginManager instance = null;
    private static GameLogin gameLogin;

    public static GameLoginManager getInstance(Context context) {
        // Double-checked locking: the volatile read avoids taking the lock once the instance
        // exists, and the second check inside the lock stops two threads from both creating it.
        if(instance == null)
            synchronized(GameLoginManager.class) {
                if(instance == null) {
                    instance = new GameLoginManager();
                    gameLogin = new GameLogin();
                    // The application context is used, so the client does not hold on to the
                    // calling activity.
                    gameLogin.init(context.getApplicationContext(), 34, DeviceInfo.getInstance().getVersionName(), DeviceInfo.getInstance().getVersionCode());
                    gameLogin.setRespLimitTime(300000L);
                    gameLogin.setWaitPushTime(300000L);
                }
            }
        return instance;
    }

    public GameLogin getGameLogin() {
        return gameLogin;
    }
}
