/*
 * Dialog click handler with an empty body, used where a button press needs no action of its own.
 */
package com.tencent.gamehelper.ui.main;

import android.content.DialogInterface;

class EmptyClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final SetActivity activity;

    EmptyClickListener(SetActivity setActivity)
    {
        activity = setActivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
