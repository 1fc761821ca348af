/*
 * Empties the context menu each time it is built for a chat view, so any items added before this
 * listener runs are removed and no entries remain.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.ContextMenu;
import android.view.View;

class ChatContextMenuListener implements View.OnCreateContextMenuListener {
    final ChatActivity activity;

    ChatContextMenuListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        contextMenu.clear();
    }
}
