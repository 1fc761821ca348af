/*
 * Handles confirmation of the hide action in a dialog for the photo now shown in the head pager.
 * It shows that page's loading indicator and sends a self-update request with the item's id. It
 * then reports a stat event.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.content.DialogInterface;

import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.view.photoview.AvatarPhotoItem;
import com.tencent.gamehelper.view.photoview.PhotoView;

class HeadPhotoHideClickListener implements DialogInterface.OnClickListener {
    final HeadPagerActivity activity;

    HeadPhotoHideClickListener(HeadPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index is re-read from the pager so that the dialog acts on the page visible when it
        // was confirmed.
        this.activity.currentIndex = this.activity.viewPager.getCurrentItem();
        // A pager index outside pageList makes the click do nothing, with no request and no stat
        // event.
        if (this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.pageList.size()) {
            PhotoView photoView = this.activity.getPhotoView(this.activity.currentIndex);
            if (photoView != null) {
                photoView.showLoading();
            }
            // Every pageList entry is cast to AvatarPhotoItem, so an entry of any other type
            // throws here.
            this.activity.photoSource.sendSelfUpdate(((AvatarPhotoItem) this.activity.pageList.get(this.activity.currentIndex)).itemId);
            GameStatReporter.reportEvent21505();
        }
    }
}
