/*
 * Runnable wrapper that calls the fragment's refreshData when it runs.
 */
package com.tencent.gamehelper.webview;

class RefreshTask implements Runnable {

    final WebViewFragment fragment;

    RefreshTask(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshData();
    }

}
