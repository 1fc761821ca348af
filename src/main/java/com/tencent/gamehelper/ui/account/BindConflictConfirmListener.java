/*
 * Runs when the user confirms the bind-conflict dialog. It re-sends the add-game-uin request for
 * the conflicting uin with its last argument true, and reports to the activity's shared
 * netSceneCallback.
 */
package com.tencent.gamehelper.ui.account;

import android.content.DialogInterface;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.netscene.AddGameUinNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.tools.util;

class BindConflictConfirmListener implements DialogInterface.OnClickListener {
    final BindConflictListener listener;
    private final long uin;

    BindConflictConfirmListener(BindConflictListener bindConflictListener, long boundUin) {
        this.listener = bindConflictListener;
        this.uin = boundUin;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Ticket ticket = SpManager.getInstance().getLocalTicket("" + this.uin, 64);
        // The signature comes from the locally stored ticket of type 64; with no ticket, an empty
        // string is sent.
        AddGameUinNetScene addScene = new AddGameUinNetScene(this.listener.activity.gameItem.f_gameId, this.uin, ticket == null ? "" : util.buf_to_string(ticket._sig), true);
        addScene.setCallback(this.listener.activity.netSceneCallback);
        SceneCenter.getInstance().send(addScene);
    }
}
