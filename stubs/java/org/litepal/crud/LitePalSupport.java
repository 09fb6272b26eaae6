/* Stand-in for LitePal's LitePalSupport: see org.litepal.LitePal. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {
    private transient long baseObjId;

    public void setBaseObjId(long id) {
        baseObjId = id;
    }

    /** Inserts a new row, or updates the row this model was read from or saved to before. */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : LitePal.columns(getClass())) {
                Object v = f.get(this);
                // Each Number is stored as a long, dropping any fraction, unlike LitePal, which
                // keeps float and double fields as real values.
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
                else values.put(f.getName(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = LitePal.database(getClass());
        String table = LitePal.table(getClass());
        if (baseObjId > 0) {
            return db.update(table, values, "id=?", new String[]{String.valueOf(baseObjId)}) == 1;
        }
        baseObjId = db.insert(table, null, values);
        return baseObjId > 0;
    }
}
