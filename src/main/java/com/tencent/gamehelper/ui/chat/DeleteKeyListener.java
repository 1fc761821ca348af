/*
 * Routes delete key presses to the activity's emoji-aware deletion and reacts only to key-down, so
 * one press deletes once; returning true consumes the key, while false lets the editor delete
 * normally.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.KeyEvent;
import android.view.View;

class DeleteKeyListener implements View.OnKeyListener {
    final ChatActivity activity;

    DeleteKeyListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        return activity.deleteEmojiBeforeCursor();
    }
}
