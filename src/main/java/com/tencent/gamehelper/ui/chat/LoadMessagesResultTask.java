/*
 * Delivers the official unread messages loaded by LoadMessagesThread on the activity's handler: a
 * null or empty list shows the note briefly, and otherwise the messages go to the official view.
 */
package com.tencent.gamehelper.ui.chat;

import java.util.List;

class LoadMessagesResultTask implements Runnable {
    final LoadMessagesThread parent;
    private final List messages;

    LoadMessagesResultTask(LoadMessagesThread loadMessagesThread, List list) {
        this.parent = loadMessagesThread;
        this.messages = list;
    }

    @Override
    public void run() {
        if (this.messages == null || this.messages.size() <= 0) {
            this.parent.activity.showNoteTemporarily();
        } else {
            this.parent.activity.showOfficialView(this.messages);
        }
    }
}
