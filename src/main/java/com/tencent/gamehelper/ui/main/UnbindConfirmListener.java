/*
 * Confirm button of the dialog built by SetActivityClickListener. It closes the dialog, then calls
 * isAppInForeground on the owning SetActivity.
 */
package com.tencent.gamehelper.ui.main;

import android.content.DialogInterface;

class UnbindConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    final SetActivityClickListener owner;

    UnbindConfirmListener(SetActivityClickListener clickListener)
    {
        owner = clickListener;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        owner.activity.isAppInForeground();
    }
}
