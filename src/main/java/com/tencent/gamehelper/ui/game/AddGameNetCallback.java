/*
 * Receives the end of the game-setting request and queues two UI-thread tasks, first hiding the
 * progress and then binding the game list.
 */
package com.tencent.gamehelper.ui.game;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

final class AddGameNetCallback
        implements NetSceneCallback {
    final AddGameActivity activity;

    AddGameNetCallback(AddGameActivity addGameActivity) {
        activity = addGameActivity;
    }

    @Override
    public void onNetEnd(int errCode, int errType, String errMsg, JSONObject data, Object sender) {
        activity.runOnUiThread(new DismissLoadingTask(this));
        activity.runOnUiThread(new BindGameListTask(this));
    }
}
