// Stand-in for the TIM IM SDK (com.tencent.TIMConversation): a conversation with one peer.
package com.tencent;

/** Keeps which message was last marked read. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private TIMMessage lastRead;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public void setReadMessage(TIMMessage msg) {
        lastRead = msg;
    }
}
