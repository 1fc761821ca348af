/*
 * Opens the per-account SQLite file and brings its schema to version 12: a brand-new file gets
 * every table and the three MsgInfo indexes from onCreate, an older file is migrated step by step
 * in onUpgrade, and a newer file is wiped and rebuilt in onDowngrade. SQLiteOpenHelper picks which
 * of these runs the first time initDb asks for a writable database. addColumnSafe lets migrations
 * add columns without failing when a column already exists.
 */
package com.tencent.gamehelper.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.util.Logger;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.GroupMember;
import com.tencent.gamehelper.model.GroupMemberShip;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.InformationChannel;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.RemindMsg;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.RoleRemarkItem;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.model.UserRemarkItem;

public class StorageDbHelper extends SQLiteOpenHelper
{
	/**
	 * Raising this runs onUpgrade with the stored version, so each bump needs a matching case at
	 * the end of the switch. Today the last case is 11, which lifts a file to 12.
	 */
	private static final int DATABASE_VERSION = 12;

	/**
	 * Set only after initDb has opened and migrated the database; if opening throws, it stays
	 * false.
	 */
	boolean mDBInited = false;

	public StorageDbHelper(Context context, String databaseName)
	{
		// No cursor factory is passed, so the platform default is used; the file is neither opened
		// nor created here.
		super(context, databaseName, null, DATABASE_VERSION);
	}

