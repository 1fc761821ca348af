/*
 * When retroactiveFailedDialog appears, gives its positive button red text and the sign-in button
 * selector background.
 */
package com.tencent.gamehelper.ui.signin;

import android.content.DialogInterface;

import com.tencent.gamehelper.R;

class DialogOneButtonStyleListener implements DialogInterface.OnShowListener{
    final SignInActivity activity;
    DialogOneButtonStyleListener(SignInActivity activity){
        this.activity = activity;
    }
    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Styling is done in onShow because an AlertDialog's getButton only returns buttons once
        // the dialog has been created; the dialog is read from the activity field, not from the
        // onShow argument.
        activity.retroactiveFailedDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.red));
        activity.retroactiveFailedDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.sign_in_dialog_btn_selector);
    }
}
