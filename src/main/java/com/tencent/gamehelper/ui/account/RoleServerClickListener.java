/*
 * Opens RoleServerActivity with the selected account's uin in the account extra and reports the
 * tap with the game id. With no selection the tap does nothing.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Intent;
import android.view.View;

import com.tencent.gamehelper.stat.GameStatReporter;

class RoleServerClickListener implements View.OnClickListener {
	final MainMinorAccountFragment fragment;

	RoleServerClickListener(MainMinorAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.selectedRole == null)
			return;

		Intent intent = new Intent(fragment.getActivity(),
				RoleServerActivity.class);
		intent.putExtra("account",
				fragment.selectedRole.f_uin);
		GameStatReporter.reportEvent20904(fragment.gameId);
		fragment.startActivity(intent);
	}
}
