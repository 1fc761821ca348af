package com.tencent.gamehelper.feedback;

/**
 * What WheelScroller tells its wheel: pixels to scroll by, the start and end of a scroll, and the
 * moment to settle on a whole item.
 */
public interface WheelScrollListener {
    void onScroll(int distance);

    void onStarted();

    void onFinished();

    void onJustify();
}
