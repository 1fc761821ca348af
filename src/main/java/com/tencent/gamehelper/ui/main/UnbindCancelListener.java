package com.tencent.gamehelper.ui.main;

import android.content.DialogInterface;

/**
 * Negative button of that confirmation dialog. It only closes the dialog.
 */
class UnbindCancelListener
    implements android.content.DialogInterface.OnClickListener
{
    final SetActivityClickListener owner;

    UnbindCancelListener(SetActivityClickListener setactivityclicklistener)
    {
        owner = setactivityclicklistener;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
