package com.tencent.gamehelper.ui.chat;

import android.text.TextUtils;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

/**
 * When the server has started the open-black room's game, opens the game with its data (the
 * room's own when the answer names none).
 */
class StartGameCallback implements NetSceneCallback {
    private final OpenBlackChatFragment fragment;

    StartGameCallback(OpenBlackChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetEnd(int errCode, int retCode, String retMsg, JSONObject root, Object extra) {
        fragment.dismissProgress();
        if (errCode != 0 || retCode != 0) {
            fragment.showToast(retMsg);
            return;
        }
        JSONObject data = root.optJSONObject("data");
        String gameData = data == null ? null : data.optString("sponsorGameData");
        OpenBlackChatFragment.launchGame(fragment.getActivity(), fragment.gameItem, fragment.role,
                TextUtils.isEmpty(gameData) ? fragment.sponsorGameData : gameData);
    }
}
