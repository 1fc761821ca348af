/*
 * Hides the guide fragment's page indicator on the last guide page and shows it on every other
 * page; the scroll callbacks do nothing.
 */
package com.tencent.gamehelper.ui.main;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideFragment guideFragment;

    GuidePageChangeListener(GuideFragment fragment) {
        guideFragment = fragment;
    }

    public void onPageScrollStateChanged(int state) {

    }

    public void onPageScrolled(int index, float offsetPercent, int offsetPixels) {

    }

    public void onPageSelected(int index) {

        // With three pages, index 2 hides the indicator and indexes 0 and 1 show it.
        if (index == guideFragment.pageViews.size() - 1) {
            guideFragment.indicator.setVisibility(View.GONE);
        } else {
            guideFragment.indicator.setVisibility(View.VISIBLE);
        }
    }
}
