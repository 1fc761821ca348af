/*
 * Sizes itself to fit one dot per adapter page and paints them centred, colouring the dot at the
 * pager's current item. setViewPager installs the indicator as the pager's page-change listener,
 * so an outside listener must be registered here to be forwarded; only selection redraws, and
 * notifyDataSetChanged must be called when the page count changes.
 */
package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.gamehelper.R;

/**
 * A row of dots, one per page of a ViewPager, the current page's dot in the selected colour. It
 * becomes the pager's page-change listener and passes the events on to the listener set with
 * setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three density-independent pixels: 6 px on a density-2 screen.
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Call after the pager's adapter changed its page count.
     */
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Dots are 2 radii wide with 2 radii between them.
        int width = (int) (getPaddingLeft() + getPaddingRight() + radius * Math.max(0, 4 * getCount() - 2));
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius);
        // Example: 5 pages with radius 6 need 6 × 18 = 108 px plus padding; no pages need none.
        // resolveSize then lets an exact or smaller parent size win.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        float step = 4 * radius;
        // x is the first dot's centre: the dots' centre-to-centre span, step × (count − 1), is
        // centred in the padded area; 108 px of content and 5 dots give (108 − 96) / 2 = 6, one
        // radius in.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - step * (count - 1)) / 2;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // viewPager is non-null here because without it getCount returns 0 and the loop never
            // runs.
            paint.setColor(getResources().getColor(i == viewPager.getCurrentItem()
                    ? R.color.page_indicator_selected : R.color.page_indicator_normal));
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
