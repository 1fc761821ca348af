/*
 * Conversation value callback that adds nothing to its base class beyond the constructor.
 */
package com.tencent;

final class ConversationCallback extends TIMConversation.ConversationValueCallback {

    ConversationCallback(TIMConversation conversation, TIMValueCallBack callback) {
        super(conversation, callback);
    }
}
