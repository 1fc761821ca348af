package com.tencent.gamehelper.ui.window;

/**
 * One seat of the open-black room shown on the floating window.
 */
public class FloatWindowMember {
    public long seatId;
    public boolean empty;
}
