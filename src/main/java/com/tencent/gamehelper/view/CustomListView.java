/*
 * A ListView that consumes horizontal movement itself, without passing it to ListView handling,
 * whenever its first visible row is a FrameLayout whose first child is a ViewPager.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.tencent.gamehelper.util.Logger;

/**
 * listview第一个child中含有ViewPager时，横向滑动的事件由此消费，不交给listview处理
 *
 */
public class CustomListView extends ListView {

    private final String tag = "CustomListView";
    /**
     * Coordinates of the last ACTION_DOWN, used as the origin for move offsets.
     */
    private float DownX;
    private float DownY;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                DownX = ev.getX();
                DownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetX = ev.getX() - DownX;
                float offsetY = ev.getY() - DownY;
                // Any non-zero horizontal offset counts, however small, and the vertical offset is
                // not checked. getChildAt(0) is the first visible row, not adapter item 0, so this
                // applies only while the pager row is on screen at the top.
                if (Math.abs(offsetX) > 0f) {
                    View view = getChildAt(0);
                    Logger.logVerbose(tag, "listview fist child > " + (view == null ? null : view.getClass()));
                    if (view instanceof FrameLayout) {
                        View v = ((FrameLayout) view).getChildAt(0);
                        Logger.logVerbose(tag, "framelayout fist child > " + v.getClass());
                        if (v instanceof ViewPager) {
                            return true;
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

}
