package com.tencent.gamehelper.ui.main;

import android.content.DialogInterface;

/**
 * Positive button of the confirmation dialog opened from SetActivityClickListener.
 */
class UnbindConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    final SetActivityClickListener owner;

    UnbindConfirmListener(SetActivityClickListener setactivityclicklistener)
    {
        owner = setactivityclicklistener;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        owner.activity.isAppInForeground();
    }
}
