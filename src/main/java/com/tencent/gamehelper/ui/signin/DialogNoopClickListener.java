/*
 * Dialog button listener holding a SignInActivity reference whose onClick runs no code, so the
 * button only gets the dialog's default handling.
 */
package com.tencent.gamehelper.ui.signin;

import android.content.DialogInterface;

class DialogNoopClickListener implements DialogInterface.OnClickListener{

    final SignInActivity activity;
    DialogNoopClickListener(SignInActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
