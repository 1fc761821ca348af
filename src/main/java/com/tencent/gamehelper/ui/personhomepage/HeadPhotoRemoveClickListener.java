/*
 * Handles confirmation of the remove action for another user's photo in the head pager. It sends
 * an other-user update with the current item's id and reports a stat event tagged with the target
 * user id.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.content.DialogInterface;

import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.view.photoview.AvatarPhotoItem;

class HeadPhotoRemoveClickListener implements DialogInterface.OnClickListener {
    final HeadPagerActivity activity;

    HeadPhotoRemoveClickListener(HeadPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.currentIndex = this.activity.viewPager.getCurrentItem();
        if (this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.pageList.size()) {
            // Unlike the hide action, no loading indicator is shown before the request is sent. An
            // out-of-range index skips both the request and the stat event.
            this.activity.photoSource.sendOtherUserUpdate(((AvatarPhotoItem) this.activity.pageList.get(this.activity.currentIndex)).itemId);
            GameStatReporter.reportEvent21602(this.activity.targetUserId);
        }
    }
}
