/*
 * Cancel button of the confirmation dialog built by SetActivityClickListener. Pressing it only
 * closes that dialog and leaves the activity unchanged.
 */
package com.tencent.gamehelper.ui.main;

import android.content.DialogInterface;

class UnbindCancelListener
    implements android.content.DialogInterface.OnClickListener
{
    final SetActivityClickListener owner;

    UnbindCancelListener(SetActivityClickListener clickListener)
    {
        owner = clickListener;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
