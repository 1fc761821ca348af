/*
 * Handles confirmation of the unbind dialog. It closes the dialog and, if LoginActivity was
 * started with a KEY_RELOGIN_ROLE extra, shows progress, reports the event and sends a
 * SyncGameUinNetScene for that role's uin. The result goes to an UnbindNetListener that holds this
 * listener and the role. Without the extra, the dialog just closes.
 */
package com.tencent.gamehelper.ui.login;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SyncGameUinNetScene;
import com.tencent.gamehelper.stat.GameStatReporter;

class UnbindDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    UnbindDialogListener(LoginActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = activity.getIntent();
        if (intent != null && intent.hasExtra("KEY_RELOGIN_ROLE")) {
            final Role role = (Role) intent.getSerializableExtra("KEY_RELOGIN_ROLE");
            activity.showProgress("解绑中...");
            GameStatReporter.reportLogin20113(role.f_uin + "");
            SyncGameUinNetScene scene = new SyncGameUinNetScene(role.f_uin);
            scene.setCallback(new UnbindNetListener(this, role));
            SceneCenter.getInstance().send(scene);
        }
    }
}
