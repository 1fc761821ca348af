package com.tencent.gamehelper.ui.information;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.tencent.gamehelper.util.Logger;
import com.tencent.smtt.sdk.DownloadListener;

class DetailDownloadListener implements DownloadListener {
    final InformationDetailActivity activity;

    DetailDownloadListener(InformationDetailActivity paramInformationDetailActivity) {
        this.activity = paramInformationDetailActivity;
    }

    @Override
    public void onDownloadStart(String paramString1, String paramString2, String paramString3, String paramString4, long paramLong) {
        try {
            Uri localUri = Uri.parse(paramString1);
            Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
            activity.startActivity(localIntent);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            Logger.logWarn("TGT", "default browser is uninstalled!");
        }
    }
}
