package com.tencent.gamehelper.feedback;

/**
 * Moves a WheelView as its scroller says and tells the wheel's scroll listeners.
 */
class WheelScrollListenerImpl implements WheelScrollListener {
    final WheelView wheel;

    WheelScrollListenerImpl(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     * The offset is kept within one wheel height either way.
     */
    @Override
    public void onScroll(int distance) {
        wheel.scrollByPixels(distance);
        int height = wheel.getHeight();
        if (wheel.scrollingOffset > height) {
            wheel.scrollingOffset = height;
            wheel.scroller.stopScrolling();
        } else if (wheel.scrollingOffset < -height) {
            wheel.scrollingOffset = -height;
            wheel.scroller.stopScrolling();
        }
    }

    @Override
    public void onStarted() {
        wheel.isScrollingPerformed = true;
        wheel.notifyScrollingStarted();
    }

    @Override
    public void onFinished() {
        if (wheel.isScrollingPerformed) {
            wheel.notifyScrollingFinished();
            wheel.isScrollingPerformed = false;
        }
        wheel.scrollingOffset = 0;
        wheel.invalidate();
    }

    /**
     * A wheel left between items scrolls back by its offset.
     */
    @Override
    public void onJustify() {
        if (Math.abs(wheel.scrollingOffset) > WheelScroller.MIN_DELTA_FOR_SCROLLING) {
            wheel.scroller.scroll(wheel.scrollingOffset, 0);
        }
    }
}
