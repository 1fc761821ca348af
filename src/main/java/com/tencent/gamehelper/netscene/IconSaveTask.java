/*
 * Writes a downloaded icon bitmap into the app's cache directory as a PNG, then stores its JSON
 * config in shared settings under the splash-screen key. The image is always saved before its
 * config.
 */
package com.tencent.gamehelper.netscene;

import android.graphics.Bitmap;

import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.util.FileUtils;

import org.json.JSONObject;

class IconSaveTask implements Runnable {

    private final Bitmap bitmap;
    private final JSONObject config;
    final IconLoadListener listener;

    IconSaveTask(IconLoadListener listener, Bitmap bitmap, JSONObject config) {
        this.listener = listener;
        this.bitmap = bitmap;
        this.config = config;
    }

    @Override
    public void run() {
        //图片缓存文件路径
        StringBuilder sb = new StringBuilder();
        // The file-name constant is appended directly to the cache path with no separator added,
        // so the constant must supply its own.
        sb.append(AppEnv.getInstance().getContext().getCacheDir().getAbsolutePath()).append(Constants.splashFileName);
        //保存图标
        FileUtils.saveBitmap(bitmap, sb.toString(), Bitmap.CompressFormat.PNG);
        //保存图标配置
        SpManager.getInstance().putString2(SpManager.splashScreenJsonKey, config.toString());
    }
}
