/*
 * Context wrapper that chooses where SQLite database files live and opens them there.
 * getDatabasePath makes sure the file exists and returns it. Both openOrCreateDatabase overrides
 * resolve the name through it and ignore the mode argument, so code that opens databases through
 * this context uses the chosen path.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class DbPathContextWrapper extends ContextWrapper {

	public DbPathContextWrapper(Context base) {
		super(base);
	}

	@Override
	public File getDatabasePath(String name) {
		String dbDir;
		String dbPath;
		File parent;
		boolean isCreateSuccess = false;
		File file;
		// When external storage is not mounted, the default database path is used; otherwise the
		// file goes in a db folder under the app's files directory.
		String sd = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sd)){
			file = super.getDatabasePath(name);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }else{
    		// For example, the name comment.db gives the files directory plus /db/comment.db; a
    		// missing db folder is created first.
    		dbDir = new StringBuilder(getFilesDir().getPath())
    				.append("/db").toString();
            dbPath = new StringBuilder(dbDir).append("/").append(name).toString();
            parent = new File(dbDir);
            if (!parent.exists()) {
    			parent.mkdirs();
    		}
    		file = new File(dbPath);
    		if (!file.exists()) {
    			try {
    				isCreateSuccess = file.createNewFile();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}else{
    			isCreateSuccess = true;
    		}
    		// 应用私有目录中无法建库文件时退回到原路径
    		if (!isCreateSuccess) {
    			file = super.getDatabasePath(name);
    			if (!file.exists()) {
    				try {
    					file.createNewFile();
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
    			}
    		}
        }
		return file;
	}  

	@Override
    public SQLiteDatabase openOrCreateDatabase(String name,
            int mode, SQLiteDatabase.CursorFactory factory) {
        SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
        return result;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name,
            int mode, SQLiteDatabase.CursorFactory factory,
            DatabaseErrorHandler errorHandler) {
        SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
        return result;
    }
}
