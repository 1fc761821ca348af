/*
 * Handles the two buttons of an UpdateDialog for SetActivity. Either button first dismisses the
 * dialog. On confirm, it either hands a downloaded package to the system installer or checks the
 * network type reported by AppStateManager, which leads to a toast, to showMobileDataWarning, or
 * to the download dialog.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Intent;
import android.net.Uri;

import com.tencent.gamehelper.config.AppStateManager;
import com.tencent.gamehelper.download.DownloadManager;
import com.tencent.gamehelper.download.UpdateClickListener;
import com.tencent.gamehelper.download.UpdateDialog;
import com.tencent.gamehelper.stat.GameStatReporter;

class ApkInstallCallback
    implements UpdateClickListener
{
    final SetActivity activity;
    private final UpdateDialog dialog;
    /**
     * Chooses the confirm path: true opens the package found from apkPath, false starts the
     * network check that can lead to a download.
     */
    private final boolean installAfterDownload;
    private final String apkPath;
    private final String apkName;

    ApkInstallCallback(SetActivity setActivity, UpdateDialog updateDialog, boolean flag, String path, String name)
    {
        activity = setActivity;
        dialog = updateDialog;
        installAfterDownload = flag;
        apkPath = path;
        apkName = name;
    }

    public void onConfirm()
    {
        dialog.dismiss();
        if (installAfterDownload)
        {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse((new StringBuilder()).append("file://").append(DownloadManager.getApkPath(apkPath)).toString()), "application/vnd.android.package-archive");
            activity.startActivity(intent);
            GameStatReporter.reportEvent20309();
        } else
        {
            int networkType = AppStateManager.getInstance().getNetworkType();
            // 0: no network
            if (networkType == 0)
            {
                activity.showToast("\u7F51\u7EDC\u4E0D\u53EF\u7528\uFF0C\u8BF7\u91CD\u8BD5");
            } else
            if (networkType == 2)
            {
                // Type 2 goes to showMobileDataWarning instead of downloading at once; any other
                // non-zero type opens the download dialog directly.
                activity.showMobileDataWarning(apkName, apkPath);
            } else
            {
                activity.showDownloadDialog(apkName, apkPath);
            }
        }
    }

    public void onCancel()
    {
        dialog.dismiss();
    }
}
