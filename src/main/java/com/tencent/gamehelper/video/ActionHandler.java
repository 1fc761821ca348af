package com.tencent.gamehelper.video;

/**
 * Takes the business action of a PlayerView: its share button.
 */
public interface ActionHandler {
    /** Ignores the action. */
    ActionHandler EMPTY = new ActionHandler() {
        @Override
        public void onShare() {
        }
    };

    void onShare();
}
