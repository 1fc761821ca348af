/*
 * Finishes a reload: clears back history, loads the URL captured at click time, and switches the
 * tips controller back to the content view.
 */
package com.tencent.gamehelper.webview;

import com.tencent.smtt.sdk.WebView;

/*
 * Reload task
 */

class ReloadTask implements Runnable {
    final ReloadClickListener listener;
    private final WebView webView;
    private final String url;

    ReloadTask(ReloadClickListener listener, WebView webView, String url)
    {
        this.listener = listener;
        this.webView = webView;
        this.url = url;
    }

    public void run()
    {
        webView.clearHistory();
        webView.loadUrl(this.url);
        listener.client.fragment.tipsController.showContent();
    }
}
