// Stand-in for the TIM IM SDK (com.tencent.TIMConnListener): connection state changes.
package com.tencent;

/** Told when the IM connection comes up or goes down. */
public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
