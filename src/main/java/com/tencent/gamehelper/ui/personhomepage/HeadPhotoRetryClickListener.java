/*
 * Retries loading the image of the photo now shown in the head pager, using the activity's shared
 * image loading listener.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.content.DialogInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.view.photoview.AvatarPhotoItem;

class HeadPhotoRetryClickListener implements DialogInterface.OnClickListener {
    final HeadPagerActivity activity;

    HeadPhotoRetryClickListener(HeadPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.currentIndex = this.activity.viewPager.getCurrentItem();
        if (this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.pageList.size()) {
            // The same listener object gets the callbacks for this retry, so the outcome is
            // handled exactly as for the first load.
            ImageLoader.getInstance().loadImage(((AvatarPhotoItem) this.activity.pageList.get(this.activity.currentIndex)).imageUrl, this.activity.imageLoadingListener);
        }
    }
}
