/*
 * Pages through a fixed list of prebuilt guide views, each added to the pager on request and
 * removed when released. Only the last page shows its btn_guide button, which is wired to a
 * GuideButtonClickListener that reaches the fragment through this adapter's guideFragment.
 */
package com.tencent.gamehelper.ui.main;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tencent.gamehelper.R;

import java.util.List;

class GuidePagerAdapter extends PagerAdapter {

    final GuideFragment guideFragment;

    private List pageViews;
    /**
     * One listener instance is shared, and only the last page's button ever holds it.
     */
    private View.OnClickListener buttonClickListener = new GuideButtonClickListener(this);

    public GuidePagerAdapter(GuideFragment fragment, List views) {
        guideFragment = fragment;
        pageViews = views;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view itself, because instantiateItem returns the view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View pageView = (View) pageViews.get(position);
        Button button = (Button) pageView.findViewById(R.id.btn_guide);
        if (position == pageViews.size() - 1) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(buttonClickListener);
        } else {
            button.setVisibility(View.GONE);
            // Clearing the listener ensures that a button on an earlier page triggers nothing,
            // even when it is reused.
            button.setOnClickListener(null);
        }

        container.addView(pageView, 0);

        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) pageViews.get(position));
    }
}
