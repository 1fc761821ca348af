/*
 * Runnable that opens ScaleImageActivity for one image URL, passed under
 * ScaleImageActivity.IMAGE_URL_KEY. The intent is built with the given activity but started
 * through the fragment, so the fragment must still be attached when this runs.
 */
package com.tencent.gamehelper.webview;

import android.app.Activity;
import android.content.Intent;

import com.tencent.gamehelper.ui.information.ScaleImageActivity;

class OpenImageTask implements Runnable {

    private final String imageUrl;
    private final Activity activity;
    final LocalInterface localInterface;

    OpenImageTask(LocalInterface localInterface,
                  Activity activity, String imageUrl) {
        this.localInterface = localInterface;
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, ScaleImageActivity.class);
        intent.putExtra(ScaleImageActivity.IMAGE_URL_KEY, imageUrl);
        localInterface.fragment.startActivity(intent);
    }

}
