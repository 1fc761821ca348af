/*
 * Rebuilds the fragment's account list and per-account role map from RoleManager. It then restores
 * or resets the selection and attaches or refreshes both list adapters. Accounts and roles are
 * each ordered with the main one first.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;

import java.util.ArrayList;
import java.util.List;

class RefreshAccountsTask implements Runnable {
	final MainMinorAccountFragment fragment;

	RefreshAccountsTask(MainMinorAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Both collections are cleared first because every account and every role list is rebuilt
		// from scratch.
		fragment.accounts.clear();
		fragment.accountsByKey.clear();
		
		List<Role> tmpAccounts = RoleManager.getInstance()
				.getAccountsByGameId(fragment.gameId);

		// Two passes put main accounts first while keeping RoleManager's order within each group.
		// For example, [B minor, A main, C minor] becomes [A, B, C].
		for (Role account : tmpAccounts) {
			if (account.f_main) {
				fragment.accounts.add(account);
			}
		}
		for (Role account : tmpAccounts) {
			if (!account.f_main) {
				fragment.accounts.add(account);
			}
		}

		fragment.updateFooterVisibility();

		boolean hit = false;
		Role mainAccount = null;
		for (Role account : fragment.accounts) {
			if (account.f_main) {
				mainAccount = account;
			}

			if (fragment.selectedRole != null
					&& fragment.selectedRole.f_uin == account.f_uin) {
				// The old selection is swapped for the refreshed object with the same uin. That
				// object is also the map key, so role lookups by selectedRole find it.
				fragment.selectedRole = account;
				hit = true;
			}

			long tmpuin = account.f_uin;
			List<Role> tmproles = RoleManager.getInstance()
					.getRoleByGameIdAndUin(fragment.gameId, tmpuin);
			if (tmproles == null) {
				tmproles = new ArrayList<Role>();
			}

			// 先放主角色
			List<Role> roleList = new ArrayList<Role>();
			for (Role role : tmproles) {
				if (role.f_isMainRole) {
					roleList.add(role);
				}
			}
			for (Role role : tmproles) {
				if (!role.f_isMainRole) {
					roleList.add(role);
				}
			}

			fragment.accountsByKey.put(account, roleList);
		}

		// 之前选中的账号已不存在时改选大号
		if (!hit) {
			// With no main account this leaves the selection null, and the role list then shows
			// nothing.
			fragment.selectedRole = mainAccount;
		}

		if (fragment.accountAdapter == null) {
			fragment.accountAdapter = new AccountListAdapter(fragment);
			fragment.leftList.setAdapter(fragment.accountAdapter);
		} else {
			fragment.accountAdapter.notifyDataSetChanged();
		}

		if (fragment.roleAdapter == null) {
			fragment.roleAdapter = new AccountRoleListAdapter(fragment);
			fragment.rightList.setAdapter(fragment.roleAdapter);
		} else {
			fragment.roleAdapter.notifyDataSetChanged();
		}
	}
}
