/*
 * Styles retroactiveDialog as it appears: a transparent window background, then a red positive
 * button and a negative button in sign_in_color, both with the sign-in selector background.
 */
package com.tencent.gamehelper.ui.signin;

import android.content.DialogInterface;

import com.tencent.gamehelper.R;

class DialogShowListener implements DialogInterface.OnShowListener{
    final SignInActivity activity;
    DialogShowListener(SignInActivity activity){
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Runs in onShow because the window and its buttons are available only after the dialog is
        // created. The dialog is taken from the activity field, so it must be set before show is
        // called.
        activity.retroactiveDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        activity.retroactiveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.red));
        activity.retroactiveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.sign_in_dialog_btn_selector);
        activity.retroactiveDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.sign_in_color));
        activity.retroactiveDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.sign_in_dialog_btn_selector);
    }
}
