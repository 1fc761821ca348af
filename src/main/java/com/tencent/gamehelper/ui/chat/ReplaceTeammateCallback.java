package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

/**
 * After a seat was given to another player: the room is reloaded, or the reason it failed shown.
 */
class ReplaceTeammateCallback implements NetSceneCallback {
    private final OpenBlackChatFragment fragment;

    ReplaceTeammateCallback(OpenBlackChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetEnd(int errCode, int retCode, String retMsg, JSONObject root, Object extra) {
        fragment.dismissProgress();
        if (errCode == 0 && retCode == 0) {
            fragment.refreshListener.onRefresh();
        } else {
            fragment.showToast(retMsg);
        }
    }
}
