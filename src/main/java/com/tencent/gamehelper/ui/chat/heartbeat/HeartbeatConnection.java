/*
 * Keeps one shared TCP socket to the chat server for the process, plus a background
 * HeartbeatThread that writes a heartbeat packet every heartbeatInterval. The group ids sent for
 * each role are kept in pendingRoles so the thread can resend them after a reconnect, and
 * removeGroupId prunes them. When the thread sees the app is not in front, it schedules a
 * DestroyTask after disconnectDelay; coming back to the front cancels it. destroy stops the thread
 * and clears the singleton, so the next getInstance builds a fresh connection and thread.
 * sendGroupIds, connect, disconnect and the map and scheduling methods all synchronize on this
 * object.
 */
package com.tencent.gamehelper.ui.chat.heartbeat;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.util.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HeartbeatConnection {
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile HeartbeatConnection instance = null;
    Socket socket;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The same Runnable object is used every time so that removeCallbacks can cancel a pending
     * destroy.
     */
    private Runnable disconnectTask = new DestroyTask(this);
    /**
     * Maps each role id to the set of group ids sent for it; HeartbeatThread reads it to resend
     * after reconnecting.
     */
    Map pendingRoles = new HashMap();
    volatile boolean connected = false;
    private volatile boolean disconnectScheduled = false;
    private HeartbeatThread heartbeatThread;
    long heartbeatInterval;
    byte[] heartbeatPacket;
    private long disconnectDelay;
    private String host;
    private int port;

    /**
     * Host and port only matter on the first call; later calls return the existing instance
     * whatever they pass, until destroy clears it.
     */
    public static HeartbeatConnection getInstance(String host, int port) {
        if (instance == null) {
            synchronized (HeartbeatConnection.class) {
                if (instance == null) {
                    instance = new HeartbeatConnection(host, port);
                }
            }
        }
        return instance;
    }

    /**
     * Reads both timings in milliseconds from SpManager, falls back to 30000 and 150000 when a
     * stored value is zero or negative, and starts the heartbeat thread right away.
     */
    public HeartbeatConnection(String host, int port) {
        this.host = host;
        this.port = port;
        this.heartbeatInterval = SpManager.getInstance().getLong2("HEARTBEAT_INTERVAL");
        if (this.heartbeatInterval <= 0) {
            this.heartbeatInterval = 30000L;
        }
        this.disconnectDelay = SpManager.getInstance().getLong2("DELAYCLOSETCP");
        if (this.disconnectDelay <= 0) {
            this.disconnectDelay = 150000L;
        }
        this.heartbeatPacket = PacketBuilder.buildHeartbeatPacket();
        this.heartbeatThread = new HeartbeatThread(this);
        this.heartbeatThread.start();
    }

    /**
     * Does nothing for a null or empty set.
     */
    public synchronized void sendGroupIds(long roleId, Set groupIds) {
        if (groupIds != null) {
            if (groupIds.size() > 0) {
                // Socket I/O is not allowed on the Android main thread, so there the call is
                // handed to a SendGroupIdsThread that re-enters this method on its own thread.
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    new SendGroupIdsThread(this, roleId, groupIds).start();
                } else {
                    // A role's first set is stored as given and later sets are merged into it; the
                    // packet below still carries only this call's ids.
                    if (this.pendingRoles.containsKey(Long.valueOf(roleId))) {
                        ((Set) this.pendingRoles.get(Long.valueOf(roleId))).addAll(groupIds);
                    } else {
                        this.pendingRoles.put(Long.valueOf(roleId), groupIds);
                    }
                    if (!this.connected) {
                        connect();
                    }
                    // If connecting fails, the ids stay only in pendingRoles, and HeartbeatThread
                    // resends them after it reconnects.
                    if (this.connected) {
                        Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
                        byte[] packet = PacketBuilder.buildGroupPacket(role, groupIds, 1);
                        if (packet != null && packet.length > 0) {
                            try {
                                OutputStream outputStream = this.socket.getOutputStream();
                                outputStream.write(packet);
                                outputStream.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                                connect();
                                if (this.connected) {
                                    try {
                                        OutputStream retryStream = this.socket.getOutputStream();
                                        retryStream.write(packet);
                                        retryStream.flush();
                                    } catch (IOException e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Always closes any existing socket first. connected becomes true only once the Socket
     * constructor has connected. On failure, socket may still point at the old closed socket, so
     * callers must test connected rather than socket.
     */
    final synchronized void connect() {
        disconnect();
        try {
            this.socket = new Socket(this.host, this.port);
            this.connected = true;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            disconnect();
        } catch (IOException e2) {
            e2.printStackTrace();
            disconnect();
        }
    }

    final synchronized void disconnect() {
        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.connected = false;
    }

    /**
     * Removes the group from every role, then rebuilds the map without the roles left with no
     * groups; e.g. {1:{10}, 2:{10,11}} minus 10 gives {2:{11}}. Building a new map avoids removing
     * entries while iterating the key set.
     */
    public synchronized void removeGroupId(long groupId) {
        if (this.pendingRoles != null) {
            Set<Long> roleIds = this.pendingRoles.keySet();
            for (Long roleId : roleIds) {
                ((Set) this.pendingRoles.get(roleId)).remove(Long.valueOf(groupId));
            }
            Map newPendingMap = new HashMap();
            for (Long pendingRoleId : roleIds) {
                if (((Set) this.pendingRoles.get(pendingRoleId)).size() > 0) {
                    newPendingMap.put(pendingRoleId, (Set) this.pendingRoles.get(pendingRoleId));
                }
            }
            this.pendingRoles = newPendingMap;
        }
    }

    /**
     * The flag makes the repeated calls from each heartbeat keep the first deadline instead of
     * pushing it back; e.g. with the defaults the destroy runs 150 s after the app first leaves
     * the front, about five 30 s heartbeats later.
     */
    final synchronized void scheduleDisconnect() {
        if (!this.disconnectScheduled) {
            Logger.logError("test", "disconnectDelay");
            this.mainHandler.removeCallbacks(this.disconnectTask);
            this.mainHandler.postDelayed(this.disconnectTask, this.disconnectDelay);
            this.disconnectScheduled = true;
        }
    }

    final synchronized void cancelDisconnect() {
        Logger.logError("test", "cancelDisconnectDelay");
        this.mainHandler.removeCallbacks(this.disconnectTask);
        this.disconnectScheduled = false;
    }

    /**
     * The heartbeat thread closes the socket itself once it notices the stop, which takes at most
     * its current sleep.
     */
    final synchronized void destroy() {
        Logger.logError("test", "destory");
        instance = null;
        if (this.heartbeatThread != null) {
            this.heartbeatThread.requestStop();
        }
    }

    /**
     * True when the base activity of the most recent task belongs to this app's package.
     */
    final boolean isAppRunning() {
        ActivityManager am = (ActivityManager) AppEnv.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        boolean isRunning = false;
        if (tasks != null && tasks.size() > 0) {
            ActivityManager.RunningTaskInfo ar = tasks.get(0);
            if (ar.baseActivity.getPackageName().equals(AppEnv.getInstance().getContext().getPackageName())) {
                Logger.logError("test", "isAppRunning true");
                isRunning = true;
            } else {
                Logger.logError("test", "isAppRunning false");
            }
        }
        return isRunning;
    }
}
