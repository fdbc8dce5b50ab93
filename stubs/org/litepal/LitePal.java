/* Stand-in for LitePal (org.litepal), which no registry serves: only what the app calls. */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps objects in SQLite: a table for each class, named after it, with a column for each field the
 * class declares.
 */
public class LitePal {

    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> tables = new HashSet<>();

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
        if (database != null) {
            database.close();
            database = null;
        }
        tables.clear();
    }

    /**
     * The database, with the class's table made if it isn't there yet.
     */
    public static SQLiteDatabase database(Class<?> type) {
        if (database == null) {
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        if (tables.add(type)) {
            StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : LitePalSupport.fields(type)) {
                columns.append(", ").append(field.getName());
            }
            database.execSQL("CREATE TABLE IF NOT EXISTS " + type.getSimpleName() + " (" + columns + ")");
        }
        return database;
    }

    /**
     * Every stored object of the class, built with its first constructor given default values and
     * then given its stored fields.
     */
    public static <T extends LitePalSupport> List<T> findAll(Class<T> type) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = database(type).query(type.getSimpleName(), null, null, null, null, null, "id")) {
            Constructor<?> constructor = type.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            Class<?>[] parameters = constructor.getParameterTypes();
            Object[] arguments = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                arguments[i] = parameters[i] == boolean.class ? Boolean.FALSE
                        : parameters[i].isPrimitive() ? (Object) 0 : null;
            }
            while (cursor.moveToNext()) {
                T item = type.cast(constructor.newInstance(arguments));
                item.load(cursor);
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}
