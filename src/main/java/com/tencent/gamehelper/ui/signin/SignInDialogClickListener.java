/*
 * Dialog button listener that holds one year, month and day and passes them to
 * SignInActivity.retroactiveSign on click, whichever button index it is attached to.
 */
package com.tencent.gamehelper.ui.signin;

import android.content.DialogInterface;

class SignInDialogClickListener implements DialogInterface.OnClickListener{
    final SignInActivity activity;
    private final int year;
    private final int month;
    private final int day;

    SignInDialogClickListener(SignInActivity activity, int year, int month, int day){
        this.activity = activity;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.retroactiveSign(year, month, day);
    }
}
