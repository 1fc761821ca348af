package com.tencent.gamehelper.ui.chat;

/**
 * After a seat was given to another player: as after an invitation, the room is reloaded, or the
 * reason it failed shown.
 */
class ReplaceTeammateCallback extends InviteFriendCallback {

    ReplaceTeammateCallback(OpenBlackChatFragment fragment) {
        super(fragment);
    }
}
