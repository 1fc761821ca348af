/*
 * Re-sends an account bind after the user agrees in BindResultListener's dialog. It loads the
 * locally stored ticket for the uin, sends an AddGameUinNetScene with the ticket's signature and a
 * true flag, and routes the reply to the fragment's netSceneCallback.
 */
package com.tencent.gamehelper.ui.account;

import android.content.DialogInterface;

import com.tencent.gamehelper.netscene.AddGameUinNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.config.SpManager;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.tools.util;

class BindConfirmListener implements DialogInterface.OnClickListener {
	final BindResultListener owner;
	private final long uin;

	BindConfirmListener(BindResultListener owner, long uin) {
		this.owner = owner;
		this.uin = uin;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Ticket ut = SpManager.getInstance().getLocalTicket("" + uin, 64);
		// If no ticket is stored, an empty signature string is sent instead of null.
		AddGameUinNetScene accountScene = new AddGameUinNetScene(
				owner.fragment.gameId, uin, ut == null ? "" : util
						.buf_to_string(ut._sig), true);

		accountScene.setCallback(owner.fragment.netSceneCallback);
		accountScene.setExtra(uin);
		SceneCenter.getInstance().send(accountScene);
	}
}
