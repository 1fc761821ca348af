/*
 * Looks up per-contact properties in ContactPropertiesStorage, keyed by contact role, owning role
 * and game, and cleans them up when contacts are deleted. The singleton registers itself for
 * ON_STG_CONTACT_DEL in its private constructor, so the cleanup runs only after getInstance has
 * been called once. On that event, for the current game and role, each deleted contact's
 * properties row is removed and the matching session's f_pushTopTime is reset to 0.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.ContactPropertiesStorage;
import com.tencent.gamehelper.storage.SessionStorage;

import java.util.List;

public class ContactPropertiesManager implements EventCallback {
	private EventRegistrar mProxy = new EventRegistrar();

	private static volatile ContactPropertiesManager sInstance = null;

	public static ContactPropertiesManager getInstance() {
		if (sInstance == null) {
			synchronized (ContactPropertiesManager.class) {
				if (sInstance == null) {
					sInstance = new ContactPropertiesManager();
				}
			}
		}
		return sInstance;
	}

	private ContactPropertiesManager() {
		mProxy.register(EventId.ON_STG_CONTACT_DEL, this);
	}

	@Override
	public void eventProc(EventId id, Object param) {
		// Without a current game or role there is no key to look properties up by, so the event is
		// dropped.
		GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
		Role role = AccountMgr.getInstance().getCurrentRole();
		if (gameInfo == null || role == null)
			return;

		// The event is expected to carry a List of Contact as its param.
		List<Contact> contacts = (List<Contact>) param;
		switch (id) {
		case ON_STG_CONTACT_DEL:
			for (Contact contact : contacts) {
				ContactProperties properties = getInstance().getContactProperties(
						contact.f_roleId, role.f_roleId, gameInfo.f_gameId);
				if (properties != null) {
					ContactPropertiesStorage.getInstance().del(properties, false);
					// The session is only touched when a properties row was found: a deleted
					// contact with no properties keeps its session unchanged.
					Session session = SessionMgr.getInstance().getSession(contact.f_roleId, role.f_roleId);
					if (session != null) {
						session.f_pushTopTime = 0;
						SessionStorage.getInstance().update(session);
					}
				}
			}
			break;
		}
	}

	/**
	 * 根据个人ID,获取联系人属性
	 */
	public ContactProperties getContactProperties(long roleid, long belongRoleId, int gameId) {
		ContactPropertiesStorage persStorage = ContactPropertiesStorage.getInstance();

		List item = persStorage.getSelectItemList("f_roleId = ? AND f_belongToRoleId = ? AND f_gameId = ? ", new String[] { String.valueOf(roleid), String.valueOf(belongRoleId), String.valueOf(gameId) });

		if (item == null || item.size() == 0) {
			return null;
		}
		return (ContactProperties) item.get(0);
	}

	public List getAllContactProperties(int gameId, long belongRoleId) {
		ContactPropertiesStorage persStorage = ContactPropertiesStorage.getInstance();

		// Sorted by f_pushTopTime DESC, so the largest values come first and rows with 0 come
		// last; no rows gives null, not an empty list.
		List item = persStorage.getSelectItemList("f_gameId = ? AND f_belongToRoleId = ?", new String[] { String.valueOf(gameId), String.valueOf(belongRoleId) }, "f_pushTopTime DESC", null);

		if (item == null || item.size() == 0) {
			return null;
		}
		return item;
	}

	public List getAllPushTopContactProperties(int gameId, long belongRoleId) {
		ContactPropertiesStorage persStorage = ContactPropertiesStorage.getInstance();

		// Keeps only rows with f_pushTopTime above 0, in the same order; again null when none
		// match.
		List item = persStorage.getSelectItemList("f_gameId = ? AND f_belongToRoleId = ? AND f_pushTopTime > 0",
				new String[] { String.valueOf(gameId), String.valueOf(belongRoleId) }, "f_pushTopTime DESC", null);

		if (item == null || item.size() == 0) {
			return null;
		}
		return item;
	}

	public ContactProperties getContactPropertiesByContactId(int gameId, long contcatPrimaryId) {
		ContactPropertiesStorage persStorage = ContactPropertiesStorage.getInstance();
		// Matches on f_contactPrimaryId and game rather than on role ids, and takes the first
		// match.
		List item = persStorage.getSelectItemList("f_gameId = ? AND f_contactPrimaryId = ?", new String[] { String.valueOf(gameId), String.valueOf(contcatPrimaryId) });

		if (item == null || item.size() == 0) {
			return null;
		}
		return (ContactProperties) item.get(0);
	}
}
