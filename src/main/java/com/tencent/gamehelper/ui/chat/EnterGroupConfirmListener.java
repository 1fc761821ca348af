/*
 * Click handler for the join prompt's confirm button. It closes the prompt, then sends a fresh
 * EnterRoomScene for the same role, room, source and activity ids, with the answer going to an
 * EnterRoomSceneCallback built from the same values.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.netscene.EnterRoomScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.view.CustomDialogFragment;

/**
 * The user confirms joining the open-black room: the entry is asked for again, insisting.
 */
class EnterGroupConfirmListener implements View.OnClickListener {
    private final Activity activity;
    private final long actRoleId;
    private final long roomId;
    private final int source;
    private final long actId;
    private final Bundle shareItem;
    private final NetSceneCallback callback;
    private final CustomDialogFragment dialog;

    EnterGroupConfirmListener(Activity activity, long actRoleId, long roomId, int source, long actId, Bundle shareItem,
                              NetSceneCallback callback, CustomDialogFragment dialog) {
        this.activity = activity;
        this.actRoleId = actRoleId;
        this.roomId = roomId;
        this.source = source;
        this.actId = actId;
        this.shareItem = shareItem;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The prompt is dismissed before the request goes out, so it is already gone when the
        // answer is handled.
        dialog.dismiss();
        EnterRoomScene scene = new EnterRoomScene(actRoleId, roomId, source, 1, 0, actId);
        // The share item and the caller's callback are passed on, so the retry ends as the first
        // attempt would: the chat opens or the error shows, and the caller is told.
        scene.setCallback(new EnterRoomSceneCallback(activity, actRoleId, roomId, shareItem, source, callback, actId));
        NetSceneQueue.getInstance().send(scene);
    }
}
