/*
 * When run, only calls the activity's isAppInForeground and ignores its result.
 */
package com.tencent.gamehelper.ui.account;

class ManageRefreshTask implements Runnable {
    final AccountManageActivity activity;

    ManageRefreshTask(AccountManageActivity accountManageActivity) {
        this.activity = accountManageActivity;
    }

    @Override
    public void run() {
        this.activity.isAppInForeground();
    }
}
