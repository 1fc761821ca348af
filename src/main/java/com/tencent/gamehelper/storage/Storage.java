/*
 * Generic SQLite CRUD layer behind the per-model storages: a subclass supplies the table
 * description, an empty item for reading rows back, and the event ids to broadcast, while queries
 * run against the database StorageManager.getCurDb() returns on each call. Writes can post an add,
 * modify or delete event through EventManager, and each overload without a flag passes true to
 * send it. Batch methods loop inside one transaction and post a single event after it ends.
 * Updates are skipped when an identical row already exists, and addOrUpdate routes each item to
 * update or add by a where-clause lookup.
 */
package com.tencent.gamehelper.storage;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.DBItem.DBInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class Storage
{
	/**
	 * Table name and primary key column, cached once at construction and used by most queries
	 * here.
	 */
	protected DBInfo mDbInfo;

	public Storage()
	{
		// Runs the subclass's getDBInfo() before the subclass constructor body, so an override
		// must not rely on subclass instance fields.
		mDbInfo = getDBInfo();
	}
	public abstract DBInfo getDBInfo();
	public abstract DBItem getNewItem();
	public abstract EventId getAddEventId();
	public abstract EventId getMODEventId();
	public abstract EventId getDELEventId();

	// 返回row id, 小于0表示失败
	public long add(DBItem item){
		return add(item, true);
	}
	/**
	 * SQLite's insert returns -1 on failure, so only a positive row id is stored back into the
	 * item and, with the flag set, broadcast as a one-item list.
	 */
	public long add(DBItem item, boolean syncToServerFlag){
		SQLiteDatabase db = StorageManager.getCurDb();
		long rowid = db.insert(mDbInfo.tableName, null, item.getContentValues());
		if(rowid > 0){
			item.setRowId(rowid);
			if (syncToServerFlag) {
				EventId event = getAddEventId();
				if (event != null) {
					List<DBItem> list = new ArrayList<DBItem>();
					list.add(item);
					EventManager.getInstance().sendEvent(event, list);
				}
			}
		}
		return rowid;
	}
	// 返回添加成功的个数
	public int addList(List list){
		return addList(list, true);
	}
	@SuppressLint("NewApi")
	public int addList(List list, boolean syncToServeFlag){
		int count = 0;
		if(list != null && list.size() > 0){
			SQLiteDatabase db = StorageManager.getCurDb();
			// Honeycomb and later can open an IMMEDIATE rather than EXCLUSIVE transaction; older
			// versions fall back to the exclusive one.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
				db.beginTransactionNonExclusive();
			}else{
				db.beginTransaction();
			}
			try{
				Iterator<DBItem> it = list.iterator();
				while(it.hasNext()){
					DBItem item = it.next();
					long rowid = db.insert(mDbInfo.tableName, null, item.getContentValues());
					if(rowid > 0){
						item.setRowId(rowid);
						count++;
					}
				}
				db.setTransactionSuccessful();
			}finally{
				db.endTransaction();
			}
			// Sent after the transaction ends, with the whole input list, including items whose
			// insert returned no row id.
			EventId event = getAddEventId();
			if (event != null && syncToServeFlag) {
				EventManager.getInstance().sendEvent(event, list);	
			}
		}
		return count;
	}
	public int del(DBItem item){
		return del(item, true);
	}
	public int del(DBItem item, boolean syncToServerFlag){
		return del(item.getRowId(), syncToServerFlag);
	}
	public int del(long rowId){
		return del(rowId, true);
	}
	/**
	 * The row id is bound as a string against the primary key; the event carries a one-element
	 * list of row ids and is sent even when no row matched.
	 */
	public int del(long rowId, boolean syncToServerFlag){
		SQLiteDatabase db = StorageManager.getCurDb();
		int count = db.delete(mDbInfo.tableName, mDbInfo.primaryKey + " = ?", new String[]{rowId + ""});
		EventId event = getDELEventId();
		if (event != null && syncToServerFlag) {
			List<Long> delIdList = new ArrayList<Long>();
			delIdList.add(rowId);
			EventManager.getInstance().sendEvent(event, delIdList);
		}
		return count;
	}
	public int delList(List list){
		return delList(list, true);
	}
	@SuppressLint("NewApi")
	public  int delList(List list, boolean syncToServerFlag){
		int count = 0;
		SQLiteDatabase db = StorageManager.getCurDb();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
			db.beginTransactionNonExclusive();
		}else{
			db.beginTransaction();
		}
		try{
			Iterator<DBItem>  it = list.iterator();
			while (it.hasNext()) {
				DBItem item = it.next();

				int i = db.delete(mDbInfo.tableName, mDbInfo.primaryKey + " = ?", new String[]{item.getRowId()+""});
				count += i;
			}
			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
		}
		EventId event = getDELEventId();
		if (event != null && syncToServerFlag) {
			EventManager.getInstance().sendEvent(event, list);
		}
		return count;
	}

	// 返回更新的个数
	public int update(DBItem item){
		return update(item, true);
	}
	/**
	 * If a row already holds exactly these column values, nothing is written and 0 is returned, so
	 * no modify event fires; otherwise rows matching the item's where clause are updated.
	 */
	public int update(DBItem item, boolean syncToServerFlag){
		SQLiteDatabase db = StorageManager.getCurDb();
		ContentValues values = item.getContentValues();
		int count = 0;
		if (!existAccurate(values)) {
			count = db.update(mDbInfo.tableName, values, item.getWhereSql(), item.getWhereArgsValue());
		}
		if(count > 0){
			EventId event = getMODEventId();
			if (event != null && syncToServerFlag) {
				List<DBItem> list = new ArrayList<DBItem>();
				list.add(item);
				EventManager.getInstance().sendEvent(event, list);
			}
		}
		return count;
	}
	public int updateList(List list){
		return updateList(list, true);
	}
	@SuppressLint("NewApi")
	public int updateList(List list, boolean syncToServerFlag){
		int count = 0;
		SQLiteDatabase db = StorageManager.getCurDb();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
			db.beginTransactionNonExclusive();
		}else{
			db.beginTransaction();
		}
		try{
			Iterator<DBItem> it = list.iterator();
			while (it.hasNext()) {
				DBItem item = it.next();
				ContentValues values = item.getContentValues();
				if (existAccurate(values)) {
					continue;
				}
				int updated = db.update(mDbInfo.tableName, values, item.getWhereSql(), item.getWhereArgsValue());
				count += updated;
			}
			
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		
		if(count > 0){
			EventId event = getMODEventId();
			if (event != null && syncToServerFlag) {
				EventManager.getInstance().sendEvent(event, list);
			}
		}
		return count;
	}
	
	/**
	 * ANDs an equality test for every column and reports whether any row matches; null or empty
	 * values return false. Example: {name="a", score=null} yields "name = ? AND (score is null or
	 * score = ?)" with args ["a", ""], column order following the value set.
	 */
	public boolean existAccurate(ContentValues cv) {
		if (cv == null) {
			return false;
		}
		int size = cv.size();
		if (size <= 0) {
			return false;
		}
		Set<Map.Entry<String, Object>> valueSet = cv.valueSet();
		StringBuilder sql = new StringBuilder();
		String[] selectArgs = new String[size];
		int loop = 0;
		for (Map.Entry<String, Object> entry : valueSet) {
			String key = entry.getKey();
			Object value = entry.getValue();
			if (loop+1 < size) {
				if (value == null) {
					sql.append("(");
					sql.append(key);
					sql.append(" is null or ");
					sql.append(key);
					sql.append(" = ?) AND ");
				} else {
					sql.append(key);
					sql.append(" = ? AND ");
				}
			} else {
				if (value == null) {
					sql.append("(");
					sql.append(key);
					sql.append(" is null or ");
					sql.append(key);
					sql.append(" = ?)");
				} else {
					sql.append(key);
					sql.append(" = ?");
				}
			}
			// Every column binds exactly one placeholder, null ones as an empty string, keeping
			// selectArgs aligned with the ? marks.
			selectArgs[loop] = (value == null ? "" : value.toString());
			loop++;
		}
		
		SQLiteDatabase db = StorageManager.getCurDb();
		Cursor cursor = null;
		try{
			cursor = db.query(mDbInfo.tableName, null, sql.toString(), selectArgs, null, null, null, null);
			if(!cursor.moveToFirst() || cursor.isAfterLast()){
				return false;
			}
			else { // 记录已存在，不添加
				return true;
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}

	public boolean exist(DBItem item) {
		boolean flag = false;
		SQLiteDatabase db = StorageManager.getCurDb();
		Cursor cursor = null;
		try{
			cursor = db.query(mDbInfo.tableName, null, item.getWhereSql(), item.getWhereArgsValue(), null, null, null, null);
			if(!cursor.moveToFirst() || cursor.isAfterLast()){
				flag = false;
			}else{
				flag = true;
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return flag;
	}

	/**
	 * Uses the caller's database and the item's own table name instead of mDbInfo, so it can run
	 * inside a transaction the caller opened.
	 */
	public boolean exist(DBItem item, SQLiteDatabase db){

		String sql = item.getWhereSql();
		String[] args = item.getWhereArgsValue();
		String tableName = item.getDBInfo().tableName;

		Cursor cursor =  db.query(tableName,null,sql,args,null,null,null,null);
		if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	// 判断数据库中是否存在
	// 如果存在，则更新
	// 如果不存在，则insert
	// 返回true表示添加或更新成功
	public boolean addOrUpdate(DBItem item){
		return addOrUpdate(item, true);
	}
	/**
	 * Returns false when update skips an identical row, since update then reports 0.
	 */
	public boolean addOrUpdate(DBItem item, boolean syncToServerFlag){
		boolean flag = false;
		if(exist(item)){
			flag = update(item, syncToServerFlag) > 0;
		}else{
			flag = add(item, syncToServerFlag) > 0;
		}
		return flag;
	}

	// 更新或者添加
	public void addOrUpdateList(List items){
		addOrUpdateList(items,true);
	}
	/**
	 * The transaction covers only the existence checks; updateList then addList run their own
	 * transactions. If a check throws, the exception is printed and the lists built so far are
	 * still written.
	 */
	public void addOrUpdateList(List items,boolean syncToServeFlag){
		SQLiteDatabase db = StorageManager.getCurDb();
		List<DBItem> addItems = new ArrayList<DBItem>();
		List<DBItem> updateItems = new ArrayList<DBItem>();
		db.beginTransaction();
		try{
			for(DBItem item:(List<DBItem>) items){
				if(exist(item,db)){
					updateItems.add(item);
				}else {
					addItems.add(item);
				}
			}
			db.setTransactionSuccessful();
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			db.endTransaction();
		}
		updateList(updateItems,syncToServeFlag);
		addList(addItems,syncToServeFlag);
	}

	/**
	 * 根据whereClause显示结果
	 */
	public List getSelectItemList(String whereSql, String[] arg){
		
		return getSelectItemList(whereSql, arg, null, null);

	}
	
	/**
	 * 获取limit的item
	 */
	public List getSelectItemList(String whereSql, String[] arg, String sort, String limit){
		SQLiteDatabase db = StorageManager.getCurDb();
		Cursor cursor = null;
		List items = new ArrayList();
		try{
			cursor = db.query(mDbInfo.tableName, null, whereSql, arg, null, null, sort, limit);

			if(cursor != null && cursor.moveToFirst()){
				while(!cursor.isAfterLast()){
					DBItem item = getNewItem();
					item.convertFrom(cursor);
					items.add(item);
					cursor.moveToNext();
				}
			}
		}finally{
			if(cursor != null)
				cursor.close();
		}
		return items;
	}

	/**
	 * Same row-to-item conversion as getSelectItemList, but the columns are whatever the given SQL
	 * selects.
	 */
	public List rawQueryItemList(String sql, String[] args){
		SQLiteDatabase db = StorageManager.getCurDb();
		Cursor cursor = null;
		List items = new ArrayList();
		try{
			cursor = db.rawQuery(sql, args);
			if(cursor.moveToFirst()){
				while(!cursor.isAfterLast()){
					DBItem item = getNewItem();
					item.convertFrom(cursor);
					items.add(item);
					cursor.moveToNext();
				}
			}
		}finally{
			if(cursor != null)
				cursor.close();
		}

		return items;
	}

	
	public List rawQueryItemList(String sql){
		return rawQueryItemList(sql, null);
	}

	// 通过row id获取item	
	public DBItem getItemById(long rowid){
		SQLiteDatabase db = StorageManager.getCurDb();
		Cursor cursor = null;
		DBItem item = null;
		try{
			cursor = db.query(mDbInfo.tableName, null, mDbInfo.primaryKey + " = ?", new String[]{rowid + ""}, null, null, null, null);
			if(cursor.moveToFirst() && !cursor.isAfterLast()){
				item = getNewItem();
				item.convertFrom(cursor);
			}
		}finally{
			if(cursor != null)
				cursor.close();
		}

		return item;
	}
	public List getAllItem(){ return getSelectItemList(null, null); }

	/**
	 * Reads the single COUNT(*) column at index 0, leaving 0 if the cursor is empty.
	 */
	int getCount(){
		SQLiteDatabase db = StorageManager.getCurDb();
		Cursor cursor = null;
		int count = 0;
		try{
			cursor = db.query(mDbInfo.tableName, new String[]{"COUNT(*)"}, null, null, null, null ,null);
			if(cursor.moveToFirst() && !cursor.isAfterLast())
				count = cursor.getInt(0);
		}finally{
			if(cursor != null)
				cursor.close();
		}

		return count;
	}
	/**
	 * A null where clause deletes every row; the deleted count is returned and no delete event is
	 * sent.
	 */
	public int delAll(){ return StorageManager.getCurDb().delete(mDbInfo.tableName,null, null); }
}
