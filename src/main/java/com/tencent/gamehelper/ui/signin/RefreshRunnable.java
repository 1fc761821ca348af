/*
 * Calls refreshRoles on the popup; RoleSwitchPopup posts it to its main-looper handler when roles
 * change.
 */
package com.tencent.gamehelper.ui.signin;

class RefreshRunnable implements Runnable{
    final RoleSwitchPopup popup;

    RefreshRunnable(RoleSwitchPopup popup){
        this.popup = popup;
    }

    @Override
    public void run(){
        popup.refreshRoles();
    }
}
