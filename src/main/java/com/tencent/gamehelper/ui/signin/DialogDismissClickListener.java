/*
 * Dialog button listener that keeps a reference to SignInActivity; its onClick body is empty, so a
 * click runs no code of its own.
 */
package com.tencent.gamehelper.ui.signin;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener{
    final SignInActivity activity;

    DialogDismissClickListener(SignInActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
