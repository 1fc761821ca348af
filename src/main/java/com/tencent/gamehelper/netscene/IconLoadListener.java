package com.tencent.gamehelper.netscene;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONObject;

/**
 * Receives an icon GameButtonsScene asked the image loader for, and saves it with its config on a
 * thread of its own (IconSaveTask).
 */
class IconLoadListener extends SimpleImageLoadingListener {
    final GameButtonsScene scene;
    private final JSONObject config;

    IconLoadListener(GameButtonsScene scene, JSONObject config) {
        this.scene = scene;
        this.config = config;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        new Thread(new IconSaveTask(this, loadedImage, config)).start();
    }
}
