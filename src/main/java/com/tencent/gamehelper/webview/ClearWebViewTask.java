/*
 * Runnable that blanks the fragment's WebView, clears its history and pauses any offline download,
 * swallowing every exception so none escapes the caller's thread.
 */
package com.tencent.gamehelper.webview;

import android.os.Build;

import com.tencent.smtt.sdk.WebView;

class ClearWebViewTask implements Runnable {

    final WebViewFragment fragment;

    ClearWebViewTask(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        WebView view = fragment.webView;
        try {
            if (view != null) {
                // Below API 18 clearView blanks the page; from 18 on, loading about:blank does the
                // same.
                if (Build.VERSION.SDK_INT < 18) {
                    fragment.webView.clearView();
                } else {
                    fragment.webView.loadUrl("about:blank");
                }

                // This reads the fragment's field again rather than the local copy taken above, so
                // it is null-checked once more.
                if (fragment.webView != null) {
                    fragment.webView.clearHistory();
                }

                // The download is paused only when a WebView existed at the start of run.
                if (fragment.offlineDownloader != null) {
                    fragment.offlineDownloader.pauseDownload();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
