/*
 * Handles avatar taps in the chat list by opening a role attribute page. The view tag set by
 * ChatListAdapter decides whose page opens: a Long is the current role's own id, and a MsgInfo is
 * a received message.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;

import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.ContactStorage;

class ChatItemClickListener implements View.OnClickListener {
    final ChatListAdapter adapter;

    ChatItemClickListener(ChatListAdapter chatListAdapter) {
        this.adapter = chatListAdapter;
    }

    @Override
    public void onClick(View view) {
        MsgInfo msgInfo;
        Object tag = view.getTag();
        if (tag instanceof Long) {
            this.adapter.activity.openRoleAttribute(((Long) tag).longValue(), false);
        } else if ((tag instanceof MsgInfo) && (msgInfo = (MsgInfo) tag) != null) {
            Contact currentContact = this.adapter.activity.chatManager.getContact2();
            // The plain open (false) is used when the sender is the activity's contactId, when the
            // current contact has an f_roleChat other than 1, or when the message is official;
            // only other senders reach the path below.
            if (msgInfo.f_fromRoleId == this.adapter.activity.contactId || ((currentContact != null && currentContact.f_roleChat != 1) || msgInfo.f_officially)) {
                this.adapter.activity.openRoleAttribute(msgInfo.f_fromRoleId, false);
                return;
            }
            Contact contact = ContactManager.getInstance().getContact(msgInfo.f_fromRoleId);
            // An unknown sender is saved as a contact built from the message's sender fields
            // before the page opens with true.
            if (contact == null) {
                contact = new Contact();
                contact.f_roleId = msgInfo.f_fromRoleId;
                contact.f_roleIcon = msgInfo.f_fromRoleIcon;
                contact.f_roleName = msgInfo.f_fromRoleName;
                contact.f_roleJob = msgInfo.f_fromRoleJob;
                contact.f_stringLevel = msgInfo.f_stringFromRoleLevel;
                ContactStorage.getInstance().addOrUpdate(contact, false);
            }
            this.adapter.activity.openRoleAttribute(contact.f_roleId, true);
        }
    }
}
