package com.tencent.gamehelper.ui.chat;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Text-selection action mode of the chat input that never starts, so nothing can be copied from
 * or pasted into the input (the newer-platform form of ChatContextMenuListener).
 */
class SelectionCallback implements ActionMode.Callback {
    final ChatActivity activity;

    SelectionCallback(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
