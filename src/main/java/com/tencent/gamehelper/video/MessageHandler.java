package com.tencent.gamehelper.video;

/**
 * Takes the text a user sends from inside a PlayerView (the full-screen live input).
 */
public interface MessageHandler {
    /** Drops every message. */
    MessageHandler EMPTY = new MessageHandler() {
        @Override
        public void handleMessage(String message) {
        }
    };

    void handleMessage(String message);
}
