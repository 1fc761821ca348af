package com.tencent.gamehelper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.gamehelper.util.Logger;

/**
 * Started by PlayerInfoReceiver when a game match begins with the game forecast or game tips
 * switch on, with the player's openId and the gameId. This version has no forecast or tips to
 * fetch for a match, so it notes the player and stops.
 */
public class HelperService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logInfo("HelperService", "match of openId:" + intent.getStringExtra("openId") + ", gameId:" + intent.getIntExtra("gameId", 0));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
