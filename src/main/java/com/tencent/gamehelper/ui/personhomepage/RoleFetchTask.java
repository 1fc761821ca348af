/*
 * Runs on the main thread after a role fetch reply and unchecks the manager's toggle if the
 * manager still holds it.
 */
package com.tencent.gamehelper.ui.personhomepage;

class RoleFetchTask implements Runnable {
    final RoleFetchCallback callback;

    RoleFetchTask(RoleFetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if(this.callback.owner.account != null) {
            this.callback.owner.account.setChecked(false);
        }

    }
}
