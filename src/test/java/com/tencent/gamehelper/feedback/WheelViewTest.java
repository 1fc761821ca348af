/*
 * Exercises WheelView with a five-item visible window over a fixed Labels adapter, driving it with
 * synthetic MotionEvents and recording change and scroll callbacks in events. showWheel builds,
 * measures and lays out the view by hand; each test derives one item's height as the measured
 * height divided by 5 and drags in multiples of it. Because Robolectric's main looper is paused,
 * settle advances the clock and runs queued tasks one by one until the scroll animation has
 * nothing left scheduled.
 */
package com.tencent.gamehelper.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    /** A text wheel over fixed labels, as ui/chat/WheelItemAdapter builds one. */
    static class Labels extends WheelAdapter {
        private final String[] items;

        Labels(Context context, String[] items) {
            super(context, android.R.layout.simple_list_item_1, 0);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        protected CharSequence getItem(int index) {
            return items[index];
        }
    }

    /**
     * Shared by both listeners in showWheel, so change and scroll events interleave in the order
     * they fire.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Height is measured AT_MOST 800 so the wheel chooses its own height from its five visible
     * items; that makes measured height / 5 one item's height.
     */
    private WheelView showWheel(String[] labels) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        wheel.setVisibleItems(5);
        wheel.setAdapter(new Labels(activity, labels));
        wheel.addChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                events.add("changed " + oldValue + "->" + newValue);
            }
        });
        wheel.addScrollListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
                events.add("started");
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                events.add("finished");
            }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(wheel, new FrameLayout.LayoutParams(300, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        return wheel;
    }

    /**
     * Drags in whole steps of one item, holds still, then lifts, so the release is no fling and
     * the wheel rests on an item.
     */
    private void drag(WheelView wheel, int fromY, int items, int itemHeight) {
        // Each move is stamped 100 ms after the last, then a final move at the same place 1000 ms
        // later, so the velocity at release is near zero. Example: items -2 from y 200 moves to
        // 200-h then 200-2h, pulling the content up by two items.
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        int step = items > 0 ? itemHeight : -itemHeight;
        int y = fromY;
        for (int i = 0; i < Math.abs(items); i++) {
            y += step;
            t += 100;
            wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        t += 1000;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, y, 0));
        settle();
    }

    /**
     * The scroller's animation reposts itself at once, so the clock is moved on between its steps.
     */
    private void settle() {
        // getNextScheduledTaskTime is Duration.ZERO once nothing is queued; each round moves the
        // clock 20 ms, so at most 200 rounds cover about 4 seconds of animation.
        for (int i = 0; i < 200 && !Duration.ZERO.equals(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()); i++) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void draggingUpMovesToLaterItemsAndTellsListeners() {
        WheelView wheel = showWheel(new String[] {"10", "30", "1440", "10080", "43200"});
        int itemHeight = wheel.getMeasuredHeight() / 5;

        // This jump fires changed 0->1 before any drag, which is why that is the first event
        // asserted below.
        wheel.setCurrentItem(1, false);
        assertEquals(1, wheel.getCurrentItem());

        // Two items up from item 1 ends on item 3, passing through changed 1->2 and 2->3 along the
        // way.
        drag(wheel, 200, -2, itemHeight);

        assertEquals(3, wheel.getCurrentItem());
        assertEquals("changed 0->1", events.get(0));
        assertEquals("started", events.get(1));
        assertEquals("finished", events.get(events.size() - 1));
        assertEquals(true, events.contains("changed 1->2") && events.contains("changed 2->3"));
    }

    @Test
    public void aWheelThatIsNotCyclicStopsAtItsEnds() {
        WheelView wheel = showWheel(new String[] {"a", "b", "c"});
        int itemHeight = wheel.getMeasuredHeight() / 5;

        // beyond the range: ignored
        wheel.setCurrentItem(7, false);
        // With three items the valid indexes are 0 to 2, so 7 leaves the wheel on 0.
        assertEquals(0, wheel.getCurrentItem());

        // Dragging down from the first item has no earlier item to reach, so it stays on 0.
        drag(wheel, 100, 2, itemHeight);
        assertEquals(0, wheel.getCurrentItem());

        // Six items up from 0 would pass the end; the wheel stops on the last index, 2.
        drag(wheel, 300, -6, itemHeight);
        assertEquals(2, wheel.getCurrentItem());
    }
}
