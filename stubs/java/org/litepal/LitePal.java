/*
 * Stand-in for LitePal (org.litepal), which no registry serves here. Only the members the app calls:
 * models that extend LitePalSupport are stored in the app's SQLite database through Android's own
 * SQLite API, one table a class (its simple name), one column a field, plus the row id.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> tables = new HashSet<>();

    public static void initialize(Context c) {
        context = c.getApplicationContext();
        database = null;
        tables.clear();
    }

    /** conditions[0] is the WHERE clause with ? placeholders, the rest its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** Opens the database and creates the class's table on first use. */
    public static synchronized SQLiteDatabase database(Class<?> cls) {
        if (database == null) database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        if (tables.add(cls)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(cls))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(cls)) {
                sql.append(", ").append(f.getName()).append(f.getType() == String.class ? " TEXT" : " INTEGER");
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    public static String table(Class<?> cls) {
        return cls.getSimpleName().toLowerCase();
    }

    /** The stored fields, in declaration order (the order of a Kotlin data class's constructor). */
    public static List<Field> columns(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Field f : cls.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
            f.setAccessible(true);
            list.add(f);
        }
        return list;
    }
}
