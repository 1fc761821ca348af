/*
 * Runs the loop for HeartbeatConnection. Each pass cancels or schedules the delayed destroy
 * depending on whether the app is in front, connects if needed, writes the heartbeat packet, and
 * after any reconnect resends every role's pending group ids. It sleeps for heartbeatInterval only
 * while connected, so failed connects are retried back to back. After requestStop, the loop ends
 * once its current pass finishes and then closes the socket.
 */
package com.tencent.gamehelper.ui.chat.heartbeat;

import com.tencent.gamehelper.util.Logger;

import java.io.OutputStream;
import java.util.Set;

class HeartbeatThread extends Thread {
    final HeartbeatConnection connection;
    private volatile boolean stopped = false;

    HeartbeatThread(HeartbeatConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        while (!this.stopped) {
            if (this.connection.isAppRunning()) {
                this.connection.cancelDisconnect();
            } else {
                this.connection.scheduleDisconnect();
            }
            try {
                if (!this.connection.connected) {
                    this.connection.connect();
                }
                if (this.connection.socket != null && this.connection.connected) {
                    OutputStream outputStream = this.connection.socket.getOutputStream();
                    outputStream.write(this.connection.heartbeatPacket);
                    outputStream.flush();
                }
                Logger.logError("test", "mHeartbeat");
            } catch (Exception e) {
                // A failed write leaves the socket unusable, so the thread reconnects and restores
                // the server's group state from pendingRoles.
                e.printStackTrace();
                this.connection.connect();
                if (this.connection.connected) {
                    for (Long roleId : (Set<Long>) this.connection.pendingRoles.keySet()) {
                        long id = roleId.longValue();
                        // Because this runs off the main thread, sendGroupIds writes directly
                        // instead of starting another thread.
                        this.connection.sendGroupIds(id, (Set) this.connection.pendingRoles.get(Long.valueOf(id)));
                    }
                }
            }
            // If still not connected after the write, the thread tries to connect again instead of
            // sleeping.
            if (this.connection.socket == null || !this.connection.connected) {
                this.connection.connect();
                if (this.connection.connected) {
                    for (Long pendingRoleId : (Set<Long>) this.connection.pendingRoles.keySet()) {
                        long pendingId = pendingRoleId.longValue();
                        this.connection.sendGroupIds(pendingId, (Set) this.connection.pendingRoles.get(Long.valueOf(pendingId)));
                    }
                }
            } else {
                try {
                    Thread.sleep(this.connection.heartbeatInterval);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
            }
        }
        this.connection.disconnect();
    }

    public synchronized void requestStop() {
        this.stopped = true;
    }
}
