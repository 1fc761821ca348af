package com.tencent.game.pluginmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.game.pluginmanager.AlarmMgr;
import com.tencent.game.pluginmanager.ShieldManager;
import com.tencent.gamehelper.util.Logger;

/**
 * Gets AlarmMgr's poll while a game runs: applies the switches again, or stops the poll once the
 * game has ended.
 */
public class PollReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String gameId = intent.getStringExtra("game_id");
        Logger.logInfo("PollReceiver", "poll game:" + gameId + ", from:" + intent.getStringExtra("from"));
        if (ShieldManager.getInstance().isGameRunning()) {
            ShieldManager.getInstance().refreshConfig();
        } else {
            AlarmMgr.getInstance().stop(AlarmMgr.AlarmReson.POLL_GAME_OVER, gameId);
        }
    }
}
