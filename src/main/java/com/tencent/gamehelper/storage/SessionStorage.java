/*
 * Singleton storage for Session rows that supplies Storage with the Session table description,
 * empty Session items and the session add, modify and delete event ids.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem.DBInfo;
import com.tencent.gamehelper.model.Session;

public class SessionStorage extends Storage
{
	private static volatile SessionStorage sInstance = null;
	/**
	 * Double-checked locking on a volatile field, so concurrent first calls still create only one
	 * instance.
	 */
	public static SessionStorage getInstance(){
		if(sInstance == null){
			synchronized (SessionStorage.class) {
				if(sInstance == null){
					sInstance = new SessionStorage();
				}
			}
		}
		return sInstance;
	}
	
	@Override
	public DBInfo getDBInfo() {
		return new Session().getDBInfo();
	}

	@Override
	public Session getNewItem() {
		return new Session();
	}

	@Override
	public EventId getAddEventId() {
		return EventId.ON_STG_SESSION_ADD;
	}

	@Override
	public EventId getMODEventId() {
		return EventId.ON_STG_SESSION_MOD;
	}

	@Override
	public EventId getDELEventId() {
		return EventId.ON_STG_SESSION_DEL;
	}
	
}
