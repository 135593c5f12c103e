// Replacement of LitePal 1.x: a model subclass is stored in its own SQLite table (named after the
// class, created on first use) with an auto "id" and a column per non-static int, long, String,
// boolean or double field. A field named "id" receives the row id.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tables are made here on first use from the class's fields, not from a litepal.xml mapping list
 * as in LitePal. A table that already exists keeps its columns, whereas LitePal changes the schema
 * on a version upgrade.
 */
public class DataSupport {

    private static final Set<String> sTables = new HashSet<String>();
    private static SQLiteDatabase sTablesDb;

    private long baseObjId;

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.mConditions = conditions;
        return query;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, new ClusterQuery());
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = database(modelClass);
        return db.delete(modelClass.getSimpleName(), clause(conditions), args(conditions));
    }

    public boolean save() {
        try {
            saveThrows();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Failures come out as the RuntimeException thrown by SQLite or by the reflection wrapper, not
     * as LitePal's DataSupportException.
     */
    public void saveThrows() {
        synchronized (DataSupport.class) {
            SQLiteDatabase db = database(getClass());
            ContentValues values = values(false);
            String table = getClass().getSimpleName();
            if (baseObjId > 0) {
                db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
                return;
            }
            long rowId = db.insertOrThrow(table, null, values);
            baseObjId = rowId;
            setId(this, rowId);
        }
    }

    // Like LitePal, only fields holding a non-default value are written.
    public int update(long id) {
        // There is no setToDefault here, so update can never write 0, false or null into a column.
        synchronized (DataSupport.class) {
            SQLiteDatabase db = database(getClass());
            ContentValues values = values(true);
            if (values.size() == 0) {
                return 0;
            }
            return db.update(getClass().getSimpleName(), values, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    static synchronized <T> List<T> query(Class<T> modelClass, ClusterQuery query) {
        SQLiteDatabase db = database(modelClass);
        List<T> result = new ArrayList<T>();
        Cursor cursor = db.query(modelClass.getSimpleName(), null, clause(query.mConditions),
                args(query.mConditions), null, null, query.mOrder, query.mLimit);
        try {
            List<Field> fields = columns(modelClass);
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                long rowId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                ((DataSupport) item).baseObjId = rowId;
                setId(item, rowId);
                for (Field field : fields) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    Class<?> type = field.getType();
                    if (type == int.class) {
                        field.setInt(item, cursor.getInt(index));
                    } else if (type == long.class) {
                        field.setLong(item, cursor.getLong(index));
                    } else if (type == boolean.class) {
                        field.setBoolean(item, cursor.getInt(index) != 0);
                    } else if (type == double.class) {
                        field.setDouble(item, cursor.getDouble(index));
                    } else {
                        field.set(item, cursor.getString(index));
                    }
                }
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private ContentValues values(boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                if (value instanceof Boolean) {
                    value = ((Boolean) value) ? 1 : 0;
                }
                if (skipDefaults && (value == null || (value instanceof Number && ((Number) value).doubleValue() == 0))) {
                    continue;
                }
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof String) {
                    values.put(field.getName(), (String) value);
                } else if (value instanceof Double) {
                    values.put(field.getName(), (Double) value);
                } else {
                    values.put(field.getName(), ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != sTablesDb) {
            sTablesDb = db;
            sTables.clear();
        }
        String table = modelClass.getSimpleName();
        if (!sTables.contains(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                Class<?> type = field.getType();
                sql.append(", ").append(field.getName()).append(type == String.class ? " TEXT"
                        : type == double.class ? " REAL" : " INTEGER");
            }
            db.execSQL(sql.append(")").toString());
            sTables.add(table);
        }
        return db;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || field.getName().equalsIgnoreCase("id")) {
                    continue;
                }
                // Field types such as float, short or Date, which LitePal maps to columns, are
                // skipped here.
                if (type == int.class || type == long.class || type == String.class
                        || type == boolean.class || type == double.class) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static void setId(Object item, long rowId) {
        for (Class<?> c = item.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("id");
                field.setAccessible(true);
                if (field.getType() == int.class) {
                    field.setInt(item, (int) rowId);
                } else if (field.getType() == long.class) {
                    field.setLong(item, rowId);
                }
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
