/*
 * Holds the fixed page size, ten items, for moment feed requests.
 */
package com.tencent.gamehelper.ui.moment.model;

/**
 * Paging of moment feeds.
 */
public class FeedPageConfig {
    private static final int PAGE_SIZE = 10;

    public static int getPageSize() {
        return PAGE_SIZE;
    }
}
