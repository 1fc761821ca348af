/*
 * Runnable that calls refreshRoles on the given popup; events queue it on the main looper.
 */
package com.tencent.gamehelper.ui.main;

class RoleRefreshTask implements Runnable {
    final RoleSwitchPopup popup;

    RoleRefreshTask(RoleSwitchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.refreshRoles();
    }
}
