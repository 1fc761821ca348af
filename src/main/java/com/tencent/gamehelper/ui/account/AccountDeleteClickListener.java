/*
 * Opens a confirmation dialog when a row's delete icon is tapped. Confirming passes the tagged
 * Role to AccountDeleteConfirmListener, and cancelling just closes the dialog.
 */
package com.tencent.gamehelper.ui.account;

import android.app.AlertDialog;
import android.view.View;

import com.tencent.gamehelper.model.Role;

class AccountDeleteClickListener implements View.OnClickListener {
	final AccountListAdapter adapter;

	AccountDeleteClickListener(AccountListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// The icon carries a Role tag only while its row is the selected minor account, so other
		// taps are ignored.
		if (view.getTag() == null
				|| !(view.getTag() instanceof Role))
			return;
		Role role = (Role) view.getTag();
		AlertDialog dialog = new AlertDialog.Builder(
				adapter.fragment.getActivity())
				.setTitle("提示")
				.setMessage("是否确认删除小号？")
				.setPositiveButton("确认", new AccountDeleteConfirmListener(this, role))
				.setNegativeButton("取消", new CancelDialogListener(this)).create();
		dialog.show();
	}
}
