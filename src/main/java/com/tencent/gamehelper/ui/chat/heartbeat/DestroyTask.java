/*
 * Runnable that HeartbeatConnection posts on the main thread with a delay so that the connection
 * destroys itself.
 */
package com.tencent.gamehelper.ui.chat.heartbeat;

class DestroyTask implements Runnable {
    final HeartbeatConnection connection;

    DestroyTask(HeartbeatConnection heartbeatConnection) {
        this.connection = heartbeatConnection;
    }

    @Override
    public void run() {
        this.connection.destroy();
    }
}
