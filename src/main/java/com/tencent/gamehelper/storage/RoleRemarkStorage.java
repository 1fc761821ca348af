/*
 * Binds the generic Storage base to RoleRemarkItem rows. getDBInfo supplies the table description
 * and getNewItem supplies blank rows for the base to fill, while all three event getters return
 * null.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.RoleRemarkItem;

/**
 * Storage for RoleRemarkItem rows; it posts no events.
 */
public class RoleRemarkStorage extends Storage {
    private static volatile RoleRemarkStorage _inst = null;

    /**
     * Double-checked lazy singleton: the volatile field lets other threads see the fully built
     * instance, and the class lock makes concurrent first calls share one instance.
     */
    public static RoleRemarkStorage getInstance() {
        if (_inst == null) {
            synchronized (RoleRemarkStorage.class) {
                if (_inst == null) {
                    _inst = new RoleRemarkStorage();
                }
            }
        }
        return _inst;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return RoleRemarkItem.dbInfo;
    }

    @Override
    public RoleRemarkItem getNewItem() {
        return new RoleRemarkItem();
    }

    @Override
    public EventId getAddEventId() {
        return null;
    }

    @Override
    public EventId getMODEventId() {
        return null;
    }

    @Override
    public EventId getDELEventId() {
        return null;
    }
}
