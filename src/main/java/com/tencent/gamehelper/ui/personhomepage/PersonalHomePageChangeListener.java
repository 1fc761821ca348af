/*
 * Keeps the game tab radio group in step with the role pager. Each newly selected page clicks the
 * tab at the same index, then reports a stat event whose form depends on the page type.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.support.v4.view.ViewPager;

import com.tencent.gamehelper.stat.GameStatReporter;

class PersonalHomePageChangeListener implements ViewPager.OnPageChangeListener {
    final PersonalHomePageFragment fragment;

    PersonalHomePageChangeListener(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // The page index is used directly as the child index of the tab group, so the pager and
        // the tabs must have the same order and count. A missing child makes this line throw a
        // NullPointerException.
        this.fragment.tabRadioGroup.getChildAt(index).performClick();
        if (this.fragment.pageType == 0) {
            // Only page types 0 and 2 report, and type 2 adds the viewed user's id.
            GameStatReporter.reportEvent21517(this.fragment.selectedGameId);
        } else if (this.fragment.pageType == 2) {
            GameStatReporter.reportEvent21604(this.fragment.selectedGameId, this.fragment.userId);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
