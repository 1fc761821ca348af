/*
 * Binds the generic Storage base to UserRemarkItem rows. getDBInfo gives the table description and
 * getNewItem gives empty rows to fill, while the add, modify and delete event getters each return
 * null.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.UserRemarkItem;

/**
 * Storage for UserRemarkItem rows; it posts no events.
 */
public class UserRemarkStorage extends Storage {
    private static volatile UserRemarkStorage _inst = null;

    /**
     * Lazily creates the shared instance. The outer null check skips locking once it exists, and
     * the check inside the lock stops two racing threads from each building one.
     */
    public static UserRemarkStorage getInstance() {
        if (_inst == null) {
            synchronized (UserRemarkStorage.class) {
                if (_inst == null) {
                    _inst = new UserRemarkStorage();
                }
            }
        }
        return _inst;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return UserRemarkItem.dbInfo;
    }

    @Override
    public UserRemarkItem getNewItem() {
        return new UserRemarkItem();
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
