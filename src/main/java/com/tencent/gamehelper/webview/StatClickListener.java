package com.tencent.gamehelper.webview;

import android.view.View;

import com.tencent.gamehelper.stat.GameStatReporter;

class StatClickListener implements View.OnClickListener {

    final WebViewFragment fragment;

    StatClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens or closes the main activity's side menu, then reports the click statistic.
     */
    @Override
    public void onClick(View v) {
        fragment.getMainActivity().toggleDrawer();
        GameStatReporter.reportEvent20903();
    }

}
