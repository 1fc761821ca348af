/*
 * Forwards a player open_id from a broadcast to HelperService along with PluginManager.GAME_ID,
 * but only while at least one of the "game_player_info" or "against_skill" auxiliary switches is
 * on.
 */
package com.tencent.game.pluginmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.game.pluginmanager.PluginManager;
import com.tencent.gamehelper.util.Logger;
import com.tencent.gamehelper.service.HelperService;
import com.tencent.honor_img.AuxiliarySwitches;

public class PlayerInfoReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Both switches default to false when unset, so a fresh install ignores these broadcasts.
        if (intent == null || (!AuxiliarySwitches.getBoolean(context, "game_player_info", false) && !AuxiliarySwitches.getBoolean(context, "against_skill", false))) {
            return;
        }
        String openid = intent.getStringExtra("open_id");
        Logger.logInfo("PlayerInfoReceiver", "openid:" + openid);
        // A missing open_id extra starts nothing.
        if (openid != null) {
            Intent service = new Intent(context, HelperService.class);
            service.putExtra("openId", openid);
            service.putExtra("gameId", PluginManager.GAME_ID);
            context.startService(service);
        }
    }
}
