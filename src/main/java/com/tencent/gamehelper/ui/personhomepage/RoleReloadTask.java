/*
 * Disables the manager's toggle on the main thread once a role reload reply arrives, unless the
 * toggle was already released.
 */
package com.tencent.gamehelper.ui.personhomepage;

class RoleReloadTask implements Runnable {
    final RoleReloadCallback callback;

    RoleReloadTask(RoleReloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if(callback.owner.account != null) {
            callback.owner.account.setEnabledState(false);
        }

    }
}
