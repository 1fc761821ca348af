/*
 * On a click, asks whether to resend the message shown in a right text item view, using an alert
 * whose positive label is drawn in red. Both dialog listeners receive this listener so they can
 * reach the item view through it.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

class TextRightResendClickListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(final View v) {

        //重新发送
        Spannable resendSpan = new SpannableString("重新发送");
        // The span runs from index 0 to the label's length, so every character of the positive
        // label is red.
        resendSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, resendSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        new AlertDialog.Builder(itemView.getContext())
            .setMessage("是否重新发送该消息？").setPositiveButton(resendSpan, new TextRightResendConfirmListener(TextRightResendClickListener.this))
            .setNegativeButton("取消", new TextRightResendCancelListener(TextRightResendClickListener.this)).create().show();
    }

    TextRightResendClickListener(TextRightChatItemView chatItemView) {
        super();
        itemView = chatItemView;
    }

    final TextRightChatItemView itemView;
}
