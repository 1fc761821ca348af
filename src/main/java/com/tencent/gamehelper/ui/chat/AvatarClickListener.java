package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.view.View;

/**
 * A tap on the owner of the open-black room opens the owner's role card.
 */
class AvatarClickListener implements View.OnClickListener {
    private final OpenBlackChatFragment fragment;

    AvatarClickListener(OpenBlackChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), RoleAttributeActivity.class);
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", fragment.ownerRoleId);
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", fragment.myRoleId);
        v.getContext().startActivity(intent);
    }
}
