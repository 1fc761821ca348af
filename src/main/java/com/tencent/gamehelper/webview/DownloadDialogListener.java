/*
 * Callbacks for the dialog's confirm and cancel buttons; each one runs before the dialog
 * dismisses.
 */
package com.tencent.gamehelper.webview;

public interface DownloadDialogListener {
    void onConfirm();

    void onCancel();
}