	public void initDb()
	{
		// This first open is what makes SQLiteOpenHelper run onCreate, onUpgrade or onDowngrade,
		// so ON_STG_INITED listeners below always see a schema at DATABASE_VERSION.
		getWritableDatabase();
		mDBInited = true;
		EventManager.getInstance().sendEvent(EventId.ON_STG_INITED, null);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Runs only for a file with no stored version, so it must produce the full current schema
		// directly; upgrades never pass through here.
		db.execSQL(MsgInfo.CREATE_TABLE);
		db.execSQL(Session.CREATE_TABLE);
		db.execSQL(Contact.CREATE_TABLE);
		db.execSQL(Role.CREATE_TABLE);
		db.execSQL(GameItem.CREATE_TABLE);
		db.execSQL(ContactProperties.CREATE_TABLE);
		db.execSQL(InformationBean.CREATE_TABLE);
		db.execSQL(InformationChannel.CREATE_TABLE);
		db.execSQL(Comment.CREATE_TABLE);
		db.execSQL(RoleCard.CREATE_TABLE);
		db.execSQL(RoleFriendShip.CREATE_TABLE);
		db.execSQL(GroupMemberShip.CREATE_TABLE);
		db.execSQL(AppContact.CREATE_TABLE);
		db.execSQL(AppFriendShip.CREATE_TABLE);
		db.execSQL(UserRemarkItem.CREATE_TABLE);
		db.execSQL(RoleRemarkItem.CREATE_TABLE);
		db.execSQL(RemindMsg.CREATE_TABLE);
		// The same three index statements appear in the version 9 migration, so a fresh file and
		// an upgraded one end up with the same indexes.
		db.execSQL("CREATE INDEX msg_f_svrId_index ON MsgInfo(f_svrId)");
		db.execSQL("CREATE INDEX msg_f_groupId_f_createTime_index ON MsgInfo(f_groupId, f_createTime)");
		db.execSQL("CREATE INDEX msg_f_toRoleId_f_fromRoleId_index ON MsgInfo(f_toRoleId, f_fromRoleId)");
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Rather than migrating backwards, every known table and index is dropped and the schema
		// is rebuilt, so all stored rows are lost.
		Logger.logError("", "onDowngrade oldVersion = " + oldVersion + "  newVersion = " + newVersion);
		// IF EXISTS makes each drop a no-op for a table the file never had, such as one created by
		// a later step than the file reached.
		db.execSQL("DROP TABLE IF EXISTS " + MsgInfo.dbInfo.tableName + ";");
		db.execSQL("DROP TABLE IF EXISTS " + Session.dbInfo.tableName + ";");
		db.execSQL("DROP TABLE IF EXISTS " + Contact.dbInfo.tableName + ";");
		db.execSQL("DROP TABLE IF EXISTS " + Role.dbInfo.tableName + ";");
		db.execSQL("DROP TABLE IF EXISTS " + GameItem.dbInfo.tableName + ";");
		db.execSQL("DROP TABLE IF EXISTS " + ContactProperties.dbInfo.tableName + ";");
		// GroupMember is dropped here even though onCreate does not recreate it, matching the
		// version 5 step, which also removes it.
		db.execSQL("DROP TABLE IF EXISTS " + GroupMember.dbInfo.tableName + ";");
		db.execSQL("DROP TABLE IF EXISTS " + InformationBean.dbInfo.tableName + ";");
		db.execSQL("DROP TABLE IF EXISTS " + InformationChannel.dbInfo.tableName + ";");
		db.execSQL("DROP TABLE IF EXISTS " + Comment.dbInfo.tableName + ";");
		db.execSQL("DROP TABLE IF EXISTS " + RoleCard.dbInfo.tableName + ";");
		db.execSQL("DROP TABLE IF EXISTS " + RoleFriendShip.dbInfo.tableName + ";");
		db.execSQL("DROP TABLE IF EXISTS " + GroupMemberShip.dbInfo.tableName + ";");
		db.execSQL("DROP TABLE IF EXISTS " + AppContact.dbInfo.tableName + ";");
		db.execSQL("DROP TABLE IF EXISTS " + AppFriendShip.dbInfo.tableName + ";");
		db.execSQL("DROP TABLE IF EXISTS " + UserRemarkItem.dbInfo.tableName + ";");
		db.execSQL("DROP TABLE IF EXISTS " + RoleRemarkItem.dbInfo.tableName + ";");
		db.execSQL("DROP TABLE IF EXISTS " + RemindMsg.dbInfo.tableName + ";");
		db.execSQL("DROP INDEX IF EXISTS msg_f_svrId_index;");
		db.execSQL("DROP INDEX IF EXISTS msg_f_groupId_f_createTime_index;");
		db.execSQL("DROP INDEX IF EXISTS msg_f_toRoleId_f_fromRoleId_index;");
		// Once everything is dropped, rebuilding uses exactly the same path as a new install.
		onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Each step falls through so that all later migrations are applied as well
		switch (oldVersion) {
			// Entry point is the stored version; for example a file at version 9 runs only cases
			// 9, 10 and 11, then SQLiteOpenHelper records version 12.
			case 1:
				addColumnSafe(db, GameItem.dbInfo.tableName, "f_param", " TEXT default ''");
			case 2:
				addColumnSafe(db, Contact.dbInfo.tableName, "f_roleJob", " TEXT default ''");
				addColumnSafe(db, Contact.dbInfo.tableName, "f_uin", " LONG default 0");

				addColumnSafe(db, Role.dbInfo.tableName, "f_roleJob", " TEXT default ''");
				addColumnSafe(db, Role.dbInfo.tableName, "f_originalRoleId", " LONG default 0");

				addColumnSafe(db, Session.dbInfo.tableName, "f_newMsg", " INTEGER default 0");

				addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_fromRoleJob", " TEXT default ''");
				addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_fromRoleLevel", " INTEGER default 0");
			case 3:
				addColumnSafe(db, Session.dbInfo.tableName, "f_pushTopTime", " LONG default 0");
				// Creates ContactProperties for files that predate it; a table that already exists
				// would make this statement fail unless its CREATE_TABLE text guards against that.
				db.execSQL(ContactProperties.CREATE_TABLE);
				addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_from", " INTEGER default 0");
				addColumnSafe(db, Role.dbInfo.tableName, "f_newOriginalRoleId", " TEXT default ''");
				addColumnSafe(db, Contact.dbInfo.tableName, "f_order", " INTEGER default 0");
				addColumnSafe(db, Role.dbInfo.tableName, "f_order", " INTEGER default 0");
				addColumnSafe(db, Role.dbInfo.tableName, "f_chatStatus", " INTEGER default 0");
				addColumnSafe(db, GameItem.dbInfo.tableName, "f_chatText", " TEXT default ''");
			case 4:
                db.execSQL(RoleCard.CREATE_TABLE);
                db.execSQL(GroupMember.CREATE_TABLE);
                addColumnSafe(db, GameItem.dbInfo.tableName, "f_menuConfig", " TEXT default ''");
                addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_emojiLinks", " TEXT default ''");
                addColumnSafe(db, Session.dbInfo.tableName, "f_emojiLinks", " TEXT default ''");

				db.execSQL(InformationBean.CREATE_TABLE);
				db.execSQL(InformationChannel.CREATE_TABLE);
				db.execSQL(Comment.CREATE_TABLE);

				addColumnSafe(db, Role.dbInfo.tableName, "f_stringLevel", " TEXT default ''");
				// Copies each existing f_level value into the new text column so older rows keep
				// their level after the switch to a string form.
				db.execSQL("UPDATE " + Role.dbInfo.tableName + " SET f_stringLevel = f_level");

				addColumnSafe(db, Contact.dbInfo.tableName, "f_stringLevel", " TEXT default ''");
				// If this copy fails, for example because Contact has no f_level column, the
				// exception is swallowed and the migration goes on.
				try{
					db.execSQL("UPDATE " + Contact.dbInfo.tableName + " SET f_stringLevel = f_level");
				}catch(Exception e){
				}

                addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_stringFromRoleLevel", " TEXT default ''");
                // Same copy from the numeric level added in case 2 to its string twin, so old
                // messages keep their sender level.
                db.execSQL("UPDATE " + MsgInfo.dbInfo.tableName + " SET f_stringFromRoleLevel = f_fromRoleLevel");

                addColumnSafe(db, Role.dbInfo.tableName, "f_contactOrder", " TEXT default ''");
			case 5:
				db.execSQL(RoleFriendShip.CREATE_TABLE);
				db.execSQL(GroupMemberShip.CREATE_TABLE);
				// Contact is discarded and recreated from the current CREATE_TABLE, so its rows
				// are lost; later addColumnSafe calls on Contact then do nothing for any column
				// that definition already has.
				db.execSQL("DROP TABLE IF EXISTS " + Contact.dbInfo.tableName + ";");
				db.execSQL(Contact.CREATE_TABLE);
				// The GroupMember table created in case 4 is removed here; onCreate never creates
				// it.
				db.execSQL("DROP TABLE IF EXISTS " + GroupMember.dbInfo.tableName + ";");

				// These declarations have no leading space, unlike most others; addColumnSafe
				// inserts a space before colDeclare, so both forms give valid SQL.
				addColumnSafe(db, Comment.dbInfo.tableName, "f_userId", "TEXT default ''");
				addColumnSafe(db, Comment.dbInfo.tableName, "f_roleName", "TEXT default ''");
				addColumnSafe(db, Comment.dbInfo.tableName, "f_roleId", "LONG default 0");
				addColumnSafe(db, Comment.dbInfo.tableName, "f_roleJob", "TEXT default ''");
				addColumnSafe(db, Comment.dbInfo.tableName, "f_roleLevel", "TEXT default ''");
				addColumnSafe(db, Comment.dbInfo.tableName, "f_roleIcon", "TEXT default ''");

				addColumnSafe(db, Contact.dbInfo.tableName, "f_roleChat", "INTEGER default 0");

				addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_officially", "INTEGER default 0");
				addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_officiallyRead", "INTEGER default 0");

				addColumnSafe(db, Session.dbInfo.tableName, "f_msgType", "INTEGER default 0");
			case 6:
				addColumnSafe(db, Contact.dbInfo.tableName, "f_belongToAdmin", "INTEGER default 0");
			case 7:
				addColumnSafe(db, Contact.dbInfo.tableName, "f_duration", "INTEGER default 0");
			case 8:
				addColumnSafe(db, Contact.dbInfo.tableName, "f_friendGroupCountStr", "TEXT default ''");
			case 9:
				addColumnSafe(db, Role.dbInfo.tableName, "f_common", " INTEGER default 0");
				addColumnSafe(db, Role.dbInfo.tableName, "f_vest", " INTEGER default 0");
				db.execSQL(AppContact.CREATE_TABLE);
				// Brings older files up to the same three MsgInfo indexes that onCreate makes.
				db.execSQL("CREATE INDEX msg_f_svrId_index ON MsgInfo(f_svrId)");
				db.execSQL("CREATE INDEX msg_f_groupId_f_createTime_index ON MsgInfo(f_groupId, f_createTime)");
				db.execSQL("CREATE INDEX msg_f_toRoleId_f_fromRoleId_index ON MsgInfo(f_toRoleId, f_fromRoleId)");
			case 10:
				db.execSQL(AppFriendShip.CREATE_TABLE);
				addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_msgType", " INTEGER default 0");
				addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_onlineNum", " TEXT default ''");
				addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_data", " TEXT default ''");

				addColumnSafe(db, Contact.dbInfo.tableName, "f_userId", " LONG default 0");
				addColumnSafe(db, Contact.dbInfo.tableName, "f_userSex", " INTEGER default 0");
				addColumnSafe(db, Contact.dbInfo.tableName, "f_parentGroupId", " LONG default 0");
				addColumnSafe(db, Contact.dbInfo.tableName, "f_title", " TEXT default ''");
				addColumnSafe(db, Contact.dbInfo.tableName, "f_imageAddr", " TEXT default ''");
				addColumnSafe(db, Contact.dbInfo.tableName, "f_vid", " TEXT default ''");
				addColumnSafe(db, Contact.dbInfo.tableName, "f_type", " INTEGER default 0");
				addColumnSafe(db, Contact.dbInfo.tableName, "f_roomListStr", " TEXT default ''");

				addColumnSafe(db, AppContact.dbInfo.tableName, "f_mainRoleId", " LONG default 0");
				addColumnSafe(db, AppContact.dbInfo.tableName, "f_mainRoleName", " TEXT default ''");
				addColumnSafe(db, AppContact.dbInfo.tableName, "f_isAdmin", " INTEGER default 0");
				addColumnSafe(db, AppContact.dbInfo.tableName, "f_followed", " INTEGER default 0");
				addColumnSafe(db, AppContact.dbInfo.tableName, "f_todayNum", " INTEGER default 0");
				addColumnSafe(db, AppContact.dbInfo.tableName, "f_totalNum", " INTEGER default 0");
				addColumnSafe(db, AppContact.dbInfo.tableName, "f_userLevel", " TEXT default ''");

				addColumnSafe(db, Role.dbInfo.tableName, "f_openId", " TEXT default ''");
				addColumnSafe(db, Role.dbInfo.tableName, "f_accountType", " INTEGER default 0");

				addColumnSafe(db, ContactProperties.dbInfo.tableName, "f_properType", " INTEGER default 0");

				addColumnSafe(db, Session.dbInfo.tableName, "f_sessionType", " INTEGER default 0");
			case 11:
				// Last step: these three tables exist only from version 12, matching the end of
				// onCreate.
				db.execSQL(UserRemarkItem.CREATE_TABLE);
				db.execSQL(RoleRemarkItem.CREATE_TABLE);
				db.execSQL(RemindMsg.CREATE_TABLE);
		}
	}

	// Adds the column only when querying it fails, i.e. when it does not exist yet
	private void addColumnSafe(SQLiteDatabase db, String tableName, String colName, String colDeclare)
	{
		// Kept outside the try so the finally block can close whatever the query returned.
		Cursor cursor = null;
		try {
			// Selecting only colName makes SQLite reject the query when that column is missing,
			// which sends control into the catch.
			cursor = db.query(tableName, new String[] { colName }, null, null, null, null, null, null);
			if (cursor == null) {
				// A null cursor is taken to mean nothing needs doing, so no column is added.
				return;
			}
		} catch (Exception e) {
			// Example: for table GameItem, column f_param and declaration " TEXT default ''", this
			// runs "alter table GameItem add f_param  TEXT default ''"; the extra space is
			// harmless.
			db.execSQL("alter table " + tableName + " add " + colName + " " + colDeclare);
		} finally {
			// Closed in every case so each probe leaves no open cursor behind.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public static int getDbVersion()
	{
		// Exposes the schema version constant without opening a database.
		return DATABASE_VERSION;
	}

}
