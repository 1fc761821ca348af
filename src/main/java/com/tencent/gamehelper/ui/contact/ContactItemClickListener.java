/*
 * Opens the role detail screen for a tapped contact, with extras chosen by the type of the
 * selected category. Type 0 always allows messaging and passes the current role's id, or -1 when
 * there is none. Types 1 to 3 use the category's own contact record: when its f_roleChat is 1, the
 * tapped contact is saved and messaging is allowed unless it is the user's own role; otherwise a
 * view without messaging opens. Any other type does nothing.
 */
package com.tencent.gamehelper.ui.contact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.ui.chat.RoleAttributeActivity;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactFragment contactFragment;

    ContactItemClickListener(ContactFragment fragment) {
        contactFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignore the click while refreshing
        if (contactFragment.refreshLayout.isRefreshing()) {
            return;
        }
        // The selected category, not the tapped row, decides which branch builds the intent.
        final ContactCategory categoryData = (ContactCategory) contactFragment.categories.get(contactFragment.categoryIndex);
        if (categoryData.type == 0) {
            final Contact contact = (Contact) contactFragment.contactAdapter.getItem(position);
            Intent intent = new Intent(contactFragment.getActivity(), RoleAttributeActivity.class);
            intent.putExtra("KEY_CAN_SEND_MESSAGE", true);
            intent.putExtra("key_chat_type", 0);
            intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contact.f_roleId);
            Role role = AccountMgr.getInstance().getCurrentRole();
            // -1L is sent in place of a role id when getCurrentRole returns null, so the key is
            // always present.
            intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", role == null ? -1L : role.f_roleId);
            contactFragment.startActivity(intent);
        } else if (categoryData.type == 1
                || categoryData.type == 2
                || categoryData.type == 3) {
            final Contact info = categoryData.con;
            final Contact item = (Contact) contactFragment.contactAdapter.getItem(position);
            // Both the category's contact record and the tapped row must be non-null, otherwise
            // the click is dropped without feedback.
            if (info != null && item != null) {
                if (info.f_roleChat == 1) {
                    final Role role = AccountMgr.getInstance().getCurrentRole();
                    // With no current role nothing opens, because the own role id is needed both
                    // for the comparison and the extras.
                    if (role != null) {
                        // The tapped contact is written to ContactStorage before the detail screen
                        // starts.
                        ContactStorage.getInstance().addOrUpdate(item);
                        Intent intent = new Intent(contactFragment.getActivity(), RoleAttributeActivity.class);
                        // Messaging is off when the tapped contact is the current role itself,
                        // e.g. item.f_roleId 42 and role.f_roleId 42.
                        if (item.f_roleId == role.f_roleId) {
                            intent.putExtra("KEY_CAN_SEND_MESSAGE", false);
                        } else {
                            intent.putExtra("KEY_CAN_SEND_MESSAGE", true);
                        }
                        intent.putExtra("key_chat_type", 0);
                        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", item.f_roleId);
                        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", role.f_roleId);
                        contactFragment.startActivity(intent);
                    }
                } else {
                    // Without role chat, neither a chat type nor the own role id is passed.
                    Intent intent = new Intent(contactFragment.getActivity(), RoleAttributeActivity.class);
                    intent.putExtra("KEY_CAN_SEND_MESSAGE", false);
                    intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", item.f_roleId);
                    contactFragment.startActivity(intent);
                }
            }
        }
    }
}
