/*
 * Stores per-user good-tag flags for comments in the comment_info table of comment.db. getInstance
 * lazily builds the single helper and opens the shared writable database. It tries
 * DbPathContextWrapper first and, if that throws, falls back to the plain application context.
 * insertComment adds one row per call, and queryComments reads one user's rows back into a map
 * keyed by target id and comment id.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.util.Logger;

import java.util.HashMap;
import java.util.Locale;

public class CommentDbHelper extends SQLiteOpenHelper {

	private static CommentDbHelper instance;
	private final String createTableSql = "create table if not exists comment_info("
			+ " _id integer primary key autoincrement ,"
			+ " target_id text ,"
			+ "comment_id text ," // 评论的id
			+ " good_tag integer default 0 ," // 是否祈求，1：祈求；0：没有祈求
			+ " user_id text not null" + ")";

	private CommentDbHelper(Context context) {
		super(context, "comment.db", null, 1);
	}

	public static CommentDbHelper getInstance() {
		if (null == instance) {
			synchronized (CommentDbHelper.class) {
				// Re-checked inside the lock so that a thread which waited while another created
				// the instance returns that one instead of building a second.
				if (null != instance) return instance;
				// Any exception here, including from opening the database, leads to the default
				// database location; the Chinese locale is set only on this first path.
				try {
					DbPathContextWrapper contextWrapper = new DbPathContextWrapper(
							AppEnv.getInstance().getContext());
					instance = new CommentDbHelper(contextWrapper);
					database = instance.getWritableDatabase();
					database.setLocale(Locale.CHINA);
				} catch (Exception e) {
					Context context = AppEnv.getInstance().getContext();
					instance = new CommentDbHelper(context);
					database = instance.getWritableDatabase();
					e.printStackTrace();
				}
			}
		}
		return instance;
	}

	/**
	 * Set in getInstance when the single instance is created; the constructor is private, so every
	 * instance comes from there.
	 */
	private static SQLiteDatabase database;

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTableSql);
		Logger.logDebug("CommentDbHelper", "create database");
	}

	/**
	 * Any version change drops the table and recreates it, which loses every stored flag.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists comment_info");
		onCreate(db);
		Logger.logDebug("CommentDbHelper", "drop database");
	}

	// 插入评论的祈求
	public synchronized void insertComment(String target_id, String comment_id,
			boolean tag, String userId) {
		// The boolean is stored as an integer: 1 for true, 0 for false.
		int goddTag = 0;
		if (tag) {
			goddTag = 1;
		}
		// There is no uniqueness constraint on target and comment ids, so repeated calls store
		// repeated rows.
		String sql = "insert into comment_info(target_id, comment_id, good_tag, user_id) values(?,?,?,?)";
		database.execSQL(sql, new Object[] { target_id, comment_id, goddTag,
				userId });

		Logger.logDebug("CommentDbHelper", "insert data targetId " + target_id
				+ " commentId " + comment_id + " goodTag " + goddTag + " "
				+ userId);
	}

	// 查询评论的祈求情况
	public synchronized HashMap queryComments(String userId) {
		HashMap map = new HashMap();
		Cursor cursor = null;
		try {
			cursor = database
					.rawQuery(
							"select target_id, comment_id, good_tag from comment_info where user_id=?",
							new String[] { userId });
			while (cursor.moveToNext()) {
				String targetId = cursor.getString(0);
				String commentId = cursor.getString(1);
				int goodTag = cursor.getInt(2);
				boolean goodTagBool = false;
				if (goodTag != 0) {
					goodTagBool = true;
				}
				// The key is targetId_commentId; for example, target 12 and comment 7 give 12_7.
				// When duplicate rows exist, the row read last wins. A null target id becomes the
				// text null.
				String key = new StringBuilder(String.valueOf(targetId)).append("_")
						.append(commentId).toString();
				map.put(key, goodTagBool);
				Logger.logDebug("CommentDbHelper", "cache data : targetId "
						+ targetId + " commentId " + commentId + " goodTag "
						+ goodTag);
			}
		} finally {
			// The finally block closes the cursor even when the query or a read throws.
			if (null != cursor) {
				cursor.close();
			}
		}
		return map;
	}
}
