/*
 * Singleton storage for RoleFriendShip rows that feeds that model's table description, empty items
 * and its own add, modify and delete event ids into the shared Storage CRUD logic.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem.DBInfo;
import com.tencent.gamehelper.model.RoleFriendShip;

public class RoleFriendShipStorage extends Storage
{
	private static volatile RoleFriendShipStorage sInstance = null;
	/**
	 * Double-checked locking on a volatile field, so concurrent first calls still create only one
	 * instance.
	 */
	public static RoleFriendShipStorage getInstance(){
		if(sInstance == null){
			synchronized (RoleFriendShipStorage.class) {
				if(sInstance == null){
					sInstance = new RoleFriendShipStorage();
				}
			}
		}
		return sInstance;
	}
	
	@Override
	public DBInfo getDBInfo() {
		return  RoleFriendShip.dbInfo;
	}

	@Override
	public RoleFriendShip getNewItem() {
		return new RoleFriendShip();
	}

	@Override
	public EventId getAddEventId() {
		return EventId.ON_STG_ROLEFRIENDSHIP_ADD;
	}

	@Override
	public EventId getMODEventId() {
		return EventId.ON_STG_ROLEFRIENDSHIP_MOD;
	}

	@Override
	public EventId getDELEventId() {
		return EventId.ON_STG_ROLEFRIENDSHIP_DEL;
	}

}
