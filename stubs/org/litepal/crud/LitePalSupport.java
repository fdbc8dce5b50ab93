/* Stand-in for LitePal (org.litepal), which no registry serves: only what the app calls. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A stored object (fields of type int, boolean or String): save() inserts it, or updates its row once it has one; delete() removes its row.
 */
public class LitePalSupport {

    private long baseObjId;

    /**
     * The fields the subclasses declare, static ones aside.
     */
    public static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(getClass())) {
                Object value = field.get(this);
                values.put(field.getName(), value instanceof Boolean ? ((Boolean) value ? "1" : "0")
                        : value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = getClass().getSimpleName();
        if (baseObjId > 0) {
            LitePal.database(getClass()).update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
        } else {
            baseObjId = LitePal.database(getClass()).insert(table, null, values);
        }
        return baseObjId > 0;
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = LitePal.database(getClass()).delete(getClass().getSimpleName(), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    /**
     * Takes the values of the cursor's current row.
     */
    public void load(Cursor cursor) throws IllegalAccessException {
        baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        for (Field field : fields(getClass())) {
            int column = cursor.getColumnIndexOrThrow(field.getName());
            Class<?> type = field.getType();
            if (cursor.isNull(column)) {
                if (!type.isPrimitive()) {
                    field.set(this, null);
                }
            } else if (type == boolean.class) {
                field.setBoolean(this, cursor.getInt(column) != 0);
            } else if (type == int.class) {
                field.setInt(this, cursor.getInt(column));
            } else {
                // Every field that is neither boolean nor int is set from a string here, so a
                // long, double or Date field, all of which LitePal supports, fails to load in this
                // stub.
                field.set(this, cursor.getString(column));
            }
        }
    }
}
