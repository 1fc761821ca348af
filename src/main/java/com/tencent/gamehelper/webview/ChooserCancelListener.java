/*
 * Answers a pending file upload with null when the image picker is cancelled, then clears the
 * fragment's callback so that the same request is never answered twice.
 */
package com.tencent.gamehelper.webview;

import android.content.DialogInterface;

/*
 * Cancel listener on Image Chooser
 * @see {@link DialogInterface.OnCancelListener}
 */
class ChooserCancelListener implements DialogInterface.OnCancelListener {
    final ChromeClient chromeClient;

    ChooserCancelListener(ChromeClient chromeClient)
    {
        this.chromeClient = chromeClient;
    }

    public void onCancel(DialogInterface dialog)
    {
        if (this.chromeClient.fragment.uploadCallback != null) {
            this.chromeClient.fragment.uploadCallback.onReceiveValue(null);
            this.chromeClient.fragment.uploadCallback = null;
        }
    }
}
