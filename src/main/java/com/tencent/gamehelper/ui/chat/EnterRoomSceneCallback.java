/*
 * Handles the server's answer to an EnterRoomScene, whether first sent or retried from
 * EnterGroupConfirmListener. It clears any progress dialog, picks between OpenBlackChatFragment's
 * open-chat and show-error helpers, then forwards the unchanged answer.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

/**
 * The answer to entering an open-black room: on success the room's chat opens (with the item to
 * share, if any); otherwise the error is shown. The caller's callback, if any, hears the answer too.
 */
class EnterRoomSceneCallback implements NetSceneCallback {
    private final Activity activity;
    private final long actRoleId;
    private final long roomId;
    private final Bundle shareItem;
    private final int source;
    private final NetSceneCallback callback;
    private final long actId;

    EnterRoomSceneCallback(Activity activity, long actRoleId, long roomId, Bundle shareItem, int source,
                           NetSceneCallback callback, long actId) {
        this.activity = activity;
        this.actRoleId = actRoleId;
        this.roomId = roomId;
        this.shareItem = shareItem;
        this.source = source;
        this.callback = callback;
        this.actId = actId;
    }

    @Override
    public void onNetEnd(int errCode, int retCode, String retMsg, JSONObject root, Object extra) {
        // Only a BaseActivity has a progress dialog to dismiss, so any other activity skips this
        // step.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissProgress();
        }
        JSONObject data = root == null ? null : root.optJSONObject("data");
        // Success needs no transport error, a zero return code and a data object; anything else,
        // including a null root, takes the error path.
        if (errCode == 0 && retCode == 0 && data != null) {
            // The room actually entered can differ from the one asked for; when data has no
            // groupId, roomId is used.
            long enteredId = data.optLong("groupId", roomId);
            OpenBlackChatFragment.openChatWithRoom(activity, actRoleId, enteredId, root, shareItem);
        } else {
            OpenBlackChatFragment.showEnterError(activity, actRoleId, roomId, shareItem, source, retCode, retMsg, callback, actId);
        }
        // The caller hears every answer, success or failure, after this class has acted on it.
        if (callback != null) {
            callback.onNetEnd(errCode, retCode, retMsg, root, extra);
        }
    }
}
