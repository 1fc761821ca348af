package com.tencent.gamehelper.ui.skin;

import android.content.res.Resources;

import com.tencent.gamehelper.config.AppEnv;

/**
 * The height of the system status bar.
 */
public class StatusBarUtils {

    /**
     * The platform's status_bar_height in pixels, 0 when the platform has none.
     */
    public static int getStatusBarHeight() {
        Resources res = AppEnv.getInstance().getContext().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
