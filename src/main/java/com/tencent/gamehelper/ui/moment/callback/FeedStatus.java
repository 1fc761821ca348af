package com.tencent.gamehelper.ui.moment.callback;

/**
 * Told when a moment feed has been reloaded from its first page, to reset what it showed about the
 * old one.
 */
public interface FeedStatus {
    /**
     * Does nothing; for feeds with nothing to reset.
     */
    FeedStatus DEFAULT = new FeedStatus() {
        @Override
        public void reset() {
        }
    };

    void reset();
}
