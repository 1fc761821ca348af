package com.tencent.gamehelper.ui.moment.msgcenter;

/**
 * The messages the sections of one feed row exchange through their MomentHost.
 */
public enum MsgId {
    MSG_TEST
}
