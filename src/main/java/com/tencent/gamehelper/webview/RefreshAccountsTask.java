/*
 * Runnable that reloads, from RoleManager, either the account list or the role list for the
 * fragment's current game and hands it to the fragment. Which list is loaded depends on loadMode.
 */
package com.tencent.gamehelper.webview;

import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;

import java.util.List;

class RefreshAccountsTask implements Runnable {

    final WebViewFragment fragment;

    RefreshAccountsTask(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.currentGame != null) {
            // MODE_ACCOUNT fetches accounts and MODE_ROLE fetches roles. Any other mode, a missing
            // game or a null list leaves the fragment unchanged.
            if (fragment.loadMode == WebViewFragment.MODE_ACCOUNT) {
                List<Role> accountList = RoleManager.getInstance().getAccountsByGameId(fragment.currentGame.f_gameId);
                if (accountList != null) {
                    fragment.applyAccountList(accountList);
                }
            } else if (fragment.loadMode == WebViewFragment.MODE_ROLE) {
                List<Role> roleList = RoleManager.getInstance().getRolesByGameId(fragment.currentGame.f_gameId);
                if (roleList != null) {
                    fragment.applyRoleList(roleList);
                }
            }
        }
    }

}
