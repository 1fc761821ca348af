/*
 * Click handler for a chat role's check area: it passes the Role found in the view's tag to the
 * adapter, and ignores views without one.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;

import com.tencent.gamehelper.model.Role;

class ChatRoleClickListener implements View.OnClickListener {
    final ChatRoleListAdapter adapter;

    ChatRoleClickListener(ChatRoleListAdapter chatRoleListAdapter) {
        this.adapter = chatRoleListAdapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null && (view.getTag() instanceof Role)) {
            this.adapter.toggleChatRole((Role) view.getTag());
        }
    }
}
