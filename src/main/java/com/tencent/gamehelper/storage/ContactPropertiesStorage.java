/*
 * Singleton storage binding the ContactProperties model to the Storage base. It reads the table
 * description from a freshly built ContactProperties and creates empty rows on demand. It returns
 * null for all three event ids, so no add, modify or delete event is tied to this table.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.model.DBItem;

public class ContactPropertiesStorage extends Storage {
    private static volatile ContactPropertiesStorage _inst = null;

    public static ContactPropertiesStorage getInstance() {
        if(_inst == null) {
            synchronized (ContactPropertiesStorage.class) {
                if(_inst == null) {
                    _inst = new ContactPropertiesStorage();
                }
            }
        }
        return _inst;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        // A throwaway ContactProperties is built on every call only to read its DBInfo.
        return new ContactProperties().getDBInfo();
    }

    @Override
    public ContactProperties getNewItem() {
        return new ContactProperties();
    }

    @Override
    public EventId getAddEventId() {
        // Null means this table defines no add event.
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
