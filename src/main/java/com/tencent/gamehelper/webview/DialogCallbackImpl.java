/*
 * Handles the two buttons of a DownloadDialog. Confirm starts the offline cache download. Cancel
 * either falls back to loadByMode or only dismisses the dialog, chosen by finishOnFail.
 */
package com.tencent.gamehelper.webview;

/*
 * Implementation of {@link DownloadDialogListener}
 */
class DialogCallbackImpl implements DownloadDialogListener {
	private final boolean finishOnFail;
	private final DownloadDialog dialog;
	final WebViewFragment fragment;
	
    DialogCallbackImpl(WebViewFragment fragment, boolean finishOnFail,DownloadDialog dialog)
    {
        this.fragment = fragment;
        this.finishOnFail = finishOnFail;
        this.dialog = dialog;
    }

    public void onConfirm()
    {
        fragment.startOfflineCache();
    }

    public void onCancel()
    {
        if (this.finishOnFail) fragment.loadByMode();
        else this.dialog.dismiss();
    }
}
