/*
 * Positive-button handler for the rebind prompt. It looks up the stored ticket for the uin, sends
 * an AddGameUinNetScene for the game in RoleManageActivity.selectedGameId, and routes the reply
 * back to the activity's net callback.
 */
package com.tencent.gamehelper.ui.account;

import android.content.DialogInterface;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.netscene.AddGameUinNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.tools.util;

class BindConfirmClickListener implements DialogInterface.OnClickListener {

    final RoleManageNetCallback callback;

    private final long uin;

    BindConfirmClickListener(final RoleManageNetCallback callback, final long uin) {
        this.callback = callback;
        this.uin = uin;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        // When no ticket is stored, an empty signature string is sent in its place.
        final Ticket ticket = SpManager.getInstance().getLocalTicket(new StringBuilder().append(this.uin).toString(), 64);
        final AddGameUinNetScene addScene = new AddGameUinNetScene(RoleManageActivity.selectedGameId, this.uin,
                (ticket == null) ? "" : util.buf_to_string(ticket._sig), true);
        addScene.setCallback(this.callback.activity.netCallback);
        // The uin is attached as a Long extra so RoleManageNetCallback can show this same prompt
        // again if the server answers -30005 once more.
        addScene.setExtra(Long.valueOf(this.uin));
        SceneCenter.getInstance().send(addScene);
    }
}
