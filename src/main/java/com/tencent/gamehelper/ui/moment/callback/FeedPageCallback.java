package com.tencent.gamehelper.ui.moment.callback;

/**
 * Marks a list that pages through a moment feed.
 */
public interface FeedPageCallback {
}
