/*
 * A horizontal scroller that scrolls so a given child tab sits at the screen's centre, clamped at
 * both ends. It expects its single child to be a RadioGroup of equal-width items. The maximum
 * scroll and the screen width are computed on first use and kept in fields.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

public class CustomHorizontalScrollview extends HorizontalScrollView{
	private Context context;

	public CustomHorizontalScrollview(Context context) {
		super(context);
		this.context=context;
	}

	public CustomHorizontalScrollview(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
	}

	public CustomHorizontalScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		this.context=context;
	}
	
	private int currentScrollX;
	private int maxScrollX;
	private int screenWidth;
	private int remainingScroll;
	/**
	 * Example: screenWidth 1080, scroll 200, view centre at content x 300. Its on-screen centre is
	 * 100, which is 440 short of the middle at 540. Because 200-440 is below 0, the view scrolls
	 * back by 200 to 0. A positive cached maxScrollX is reused; otherwise it is computed again on
	 * each call. screenWidth is set only inside computeMaxScroll.
	 */
	public void centerView(View view){
		currentScrollX=getScrollX();
		maxScrollX=maxScrollX<=0?computeMaxScroll(view):maxScrollX;
		remainingScroll=maxScrollX-currentScrollX;
		// A negative remainingScroll, from content narrower than the screen or an unknown maximum
		// of -1, leaves the position unchanged.
		if(remainingScroll>=0)
		{
			int viewLeft=view.getLeft()+(view.getWidth()/2)-currentScrollX;
			if(viewLeft<screenWidth/2)
			{
				if(currentScrollX-(screenWidth/2-viewLeft)>=0)
				{
					currentScrollX=currentScrollX-(screenWidth/2-viewLeft);
					this.smoothScrollBy(-(screenWidth/2-viewLeft), 0);
					remainingScroll=remainingScroll+(screenWidth/2-viewLeft);
				}
				else//handle longer left scroll
				{
					this.smoothScrollBy(-currentScrollX, 0);
					remainingScroll=remainingScroll+currentScrollX;
					currentScrollX=0;
				}
			}
			else if(viewLeft>screenWidth/2){
				if(remainingScroll-(viewLeft-screenWidth/2)>=0)
				{
					remainingScroll=remainingScroll-(viewLeft-screenWidth/2);
					this.smoothScrollBy(viewLeft-screenWidth/2,0);
					currentScrollX=currentScrollX+(viewLeft-screenWidth/2);
				}
				else//handle longer right scroll
				{
					this.smoothScrollBy(remainingScroll, 0);
					currentScrollX=currentScrollX+remainingScroll;
					remainingScroll=0;
				}
			}
		}
	}


	/**
	 * Content width is estimated as item count times the given view's measured width, so 8 items
	 * of 200 px on a 1080 px screen give 1600-1080 = 520. Returns -1 when there is no child or the
	 * RadioGroup is empty. The first child must be a RadioGroup or the cast throws.
	 */
	public int computeMaxScroll(View view){
		RadioGroup rdgp;
		int contentWidth;
		if(this.getChildCount()>0)
			rdgp=(RadioGroup)this.getChildAt(0);
		else
			return -1;
		if(rdgp.getChildCount()>0)
			contentWidth=rdgp.getChildCount()*view.getMeasuredWidth();
		else
			return -1;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		return contentWidth-screenWidth;
	}
}
