package com.tencent.gamehelper.feedback;

/**
 * Moves a WheelView as its scroller says and tells the wheel's scroll listeners once when a scroll
 * starts and once when it ends.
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
        if (!wheel.isScrollingPerformed) {
            wheel.isScrollingPerformed = true;
            wheel.notifyScrollingStarted();
        }
    }

    @Override
    public void onSettle() {
        if (Math.abs(wheel.scrollingOffset) > WheelScroller.MIN_DELTA_FOR_SCROLLING) {
            wheel.scroller.scroll(wheel.scrollingOffset, 0);
        }
    }

    @Override
    public void onJustify() {
        if (wheel.isScrollingPerformed) {
            wheel.isScrollingPerformed = false;
            wheel.notifyScrollingFinished();
        }
        wheel.scrollingOffset = 0;
        wheel.invalidate();
    }
}
