/*
 * Singleton storage binding the Contact model to the Storage base. It supplies the table
 * description taken from a new Contact, a factory for blank rows, and the contact add, modify and
 * delete event ids.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.DBItem;

public class ContactStorage extends Storage {

    private static volatile ContactStorage _inst = null;

    public static ContactStorage getInstance() {
        if(_inst == null) {
            synchronized (ContactStorage.class) {
                if(_inst == null) {
                    _inst = new ContactStorage();
                }
            }
        }
        return _inst;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        // A new Contact is built on each call just to read its table description.
        return new Contact().getDBInfo();
    }

    @Override
    public Contact getNewItem() {
        return new Contact();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_CONTACT_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_CONTACT_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_CONTACT_DEL;
    }
}
