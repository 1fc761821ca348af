package com.tencent.game.pluginmanager.dialog;

import android.app.Activity;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.LoadingDialog;

/**
 * One loading dialog shared by the helper's steps on one screen: getInstance gives the same
 * helper while the activity stays the same.
 */
public class LoadingDialogHelper {
    private static LoadingDialogHelper instance;

    private final Activity activity;
    private final LoadingDialog dialog;

    private LoadingDialogHelper(Activity activity) {
        this.activity = activity;
        dialog = new LoadingDialog(activity);
        dialog.setMessage(activity.getString(R.string.auxiliary_loading));
    }

    public static synchronized LoadingDialogHelper getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new LoadingDialogHelper(activity);
        }
        return instance;
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
