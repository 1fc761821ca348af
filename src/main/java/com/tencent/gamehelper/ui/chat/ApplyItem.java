package com.tencent.gamehelper.ui.chat;

/**
 * One friend request in AddFriendActivity's list; state 0 waits for an answer, 1 was accepted and
 * 2 refused.
 */
class ApplyItem {
    int state;

    ApplyItem(int state) {
        this.state = state;
    }
}
