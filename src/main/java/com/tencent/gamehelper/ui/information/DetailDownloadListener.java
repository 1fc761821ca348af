/*
 * Hands web view downloads to whichever app handles a VIEW intent for the URL, instead of
 * downloading in the page; only the URL is used.
 */
package com.tencent.gamehelper.ui.information;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.tencent.gamehelper.util.Logger;
import com.tencent.smtt.sdk.DownloadListener;

class DetailDownloadListener implements DownloadListener {
    final InformationDetailActivity activity;

    DetailDownloadListener(InformationDetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Uri downloadUri = Uri.parse(url);
            Intent viewIntent = new Intent("android.intent.action.VIEW", downloadUri);
            activity.startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
            Logger.logWarn("TGT", "default browser is uninstalled!");
        }
    }
}
