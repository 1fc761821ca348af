package com.tencent.gamehelper.ui.chat;

import android.text.ClipboardManager;
import android.view.View;

import com.tencent.gamehelper.model.MsgInfo;

class TextLeftCopyClickListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View v) {
        // pressTimes holds the latest click times. Shift out the oldest entry and append the
        // current time.
        System.arraycopy(itemView.pressTimes, 1, itemView.pressTimes, 0, itemView.pressTimes.length - 1);
        itemView.pressTimes[itemView.pressTimes.length - 1] = System.currentTimeMillis();
        long l = itemView.pressTimes[0];
        long l1 = System.currentTimeMillis();
        // Copies only when the oldest kept click is within 2000 ms, so all pressTimes.length
        // clicks must fall inside two seconds. Zeroed slots are never that recent, so they always
        // fail this check.
        if (l >= l1 - 2000L) {
            if(itemView.item == null) {
                return;
            }
            MsgInfo msginfo = itemView.item.msgInfo;
            if (msginfo == null) {
                return;
            }
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("ID：").append(msginfo.f_fromRoleId).append("\nName：").append(msginfo.f_fromRoleName)
                .append("\nJob：").append(msginfo.f_fromRoleJob).append("\nLevel：").append(msginfo.f_stringFromRoleLevel);
            ClipboardManager clipboardmanager = (ClipboardManager)itemView.context.getSystemService("clipboard");
            clipboardmanager.setText(stringbuilder.toString());
            // Clearing every slot means the next copy needs a full new burst of clicks.
            for (int k = 0; k < itemView.pressTimes.length; k++) {
                itemView.pressTimes[k] = 0L;
            }
        }
    }

    TextLeftCopyClickListener(TextLeftChatItemView textleftchatitemview) {
        super();
        itemView = textleftchatitemview;
    }

    final TextLeftChatItemView itemView;
}
