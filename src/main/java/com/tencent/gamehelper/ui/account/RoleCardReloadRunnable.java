/*
 * Runnable that calls the fragment's loadRoles(true) when run.
 */
package com.tencent.gamehelper.ui.account;

class RoleCardReloadRunnable implements Runnable {

    final RoleCardFragment fragment;

    RoleCardReloadRunnable(final RoleCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.loadRoles(true);
    }
}
