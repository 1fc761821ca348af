package com.tencent.gamehelper.view.pagerlistview;

/**
 * Told when a paged list has had the answer to a page request.
 */
public interface PageLoadListener {
    /**
     * Does nothing; for lists that have no one to tell.
     */
    PageLoadListener DEFAULT = new PageLoadListener() {
        @Override
        public void onLoadFinished() {
        }
    };

    void onLoadFinished();
}
