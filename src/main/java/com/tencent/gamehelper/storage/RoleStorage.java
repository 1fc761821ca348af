/*
 * Singleton storage for Role rows that supplies Storage with the Role table description, empty
 * Role items and the role add, modify and delete event ids.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem.DBInfo;
import com.tencent.gamehelper.model.Role;

public class RoleStorage extends Storage
{
	private static volatile RoleStorage sInstance = null;
	public static RoleStorage getInstance(){
		if(sInstance == null){
			synchronized (RoleStorage.class) {
				if(sInstance == null){
					sInstance = new RoleStorage();
				}
			}
		}
		return sInstance;
	}
	
	@Override
	public DBInfo getDBInfo() {
		// Builds a throwaway Role only to read its table description; Storage's constructor calls
		// this once and caches the result.
		return new Role().getDBInfo();
	}

	@Override
	public Role getNewItem() {
		return new Role();
	}

	@Override
	public EventId getAddEventId() {
		return EventId.ON_STG_ROLE_ADD;
	}

	@Override
	public EventId getMODEventId() {
		return EventId.ON_STG_ROLE_MOD;
	}

	@Override
	public EventId getDELEventId() {
		return EventId.ON_STG_ROLE_DEL;
	}
	
}
