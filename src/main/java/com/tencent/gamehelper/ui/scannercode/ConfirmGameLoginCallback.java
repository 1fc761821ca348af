/*
 * Receives game-login SDK callbacks while ConfirmationActivity is shown. Only push type 0 with a
 * CallbackPushStruct payload does anything. It moves the flow to OfflineConfirmationActivity,
 * passing the pushed world, game name and expiry together with the activity's guid, account and
 * scanner data, and then finishes the confirmation screen. Response callbacks are ignored.
 */
package com.tencent.gamehelper.ui.scannercode;

import android.content.Intent;

import com.tencent.gamehelper.util.Logger;

import gameloginsdk.CallbackPushStruct;
import gameloginsdk.IGameLoginCallback;

import java.io.Serializable;

class ConfirmGameLoginCallback implements IGameLoginCallback {
    final ConfirmationActivity activity;

    ConfirmGameLoginCallback(ConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPush(int type, Object payload) {
        Logger.logWarn("onpush");
        // If the activity has already dropped its gameLogin, the push is logged and nothing else
        // happens.
        if(activity.gameLogin == null)
            Logger.logWarn("mGameLogin==null");
        else
            switch(type) {
                case 0:
                    if(payload != null) {
                        CallbackPushStruct pushStruct = (CallbackPushStruct)payload;
                        Intent intent = new Intent(activity, OfflineConfirmationActivity.class);
                        intent.putExtra("world", pushStruct.world);
                        intent.putExtra("gameName", pushStruct.gameName);
                        intent.putExtra("expirtTime", pushStruct.expirtTime);
                        intent.putExtra("wtloginGuid", activity.guid);
                        intent.putExtra("account", activity.account);
                        // scannerData is cast to Serializable so it can travel as an Intent extra,
                        // so it must hold a serializable object.
                        intent.putExtra("scanner_data", (Serializable)activity.scannerData);
                        activity.startActivity(intent);
                        // The confirmation screen is closed so going back does not return to it
                        // once the offline prompt is open.
                        activity.finish();
                    }
                    break;

                default:
                    break;
            }
    }

    @Override
    public void onRespCallback(int ret, int seq, int cmd, Object obj) {
    }
}
