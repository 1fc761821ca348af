/*
 * Keeps the start positions of emoji spans in the input box in step with edits made before them,
 * measuring all lengths with the activity's utf8Length. beforeTextChanged records the old length
 * and afterTextChanged shifts spans by the change. The activity's emojiInserted flag is cleared
 * after every change.
 */
package com.tencent.gamehelper.ui.chat;

import android.text.Editable;
import android.text.TextWatcher;

import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;

class EmojiTextWatcher implements TextWatcher {
    final ChatActivity activity;
    int beforeLength;
    int lengthDelta;

    EmojiTextWatcher(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        beforeLength = activity.utf8Length(charSequence);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int cursorPosition = activity.inputEditText.getSelectionStart();
        // With the cursor at the end of the text, or with no spans, there are no span positions to
        // shift.
        if (cursorPosition == activity.inputEditText.getText().toString().length() || activity.emojiSpans.size() == 0) {
            activity.emojiInserted = false;
            return;
        }
        lengthDelta = activity.utf8Length(editable) - beforeLength;
        String textBeforeCursor = activity.inputEditText.getText().toString().substring(0, cursorPosition);
        // Subtracting the change gives the position where the edit began; e.g. typing a 1-byte "x"
        // at 1 in "ab" puts the cursor at 2, so 2 - 1 = 1, and a span starting at 2 moves to 3.
        int utf8before = activity.utf8Length(textBeforeCursor) - lengthDelta;
        for (int index = 0; index < activity.emojiSpans.size(); index++) {
            EmojiLink emojiLink = (EmojiLink) activity.emojiSpans.get(index);
            if (emojiLink.start > utf8before) {
                emojiLink.start += lengthDelta;
            } else if (emojiLink.start == utf8before) {
                // A span starting exactly at the edit point stays put when the text grew while
                // emojiInserted is set, because it is taken to be the span just inserted.
                if (lengthDelta > 0 && activity.emojiInserted) {
                    activity.emojiInserted = false;
                } else {
                    emojiLink.start += lengthDelta;
                }
            }
        }
        activity.emojiInserted = false;
    }
}
