package com.tencent.gamehelper.ui.chat;

import java.io.UnsupportedEncodingException;

/**
 * Text measures of chat and moment input, where emoji links count positions in UTF-8 bytes.
 */
public class ChatTextUtil {

    /**
     * The length of text in UTF-8 bytes.
     */
    public static int getByteLength(CharSequence text) {
        try {
            return text.toString().getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
