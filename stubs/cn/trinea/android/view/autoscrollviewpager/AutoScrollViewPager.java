// Stand-in for cn.trinea's AutoScrollViewPager (not served by any registry): a ViewPager that pages on its own.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Moves to the next page every interval while started, wrapping from the last page to the first.
 * A touch pauses it until the finger lifts. In SLIDE_BORDER_MODE_TO_PARENT a swipe past the first
 * or last page is left to the parent.
 */
public class AutoScrollViewPager extends ViewPager {
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 1500;
    private int slideBorderMode;
    private boolean autoScroll;
    private boolean pausedByTouch;
    private float downX;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next >= count ? 0 : next, next < count);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** Kept for the caller; page changes use the ViewPager's own scroll speed. */
    public void setAutoScrollDurationFactor(double factor) {
    }

    public void setSlideBorderMode(int mode) {
        slideBorderMode = mode;
    }

    public void startAutoScroll(int delayTimeInMills) {
        autoScroll = true;
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, delayTimeInMills);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            if (autoScroll) {
                pausedByTouch = true;
                stopAutoScroll();
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
            pausedByTouch = false;
            startAutoScroll((int) interval);
        }
        if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT && action == MotionEvent.ACTION_MOVE && getParent() != null) {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            int current = getCurrentItem();
            float dx = ev.getX() - downX;
            boolean atBorder = count <= 1 || (current == 0 && dx > 0) || (current == count - 1 && dx < 0);
            getParent().requestDisallowInterceptTouchEvent(!atBorder);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
