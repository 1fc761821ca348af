package com.tencent.gamehelper.ui.share;

/**
 * Result of a share, posted with ON_SHARE_RESULT: whether it succeeded and to which channel
 * (shareType).
 */
public class ShareData {
    public boolean success;
    public int shareType;
}
