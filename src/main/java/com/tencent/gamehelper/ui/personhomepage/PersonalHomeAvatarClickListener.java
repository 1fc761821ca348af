/*
 * Handles taps on the personal home avatar grid. The add cell opens the image picker with the
 * head-crop callback, unless the icon limit has been reached. Any other cell opens the head pager
 * at that icon's index and reports a stat event that depends on the page type.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.view.View;

import com.tencent.gamehelper.stat.GameStatReporter;

class PersonalHomeAvatarClickListener implements View.OnClickListener {
    final PersonalHomePageFragment fragment;

    PersonalHomeAvatarClickListener(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.headIconGrid.isAddItem(v)) {
            // The check is `<= 10`, so a count of 10 still opens the picker and a count of 11
            // shows the limit toast.
            if (this.fragment.headIconGrid.getIconCount() <= 10) {
                GameStatReporter.reportEvent21503();
                // The flag is set before the picker is shown, so it is already in place when the
                // crop result comes back.
                this.fragment.clickHeadOrRole = true;
                this.fragment.imageSelectLayout.setCallback(this.fragment.getHeadCropCallback()).show();
            } else {
                this.fragment.showToast("头像数量已达上限！");
            }
        } else {
            int clickIndex = this.fragment.headIconGrid.getTagIndex(v);
            this.fragment.openHeadPager(clickIndex);
            // Page types 0 and 2 each report their own event. Any other page type opens the pager
            // without reporting.
            if (this.fragment.pageType == 0) {
                GameStatReporter.reportEvent21506();
            } else if (this.fragment.pageType == 2) {
                GameStatReporter.reportEvent21603(this.fragment.userId);
            }
        }
    }
}
