/*
 * Reads and writes the app-level relations between user ids kept in AppFriendShipStorage, a
 * singleton store queried through SQL where-clauses. Each row links an owner (f_belongToUserId) to
 * a target (f_userId) with an f_type of 0, 1 or 2. The list methods return all of one owner's rows
 * of one type, and the check methods test one pair. setShipType and delShip first look the pair up
 * through getShip, so a write reuses the row already there instead of adding a second row for the
 * same pair.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.storage.AppFriendShipStorage;

import java.util.List;

public class AppFriendShipManager {
	/**
	 * Volatile so the double-checked lock in getInstance never hands another thread a half-built
	 * instance.
	 */
	private static volatile AppFriendShipManager sInstance = null;

	public static AppFriendShipManager getInstance() {
		if (sInstance == null) {
			synchronized (AppFriendShipManager.class) {
				if (sInstance == null) {
					sInstance = new AppFriendShipManager();
				}
			}
		}
		return sInstance;
	}

	public List getAppFriendShipByUserId(long userId) {
		AppFriendShipStorage storage = AppFriendShipStorage.getInstance();
		// Returns the storage's list as it comes, with no null or empty check, so callers must
		// handle an owner with no f_type 0 rows themselves.
		List item = storage.getSelectItemList("f_belongToUserId = ? AND f_type = 0", new String[] { String.valueOf(userId) });

		return item;
	}

	public List getAppStrangerByUserId(long userId) {
		AppFriendShipStorage storage = AppFriendShipStorage.getInstance();
		List item = storage.getSelectItemList("f_belongToUserId = ? AND f_type = 1", new String[] { String.valueOf(userId) });

		return item;
	}

	public List getAppBlacklistByUserId(long userId) {
		AppFriendShipStorage storage = AppFriendShipStorage.getInstance();
		List item = storage.getSelectItemList("f_belongToUserId = ? AND f_type = 2", new String[] { String.valueOf(userId) });

		return item;
	}

	/**
	 * The relation of any f_type from belongId to targetId, or null when there is none.
	 */
	public AppFriendShip getShip(long targetId, long belongId) {
		// The bind arguments go owner first, target second, the reverse of the parameter order, to
		// match the placeholders.
		List item = AppFriendShipStorage.getInstance().getSelectItemList("f_belongToUserId = ? AND f_userId = ?", new String[] { String.valueOf(belongId), String.valueOf(targetId) });
		if (item == null || item.size() <= 0) {
			return null;
		}
		// Only the first row counts; if a pair had rows of several types, the others are ignored
		// here and so also by setShipType and delShip.
		return (AppFriendShip) item.get(0);
	}

	/**
	 * Stores the relation from belongId to targetId as f_type type, creating it when there is none.
	 */
	public void setShipType(long targetId, long belongId, int type) {
		// Reusing the found row makes this a type change: calling it with type 2 on a pair stored
		// as 0 turns that same row from 0 to 2.
		AppFriendShip ship = getShip(targetId, belongId);
		if (ship == null) {
			ship = new AppFriendShip();
			ship.f_userId = targetId;
			ship.f_belongToUserId = belongId;
		}
		ship.f_type = type;
		AppFriendShipStorage.getInstance().addOrUpdate(ship);
	}

	/**
	 * Removes the relation from belongId to targetId, of any f_type, when there is one.
	 */
	public void delShip(long targetId, long belongId) {
		AppFriendShip ship = getShip(targetId, belongId);
		if (ship != null) {
			AppFriendShipStorage.getInstance().del(ship);
		}
	}

	/**
	 * Gives the same answer as getShip(targetId, belongId) != null; the string concatenation
	 * yields the same text as String.valueOf.
	 */
	public boolean shipExist(long targetId, long belongId) {
		AppFriendShipStorage storage = AppFriendShipStorage.getInstance();
		List item = storage.getSelectItemList("f_belongToUserId = ? AND f_userId = ?", new String[] { String.valueOf(belongId), "" + targetId });

		if (item == null || item.size() <= 0) {
			return false;
		}
		return true;
	}

	public boolean isAppFriend(long targetId, long belongId) {
		AppFriendShipStorage storage = AppFriendShipStorage.getInstance();
		// f_type is filtered in SQL, so a pair stored with another type gives false; a pair set to
		// 1 by setShipType is not reported here.
		List item = storage.getSelectItemList("f_belongToUserId = ? AND f_userId = ? AND f_type = 0", new String[] { String.valueOf(belongId), String.valueOf(targetId) });

		if (item == null || item.size() <= 0) {
			return false;
		}
		return true;
	}

	public boolean isAppStranger(long targetId, long belongId) {
		AppFriendShipStorage storage = AppFriendShipStorage.getInstance();
		List item = storage.getSelectItemList("f_belongToUserId = ? AND f_userId = ? AND f_type = 1", new String[] { String.valueOf(belongId), String.valueOf(targetId) });

		if (item == null || item.size() <= 0) {
			return false;
		}
		return true;
	}

	public boolean isAppBlacklist(long targetId, long belongId) {
		AppFriendShipStorage storage = AppFriendShipStorage.getInstance();
		List item = storage.getSelectItemList("f_belongToUserId = ? AND f_userId = ? AND f_type = 2", new String[] { String.valueOf(belongId), String.valueOf(targetId) });

		if (item == null || item.size() <= 0) {
			return false;
		}
		return true;
	}
}
