package com.tencent.gamehelper.view;

/**
 * Hears the answer of a ShareDialog: onShare with the message typed to go after the shared item
 * ("" when none), or onCancel.
 */
public interface ShareDialogListener {
    void onShare(String suffix);

    void onCancel();
}
