/*
 * Dialog button handler that starts LoginActivity's SMS login flow, whichever button it is
 * attached to. It does not dismiss the dialog itself.
 */
package com.tencent.gamehelper.ui.login;

import android.content.DialogInterface;

class LoginDialogListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;

    LoginDialogListener(LoginActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startSmsLogin();
    }
}
