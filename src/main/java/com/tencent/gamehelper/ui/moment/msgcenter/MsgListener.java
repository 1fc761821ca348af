package com.tencent.gamehelper.ui.moment.msgcenter;

/**
 * Receives the messages a section registered for on its MomentHost.
 */
public interface MsgListener {
    void onMsg(MsgId id, Object body);
}
