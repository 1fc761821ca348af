/*
 * Keeps the head pager activity's title, warning and report views in step with the selected page.
 * Only selection changes are handled.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.support.v4.view.ViewPager;

class HeadPagerPageListener implements ViewPager.OnPageChangeListener {
    final HeadPagerActivity activity;

    HeadPagerPageListener(HeadPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // ViewPager positions are zero-based, so the title gets a one-based number. Position 0 of
        // 5 pages passes 1 and 5.
        this.activity.updatePositionTitle(position + 1, this.activity.pageList.size());
        this.activity.updateWarningVisibility(position);
        this.activity.updateReportVisibility(position);
    }
}
