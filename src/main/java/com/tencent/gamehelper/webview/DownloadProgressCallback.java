/*
 * Turns offline download events into UI updates. Success posts 20032 to uiHandler, whose handler
 * loads the local page. Failure posts 20033, whose handler pauses the downloader and falls back to
 * loadByMode. Both hide the loading layout.
 */
package com.tencent.gamehelper.webview;

import android.os.Message;
import android.view.View;

/**
 * DownloadProgressCallback
 * @see {@link DownloadCallback}
 * update UI with new status folllowing download progress
 */
class DownloadProgressCallback implements DownloadCallback {
    final WebViewFragment fragment;

    DownloadProgressCallback(WebViewFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onSuccess()
    {
        Message message = new Message();
        message.what = 20032;
        fragment.uiHandler.sendMessage(message);
        fragment.loadingLayout.setVisibility(View.GONE);
    }

    public void onFailure()
    {
        Message message = new Message();
        message.what = 20033;
        fragment.uiHandler.sendMessage(message);
        fragment.loadingLayout.setVisibility(View.GONE);
    }

    public void onProgress(double percent,double current,double total)
    {
        // percent is a fraction; 0.375 becomes 37 after truncation, and the text reads "37%
        // (512k/3M)" with current and total also truncated.
        int progress = (int) (100.0D * percent);
        this.fragment.downloadProgress.setProgress(progress);
        fragment.progressText.setText(String.valueOf(progress) + "%  " + "(" + (int) current + "k/" + (int) total + "M)");
    }
}
