/*
 * Click handler for the join prompt's cancel button: it only closes the dialog it was built with
 * and sends no request.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;

import com.tencent.gamehelper.view.CustomDialogFragment;

/**
 * The user declines joining the open-black room.
 */
class EnterGroupCancelListener implements View.OnClickListener {
    private final CustomDialogFragment dialog;

    EnterGroupCancelListener(CustomDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
