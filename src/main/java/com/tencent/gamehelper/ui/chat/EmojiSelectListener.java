/*
 * Handles taps in the emoji picker: the entry whose image is the delete icon acts as backspace
 * through deleteEmojiBeforeCursor, any other entry with a non-empty name is inserted into the
 * input, and entries without a name are ignored.
 */
package com.tencent.gamehelper.ui.chat;

import android.text.TextUtils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.emoji.EmojiInfo;
import com.tencent.gamehelper.ui.chat.emoji.OnEmojiSelectedListener;

class EmojiSelectListener implements OnEmojiSelectedListener {
    final ChatActivity activity;

    EmojiSelectListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onEmojiSelected(EmojiInfo emojiInfo) {
        if (emojiInfo.resId == R.drawable.face_del_ico_dafeult) {
            activity.deleteEmojiBeforeCursor();
        } else if (!TextUtils.isEmpty(emojiInfo.name)) {
            activity.insertEmoji(emojiInfo);
        }
    }
}
