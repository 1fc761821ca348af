/*
 * Asks for confirmation before making the Role tagged on a tapped set-as-main button the main
 * role. Confirming passes it to SetMainRoleConfirmListener, and cancelling closes the dialog.
 */
package com.tencent.gamehelper.ui.account;

import android.app.AlertDialog;
import android.view.View;

import com.tencent.gamehelper.model.Role;

class SetMainRoleClickListener implements View.OnClickListener {
	final AccountRoleListAdapter adapter;

	SetMainRoleClickListener(AccountRoleListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// Taps on views without a Role tag are ignored.
		if (view.getTag() == null
				|| !(view.getTag() instanceof Role))
			return;

		Role role = (Role) view.getTag();
		AlertDialog dialog = new AlertDialog.Builder(
				adapter.fragment.getActivity())
				.setTitle("提示")
				.setMessage("确定把该角色设为主角色吗？")
				.setPositiveButton("确定",
						new SetMainRoleConfirmListener(this, role))
				.setNegativeButton("取消", new SetMainRoleCancelListener(this))
				.create();
		dialog.show();
	}
}
