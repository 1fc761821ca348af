/*
 * GridView that, with a WRAP_CONTENT height, measures itself tall enough for every row so it can
 * sit inside a ScrollView. It also swallows move events so the grid does not scroll itself on
 * drag.
 */
package com.tencent.gamehelper.ui.signin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 这个类配合ScrollView使用，用于兼容ScrollView，
 * 同时此类也可以作为一般用途使用；
 * Title: 重写GridView以解决与ScrollView的冲突
 */
public class CustomGridView extends GridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 高度为WRAP_CONTENT时按全部内容测量高度，
     * 以便嵌套在ScrollView中完整显示
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // MeasureSpec keeps its mode in the top two bits, so the size must fit in 30 bits;
            // MAX_VALUE >> 2 gives the largest such size, and AT_MOST lets the grid take the full
            // height of all rows.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down and up events still reach GridView, so item taps keep working.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;// 禁止GirdView滑动时传递事件
        }
        return super.dispatchTouchEvent(ev);
    }
}
