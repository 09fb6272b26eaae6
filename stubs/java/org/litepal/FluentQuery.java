/* Stand-in for LitePal's FluentQuery: see org.litepal.LitePal. */
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {
    private final String where;
    private final String[] args;

    FluentQuery(String[] conditions) {
        where = conditions.length > 0 ? conditions[0] : null;
        args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    public <T extends LitePalSupport> List<T> find(Class<T> cls) {
        return query(cls, null);
    }

    public <T extends LitePalSupport> T findFirst(Class<T> cls) {
        List<T> list = query(cls, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private <T extends LitePalSupport> List<T> query(Class<T> cls, String limit) {
        List<Field> fields = LitePal.columns(cls);
        Constructor<T> constructor = constructor(cls, fields);
        List<T> list = new ArrayList<>();
        try (Cursor c = LitePal.database(cls).query(LitePal.table(cls), null, where, args, null, null, "id", limit)) {
            while (c.moveToNext()) {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    Field f = fields.get(i);
                    int col = c.getColumnIndexOrThrow(f.getName());
                    // Only String and int are read, and any other type goes through getInt, while
                    // LitePal also maps long, boolean, float, double and Date.
                    if (c.isNull(col) && !f.getType().isPrimitive()) values[i] = null;
                    else if (f.getType() == String.class) values[i] = c.getString(col);
                    else values[i] = c.getInt(col);
                }
                T model = constructor.newInstance(values);
                model.setBaseObjId(c.getLong(c.getColumnIndexOrThrow("id")));
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + cls.getName(), e);
        }
        return list;
    }

    /** The constructor that takes every stored field, in order: a Kotlin data class's primary one. */
    @SuppressWarnings("unchecked")
    private static <T> Constructor<T> constructor(Class<T> cls, List<Field> fields) {
        // Needs a constructor whose parameter types match the stored fields in order, while
        // LitePal can also build a model without one.
        for (Constructor<?> c : cls.getDeclaredConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            if (types.length != fields.size()) continue;
            boolean match = true;
            for (int i = 0; i < types.length && match; i++) match = types[i] == fields.get(i).getType();
            if (match) {
                c.setAccessible(true);
                return (Constructor<T>) c;
            }
        }
        throw new IllegalStateException(cls.getName() + " has no constructor taking all its fields");
    }
}
