/*
 * Round-trips one Role through an in-memory SQLite database, using the model's own table
 * statement, content values, where clause and cursor mapping.
 */
package com.tencent.gamehelper.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBItemTest {

    @Test
    public void roleIsStoredAndReadBackThroughItsMapping() {
        // A null path creates an in-memory database that disappears with the test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(Role.CREATE_TABLE);
        Role role = new Role();
        // 12345678901 exceeds the int maximum of 2147483647, so a 32-bit mapping would not read it
        // back intact.
        role.f_roleId = 12345678901L;
        role.f_gameId = 20001;
        role.f_roleName = "Hero";
        role.f_main = true;
        long rowId = db.insert(role.getDBInfo().tableName, null, role.getContentValues());
        // insert returns -1 on failure, so a positive row id shows the row was stored.
        assertTrue(rowId > 0);

        Cursor cursor = db.query("Role", null, role.getWhereSql(), role.getWhereArgsValue(), null, null, null);
        assertTrue(cursor.moveToFirst());
        Role read = new Role();
        read.convertFrom(cursor);
        cursor.close();
        // convertFrom is expected to fill the row id as well as the f_ fields.
        assertEquals(rowId, read.getRowId());
        assertEquals(12345678901L, read.f_roleId);
        assertEquals("Hero", read.f_roleName);
        assertTrue(read.f_main);
    }
}
