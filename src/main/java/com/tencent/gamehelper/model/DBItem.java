/*
 * Base class for the app's table rows. Each subclass builds a DBInfo once through initAutoDBInfo
 * by reflecting over its public f_ fields, and getCreateSql turns that DBInfo into a CREATE TABLE
 * statement. At run time, getWhereSql and getWhereArgsValue together give a parameterised WHERE
 * clause and its values, both taken from getWhereArgs. getContentValues turns a row into
 * ContentValues for writing, and convertFrom fills a row from a Cursor. Column names equal field
 * names throughout, and CursorFieldHelper handles the typing of each field.
 */
package com.tencent.gamehelper.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.gamehelper.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class DBItem {
	
	public static final String FIELD_PREFIX = "f_";
	
    private final static String TAG = DBItem.class.getName();
    
    public abstract DBInfo getDBInfo();
    
    /**
     * 用于where条件，子类可复写
     * @return
     */
    public String[] getWhereArgs()
    {
    	return new String[]{getDBInfo().primaryKey};
    }
    
    /**
     * Returns the value of each getWhereArgs field as a string, in the same order as the
     * placeholders from getWhereSql. For AppFriendShip with f_userId 5 and f_belongToUserId 9, it
     * returns {"5","9"}.
     */
    public String[] getWhereArgsValue()
    {
    	String[] args = this.getWhereArgs();
    	String[] values = new String[args.length];
    	DBInfo dbInfo = this.getDBInfo();
    	
    	for (int i = 0; i < args.length; i++) 
    	{
    		Field field = (Field)dbInfo.mapField.get(args[i]);
    		try 
    		{
	    		Object val = field.get(this);
	    		// String concatenation turns a null value into "null"; if reflection fails, that
	    		// slot stays null.
	    		values[i] = DBItem.getStringParams(val);
    		} catch (IllegalAccessException e) {
    			e.printStackTrace();
    		} catch (IllegalArgumentException e) {
    			e.printStackTrace();
    		}
    	}
    	
    	return values;
    }
    
    public String getWhereSql()
    {
    	String[] whereArgs = this.getWhereArgs();
    	String whereSql = "";
    	if(whereArgs.length > 0)
    	{
    		StringBuilder sb = new StringBuilder();
    		for (int i = 0; i < whereArgs.length; i++) 
    		{
    			// Every name except the last is followed by AND, so {"a","b"} becomes "a = ? AND b
    			// = ?"; an empty array gives "".
    			if(i+1 < whereArgs.length)
    			{
    				sb.append(whereArgs[i]).append(" = ? AND ");
    			}
    			else
    			{
    				sb.append(whereArgs[i]).append(" = ?");
    			}
			}
    		whereSql = sb.toString();
    	}
    	
    	return whereSql;
    }
    
    /**
     * 
     * @param val
     * @return
     */
    public static String getStringParams(Object val)
    {
    	return "" + val;
    }
    
    public abstract void setRowId(long rowid);
    
    public abstract long getRowId();
    
    /**
     * 根据cursor来给类对象赋值
     * @param cursor
     */
    public void convertFrom(Cursor cursor){
    	if(cursor != null){
    		DBInfo dbInfo = getDBInfo();
    		try{
	    		for(Field field : dbInfo.fields){
					String fieldKey = field.getName();
	    			String colKey = field.getName();
	    			if(dbInfo.primaryKey.equals(fieldKey))
	    			{
	    				// The primary key is read as an int and widened to long before being set
	    				// on the field.
	    				long id = cursor.getInt(cursor.getColumnIndexOrThrow(colKey));
						try {
							field.set(this, id);
						}
						catch (IllegalAccessException e) {
							e.printStackTrace();
						}
	    			}
	    			else
	    			{
	    				// 固定字段为field.key, 不可变
	    				int colIndex = cursor.getColumnIndexOrThrow(colKey);
	    				// Other fields are read by a type-specific setter. If a column is missing,
	    				// getColumnIndexOrThrow throws IllegalArgumentException; the outer catch
	    				// then ends the loop, and the remaining fields keep their values.
	    				CursorFieldHelper.setter(field.getType()).invoke(field, this, cursor, colIndex);
	    			}
				}
    		}catch(IllegalArgumentException e){
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * 
     * @return
     */
    public ContentValues getContentValues()
    {
    	DBInfo dbInfo = getDBInfo();
    	ContentValues values = new ContentValues();
    	try {
    		for (Field field : dbInfo.fields) 
            {
              String fieldKey = field.getName();
              Object val = field.get(this);
              
              // A primary key of 0 or less is left out so the database assigns one on insert,
              // which means GameItem's initial -1 is omitted until a row id is set. The cast
              // assumes the key field is a long.
              if(dbInfo.primaryKey.equals(fieldKey) && (Long)val <= 0L)
              {
              		//判断是否是PK,忽略id赋值
              }
              else
              {
            	  CursorFieldHelper.getter(field.getType()).invoke(field, this, values);
              }
            }
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
    	
    	return values;
    }
    
    
    /**
     * 建立子类数据表create sql
     * @param dbInfo
     * @return
     */
    protected static String getCreateSql(DBInfo dbInfo)
    {
    	StringBuilder sql = new StringBuilder();
    	// IF NOT EXISTS makes running the statement again a no-op when the table already exists.
    	sql.append("CREATE TABLE IF NOT EXISTS ");
    	sql.append(dbInfo.tableName);
    	sql.append(" ( ");
    	sql.append(dbInfo.sql);
    	sql.append(");");
    	return sql.toString();
    }
    
    public static void main(String... args)
    {
    	System.out.println(MsgInfo.CREATE_TABLE);;
    }

	public static DBInfo initAutoDBInfo(Class clazz)
	{
		DBInfo dbInfo = new DBInfo();
		
		// The table name is the simple class name, so renaming a subclass points it at a different
		// table.
		dbInfo.tableName = clazz.getSimpleName();

		List<Field> oList = new LinkedList<Field>();
		Map<String,Field> oMap = new HashMap<String,Field>();
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			int modifier = field.getModifiers();
			String name = field.getName();
			boolean isPublic = Modifier.isPublic(modifier);
			boolean isFinal = Modifier.isFinal(modifier);
			// Only public non-final fields are candidates; this drops serialVersionUID, which is
			// private and final.
			if(name != null && isPublic && !isFinal){
				// Annotated fields are always kept, whatever their name, and mark the primary key
				// when primaryKey is 1. Unannotated fields need the f_ prefix, which keeps out the
				// static dbInfo and CREATE_TABLE.
				if(field.isAnnotationPresent(DBFieldAnnotation.class) == true){
					if(field.getAnnotation(DBFieldAnnotation.class).primaryKey()==1){
						dbInfo.primaryKey = field.getName();
					}
				} else if(!name.startsWith(DBItem.FIELD_PREFIX)){
					continue;
				}
				oList.add(field);
				oMap.put(field.getName(), field);
			}
		}

		dbInfo.fields = oList.toArray(new Field[]{});
		dbInfo.mapField = oMap;
		dbInfo.colsMap = getColsMap(dbInfo.fields);
		dbInfo.sql = getSql(dbInfo.fields);
		dbInfo.createSql = DBItem.getCreateSql(dbInfo);
		return dbInfo;
	}
    
    /**
     * 根据fields构造字段名到列类型的映射
     */
    private static Map getColsMap(Field[] fields){
    	Map<String,String> map = new HashMap<String,String>();
    	for(int i = 0; i < fields.length; ++i){
    		Field field = fields[i];
    		String type = CursorFieldHelper.type(field.getType());
    		// A field whose type CursorFieldHelper cannot map is logged and gets no entry.
    		if(type == null){
    			Logger.logError(TAG, "failed identify on column: " + field.getName() + ", skipped");
    		}else{
    			map.put(field.getName(),type);
    		}
    	}
    	return map;
    }

    /**
     * 根据fields构造create sql(not include create table head) 
     */
    private static String getSql(Field[] fields){
    	StringBuilder sql = new StringBuilder();
    	for(int i = 0; i < fields.length; ++i){
    		Field field = fields[i];
    		String type = CursorFieldHelper.type(field.getType());
    		if(type == null){
    			Logger.logError(TAG, "failed identify on column: " + field.getName() + ", skipped");
    		}else{
    			String defColVal = "";
    			int isPK = 0;
                if(field.isAnnotationPresent(DBFieldAnnotation.class)){
                    isPK = field.getAnnotation(DBFieldAnnotation.class).primaryKey();
                    // The primary key gets no default. Other annotated fields get one, quoted for
                    // TEXT and BLOB, so ContactProperties.f_contactPrimaryId with defValue -1 gets
                    // an unquoted default -1.
                    if(isPK==1){
                    	defColVal = "";
                    } else if(type.equals("TEXT") || type.equals("BLOB")){
                        defColVal = " default '" + field.getAnnotation(DBFieldAnnotation.class).defValue() + "' ";
                    } else {
                        defColVal = " default " + field.getAnnotation(DBFieldAnnotation.class).defValue() + " ";
                    }
                }
    			if(sql != null){
    				sql.append(field.getName());
    				sql.append(" ");
    				sql.append(isPK==1 ? " INTEGER " : type);
    				sql.append(defColVal);
    				sql.append(isPK==1 ? " PRIMARY KEY AUTOINCREMENT " : "");
    				sql.append(i==fields.length-1 ? "" : ", ");
    			}
    		}
    	}
    	return sql.toString();
    }

	/**
	 * 实体对象的字段组装实体，用于自动生成实体CRUD功能
	 */
	public static class DBInfo {

		/**
		 * 实体 字段的映射集合
		 */
		public Field[] fields;
		/**
		 * Maps each field name to its Field; getWhereArgsValue uses it to read the values of the
		 * where-clause fields.
		 */
		public Map mapField;

		/**
		 * 实体 字段数据类型的映射集合
		 */
		public Map colsMap = new HashMap();

		/**
		 * 实体对应表的create sql语句
		 */
		public String createSql;

		/**
		 * 实体相对于表 除了Table头部的字段sql语句
		 */
		public String sql;

		/**
		 * 实体对应表名称,use class simple name
		 */
		public String tableName;

		/**
		 * 主键字段名称
		 */
		public String primaryKey;
	}
}
