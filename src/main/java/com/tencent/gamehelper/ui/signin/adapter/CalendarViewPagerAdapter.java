/*
 * Shows a fixed list of prebuilt calendar views, one per page. instantiateItem attaches the view
 * at that position and returns the view itself as the page key, so isViewFromObject can compare by
 * identity. destroyItem detaches the same view again.
 */
package com.tencent.gamehelper.ui.signin.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CalendarViewPagerAdapter extends PagerAdapter {

	private List views;

	public CalendarViewPagerAdapter(List views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) views.get(position));
	}
}
