package com.tencent.gamehelper.ui.chat.emoji;

/**
 * One link inside a chat message: an emoji (type 1, content = drawable name) or a shared article
 * (type 2, content = JSON). start is a UTF-8 byte offset in the text and length its byte length.
 */
public class EmojiLink {
    public int type;
    public int start;
    public int length;
    public String content;

    public EmojiLink(int type, int start, int length, String content) {
        this.type = type;
        this.start = start;
        this.length = length;
        this.content = content;
    }
}
