/*
 * Decides how the web page is loaded, on the given looper, from messages posted by the version
 * check and download callbacks. VersionCheckCallback sets downloadFlag, offlineVersion, cacheSize
 * and localFilePath before posting 20031, which this handler compares with cacheVersion. The
 * outcome is a fresh offline download, the cached local page, a page unpacked from a bundled asset
 * zip, or loadByMode. 20032 loads the local page, and 20033 pauses any offline download and falls
 * back to loadByMode.
 */
package com.tencent.gamehelper.webview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.util.NetworkUtil;

/*
 * Handler of webView UI logic status change
 * @see {@link Handler}
 */
class WebViewHandler extends Handler {
    final WebViewFragment fragment;

    WebViewHandler(WebViewFragment fragment, Looper looper)
    {
        super(looper);
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        // A fragment without an activity drops every message, since the branches need the activity
        // for network checks, assets and dialogs.
        if (fragment.getActivity() == null) {
            return;
        }
        switch (msg.what)
        {
        case 20031:
            if (this.fragment.downloadFlag > this.fragment.cacheVersion) {
                if (this.fragment.hasLocalCache()) {
                    // A newer version with an existing cache downloads at once on Wi-Fi; on other
                    // networks it asks first through the data-usage dialog.
                    if (NetworkUtil.isWifi(fragment.getActivity())) {
                        this.fragment.startOfflineCache();
                    }
                    else this.fragment.showDataUsageDialog(true);
                }
                else this.fragment.loadByMode();
            }
            else if (this.fragment.hasLocalCache()) {
                this.fragment.loadLocalPage();
            }
            else {
                // With no cache and no newer version, a bundled folderName.zip is copied to
                // offlineRootDir and unzipped there. Both steps run, and success needs both to
                // pass.
                boolean success = true;
                if (WebUrlUtils.hasAsset(this.fragment.getActivity(), this.fragment.folderName + ".zip")) {
                    if (!AssetCopier.copyAsset(this.fragment.getActivity(), this.fragment.folderName + ".zip", this.fragment.offlineRootDir + this.fragment.folderName + ".zip"))
                        success = false;
                    if (!ZipUtils.unzip(this.fragment.offlineRootDir + this.fragment.folderName + ".zip", this.fragment.offlineRootDir))
                        success = false;
                    if (success) {
                        // Stores 0 under the folder name in SpManager before loading the unpacked
                        // page. Any failure, or a missing asset, falls back to loadByMode.
                        SpManager.getInstance().putInt2(this.fragment.folderName, 0);
                        this.fragment.loadLocalPage();
                    }
                    else {
                        this.fragment.loadByMode();
                    }
                }
                else {
                    this.fragment.loadByMode();
                }
            }
            break;
        case 20032:
            this.fragment.loadLocalPage();
            break;
        case 20033:
           if (this.fragment.offlineDownloader != null) this.fragment.offlineDownloader.pauseDownload();
           this.fragment.loadByMode();
           break;
        default:
           break;
        }
    }
}
