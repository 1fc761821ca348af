/*
 * A HorizontalListView that calls the inherited rebound() both after handing a fling to the parent
 * class and when the finger lifts.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meetme.android.horizontallistview.HorizontalListView;

/**
 * 横向listview，滑动结束之后会回弹
 */
public class CustomHorizontalListView extends HorizontalListView {

    public CustomHorizontalListView(Context context){
        this(context, null);
    }

    public CustomHorizontalListView( Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        super.onFling(e1, e2, velocityX, velocityY);
        rebound();
        requestLayout();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // rebound() runs before the parent class sees the ACTION_UP.
        if(ev.getAction()== MotionEvent.ACTION_UP){
            rebound();
        }
        return super.onTouchEvent(ev);
    }

}
