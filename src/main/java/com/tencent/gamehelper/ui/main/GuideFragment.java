/*
 * Guide pager. The constructor takes a list of drawable resource ids. Once the view exists,
 * bindViews finds the pager and the circle indicator, and initPager inflates one item_guide page
 * per id and hands the pages to a GuidePagerAdapter. The indicator is then attached to the pager
 * and given the page-change listener, which holds this fragment.
 */
package com.tencent.gamehelper.ui.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends BaseFragment {

	private ViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;
	List pageViews;
	CirclePageIndicator indicator;
	private List guideImages;

	public GuideFragment(List dataList) {
		this.guideImages = dataList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_guide, null);
	}
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// bindViews must run first, because initPager reads viewPager and indicator.
		bindViews(getView());
		initPager();
	}
	
	

	private void initPager() {
		Activity activity = getActivity();
		// Without an activity no pages or adapter are built, and the pager stays empty.
		if (activity != null) {
			Context context = activity.getApplicationContext();
			pageViews = new ArrayList();
			// Each element is cast to Integer as the loop reads it, so a list holding anything
			// else fails here with a ClassCastException.
			for (Integer resId : (List<Integer>) guideImages) {
				View item = LayoutInflater.from(context).inflate(
						R.layout.item_guide, null);
				((ImageView) item.findViewById(R.id.iv_guide))
						.setImageResource(resId);
				pageViews.add(item);
			}

			pagerAdapter = new GuidePagerAdapter(this, pageViews);
			viewPager.setAdapter(pagerAdapter);

			indicator.setViewPager(viewPager);
			indicator.setOnPageChangeListener(new GuidePageChangeListener(this));
		}
	}

	private void bindViews(View root) {
		viewPager = (ViewPager) root.findViewById(R.id.vp_guide);
		indicator = (CirclePageIndicator) root
				.findViewById(R.id.cpi_guide);
	}

	

}
