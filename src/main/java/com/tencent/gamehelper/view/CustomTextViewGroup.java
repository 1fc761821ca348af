/*
 * Lays children out in one row. The first child starts at its left margin and gets all the width
 * left of the last child, while every other child is right-aligned to the parent's edge. Measuring
 * sums child widths with margins and uses the taller of the first two children as the height.
 * Children need MarginLayoutParams, which generateLayoutParams supplies for XML.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义控件，第一个子控件靠左，最后一个子控件靠右
 */
public class CustomTextViewGroup extends ViewGroup {


    public CustomTextViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lets onDraw run for this ViewGroup, which would otherwise skip drawing itself.
        setWillNotDraw(false);
    }

    public CustomTextViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int measuredWidth = 0;
        int measuredHeight = 0;

        int childHeight_T = 0;
        int childHeight_B = 0;

        int childCount = getChildCount();

        // measureChildren measures each non-GONE child with the parent's specs, ignoring margins;
        // the loop then reads those sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        for (int index = 0; index < childCount; index++) {

            View child = getChildAt(index);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            MarginLayoutParams mLayoutParams = (MarginLayoutParams) child.getLayoutParams();
            //get the width of child including its margin
            measuredWidth += childWidth + mLayoutParams.leftMargin + mLayoutParams.rightMargin;

            // Only the first two children count towards height. A first child of 40 px with 4+4
            // margins gives 48 and a second of 30 gives 30, so the height is 48. Children from
            // index 2 add width only.
            if (index == 0) {
                //get the height of the first child including its margin
                childHeight_T += childHeight + mLayoutParams.topMargin + mLayoutParams.bottomMargin;
            } else if (index == 1) {
                //get the height of the second child including its margin
                childHeight_B += childHeight + mLayoutParams.topMargin + mLayoutParams.bottomMargin;
            }
        }

        // Width is capped at the available size, so a sum of 500 in a 360 spec gives 360. With
        // EXACTLY, the spec's size replaces either measured value.
        measuredWidth = Math.min(measuredWidth, widthSize);
        measuredHeight = Math.max(childHeight_T, childHeight_B);

        widthSize = widthMode == MeasureSpec.EXACTLY ? widthSize : measuredWidth;
        heightSize = heightMode == MeasureSpec.EXACTLY ? heightSize : measuredHeight;

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * bounds of the first and the last child, saved on layout
     */
    private int firstRightBound;
    private int firstLeft;
    private int firstBottom;
    private int lastLeft;
    private int lastTop;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            int l_Child, t_Child, r_Child, b_Child;
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

            // The first child's measured width is ignored; it spans to just left of the last
            // child, less its own right margin. For example, width 360 with a last child 80 wide,
            // margins 8+8, and a first right margin of 4 gives a right edge of 360-80-16-4 = 260.
            // With a single child, it is also the last child, so its own width is subtracted.
            if (index == 0) {

                l_Child = lp.leftMargin;
                t_Child = lp.topMargin;

                View lastChild = getChildAt(childCount - 1);
                //because the last child is aligned to the right bound we need its width and margins
                ViewGroup.MarginLayoutParams child_lp = (ViewGroup.MarginLayoutParams) lastChild.getLayoutParams();

                int right_B = getWidth() - lastChild.getMeasuredWidth() - child_lp.leftMargin - child_lp.rightMargin - lp.rightMargin;

                r_Child = right_B;
                b_Child = t_Child + childHeight;

                // The horizontal space given to the first child, for example 260 minus its left
                // margin.
                firstRightBound = right_B - l_Child;
                firstLeft = l_Child;
                firstBottom = t_Child + childHeight;

            } else {
                // Every child after the first is placed against the right edge less its right
                // margin, so with more than two children they share the same spot.
                r_Child = getWidth() - lp.rightMargin;
                l_Child = r_Child - childWidth;
                t_Child = lp.topMargin;
                b_Child = t_Child + childHeight;

                lastLeft = l_Child;
                lastTop = t_Child;
            }

            child.layout(l_Child, t_Child, r_Child, b_Child);
        }
    }

    /**
     * Returns MarginLayoutParams so that the casts in onMeasure and onLayout hold for children
     * inflated from XML.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
