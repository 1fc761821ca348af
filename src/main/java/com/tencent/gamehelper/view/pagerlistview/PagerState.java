package com.tencent.gamehelper.view.pagerlistview;

/**
 * Told by a paged list whether its first page came back empty.
 */
public interface PagerState {
    /**
     * Does nothing; for lists that have no empty view.
     */
    PagerState DEFAULT = new PagerState() {
        @Override
        public void setEmpty(boolean empty) {
        }
    };

    void setEmpty(boolean empty);
}
