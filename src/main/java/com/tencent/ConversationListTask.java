/*
 * Runnable that delivers a conversation list to the user callback held inside a
 * ConversationValueCallback, so delivery can be queued.
 */
package com.tencent;

import java.util.ArrayList;

final class ConversationListTask implements Runnable {
    private TIMConversation.ConversationValueCallback callback;
    private ArrayList conversations;

    ConversationListTask(TIMConversation.ConversationValueCallback callback, ArrayList conversations) {
        this.callback = callback;
        this.conversations = conversations;
    }

    @Override
    public final void run() {
        // Reaches through the wrapper's callback field and passes the list as given.
        callback.callback.onSuccess(conversations);
    }
}
