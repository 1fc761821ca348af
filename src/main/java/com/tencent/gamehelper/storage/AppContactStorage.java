/*
 * Singleton storage binding the AppContact model to the shared Storage base. It supplies the table
 * description from the static AppContact.dbInfo and a factory for blank rows. It also names the
 * add, modify and delete event ids that go with this table.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.DBItem;

public class AppContactStorage extends Storage {
    /**
     * Volatile, so the double-checked lazy creation in getInstance hands other threads a fully
     * built instance rather than a half-constructed one.
     */
    private static volatile AppContactStorage _inst = null;

    public static AppContactStorage getInstance() {
        if(_inst == null) {
            synchronized (AppContactStorage.class) {
                if(_inst == null) {
                    _inst = new AppContactStorage();
                }
            }
        }
        return _inst;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return AppContact.dbInfo;
    }

    @Override
    public AppContact getNewItem() {
        return new AppContact();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_APPCONTACT_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_APPCONTACT_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_APPCONTACT_DEL;
    }
}
