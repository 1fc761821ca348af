/*
 * Wraps a MomentHost so that every section built on the same host shares its listener lists.
 */
package com.tencent.gamehelper.ui.moment.msgcenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A section's access to its row's MomentHost.
 */
public class MsgCenter {
    private final MomentHost host;

    public MsgCenter(MomentHost host) {
        this.host = host;
    }

    /**
     * Creates a message's list on first use, and never adds the same listener to it twice.
     */
    public void register(MsgId id, MsgListener listener) {
        List<MsgListener> list = host.listeners.get(id);
        if (list == null) {
            list = new ArrayList<MsgListener>();
            host.listeners.put(id, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }
}
