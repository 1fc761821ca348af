/*
 * Copies a message's sender details to the clipboard after several quick clicks on a right text
 * item. Each click shifts its time into the item view's pressTimes array; when the oldest stored
 * time is within 2000 ms of now, all stored clicks fell inside the last two seconds.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.tencent.gamehelper.model.MsgInfo;

class TextRightCopyClickListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Shift left by one, dropping the oldest time; with a length-3 array [a, b, c], a click
        // leaves [b, c, now].
        System.arraycopy(itemView.pressTimes, 1, itemView.pressTimes, 0, itemView.pressTimes.length - 1);
        itemView.pressTimes[itemView.pressTimes.length - 1] = System.currentTimeMillis();
        long oldestPress = itemView.pressTimes[0];
        long now = System.currentTimeMillis();
        // Zeroed slots never pass this test, so after a copy the full number of clicks must be
        // made again.
        if (oldestPress >= now - 2000L) {
            if(itemView.item == null) {
                return;
            }
            MsgInfo msg = itemView.item.msgInfo;
            if (msg == null) {
                return;
            }
            StringBuilder senderInfo = new StringBuilder();
            // The copied text has four lines: ID, Name, Job and Level of the sender.
            senderInfo.append("ID：").append(msg.f_fromRoleId).append("\nName：").append(msg.f_fromRoleName)
                .append("\nJob：").append(msg.f_fromRoleJob).append("\nLevel：").append(msg.f_stringFromRoleLevel);
            ClipboardManager clipboard = (ClipboardManager)itemView.context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(senderInfo.toString());
            // Clearing all times restarts the count so one more click does not copy again.
            for (int k = 0; k < itemView.pressTimes.length; k++) {
                itemView.pressTimes[k] = 0L;
            }
        }
    }

    TextRightCopyClickListener(TextRightChatItemView chatItemView) {
        super();
        itemView = chatItemView;
    }

    final TextRightChatItemView itemView;
}
