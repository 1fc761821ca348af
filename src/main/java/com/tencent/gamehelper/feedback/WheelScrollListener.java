package com.tencent.gamehelper.feedback;

/**
 * What WheelScroller (and WheelView on a release past its ends) tells the wheel: pixels to scroll
 * by, the start of a scroll, the moment to settle back onto a whole item, and the end of the
 * scroll.
 */
public interface WheelScrollListener {
    void onScroll(int distance);

    void onStarted();

    /**
     * The wheel is left between items: scroll it onto the nearest one.
     */
    void onSettle();

    /**
     * The scroll is over: the wheel rests on its current item.
     */
    void onJustify();
}
