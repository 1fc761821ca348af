/*
 * Runnable that refreshes the role screen's action buttons, but only when ContactManager already
 * holds a contact for the activity's contactId.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.manager.ContactManager;

class RoleAttributeContactTask implements Runnable {
    @Override
    public void run() {
        if(ContactManager.getInstance().getContact(activity.contactId) != null) {
            activity.updateActionButtons();
        }
    }

    RoleAttributeContactTask(RoleAttributeActivity roleAttributeActivity) {
        super();
        activity = roleAttributeActivity;
    }

    final RoleAttributeActivity activity;
}
