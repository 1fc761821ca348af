// Stand-in for the X5 web view's download listener (com.tencent.smtt.sdk.DownloadListener).
package com.tencent.smtt.sdk;

/** Told when a page starts a file download. */
public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
