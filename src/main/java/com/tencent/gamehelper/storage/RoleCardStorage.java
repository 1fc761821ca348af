/*
 * Singleton storage binding the RoleCard model to the Storage base. It takes the table description
 * from a new RoleCard and creates blank rows. It returns null for the add, modify and delete event
 * ids, so no events are tied to role cards.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.RoleCard;

public class RoleCardStorage extends Storage {
    private static volatile RoleCardStorage _inst = null;

    public static RoleCardStorage getInstance() {
        // The check outside the lock keeps repeat calls lock-free. The inner check guards the
        // first creation against a race.
        if (_inst == null) {
            synchronized (RoleCardStorage.class) {
                if (_inst == null) {
                    _inst = new RoleCardStorage();
                }
            }
        }
        return _inst;
    }
    @Override
    public DBItem.DBInfo getDBInfo() {
        return new RoleCard().getDBInfo();
    }

    @Override
    public RoleCard getNewItem() {
        return new RoleCard();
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
