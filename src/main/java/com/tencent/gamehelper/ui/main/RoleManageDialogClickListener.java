/*
 * Dialog button handler that opens RoleManageActivity and then dismisses the dialog.
 */
package com.tencent.gamehelper.ui.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.ui.account.RoleManageActivity;

class RoleManageDialogClickListener implements DialogInterface.OnClickListener
{
    private final Activity activity;

    RoleManageDialogClickListener( Activity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        Intent intent = new Intent( activity, RoleManageActivity.class );
        // The activity is started through the application context from AppEnv, which is not an
        // Activity, so the new-task flag is needed. The activity field only supplies the intent's
        // package.
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        AppEnv.getInstance().getContext().startActivity( intent );
        dialog.dismiss();
    }
}
