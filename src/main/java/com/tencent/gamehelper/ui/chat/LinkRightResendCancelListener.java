/*
 * Negative-button handler for the resend dialog built by LinkRightResendClickListener; it only
 * dismisses the dialog, so the message is not resent.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.DialogInterface;

class LinkRightResendCancelListener implements android.content.DialogInterface.OnClickListener {

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

    LinkRightResendCancelListener(LinkRightResendClickListener parentListener) {
        super();
        this.parent = parentListener;
    }

    final LinkRightResendClickListener parent;
}
