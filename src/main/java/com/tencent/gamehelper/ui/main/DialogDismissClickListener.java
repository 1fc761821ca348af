/*
 * Dialog button handler that only dismisses its own dialog.
 */
package com.tencent.gamehelper.ui.main;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        dialog.dismiss();
    }
}
