package com.tencent.gamehelper.ui.chat;

/**
 * Runs when the game a member may join has expired: the room no longer offers it.
 */
class SponsorCountdownTask implements Runnable {
    private final OpenBlackChatFragment fragment;

    SponsorCountdownTask(OpenBlackChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hasSponsor = false;
        fragment.sponsorGameData = "";
        fragment.refreshOpenGameButton();
    }
}
