/*
 * Orders EmojiLink objects by ascending start offset; the raw compare casts both arguments, so any
 * other type throws ClassCastException.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;

import java.util.Comparator;

class EmojiComparator implements Comparator {
    final ChatActivity activity;

    EmojiComparator(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compare((EmojiLink) lhs, (EmojiLink) rhs);
    }

    public int compare(EmojiLink left, EmojiLink right) {
        return Integer.valueOf(left.start).compareTo(Integer.valueOf(right.start));
    }
}
