/*
 * Shows the loading indicator on the current photo page when a head image starts loading, then
 * saves the loaded bitmap as a file under external storage. A failed load, or a failed save, shows
 * a short failure toast. The PhotoView is looked up once, when loading starts, and the later
 * callbacks reuse it to hide the indicator.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.gamehelper.util.FileUtils;
import com.tencent.gamehelper.view.ToastUtil;
import com.tencent.gamehelper.view.photoview.PhotoView;

class HeadImageSaveListener implements ImageLoadingListener {
    private PhotoView photoView;
    final HeadPagerActivity activity;

    HeadImageSaveListener(HeadPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // The page is captured at start, so the indicator that gets hidden is the one shown here,
        // even if the user has swiped to another page since.
        this.photoView = this.activity.getPhotoView(this.activity.currentIndex);
        if (this.photoView != null) {
            this.photoView.showLoading();
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ToastUtil.showShortToast(this.activity, "保存失败！", 0);
        if (this.photoView != null) {
            this.photoView.hideLoading();
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (FileUtils.isSdCardMounted()) {
            // Saves the loaded image as a JPEG under the external storage head folder
            if (!FileUtils.saveBitmap(loadedImage, new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath())).append("/Tencent/GameHelper/head/").append(this.activity.targetUserId).append(System.currentTimeMillis()).append(".jpg").toString(), Bitmap.CompressFormat.JPEG)) {
                // A false return from saveBitmap gets the same toast as a failed load. The file
                // name is the target user id directly followed by the time in milliseconds, so id
                // 42 at 1000 ms gives head/421000.jpg.
                ToastUtil.showShortToast(this.activity, "保存失败！", 0);
            }
            if (this.photoView != null) {
                this.photoView.hideLoading();
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
