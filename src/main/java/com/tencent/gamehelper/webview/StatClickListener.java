package com.tencent.gamehelper.webview;

import android.view.View;

import com.tencent.gamehelper.stat.GameStatReporter;

class StatClickListener implements View.OnClickListener {

    final WebViewFragment fragment;

    StatClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Refreshes the hosting main activity, then reports the click statistic.
     */
    @Override
    public void onClick(View v) {
        fragment.getMainActivity().refresh();
        GameStatReporter.reportEvent20903();
    }

}
