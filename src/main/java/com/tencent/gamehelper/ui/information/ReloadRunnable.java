/*
 * Second step of a web page retry: it reloads the URL that failed and switches the detail
 * activity's tips helper back to the content view.
 */
package com.tencent.gamehelper.ui.information;

class ReloadRunnable implements Runnable {
    final ReloadClickListener outer;
    private final String url;

    ReloadRunnable(ReloadClickListener listener, String failingUrl) {
        this.outer = listener;
        this.url = failingUrl;
    }

    @Override
    public void run() {
        outer.outer.activity.webView.loadUrl(url);
        outer.outer.activity.webViewTipsHelper.showContent();
    }
}
