/*
 * Routes clicks on the account-management screen to the activity that owns it. Back and the
 * function button drive the activity's manage mode, and the add row opens login for a result. The
 * delete and set-main buttons in each row read the row index from their view tag. Delete sends a
 * network request whose callback gets this listener and the role; set-main looks up the current
 * main role and passes both roles to the activity.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Intent;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.DelGameUinNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.login.LoginActivity;

import java.util.List;

/**
 * 点击监听器
 *
 */
class AccountManageClickListener implements View.OnClickListener {

	final AccountManageActivity activity;

	AccountManageClickListener(AccountManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		switch (id) {
			case R.id.back : {
				// While in manage mode, back only leaves manage mode; it closes the screen only
				// when manage mode is already off.
				if (activity.manageMode) {
					activity.toggleManageMode();
				} else {
					activity.finish();
				}
				break;
			}

			case R.id.funcation : {
				activity.toggleManageMode();
				break;
			}

			case R.id.account_manage_add_container : {

				Intent intent = new Intent();
				intent.putExtra("login_type", 1);
				if (activity.gameItem != null) {
					intent.putExtra("game_ID", activity.gameItem.f_gameId);
				}
				intent.setClass(activity, LoginActivity.class);
				// The activity gets the login outcome in onActivityResult under request code 100.
				activity.startActivityForResult(intent, 100);
				break;
			}

			case R.id.account_item_delete : {

				// The button's tag must hold the row index as an Integer, because a missing tag
				// fails when it is unboxed.
				int position = ((Integer)v.getTag()).intValue();
				Role item = (Role) activity.accounts.get(position);
				if (item != null) { GameStatReporter.reportEvent20408(item.f_uin + "");
					DelGameUinNetScene req = new DelGameUinNetScene(item.f_gameId, item.f_uin);
					req.setCallback(new AccountRoleCallback(this, item));
					SceneCenter.getInstance().send(req);
				}
				break;
			}

			case R.id.account_item_setbig : {

				int position = ((Integer)v.getTag()).intValue();
				Role item = (Role) activity.accounts.get(position);
				if (item != null) {
					// Tapping a role that is already main does nothing.
					if (!item.f_main) {
						Role main = null;

						// If several roles are marked main, the last one wins; if none is, null is
						// passed to bindRole.
						for (Role role : (List<Role>) activity.accounts) {
							if (role.f_main) {
								main = role;
							}
						}

						activity.bindRole(item, main);
					}
				}

			}
		}
	}
}
