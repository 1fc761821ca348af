/*
 * Dialog button handler for LoginActivity that closes the clicked dialog, whichever button was
 * pressed.
 */
package com.tencent.gamehelper.ui.login;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    DismissDialogListener(LoginActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
