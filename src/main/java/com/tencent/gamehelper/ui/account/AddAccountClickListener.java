/*
 * When the add-account control is tapped, opens LoginActivity with a login_type extra of 1. The
 * result comes back to the fragment's onActivityResult under request code 100.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Intent;
import android.view.View;

import com.tencent.gamehelper.ui.login.LoginActivity;

class AddAccountClickListener implements View.OnClickListener {
	final MainMinorAccountFragment fragment;

	AddAccountClickListener(MainMinorAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("login_type", 1);
		intent.setClass(fragment.getActivity(), LoginActivity.class);
		fragment.startActivityForResult(intent, 100);
	}
}
