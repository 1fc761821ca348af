/*
 * Singleton storage binding the AppFriendShip model to the Storage base. It gives the base the
 * static AppFriendShip.dbInfo table description, a factory for empty AppFriendShip rows, and the
 * friendship add, modify and delete event ids.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.DBItem;

public class AppFriendShipStorage extends Storage {
    private static volatile AppFriendShipStorage _inst = null;

    public static AppFriendShipStorage getInstance() {
        // The unlocked check skips the lock once the instance exists. The second check inside the
        // lock stops two racing first callers from each creating their own instance.
        if(_inst == null) {
            synchronized (AppFriendShipStorage.class) {
                if(_inst == null) {
                    _inst = new AppFriendShipStorage();
                }
            }
        }
        return _inst;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return AppFriendShip.dbInfo;
    }

    @Override
    public AppFriendShip getNewItem() {
        return new AppFriendShip();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_APPFRIENDSHIP_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_APPFRIENDSHIP_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_APPFRIENDSHIP_DEL;
    }
}
