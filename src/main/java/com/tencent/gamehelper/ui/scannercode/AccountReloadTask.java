/*
 * Reloads the activity's account list for its current game from RoleManager and then rebuilds the
 * adapter. gameItem must be non-null when it runs.
 */
package com.tencent.gamehelper.ui.scannercode;

import com.tencent.gamehelper.manager.RoleManager;

import java.util.List;

class AccountReloadTask implements Runnable {

    final ScannerCodeActivity activity;

    AccountReloadTask(ScannerCodeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        List list = RoleManager.getInstance().getAccountsByGameId(activity.gameItem.f_gameId);
        // The list object is cleared and refilled in place, not replaced, so anything holding a
        // reference to activity.accounts sees the new entries.
        activity.accounts.clear();
        activity.accounts.addAll(list);
        activity.setupAdapter();
    }
}
