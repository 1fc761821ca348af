/*
 * Runs on the activity's handler after a contact request. Only when both the error code and the
 * return code are zero does it reload the contact by role id from ContactManager and refresh the
 * chat title.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;

class ContactUpdateTask implements Runnable {
    final ContactFetchCallback owner;
    private final Contact contact;
    private final int errorCode;
    private final int subCode;

    ContactUpdateTask(ContactFetchCallback contactFetchCallback, int errorCode, int subCode, Contact contact) {
        owner = contactFetchCallback;
        this.errorCode = errorCode;
        this.subCode = subCode;
        this.contact = contact;
    }

    @Override
    public void run() {
        if (errorCode == 0 && subCode == 0) {
            Contact newContact = ContactManager.getInstance().getContact(contact.f_roleId);
            // If no contact is found, the chat manager keeps its current one, but the title is
            // still refreshed.
            if (newContact != null) {
                owner.activity.chatManager.setContact(newContact);
            }
            owner.activity.refreshTitle();
        }
    }
}
