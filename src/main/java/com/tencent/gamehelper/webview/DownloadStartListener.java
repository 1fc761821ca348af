/*
 * Hands each WebView download to whatever app handles ACTION_VIEW for its URL, usually a browser.
 * The user agent, content disposition, MIME type and length are ignored.
 */
package com.tencent.gamehelper.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.tencent.gamehelper.util.Logger;
import com.tencent.smtt.sdk.DownloadListener;

class DownloadStartListener implements DownloadListener {

    final WebViewFragment fragment;

    DownloadStartListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logWarn("TGT", "default browser is uninstalled!");
        }
    }

}
