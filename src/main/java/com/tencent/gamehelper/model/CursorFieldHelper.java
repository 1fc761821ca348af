/*
 * Maps one field's Java class to three things: its column type for a table definition, a Setter
 * that copies a cursor column into the field, and a Getter that copies the field into
 * ContentValues under the field's own name. Each factory captures the class once, so every later
 * per-row call only compares it against the supported classes.
 */
package com.tencent.gamehelper.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;

/**
 * Column type, cursor reader and ContentValues writer for each field type that DBItem maps:
 * String, int, long and boolean (stored as 0 or 1).
 */
public class CursorFieldHelper {

    public interface Setter {
        void invoke(Field field, Object obj, Cursor cursor, int colIndex);
    }

    public interface Getter {
        void invoke(Field field, Object obj, ContentValues values);
    }

    public static String type(Class clazz) {
        if (clazz == String.class) {
            return "TEXT";
        } else if (clazz == int.class || clazz == Integer.class || clazz == boolean.class || clazz == Boolean.class) {
            return "INTEGER";
        } else if (clazz == long.class || clazz == Long.class) {
            return "LONG";
        }
        // Any other class, such as double or byte[], gets no column type.
        return null;
    }

    /**
     * The returned Setter does nothing for a class outside the four handled ones.
     */
    public static Setter setter(final Class clazz) {
        return new Setter() {
            @Override
            public void invoke(Field field, Object obj, Cursor cursor, int colIndex) {
                try {
                    if (clazz == String.class) {
                        field.set(obj, cursor.getString(colIndex));
                    } else if (clazz == int.class || clazz == Integer.class) {
                        field.set(obj, cursor.getInt(colIndex));
                    } else if (clazz == long.class || clazz == Long.class) {
                        field.set(obj, cursor.getLong(colIndex));
                    } else if (clazz == boolean.class || clazz == Boolean.class) {
                        // Any nonzero stored value reads as true; for example, a stored 2 becomes
                        // true, and only 0 becomes false.
                        field.set(obj, cursor.getInt(colIndex) != 0);
                    }
                } catch (IllegalAccessException e) {
                    // An inaccessible field is only logged, and the object keeps its previous
                    // value.
                    e.printStackTrace();
                }
            }
        };
    }

    public static Getter getter(final Class clazz) {
        return new Getter() {
            @Override
            public void invoke(Field field, Object obj, ContentValues values) {
                try {
                    Object val = field.get(obj);
                    String key = field.getName();
                    // Null is checked before the casts, so a null String or boxed number is
                    // written as SQL NULL; a primitive field comes back boxed and is never null.
                    if (val == null) {
                        values.putNull(key);
                    } else if (clazz == String.class) {
                        values.put(key, (String) val);
                    } else if (clazz == int.class || clazz == Integer.class) {
                        values.put(key, (Integer) val);
                    } else if (clazz == long.class || clazz == Long.class) {
                        values.put(key, (Long) val);
                    } else if (clazz == boolean.class || clazz == Boolean.class) {
                        // true is written as 1 and false as 0, the same encoding the Setter reads
                        // back.
                        values.put(key, ((Boolean) val) ? 1 : 0);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
