/*
 * Self-rescheduling poll. Each run fetches the current role's contacts from the network and
 * reposts itself on the fragment's handler after friendIntervalMs. Rescheduling stops once there
 * is no current role or the app state is not 4.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.config.AppStateManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Role;

class PeriodicContactSyncTask implements Runnable {

    final ContactFragment fragment;

    PeriodicContactSyncTask(ContactFragment contactFragment) {
        fragment = contactFragment;
    }

    @Override
    public void run() {
        // Removing already queued copies first keeps at most one pending run, even when the task
        // was also posted from elsewhere.
        fragment.handler.removeCallbacks(this);
        Role role = AccountMgr.getInstance().getCurrentRole();
        int state = AppStateManager.getInstance().getState();
        if (role != null && state == 4) {
            ContactManager.getInstance().getContactByRoleFromNet(role);
            fragment.handler.postDelayed(this, fragment.friendIntervalMs);
        }
    }

}
