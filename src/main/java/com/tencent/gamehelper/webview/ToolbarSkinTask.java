/*
 * Runnable that applies the current game skin's title-bar background, named
 * "base_title_bar_drawable_bg", to the activity's toolbar_view. The toolbar is found through the
 * given activity, not through the fragment's toolbarView.
 */
package com.tencent.gamehelper.webview;

import android.app.Activity;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.skin.GameSkinManager;

class ToolbarSkinTask implements Runnable {

    final WebViewFragment fragment;
    private final Activity activity;

    ToolbarSkinTask(WebViewFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        View toolbar = activity.findViewById(R.id.toolbar_view);
        GameSkinManager.getInstance().setBackgroundSkin(toolbar, "base_title_bar_drawable_bg");
    }

}
