/*
 * Runs one sendGroupIds call on its own thread; because that is not the main thread, the call goes
 * straight to the socket instead of starting another thread.
 */
package com.tencent.gamehelper.ui.chat.heartbeat;

import java.util.Set;

class SendGroupIdsThread extends Thread {
    final HeartbeatConnection connection;
    private final Set ids;
    private final long roleId;

    SendGroupIdsThread(HeartbeatConnection heartbeatConnection, long roleId, Set groupIds) {
        this.connection = heartbeatConnection;
        this.roleId = roleId;
        this.ids = groupIds;
    }

    @Override
    public void run() {
        this.connection.sendGroupIds(this.roleId, this.ids);
    }
}
