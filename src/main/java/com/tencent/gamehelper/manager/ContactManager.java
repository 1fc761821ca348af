/*
 * Answers contact questions for a game role from the local database and starts network requests
 * that refresh them. Most list queries take the role's relation rows from RoleFriendShip, or a
 * group's rows from GroupMemberShip, sorted by f_order in a subquery, then join Contact on
 * f_roleId to return full contact rows. f_type 0 is taken as a friend and 1, 2 and 3 as groups.
 * The keyword variants add a case-insensitive substring match on the name. getContactByRoleFromNet
 * and getGroupMemberForNet only hand scenes to SceneCenter, and getContactListByIdSet reads the
 * Contact table directly through a cursor.
 */
package com.tencent.gamehelper.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.FriendListScene;
import com.tencent.gamehelper.netscene.GroupMembersScene;
import com.tencent.gamehelper.netscene.GroupListNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.GroupMemberShipStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.storage.StorageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ContactManager {
	/**
	 * Volatile so the double-checked lock in getInstance never hands another thread a half-built
	 * instance.
	 */
	private static volatile ContactManager sInstance = null;

	public static ContactManager getInstance() {
		if (sInstance == null) {
			synchronized (ContactManager.class) {
				if (sInstance == null) {
					sInstance = new ContactManager();
				}
			}
		}
		return sInstance;
	}

	public List getContactByRole(Role role) {

		// No f_type filter, so friends and groups come back together; role must not be null since
		// its id is read first.
		String[] args = new String[] { String.valueOf(role.f_roleId) };

		ContactStorage storage = ContactStorage.getInstance();
		return storage.rawQueryItemList("SELECT C.* FROM " + "(SELECT f_roleId FROM RoleFriendShip WHERE RoleFriendShip.f_belongToRoleId = ? ORDER BY f_order ASC) R "
				+ "INNER JOIN Contact C ON C.f_roleId = R.f_roleId", args);
	}

	public List getFriendsByRole(Role role) // 只获取好友列表, type=0即为好友
	{
		String[] args = new String[] { String.valueOf(role.f_roleId) };

		ContactStorage storage = ContactStorage.getInstance();
		return storage.rawQueryItemList("SELECT C.* FROM " + "(SELECT f_roleId FROM RoleFriendShip WHERE RoleFriendShip.f_belongToRoleId = ? AND f_type = 0 ORDER BY f_order ASC) R "
				+ "INNER JOIN Contact C ON C.f_roleId = R.f_roleId", args);
	}

	public List getGroupByRole(Role role) { // 只获取群组

		String[] args = new String[] { String.valueOf(role.f_roleId) };

		ContactStorage storage = ContactStorage.getInstance();
		return storage.rawQueryItemList("SELECT C.* FROM " + "(SELECT f_roleId FROM RoleFriendShip WHERE RoleFriendShip.f_belongToRoleId = ? AND f_type IN (1,2,3) ORDER BY f_order ASC) R "
				+ "INNER JOIN Contact C ON C.f_roleId = R.f_roleId", args);
	}

	public List getFriendsByRole(Role role, String keyword) {
		// The keyword is wrapped in % on both sides for LIKE, so an empty keyword gives "%%" and
		// matches every name, and COLLATE NOCASE lets "ab" match "AB".
		String[] args = new String[] { String.valueOf(role.f_roleId), "%" + keyword + "%" };

		ContactStorage storage = ContactStorage.getInstance();
		return storage.rawQueryItemList("SELECT C.* FROM " + "(SELECT f_roleId FROM RoleFriendShip WHERE RoleFriendShip.f_belongToRoleId = ? " + " AND f_type = 0" + " ORDER BY f_order ASC) R "
				+ "INNER JOIN Contact C ON C.f_roleId = R.f_roleId " + " WHERE C.f_roleName LIKE ? COLLATE NOCASE", args);
	}

	public List getGroupByRole(Role role, String keyword) {
		String[] args = new String[] { String.valueOf(role.f_roleId), "%" + keyword + "%" };

		ContactStorage storage = ContactStorage.getInstance();
		return storage.rawQueryItemList("SELECT C.* FROM " + "(SELECT f_roleId FROM RoleFriendShip WHERE RoleFriendShip.f_belongToRoleId = ? "
				+ " AND f_type IN (1,2,3)" + " ORDER BY f_order ASC) R " + "INNER JOIN Contact C ON C.f_roleId = R.f_roleId " + " WHERE C.f_roleName LIKE ? COLLATE NOCASE", args);
	}

	/**
	 * Friends of the role (type 0) that have an app account (f_userId > 0), whose name contains
	 * keyword.
	 */
	public List getFriendsWithPlatformAccountByRole(Role role, String keyword) {
		String[] args = new String[] { String.valueOf(role.f_roleId), "%" + keyword + "%" };

		ContactStorage storage = ContactStorage.getInstance();
		return storage.rawQueryItemList("SELECT C.* FROM " + "(SELECT f_roleId FROM RoleFriendShip WHERE RoleFriendShip.f_belongToRoleId = ? " + " AND f_type = 0" + " ORDER BY f_order ASC) R "
				+ "INNER JOIN Contact C ON C.f_roleId = R.f_roleId " + " WHERE C.f_userId > 0 AND C.f_roleName LIKE ? COLLATE NOCASE", args);
	}

	/**
	 * Groups of the role whose relation has the given f_type.
	 */
	public List getGroupByRoleAndType(Role role, int type) {
		String[] args = new String[] { String.valueOf(role.f_roleId), String.valueOf(type) };

		ContactStorage storage = ContactStorage.getInstance();
		// Unlike getGroupByRole, which takes 1, 2 and 3 together, this returns a single type, and
		// any value, including 0, is accepted.
		return storage.rawQueryItemList("SELECT C.* FROM " + "(SELECT f_roleId FROM RoleFriendShip WHERE RoleFriendShip.f_belongToRoleId = ? AND f_type = ? ORDER BY f_order ASC) R "
				+ "INNER JOIN Contact C ON C.f_roleId = R.f_roleId", args);
	}

	/**
	 * Members of the group, in member order, that have an app account (f_userId > 0), leaving out
	 * exceptRoleId, whose name contains keyword.
	 */
	public List getGroupMembersWithAppAccountByIdExceptRoleId(long groupId, long exceptRoleId, String keyword) {
		// The three placeholders bind in order: group id, excluded role id, then the name pattern.
		String[] args = new String[] { String.valueOf(groupId), String.valueOf(exceptRoleId), "%" + keyword + "%" };

		ContactStorage storage = ContactStorage.getInstance();
		return storage.rawQueryItemList("SELECT C.* FROM " + "(SELECT f_roleId FROM GroupMemberShip WHERE GroupMemberShip.f_belongToGroupId = ? ORDER BY f_order ASC) G "
				+ "INNER JOIN Contact C ON C.f_roleId = G.f_roleId " + " WHERE C.f_roleId != ? AND C.f_userId > 0 AND C.f_roleName LIKE ? COLLATE NOCASE", args);
	}

	/**
	 * True when the contact is a friend (type 0) of the role.
	 */
	public boolean isContactBelongToRole(long contactRoleId, long roleId) {
		// Only f_type 0 rows count, so a contact held by the role as a group relation (types 1 to
		// 3) gives false.
		List item = RoleFriendShipStorage.getInstance().getSelectItemList("f_belongToRoleId = ? AND f_roleId = ? AND f_type = 0", new String[] { String.valueOf(roleId), String.valueOf(contactRoleId) });
		return item != null && item.size() > 0;
	}

	/**
	 * True when the role is a member of the group.
	 */
	public boolean isContactInGroup(long groupId, long roleId) {
		List item = GroupMemberShipStorage.getInstance().getSelectItemList("f_belongToGroupId = ? AND f_roleId = ?", new String[] { String.valueOf(groupId), String.valueOf(roleId) });
		return item != null && item.size() > 0;
	}

	/**
	 * Makes sure a Contact row exists for the live room before its chat opens; a new row carries
	 * only the group id. The image-text room of a league live (imageGroupId) is not stored here: it
	 * gets its own row when it is opened. True when the row is there.
	 */
	public boolean initLiveChatRoomContact(long groupId, long imageGroupId) {
		// An existing row is left untouched, whatever its fields, and counts as success.
		if (getContact(groupId) != null) {
			return true;
		}
		Contact contact = new Contact();
		contact.f_roleId = groupId;
		// Any result of 0 or less from add is reported as false.
		return ContactStorage.getInstance().add(contact) > 0;
	}

	public Contact getContact(long roleid) {
		ContactStorage storage = ContactStorage.getInstance();
		List item = storage.getSelectItemList("f_roleId = ?", new String[] { String.valueOf(roleid) });

		if (item == null || item.size() == 0) {
			return null;
		}
		Contact contact = (Contact) (item.get(0));
		return contact;
	}

	public void getContactByRoleFromNet(Role role) {
		// A role id of -1 is treated as no role and nothing is sent. The two scenes are only
		// passed to SceneCenter.send; nothing here waits for a reply.
		if (role != null && role.f_roleId != -1) {
			FriendListScene friendListScene = new FriendListScene(role);
			SceneCenter.getInstance().send(friendListScene);

			GroupListNetScene groupList = new GroupListNetScene(role);
			SceneCenter.getInstance().send(groupList);
		}
	}

	public void getGroupMemberForNet(List l_contact, List l_ship, Role role) {
		// The two lists are parallel, pairing the contact at index i with the relation at index i;
		// a null list or a size mismatch sends nothing at all.
		if (l_contact == null || l_ship == null || l_contact.size() != l_ship.size()) {
			return;
		}
		for (int i = 0; i < l_contact.size(); i++) {
			Contact contact = (Contact) l_contact.get(i);
			RoleFriendShip rfship = (RoleFriendShip) l_ship.get(i);
			// Only type 1 relations get a member request; types 2 and 3, which getGroupByRole also
			// returns as groups, are skipped.
			if (rfship.f_type == 1) {
				GroupMembersScene groupMember = new GroupMembersScene(role, contact);
				SceneCenter.getInstance().send(groupMember);
			}
		}
	}

	public String getRoleNameById(long roleId) {
		ContactStorage storage = ContactStorage.getInstance();
		List item = storage.getSelectItemList("f_roleId = ?", new String[] { String.valueOf(roleId) });
		// Null both when no row exists and when the row's name is null, so callers cannot tell the
		// two apart.
		if (item == null || item.size() == 0) {
			return null;
		}
		Contact contact = (Contact) (item.get(0));
		return contact.f_roleName;
	}

	public List getContactListByIdSet(Set roleIds) {
		SQLiteDatabase db = StorageManager.getCurDb();
		List<Contact> list = new ArrayList<Contact>();
		Cursor c = null;
		try {
			// With no selection every row of the Contact table is read, and the filtering against
			// roleIds happens in Java.
			c = db.query(Contact.dbInfo.tableName, null, null, null, null, null, null, null);
			if (c.moveToFirst()) {
				while (!c.isAfterLast()) {
					long roleId = c.getLong(c.getColumnIndex("f_roleId"));
					// The long is boxed to Long for contains, so the set must hold Long values; an
					// Integer 5 in it would not match a roleId of 5.
					if (roleIds.contains(roleId)) {
						Contact contact = new Contact();
						contact.convertFrom(c);
						list.add(contact);
					}
					c.moveToNext();
				}
			}
		} finally {
			// Closes the cursor even when reading throws; the null check covers db.query failing
			// before c is set.
			if (c != null)
				c.close();
		}
		return list;
	}
}
