/*
 * Positive-button handler for the resend dialog: it dismisses the dialog, then resends the item's
 * message only when the item view's tag holds a Role, which is passed as the sending role.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.DialogInterface;

import com.tencent.gamehelper.model.Role;

class TextRightResendConfirmListener implements android.content.DialogInterface.OnClickListener {

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        if (parent.itemView.getTag() != null && (parent.itemView.getTag() instanceof Role)) {
            ChatMsgHelper.resendMsg(parent.itemView.item.msgInfo, (Role)parent.itemView.getTag());
        }
    }

    TextRightResendConfirmListener(TextRightResendClickListener parentListener) {
        super();
        this.parent = parentListener;
    }

    final TextRightResendClickListener parent;
}
